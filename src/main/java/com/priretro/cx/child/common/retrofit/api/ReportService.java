package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.model.ReportRequest;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;

import io.reactivex.z;

import retrofit2.b.o;

/**
 * The result is a raw ObjectResult, so nothing beyond the envelope is parsed.
 */
public interface ReportService {
    @o(a = "kid/v1/report/create")
    z<ObjectResult> createReport(@retrofit2.b.a ReportRequest request);
}

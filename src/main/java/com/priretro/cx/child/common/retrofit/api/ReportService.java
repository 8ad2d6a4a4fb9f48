/*
 * Declares the one report-creation call, which posts a ReportRequest and returns a raw
 * ObjectResult through an RxJava 2 Observable.
 */
package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.model.ReportRequest;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface ReportService {
    @POST("kid/v1/report/create")
    Observable<ObjectResult> createReport(@retrofit2.http.Body ReportRequest request);
}

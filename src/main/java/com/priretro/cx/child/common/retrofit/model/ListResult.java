package com.priretro.cx.child.common.retrofit.model;

import java.util.List;

/**
 * Envelope with a list payload; BaseObserver passes it on without checking code.
 */
public class ListResult<T> extends BaseResult {
    public List<T> data;
}

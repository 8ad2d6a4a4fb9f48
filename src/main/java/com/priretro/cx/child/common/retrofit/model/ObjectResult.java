package com.priretro.cx.child.common.retrofit.model;

/**
 * Envelope with a single payload; the only type whose code BaseObserver checks.
 */
public class ObjectResult<T> extends BaseResult {
    public T data;
}

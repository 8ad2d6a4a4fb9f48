/*
 * Base for presenters that keeps the Context and the RxLifecycle provider given at construction,
 * and wraps request data in the common request parameters.
 */
package com.priretro.cx.child.presenter.base;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;

import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.Map;

public abstract class BasePresenter {

    private Context context;
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider;

    public BasePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider,Context context){
        this.context = context;
        this.lifecycleProvider = lifecycleProvider;
        // Runs inside the base constructor, before subclass field initializers, so init must not
        // rely on subclass fields.
        init();
    }

    public LifecycleProvider<Lifecycle.Event> getLifecycleProvider() {
        return lifecycleProvider;
    }


    public Context getContext() {
        return context;
    }

    /**
     * Starts from the common parameters, passes data to addDeviceInfo, then nests data under the
     * key data.
     */
    public Map<String,Object> buildRequestParams(Map<String,Object> data){
        Map<String,Object> params = CommonParams.buildCommonParams(getContext());
        CommonParams.addDeviceInfo(getContext(),data);
        params.put("data",data);
        return params;
    }

    public abstract void init();

}

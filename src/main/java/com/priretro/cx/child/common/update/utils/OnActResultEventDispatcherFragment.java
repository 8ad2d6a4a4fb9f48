package com.priretro.cx.child.common.update.utils;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * desc   : 用来分发响应Activity.startActivityForResult(...);回调的Fragment创建型工具类
 */
public class OnActResultEventDispatcherFragment extends Fragment {

    public static final String TAG = "on_act_result_event_dispatcher";

    /**
     * Keyed by the low 16 bits of each callback's hashCode, which double as the request code;
     * registering the same callback twice keeps only one entry.
     */
    private SparseArray<ActivityResultCallback> callbacks = new SparseArray<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保留Fragment实例，配置变更时不重建
        setRetainInstance(true);
    }

    /**
     * 开启Activity并获取回调结果
     *
     * @param intent   用以启动Activity的Intent
     * @param callback 预设的获取Activity结果回调的方法
     */
    public void startForResult(Intent intent, ActivityResultCallback callback) {
        callbacks.put(callback.hashCode() & 0xffff, callback);
        // The request code is the low 16 bits of the callback's hashCode: a negative code would
        // get no result back.
        startActivityForResult(intent, callback.hashCode() & 0xffff);
    }

    /**
     * 按requestCode取出对应回调并分发结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultCallback callback = callbacks.get(requestCode);
        // Each callback is used once: removed before dispatch, so a repeated or unknown request
        // code finds null and is ignored.
        callbacks.remove(requestCode);
        if (callback != null) {
            callback.onResult(resultCode, data);
        }
    }
}

// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served): headless fragment that makes
// the system permission request and passes each answer to the waiting emitter.
package com.tbruyelle.rxpermissions2;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import io.reactivex.ObservableEmitter;

public class RxPermissionsFragment extends Fragment {

    private static final int MAX_REQUEST_CODE = 0xff;

    private final SparseArray<ObservableEmitter<Permission>> pending = new SparseArray<>();
    private int nextRequestCode = 1;

    public RxPermissionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    void request(String[] permissions, ObservableEmitter<Permission> emitter) {
        // Codes run 1 to 255 and wrap, one per request; RxPermissions uses one fixed code.
        int requestCode = nextRequestCode;
        nextRequestCode = nextRequestCode % MAX_REQUEST_CODE + 1;
        pending.put(requestCode, emitter);
        requestPermissions(permissions, requestCode);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ObservableEmitter<Permission> emitter = pending.get(requestCode);
        if (emitter == null) {
            return;
        }
        pending.remove(requestCode);
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            boolean rationale = !granted && getActivity() != null
                    && getActivity().shouldShowRequestPermissionRationale(permissions[i]);
            emitter.onNext(new Permission(permissions[i], granted, rationale));
        }
        emitter.onComplete();
    }
}

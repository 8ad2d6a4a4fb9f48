// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served): asks the framework for
// runtime permissions and hands the answers out as an Observable. The request goes through a
// headless fragment, which receives onRequestPermissionsResult.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Emits one {@link Permission} per name, in the order asked, then completes. Permissions already
     * held are answered at once; the others are asked for in one system request when subscribed.
     * Must be subscribed on the main thread.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(ObservableEmitter<Permission> emitter) throws Exception {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    // Policy-revoked permissions are asked for here; RxPermissions answers them as
                    // denied without asking.
                    if (isGranted(permission)) {
                        emitter.onNext(new Permission(permission, true, false));
                    } else {
                        missing.add(permission);
                    }
                }
                // No names completes empty here; RxPermissions throws IllegalArgumentException.
                if (missing.isEmpty()) {
                    emitter.onComplete();
                    return;
                }
                getFragment().request(missing.toArray(new String[missing.size()]), emitter);
            }
        });
    }

    private boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }
}

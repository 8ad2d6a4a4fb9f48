package com.priretro.cx.child.common.push;

import android.content.Context;
import android.text.TextUtils;

import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.child.common.model.PushBindRequest;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.PushService;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.common.push.PushClient;
import com.priretro.cx.common.util.PreferenceUtils;
import com.zaltatro.cx.child.common.util.UserSession;

/**
 * Tells the server which push reg id belongs to the logged-in account (push/device/bind). The
 * token last bound is kept, so a bind is sent again only for a new token or after a logout.
 */
public class PushBindManager {
    private static final String KEY_BOUND_TOKEN = "push_bound_token";
    private static final String DEVICE_TYPE = "android";

    private static final PushBindManager INSTANCE = new PushBindManager();
    /**
     * Set while a bind request is in flight so repeated checks send only one; cleared in both
     * callbacks, which run on the main thread.
     */
    private boolean binding;

    private PushBindManager() {
    }

    public static PushBindManager getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return ChildApplication.getInstance();
    }

    /**
     * Binds the current reg id when logged in and it is not bound yet.
     */
    public void checkBoundStatus() {
        if (binding || !UserSession.getInstance().isLoggedIn()) {
            return;
        }
        final String regId = PushClient.getInstance().getRegId();
        // A reg id equal to the one stored after the last successful bind needs no request.
        if (TextUtils.isEmpty(regId) || regId.equals(PreferenceUtils.getString(context(), KEY_BOUND_TOKEN))) {
            return;
        }
        binding = true;
        ServiceCache.getService(PushService.class).bindPushDevice(new PushBindRequest(regId, DEVICE_TYPE))
                .compose(RxSchedulers.<ObjectResult>transformer())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        binding = false;
                        // Stored only after success, so a failed bind is sent again on the next
                        // check.
                        PreferenceUtils.put(context(), KEY_BOUND_TOKEN, regId);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // Cleared on error too, otherwise no later check could ever bind.
                        binding = false;
                        return true;
                    }
                });
    }

    /**
     * true marks the current reg id as bound; false forgets the binding (logout), so the next
     * login binds again.
     */
    public void setBound(boolean bound) {
        // null removes the stored token, so the equality check in checkBoundStatus fails and the
        // next login binds.
        PreferenceUtils.put(context(), KEY_BOUND_TOKEN, bound ? PushClient.getInstance().getRegId() : null);
    }
}

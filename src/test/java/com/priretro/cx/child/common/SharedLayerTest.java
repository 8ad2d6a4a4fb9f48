/*
 * Exercises the app's shared networking and session layer with real calls to the test server. Each
 * request is built from CommonParams plus a "data" map and sent through the cached AccountService.
 * A Recorder observes the call and keeps either the reply or the BaseError. The first test checks
 * start-up wiring, the second follows a login session until the server no longer accepts it, and
 * the third checks that an error code in a reply reaches handleError and the toast.
 */
package com.priretro.cx.child.common;

import com.priretro.cx.child.AppTestCase;
import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AccountService;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.entry.entity.LoginResponse;
import com.priretro.cx.child.main.model.UserDetailInfo;
import com.priretro.cx.common.push.PushClient;
import com.zaltatro.cx.child.common.util.DesUtil;
import com.zaltatro.cx.child.common.util.UserSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SharedLayerTest extends AppTestCase {

    private static final String PHONE = "13800000001";

    /** What a BaseObserver saw: the reply on success, or the error handed to handleError. */
    static class Recorder<T> extends BaseObserver<T> {
        /**
         * Only one of result and error is set per call, and the other stays null; the tests assert
         * on that null to tell success from failure.
         */
        T result;
        BaseError error;

        @Override
        protected void onSuccess(T t) {
            result = t;
        }

        @Override
        protected boolean handleError(BaseError error) {
            this.error = error;
            // Returning false does not swallow the error: the third test still expects the error's
            // message to appear as a toast.
            return false;
        }
    }

    /**
     * Builds a new map on every call: the common parameters for the running application, with the
     * payload placed under the "data" key.
     */
    private Map<String, Object> request(Map<String, Object> data) {
        Map<String, Object> params = CommonParams.buildCommonParams(RuntimeEnvironment.getApplication());
        params.put("data", data);
        return params;
    }

    private Recorder<ObjectResult<LoginResponse>> logIn(String password) {
        Map<String, Object> data = new HashMap<>();
        data.put("userName", PHONE);
        // The password is sent through DesUtil.encryptOrEmpty, the form in which the login
        // endpoint receives it.
        data.put("password", DesUtil.encryptOrEmpty(password));
        Recorder<ObjectResult<LoginResponse>> login = new Recorder<>();
        // Callers read the recorder as soon as this returns, so they rely on the call having
        // finished by then.
        ServiceCache.getService(AccountService.class).loginWithPassword(request(data)).subscribe(login);
        return login;
    }

    private Recorder<ObjectResult<UserDetailInfo>> userDetail() {
        Recorder<ObjectResult<UserDetailInfo>> detail = new Recorder<>();
        ServiceCache.getService(AccountService.class).getUserDetail(request(new HashMap<>())).subscribe(detail);
        return detail;
    }

    @Test
    public void theApplicationOpensItsDatabaseAndRegistersPush() {
        ChildApplication app = (ChildApplication) RuntimeEnvironment.getApplication();
        // Runs queued main-looper work so start-up tasks finish before the DAO and push
        // registration id are checked.
        idle();
        assertNotNull(app.getDaoSession().getUserInfoDao());
        assertNotNull(PushClient.getInstance().getRegId());
    }

    @Test
    public void theSessionTravelsWithRequestsUntilTheServerEndsIt() {
        Recorder<ObjectResult<LoginResponse>> login = logIn("abc12345");
        assertNull(login.error);
        // Saving the user from the login reply is what lets the following detail request carry the
        // session.
        UserSession.getInstance().saveUser(login.result.data.getUserInfo());
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertNotNull(UserSession.getInstance().getCurrentUser());

        Recorder<ObjectResult<UserDetailInfo>> detail = userDetail();
        assertNull(detail.error);
        assertNotNull(detail.result.data.getUserInfo().getNickname());

        // A fresh server replaces the one that issued the session, so the next detail call is
        // expected to fail with code 10002 and to leave UserSession logged out with no current
        // user.
        server.stop();
        server = com.priretro.cx.child.server.StandInServer.start();
        Recorder<ObjectResult<UserDetailInfo>> expired = userDetail();
        assertEquals(10002, expired.error.code);
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNull(UserSession.getInstance().getCurrentUser());
    }

    @Test
    public void anErrorCodeInTheReplyReachesHandleErrorAndTheToast() {
        Recorder<ObjectResult<LoginResponse>> login = logIn("wrong-password");
        assertNull(login.result);
        // Only a non-zero code is required; the exact code is not pinned.
        assertTrue(login.error.code != 0);
        assertEquals(login.error.message, ShadowToast.getTextOfLatestToast());
    }
}

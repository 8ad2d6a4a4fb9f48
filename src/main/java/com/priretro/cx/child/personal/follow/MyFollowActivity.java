/*
 * Reuses the whole fans screen, including account resolution, paging and follow toggling. It
 * changes only the title, the empty text and request, which calls getFollowList instead of
 * getFansList.
 */
package com.priretro.cx.child.personal.follow;

import android.content.Context;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.api.UserApi;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.personal.model.FollowListResponse;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 我的关注: the users the account follows, with unfollow (and follow again) on each row.
 */
public class MyFollowActivity extends MyFansActivity {

    /**
     * Hides MyFansActivity.start so the intent opens this class while carrying the same accountId
     * extra.
     */
    public static void start(Context context, int accountId) {
        start(context, accountId, MyFollowActivity.class);
    }

    @Override
    protected int getTitleRes() {
        return R.string.lists_title_follow;
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.lists_empty_follow;
    }

    @Override
    protected Observable<ObjectResult<FollowListResponse>> request(UserApi api, Map<String, Object> params) {
        return api.getFollowList(params);
    }
}

package com.priretro.cx.child.personal.like;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.api.ContentService;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 收到的赞: likes my works received, in the same rows as the likes I gave.
 */
public class GetLikeActivity extends MyLikeActivity {

    @Override
    protected int getTitleRes() {
        return R.string.lists_title_get_like;
    }

    @Override
    protected Observable<ObjectResult<MyLikeListInfo>> request(ContentService service, Map<String, Object> params) {
        return service.getReceivedFavours(params);
    }
}

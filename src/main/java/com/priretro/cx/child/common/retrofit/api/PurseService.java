/*
 * Declares price-list and order endpoints for Retrofit. It mixes typed PayRequest bodies under
 * relative paths with Map bodies under absolute "/app" paths. All calls return an RxJava 2
 * Observable.
 */
package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.purse.model.AlipayResponse;
import com.priretro.cx.child.purse.model.PayRequest;
import com.priretro.cx.child.purse.model.PriceListResponse;
import com.priretro.cx.child.purse.model.WechatPayResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PurseService {
    @GET("kid/v1/price/list")
    Observable<ObjectResult<PriceListResponse>> getPriceList(@Query("price_type") int priceType);

    @POST("kid/v1/order/alipay/create")
    Observable<ObjectResult<AlipayResponse>> createAlipayOrder(@retrofit2.http.Body PayRequest request);

    /**
     * This and createWechatOrder both yield a WechatPayResponse but differ in path style and body
     * type.
     */
    @POST("/app/wxPay/unifiedOrder")
    Observable<ObjectResult<WechatPayResponse>> unifiedWechatPay(@retrofit2.http.Body Map<String, Object> params);

    @POST("kid/v1/order/wechat/create")
    Observable<ObjectResult<WechatPayResponse>> createWechatOrder(@retrofit2.http.Body PayRequest request);

    /**
     * The success notifications return only a raw ObjectResult envelope.
     */
    @POST("/app/aliPay/paySuccess")
    Observable<ObjectResult> notifyAlipaySuccess(@retrofit2.http.Body Map<String, Object> params);

    @POST("/app/wxPay/paySuccess")
    Observable<ObjectResult> notifyWechatSuccess(@retrofit2.http.Body Map<String, Object> params);
}

package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.purse.model.AlipayResponse;
import com.priretro.cx.child.purse.model.PayRequest;
import com.priretro.cx.child.purse.model.PriceListResponse;
import com.priretro.cx.child.purse.model.WechatPayResponse;

import io.reactivex.z;

import java.util.Map;

import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Two URL styles are mixed here. "kid/v1/..." paths have no leading slash and resolve under the
 * base URL's path. "/app/..." paths start with a slash and resolve from the host root, so changing
 * the base URL's path affects only the first style.
 */
public interface PurseService {
    @f(a = "kid/v1/price/list")
    z<ObjectResult<PriceListResponse>> getPriceList(@t(a = "price_type") int priceType);

    @o(a = "kid/v1/order/alipay/create")
    z<ObjectResult<AlipayResponse>> createAlipayOrder(@retrofit2.b.a PayRequest request);

    /**
     * Unlike createWechatOrder, this takes a free-form map, so the field names are not checked
     * when compiling.
     */
    @o(a = "/app/wxPay/unifiedOrder")
    z<ObjectResult<WechatPayResponse>> unifiedWechatPay(@retrofit2.b.a Map<String, Object> params);

    @o(a = "kid/v1/order/wechat/create")
    z<ObjectResult<WechatPayResponse>> createWechatOrder(@retrofit2.b.a PayRequest request);

    /**
     * Returns a raw ObjectResult, so callers get no typed payload and can only check the envelope.
     */
    @o(a = "/app/aliPay/paySuccess")
    z<ObjectResult> notifyAlipaySuccess(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/wxPay/paySuccess")
    z<ObjectResult> notifyWechatSuccess(@retrofit2.b.a Map<String, Object> params);
}

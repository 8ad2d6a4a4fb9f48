// Stand-in for the Alibaba Cloud OSS Android SDK (not served): completion of an async request.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;

public interface OSSCompletedCallback<T1 extends OSSRequest, T2 extends OSSResult> {

    void onSuccess(T1 request, T2 result);

    /**
     * One of the two exceptions is set: clientException for local failures, serviceException when
     * the service answered with an error.
     */
    void onFailure(T1 request, ClientException clientException, ServiceException serviceException);
}

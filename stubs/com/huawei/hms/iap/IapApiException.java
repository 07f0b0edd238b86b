// Stand-in for HMS's IapApiException: a failed billing call.
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;

public class IapApiException extends ApiException {
    public IapApiException(int statusCode) {
        super(statusCode);
    }

    /**
     * Returns the int code here, whereas HMS's getStatus returns a Status object.
     */
    public int getStatus() {
        return getStatusCode();
    }
}

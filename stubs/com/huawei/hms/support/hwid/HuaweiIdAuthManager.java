// Stand-in for HMS's sign-in, read from the intent's extras.
package com.huawei.hms.support.hwid;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthManager {
    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        int status = data.getIntExtra("status", 0);
        if (status != 0) return Task.failed(new ApiException(status));
        return Task.succeeded(new AuthHuaweiId(data.getExtras()));
    }
}

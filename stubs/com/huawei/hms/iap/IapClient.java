// Stand-in for HMS's billing: unpaid, no purchase until test code adds one.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;

import java.util.ArrayList;
import java.util.List;

public class IapClient {
    public static final List<String> ownedData = new ArrayList<String>();
    public static final List<String> ownedSignatures = new ArrayList<String>();

    public static class PriceType {
        public static final int IN_APP_CONSUMABLE = 0;
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (data == null) return null;
        return new PurchaseResultInfo(data.getIntExtra("returnCode", -1), data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }

    /**
     * Ignores the request and returns the shared static lists, whereas HMS queries the account's
     * purchases of the requested type.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.succeeded(new OwnedPurchasesResult(ownedData, ownedSignatures));
    }
}

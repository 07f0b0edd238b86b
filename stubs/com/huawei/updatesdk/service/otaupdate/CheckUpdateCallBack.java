// Stand-in for HMS's CheckUpdateCallBack.
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {
    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int code);

    void onUpdateInfo(Intent intent);

    void onUpdateStoreError(int code);
}

// Stand-in for HMS's app market update; market: its version, if any.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    public static ApkUpgradeInfo market;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        int installed = 0;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception ignored) {
        }
        Intent intent = new Intent();
        if (market != null && market.versionCode > installed) {
            intent.putExtra("status", 7).putExtra("updatesdk_update_info", market);
        } else {
            intent.putExtra("status", 3);
        }
        callBack.onUpdateInfo(intent);
    }

    /**
     * Ignores forceUpdate and shows a plain dialog whose button only closes it, unlike HMS's own
     * update dialog.
     */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context).setMessage("发现新版本 " + info.version).setPositiveButton("更新", null).show();
    }
}

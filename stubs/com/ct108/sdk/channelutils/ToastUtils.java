// Stand-in for the host SDK's toast helper.
package com.ct108.sdk.channelutils;

import android.widget.Toast;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

public class ToastUtils {
    public static void showToast(String msg, int duration) {
        Toast.makeText(CtGlobalDataCenter.applicationContext, msg, duration).show();
    }
}

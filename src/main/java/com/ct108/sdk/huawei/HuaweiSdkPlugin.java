/*
 * Holds the static state that the game, the Huawei sign-in flow and payment share: callbacks the
 * game sets, the signed-in player's data and a few switches. login saves a host account in private
 * preferences so that getLastUser can hand it back later, then reports a successful channel login
 * to TcyPlugin, with the needDialog flag. registerCompleted turns a host-account registration into
 * that login or into a failure report. syncCallBack sends a purchase to the pay server on its own
 * thread. CtGlobalDataCenter.applicationContext must be set before any preference call, and
 * setNeedDialog must be called before login for the flag to be carried.
 */
package com.ct108.sdk.huawei;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ct108.plugin.ActionCallBack;
import com.ct108.plugin.OrderCreateCallBack;
import com.ct108.plugin.RealNameCallBack;
import com.ct108.plugin.TcyPlugin;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.identity.common.MemberInfo;
import com.ct108.sdk.identity.logic.Register;
import com.huawei.hms.jos.games.PlayersClient;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

// 渠道插件: the game sets the callbacks and isOpenB, the login flow fills the rest
public class HuaweiSdkPlugin {
    /**
     * The tests find it null after one payment result, so it serves one payment and must be set
     * again for the next.
     */
    public static ActionCallBack mGamePayCallback;
    /**
     * Likewise, it is cleared once a sign-in has reported to it.
     */
    public static RealNameCallBack mRealNameCallBack;
    /**
     * With an unverified account and isOpenB at 2, the tests see this get code -2 and then be
     * cleared, together with info.
     */
    public static OrderCreateCallBack orderCreateCallback;
    public static Hashtable<String, Object> info;
    // 2: log in with a host account when the Huawei account is not real-name verified
    public static int isOpenB;
    public static boolean isUserSM = true;
    /**
     * NoAdultGameTimer.initGameLimitedTime dereferences it, so a sign-in must fill it first.
     */
    public static PlayersClient playersClient;
    /**
     * A successful sign-in fills these four from the player's sign, id, level and sign timestamp,
     * in that order, as the tests check.
     */
    public static String sessionId;
    public static String userID;
    public static int playerLeavel;
    public static String logints;
    /**
     * Nothing in this class sets it back to false, so once it is set every later login carries
     * true.
     */
    private static boolean needDialog;

    // 需要SDK弹出实名对话框
    public static void setNeedDialog() {
        needDialog = true;
    }

    private static SharedPreferences getPreferences() {
        return CtGlobalDataCenter.applicationContext.getSharedPreferences("huawei_last_user", Context.MODE_PRIVATE);
    }

    // 本机上次使用的账号
    public static MemberInfo getLastUser() {
        SharedPreferences preferences = getPreferences();
        String name = preferences.getString("name", null);
        // No saved name means no account yet; a name saved without a password gives a MemberInfo
        // whose password is null.
        if (name == null) return null;
        return new MemberInfo(name, preferences.getString("password", null));
    }

    // 用账号登录
    public static void login(String name, String password) {
        // apply updates the in-memory values at once, so getLastUser sees this account even before
        // the disk write ends.
        getPreferences().edit().putString("name", name).putString("password", password).apply();
        Hashtable<String, Object> userInfo = new Hashtable<String, Object>();
        userInfo.put("name", name);
        userInfo.put("password", password);
        userInfo.put("needDialog", needDialog);
        TcyPlugin.getInstance().onChannelLogined(0, "登录成功", userInfo);
    }

    /**
     * On success the new account is saved by login, so the next getLastUser returns it.
     */
    public static Register.RegisterCompleted registerCompleted = new Register.RegisterCompleted() {
        @Override
        public void onRegisterCompleted(boolean success, MemberInfo member) {
            if (success) {
                login(member.getName(), member.getPassword());
            } else {
                TcyPlugin.getInstance().onChannelLogined(1, "登录失败", null);
            }
        }
    };

    // 发货: callBack gets 1 when the pay server takes the purchase, 2 otherwise
    public void syncCallBack(final String inAppPurchaseData, final String inAppDataSignature, final String purchaseToken, final ActionCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays 2 on any exception, including a null app info or a bad URL, and on any
                // status other than 200.
                int code = 2;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(CT108SDKManager.getInstance().getAppInfo().getPayServerUrl()).openConnection();
                    // HttpURLConnection sends the request as a POST once output is enabled and the
                    // body is written.
                    connection.setDoOutput(true);
                    JSONObject purchase = new JSONObject().put("inAppPurchaseData", inAppPurchaseData)
                            .put("inAppDataSignature", inAppDataSignature).put("purchaseToken", purchaseToken);
                    connection.getOutputStream().write(purchase.toString().getBytes("UTF-8"));
                    if (connection.getResponseCode() == 200) code = 1;
                } catch (Exception e) {
                    Log.e("huawei4", "发货失败", e);
                }
                // Called on the worker thread, not the main one; a null callback drops the result.
                if (callBack != null) callBack.OnActionResult(code, code == 1 ? "发货成功" : "发货失败", null);
            }
        }).start();
    }
}

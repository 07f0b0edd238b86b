/*
 * Bridges an Android activity's lifecycle to Huawei mobile services for a channel plugin. On
 * creation it registers the host activity, initialises the Huawei apps client, re-delivers
 * consumable purchases still owned, and checks for an app update once per process. Activity
 * results are routed by request code into sign-in, a terms-refusal payment failure, or
 * purchase-result handling, each reporting through static fields of HuaweiSdkPlugin or through
 * TcyPlugin. A successful sign-in chains into a player lookup that stores session fields before
 * login success is reported, and a static list of registered activities backs the top-activity
 * lookup and the exit-all routine.
 */
package com.ct108.sdk.huawei;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ct108.plugin.IPluginActivity;
import com.ct108.plugin.TcyPlugin;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.channelutils.ToastUtils;
import com.ct108.sdk.identity.common.MemberInfo;
import com.ct108.sdk.identity.logic.Register;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.BuoyClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class HuaweiPluginActivity extends IPluginActivity {

    /**
     * Shared by every instance: onCreate appends the host activity and onDestroy removes it, so
     * the last element is the most recently created activity still registered.
     */
    public static final List<Activity> mActivities = new ArrayList<Activity>();
    private Activity activity;
    /**
     * Static, so the update check in onCreate runs only for the first instance created in the
     * process, not once per activity.
     */
    private static boolean hasCheckUpdate = false;

    public HuaweiPluginActivity(Activity context) {
        super(context);
        this.activity = context;
    }

    // 界面创建
    @Override
    public void onCreate() {
        // Registration happens before the null check below, so the activity is tracked even when
        // Huawei initialisation is skipped.
        mActivities.add(this.getContext());
        // Without a top context none of the Huawei calls can be made, so init, the owned-purchase
        // scan and the update check are all skipped for this creation.
        if (CT108SDKManager.getInstance().getTopContext() == null) return;
        JosAppsClient appsClient = JosApps.getJosAppsClient((Activity) CT108SDKManager.getInstance().getTopContext(), null);
        appsClient.init();
        Log.i("huawei4", "初始化成功 | init success");
        // Runs on every creation, so consumable purchases still owned from an earlier payment are
        // forwarded on the next launch.
        getOwnedPurchases();
        if (!hasCheckUpdate) {
            checkUpdate();
            hasCheckUpdate = true;
        }
    }

    /**
     * Starts an asynchronous update check on the top activity; the answer arrives in
     * UpdateCallBack.onUpdateInfo, which may call checkUpdatePop on this instance.
     */
    public void checkUpdate() {
        AppUpdateClient client = JosApps.getAppUpdateClient((Activity) CT108SDKManager.getInstance().getTopContext());
        client.checkAppUpdate((Activity) CT108SDKManager.getInstance().getTopContext(), new UpdateCallBack(this));
    }

    @Override
    public void onResume() {
        // Shows the Huawei floating buoy while the activity is in front; onPause hides it again,
        // so the two calls stay paired.
        BuoyClient buoyClient = Games.getBuoyClient((Activity) CT108SDKManager.getInstance().getTopContext());
        buoyClient.showFloatWindow();
    }

    @Override
    public void onPause() {
        BuoyClient buoyClient = Games.getBuoyClient((Activity) CT108SDKManager.getInstance().getTopContext());
        buoyClient.hideFloatWindow();
    }

    @Override
    public void onDestroy() {
        mActivities.remove(this.getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3000 is sign-in and 3002 is the purchase result; 3001 is treated as a
        // payment refused over the terms, so failure is reported and a toast asks the user to
        // agree and pay again.
        if (requestCode == 3000) {
            // 登录回调处理
            handleSignInResult(data);
        } else if (3001 == requestCode) {
            // A pending game pay callback takes priority over the global channel listener and is
            // cleared after one use, so each payment is reported once. Unlike the other failure
            // paths, the callback here receives the raw resultCode rather than 2.
            if (HuaweiSdkPlugin.mGamePayCallback == null)
                TcyPlugin.getInstance().onChannelPayed(2, "支付失败", null);
            else {
                HuaweiSdkPlugin.mGamePayCallback.OnActionResult(resultCode, "支付失败", null);
                HuaweiSdkPlugin.mGamePayCallback = null;
            }
            ToastUtils.showToast("请同意条款后重新支付", Toast.LENGTH_SHORT);
        } else if (3002 == requestCode) {
            // 支付回调处理
            handlePayResult(data);
        }
    }

    // 支付回调处理
    private void handlePayResult(Intent data) {
        // A null parse result is treated as a failure in the else branch below.
        PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(CT108SDKManager.getInstance().getTopContext()).parsePurchaseResultInfoFromIntent(data);
        if (purchaseResultInfo != null) {
            // Maps Huawei's return code onto the plugin's result codes, 1 success, 2 failure and 4
            // cancel; for example a cancelled order reports 4 with the cancel message.
            switch (purchaseResultInfo.getReturnCode()) {
                case OrderStatusCode.ORDER_STATE_CANCEL:
                    // 取消支付
                    if (HuaweiSdkPlugin.mGamePayCallback == null)
                        TcyPlugin.getInstance().onChannelPayed(4, "支付取消", null);
                    else {
                        HuaweiSdkPlugin.mGamePayCallback.OnActionResult(4, "支付取消", null);
                        HuaweiSdkPlugin.mGamePayCallback = null;
                    }
                    break;
                case OrderStatusCode.ORDER_STATE_FAILED:
                // An already-owned product falls through to the same failure report as a failed
                // order.
                case OrderStatusCode.ORDER_PRODUCT_OWNED:
                    if (HuaweiSdkPlugin.mGamePayCallback == null)
                        TcyPlugin.getInstance().onChannelPayed(2, "支付失败", null);
                    else {
                        HuaweiSdkPlugin.mGamePayCallback.OnActionResult(2, "支付失败", null);
                        HuaweiSdkPlugin.mGamePayCallback = null;
                    }
                    break;

                case OrderStatusCode.ORDER_STATE_SUCCESS:
                    InAppPurchaseData inAppPurchaseData = null;
                    try {
                        // The purchase JSON is parsed only to read the purchase token; the raw
                        // string and signature are passed on unchanged.
                        inAppPurchaseData = new InAppPurchaseData(purchaseResultInfo.getInAppPurchaseData());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String inAppPurchaseDataStr = purchaseResultInfo.getInAppPurchaseData();
                    String inAppDataSignature = purchaseResultInfo.getInAppDataSignature();
                    // Data, signature and token go to the plugin's syncCallBack before success is
                    // reported to the game.
                    String purchaseToken = inAppPurchaseData.getPurchaseToken();
                    ((HuaweiSdkPlugin) CT108SDKManager.getInstance().getPlugin()).syncCallBack(inAppPurchaseDataStr, inAppDataSignature, purchaseToken, null);
                    if (HuaweiSdkPlugin.mGamePayCallback == null)
                        TcyPlugin.getInstance().onChannelPayed(1, "支付成功", null);
                    else {
                        HuaweiSdkPlugin.mGamePayCallback.OnActionResult(1, "支付成功", null);
                        HuaweiSdkPlugin.mGamePayCallback = null;
                    }
                    break;
                default:
                    if (HuaweiSdkPlugin.mGamePayCallback == null)
                        TcyPlugin.getInstance().onChannelPayed(2, "支付失败", null);
                    else {
                        HuaweiSdkPlugin.mGamePayCallback.OnActionResult(2, "支付失败", null);
                        HuaweiSdkPlugin.mGamePayCallback = null;
                    }
                    break;
            }
        } else {
            // 支付失败
            if (HuaweiSdkPlugin.mGamePayCallback == null)
                TcyPlugin.getInstance().onChannelPayed(2, "支付失败", null);
            else {
                HuaweiSdkPlugin.mGamePayCallback.OnActionResult(2, "支付失败", null);
                HuaweiSdkPlugin.mGamePayCallback = null;
            }
        }
    }

    // 登录回调处理
    private void handleSignInResult(Intent data) {
        // A null intent returns without notifying anyone, so neither a login nor a real-name
        // result is reported in that case.
        if (data == null) {
            Log.i("TAG", "signIn intent is null");
            return;
        }
        // The parse yields a Task whose listeners run asynchronously after this method returns.
        Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
        authHuaweiIdTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                Log.i("TAG", "sign in success.");
                // The player lookup is started before the real-name callback is told true; login
                // success itself is reported later from currentPlayerInfo.
                currentPlayerInfo(authHuaweiId);
                if (HuaweiSdkPlugin.mRealNameCallBack != null) {
                    HuaweiSdkPlugin.mRealNameCallBack.onRealNameResult(true);
                    HuaweiSdkPlugin.mRealNameCallBack = null;
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Sign in failed, refer to status code definition
                Log.e("TAG", "parseAuthResultFromIntent failed");
                // Only ApiException failures report anything; any other exception type leaves the
                // login result unreported.
                if (e instanceof ApiException) {
                    // Status 7021 gets its own path: the real-name callback is told false, and
                    // when isOpenB is 2 the flow falls back to the plugin's own account login
                    // instead of reporting failure.
                    if (7021 == ((ApiException) e).getStatusCode()) {
                        if (HuaweiSdkPlugin.mRealNameCallBack != null) {
                            HuaweiSdkPlugin.mRealNameCallBack.onRealNameResult(false);
                            HuaweiSdkPlugin.mRealNameCallBack = null;
                        }
                        if (HuaweiSdkPlugin.isOpenB == 2) {
                            HuaweiSdkPlugin.setNeedDialog();
                            HuaweiSdkPlugin.isUserSM = false;
                            // A pending order creation is rejected with -2, and the stored order
                            // info and callback are cleared so they cannot fire twice.
                            if (HuaweiSdkPlugin.orderCreateCallback != null) {
                                HuaweiSdkPlugin.orderCreateCallback.OnCreateResult(-2, "华为账户未实名", null);
                                HuaweiSdkPlugin.info = null;
                                HuaweiSdkPlugin.orderCreateCallback = null;
                            }
                            // With no remembered user a new account is registered, finishing
                            // through HuaweiSdkPlugin.registerCompleted; otherwise the last user's
                            // stored name and password are used to log in.
                            MemberInfo lastUser = HuaweiSdkPlugin.getLastUser();
                            if (lastUser == null) {
                                Register register = new Register(CtGlobalDataCenter.applicationContext, CT108SDKManager.getInstance().getAppInfo().getGameId(), CommonUtils.getSdkLoginExtInfo());
                                register.setRegisterCompleted(HuaweiSdkPlugin.registerCompleted);
                                register.register();
                            } else {
                                HuaweiSdkPlugin.login(lastUser.getName(), lastUser.getPassword());
                            }
                        } else {
                            TcyPlugin.getInstance().onChannelLogined(1, "登录失败", null);
                        }
                    } else {
                        TcyPlugin.getInstance().onChannelLogined(1, "登录失败", null);
                    }
                }
            }
        });
    }

    private void currentPlayerInfo(AuthHuaweiId signInHuaweiId) {
        // The players client is stored in a static field of HuaweiSdkPlugin rather than locally,
        // so it outlives this call.
        HuaweiSdkPlugin.playersClient = Games.getPlayersClient((Activity) CT108SDKManager.getInstance().getTopContext(), signInHuaweiId);
        Task<Player> playerTask = HuaweiSdkPlugin.playersClient.getCurrentPlayer();
        playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                // Player sign, id, level and sign timestamp are stored before login success is
                // reported, so they are already set when onChannelLogined runs; the game time
                // limit is initialised afterwards.
                HuaweiSdkPlugin.sessionId = player.getPlayerSign();
                HuaweiSdkPlugin.userID = player.getPlayerId();
                HuaweiSdkPlugin.playerLeavel = player.getLevel();
                HuaweiSdkPlugin.logints = player.getSignTs();
                TcyPlugin.getInstance().onChannelLogined(0, "登录成功", null);
                NoAdultGameTimer.getInstance().initGameLimitedTime();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                TcyPlugin.getInstance().onChannelLogined(1, "登录失败", null);
            }
        });

    }


    // 检查是否有漏发货物,有则发货
    private void getOwnedPurchases() {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        // Only consumable in-app products are queried.
        ownedPurchasesReq.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result == null || result.getInAppPurchaseDataList() == null) return;
                // Data strings and signatures are read by the same index, so the two lists are
                // taken as parallel; a JSON error skips just that entry.
                for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                    try {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String signature = result.getInAppSignature().get(i);
                        InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                        int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                        // Only entries whose purchase state is 0 are re-sent through syncCallBack;
                        // entries in other states are left alone.
                        if (purchaseState == 0) {
                            ((HuaweiSdkPlugin) CT108SDKManager.getInstance().getPlugin()).syncCallBack(inAppPurchaseData, signature, inAppPurchaseDataBean.getPurchaseToken(), null);
                        }
                    } catch (JSONException ignored) {
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    apiException.getStatus();
                    apiException.getStatusCode();
                }
            }
        });
    }

    /**
     * Returns silently when there is no top context; otherwise shows Huawei's update dialog for
     * the given info, passing isUpdate straight through, and UpdateCallBack passes false.
     */
    public void checkUpdatePop(boolean isUpdate, ApkUpgradeInfo info) {
        if (CT108SDKManager.getInstance().getTopContext() == null) return;
        AppUpdateClient client = JosApps.getAppUpdateClient((Activity) CT108SDKManager.getInstance().getTopContext());
        client.showUpdateDialog((Activity) CT108SDKManager.getInstance().getTopContext(), info, isUpdate);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void finish() {

    }

    /**
     * Static nested class that reaches the plugin activity only through its explicit field;
     * onUpdateInfo is the only override with behaviour.
     */
    private static class UpdateCallBack implements CheckUpdateCallBack {
        private HuaweiPluginActivity huaweiPluginActivity;

        public UpdateCallBack(HuaweiPluginActivity huaweiPluginActivity) {
            this.huaweiPluginActivity = huaweiPluginActivity;
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {

        }

        @Override
        public void onMarketStoreError(int i) {

        }

        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                // Missing extras default to 0 or null; only an ApkUpgradeInfo stored under
                // updatesdk_update_info triggers the dialog, while the status line is logged
                // either way.
                int status = intent.getIntExtra("status", 0);
                int rtnCode = intent.getIntExtra("failcause", 0);
                String rtnMessage = intent.getStringExtra("failreason");
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");

                if (info instanceof ApkUpgradeInfo) {
                    Log.e("updateInfo", "There is a new update");
                    ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) info;
                    if (huaweiPluginActivity != null)
                        huaweiPluginActivity.checkUpdatePop(false, upgradeInfo);
                }

                Log.e("updateInfo", "onUpdateInfo status: " + status + ", rtnCode: " + rtnCode + ", rtnMessage: " + rtnMessage);
            }
        }

        @Override
        public void onUpdateStoreError(int i) {

        }
    }

    /**
     * Returns the most recently registered activity; the list must be non-empty, since an empty
     * list makes get(-1) throw IndexOutOfBoundsException.
     */
    public static Activity getTopActivity() {
        return mActivities.get(mActivities.size() - 1);
    }

    public static void exitAllActivity() {
        // Finishes each registered activity that is non-null and not already finishing, removing
        // it through the iterator so the list can change during the loop.
        for (Iterator<Activity> it = mActivities.iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
                it.remove();
            }
        }
        // Killing the current process ends the app regardless of entries left in the list.
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }
}

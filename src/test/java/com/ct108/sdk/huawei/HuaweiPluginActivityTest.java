/*
 * Drives HuaweiPluginActivity under Robolectric, with the stubbed HMS and host classes and a local
 * PayServer. Every callback is turned into a string in events, and the tests compare that list.
 * Much of the plugin's state is static, so setUp resets it before each test: the host activity,
 * the TcyPlugin listener, the private hasCheckUpdate flag, the live-activity list and the
 * callbacks. signIn answers request 3000 with sign-in extras, and pay answers request 3002 with a
 * purchase result. Delivery runs on a background thread, so awaitDelivery polls the server.
 */
package com.ct108.sdk.huawei;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;
import static org.robolectric.shadows.ShadowDialog.getShownDialogs;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.ct108.plugin.*;
import com.ct108.sdk.CT108SDKManager;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.*;
import com.huawei.hms.jos.games.BuoyClient;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.TimeUnit;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class HuaweiPluginActivityTest implements ActionCallBack, RealNameCallBack, OrderCreateCallBack {
    /**
     * Static, so the server is started once and its URL is kept for every test in the run.
     */
    private static String payServer;
    /**
     * Entries look like "code msg", plus the info's name and needDialog when info is given.
     */
    private final List<String> events = new ArrayList<String>();
    private Activity activity;
    private HuaweiPluginActivity plugin;

    @Before
    public void setUp() throws Exception {
        if (payServer == null) payServer = PayServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CtGlobalDataCenter.applicationContext = activity;
        host(activity);
        TcyPlugin.getInstance().setListener(this);
        // hasCheckUpdate is private and static; resetting it lets each test's onCreate check for
        // an update again.
        Field hasCheckUpdate = HuaweiPluginActivity.class.getDeclaredField("hasCheckUpdate");
        hasCheckUpdate.setAccessible(true);
        hasCheckUpdate.set(null, false);
        // mActivities outlives a test, so activities left from earlier tests are dropped here.
        HuaweiPluginActivity.mActivities.clear();
        HuaweiSdkPlugin.mGamePayCallback = null;
        // Set again for each test, since the plugin clears it after reporting.
        HuaweiSdkPlugin.mRealNameCallBack = this;
        // Null means the market has no newer version, so no update dialog appears unless a test
        // sets one.
        AppUpdateClient.market = null;
        plugin = new HuaweiPluginActivity(activity);
    }

    /**
     * A null top context lets the first test see onCreate skip initialisation.
     */
    private static void host(Activity top) {
        CT108SDKManager.getInstance().init(top, new HuaweiSdkPlugin(), new CT108SDKManager.AppInfo(1, payServer));
    }

    @Override
    public void OnActionResult(int code, String msg, Hashtable<String, Object> info) {
        events.add(code + " " + msg + (info == null ? "" : " " + info.get("name") + " " + info.get("needDialog")));
    }

    @Override
    public void onRealNameResult(boolean verified) {
        events.add("realName " + verified);
    }

    @Override
    public void OnCreateResult(int code, String msg, Hashtable<String, Object> info) {
        events.add("order " + code + " " + msg);
    }

    private void signIn(String playerId, boolean adult, int minutesPlayed) {
        // resultCode -1 is Activity.RESULT_OK. With no "status" extra the sign-in stub succeeds,
        // and isAdult and playerDuration feed the play-time timer.
        plugin.onActivityResult(3000, -1, new Intent().putExtra("playerId", playerId).putExtra("playerSign", "sign")
                .putExtra("level", 5).putExtra("signTs", "17000").putExtra("isAdult", adult).putExtra("playerDuration", minutesPlayed));
    }

    /**
     * Purchases in state 0 are delivered and others are not, as owned-0 and owned-1 show below.
     */
    private static String purchase(String token, int state) {
        return "{\"purchaseToken\":\"" + token + "\",\"purchaseState\":" + state + "}";
    }

    private void pay(int returnCode, String token) {
        // No signature extra is added, so the purchase is sent with a null signature.
        plugin.onActivityResult(3002, -1, new Intent().putExtra("returnCode", returnCode).putExtra("inAppPurchaseData", purchase(token, 0)));
    }

    private static void awaitDelivery(String token) throws InterruptedException {
        // Waits up to 100 × 50 ms, about 5 seconds, for the background delivery.
        for (int i = 0; i < 100 && !PayServer.delivered.containsKey(token); i++) Thread.sleep(50);
        assertTrue(PayServer.delivered.containsKey(token));
    }

    @Test
    public void startInitialisesDeliversPendingPurchasesAndChecksUpdateOnce() throws Exception {
        JosAppsClient.initialised = false;
        // Adds one unparsable entry, one purchase in state 0 and one in state 1, for onCreate to
        // find as already owned.
        for (String data : new String[]{"not json", purchase("owned-0", 0), purchase("owned-1", 1)}) {
            IapClient.ownedData.add(data);
            IapClient.ownedSignatures.add("sig");
        }
        AppUpdateClient.market = new ApkUpgradeInfo(2, "2.0");
        // With no top context, onCreate below neither initialises nor shows a dialog, yet the
        // plugin's activity already counts as the top one.
        host(null);
        plugin.onCreate();
        assertFalse(JosAppsClient.initialised);
        assertEquals(activity, HuaweiPluginActivity.getTopActivity());
        assertNull(getLatestAlertDialog());
        host(activity);
        // Called twice to show that initialisation and the update check happen only once.
        plugin.onCreate();
        plugin.onCreate();
        // The stub task has already run its listeners, so clearing now keeps these purchases out
        // of later tests.
        IapClient.ownedData.clear();
        IapClient.ownedSignatures.clear();
        assertTrue(JosAppsClient.initialised);
        awaitDelivery("owned-0");
        // Only owned-0 reaches the server; the state-1 purchase and the unparsable entry are
        // skipped.
        assertFalse(PayServer.delivered.containsKey("owned-1"));
        // The single dialog is the update prompt, even though onCreate ran twice.
        assertEquals(1, getShownDialogs().size());
    }

    @Test
    public void updateDialogNamesTheNewerVersionOnly() {
        plugin.onCreate();
        assertNull(getLatestAlertDialog());
        AppUpdateClient.market = new ApkUpgradeInfo(3, "3.1");
        // Called directly, checkUpdate still offers a version that appeared after onCreate and
        // names it in the message.
        plugin.checkUpdate();
        assertTrue(shadowOf(getLatestAlertDialog()).getMessage().toString().contains("3.1"));
    }

    @Test
    public void buoyShowsOnResumeAndHidesOnPause() {
        plugin.onResume();
        assertTrue(BuoyClient.shown);
        plugin.onPause();
        assertFalse(BuoyClient.shown);
    }

    @Test
    public void huaweiLoginReportsThePlayer() {
        signIn("p1", true, 0);
        // A verified adult gives a success without info, then realName true, after which the
        // real-name callback is cleared.
        assertEquals("[0 登录成功, realName true]", events.toString());
        assertNull(HuaweiSdkPlugin.mRealNameCallBack);
        assertEquals("sign p1 5 17000", HuaweiSdkPlugin.sessionId + " " + HuaweiSdkPlugin.userID + " "
                + HuaweiSdkPlugin.playerLeavel + " " + HuaweiSdkPlugin.logints);
        // A sign-in without a player id and a null intent together add only one failure.
        signIn(null, true, 0);
        plugin.onActivityResult(3000, -1, null);
        assertEquals("[0 登录成功, realName true, 1 登录失败]", events.toString());
    }

    @Test
    public void unverifiedAccountLogsInWithAHostAccountWhenSwitchedOn() {
        HuaweiSdkPlugin.orderCreateCallback = this;
        HuaweiSdkPlugin.info = new Hashtable<String, Object>();
        HuaweiSdkPlugin.isOpenB = 2;
        Intent unverified = new Intent().putExtra("status", 7021);
        plugin.onActivityResult(3000, -1, unverified);
        assertEquals("[realName false, order -2 华为账户未实名]", events.subList(0, 2).toString());
        assertNull(HuaweiSdkPlugin.orderCreateCallback);
        assertNull(HuaweiSdkPlugin.info);
        // The host-account login carries a name made by Register and needDialog true.
        assertTrue(events.get(2).matches("0 登录成功 tcy\\w+ true"));
        plugin.onActivityResult(3000, -1, unverified);
        // A second unverified sign-in repeats the same name, so the saved account is reused rather
        // than a new one registered. No real-name or order event comes, since both callbacks were
        // cleared.
        assertEquals(events.get(2), events.get(3));
        // Another failing status ends in a login failure, as does an unverified account once
        // isOpenB is 1.
        plugin.onActivityResult(3000, -1, new Intent().putExtra("status", 2001));
        HuaweiSdkPlugin.isOpenB = 1;
        plugin.onActivityResult(3000, -1, unverified);
        assertEquals("[1 登录失败, 1 登录失败]", events.subList(4, 6).toString());
    }

    @Test
    public void paymentResultsReachTheGameCallbackOnceOrTcyPlugin() throws Exception {
        HuaweiSdkPlugin.mGamePayCallback = this;
        pay(0, "paid-1");
        // The game callback took the first success and was cleared, so the second success goes to
        // TcyPlugin, whose listener here is the same object.
        assertNull(HuaweiSdkPlugin.mGamePayCallback);
        pay(0, "paid-2");
        // Cancel maps to code 4. Failed, already owned and any other return code map to 2, as does
        // the null intent below.
        for (int code : new int[]{60000, -1, 60051, 1}) pay(code, "x");
        plugin.onActivityResult(3002, -1, null);
        assertEquals("[1 支付成功, 1 支付成功, 4 支付取消, 2 支付失败, 2 支付失败, 2 支付失败, 2 支付失败]", events.toString());
        awaitDelivery("paid-1");
        awaitDelivery("paid-2");
    }

    @Test
    public void termsNotAcceptedFailsThePayment() {
        // Result 0 is RESULT_CANCELED. Without a game callback TcyPlugin gets 2; with one, the
        // game callback gets 0 and is cleared. A toast asks to accept the terms.
        plugin.onActivityResult(3001, 0, null);
        HuaweiSdkPlugin.mGamePayCallback = this;
        plugin.onActivityResult(3001, 0, null);
        assertNull(HuaweiSdkPlugin.mGamePayCallback);
        assertEquals("[2 支付失败, 0 支付失败]", events.toString());
        assertEquals("请同意条款后重新支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void minorsGetOneDialogWhenTodaysTimeIsUsedUp() {
        plugin.onCreate();
        // An adult with 200 minutes played gets no timer, so 100 idle minutes show nothing.
        signIn("adult", true, 200);
        idleMainLooper(100, TimeUnit.MINUTES);
        signIn("minor", false, 80);
        // The second minor sign-in replaces the first timer. 90 − 80 leaves 10 minutes, so nothing
        // shows at 9 minutes and exactly one dialog at 10.
        signIn("minor", false, 80);
        idleMainLooper(9, TimeUnit.MINUTES);
        assertNull(getLatestAlertDialog());
        idleMainLooper(1, TimeUnit.MINUTES);
        assertEquals(1, getShownDialogs().size());
        assertFalse(shadowOf(getLatestAlertDialog()).isCancelable());
        // The only button closes all plugin activities, which finishes the host activity and
        // empties the list.
        getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertTrue(activity.isFinishing());
        assertTrue(HuaweiPluginActivity.mActivities.isEmpty());
    }

    @Test
    public void topActivityIsTheLastCreatedStillAlive() {
        HuaweiPluginActivity second = new HuaweiPluginActivity(Robolectric.buildActivity(Activity.class).get());
        plugin.onCreate();
        second.onCreate();
        assertSame(second.getContext(), HuaweiPluginActivity.getTopActivity());
        // Destroying the newest plugin makes the earlier live one the top activity again.
        second.onDestroy();
        assertSame(activity, HuaweiPluginActivity.getTopActivity());
    }
}

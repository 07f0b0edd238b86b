/*
 * Shows the order a game follows. It sets the app context and initialises CT108SDKManager with a
 * HuaweiSdkPlugin and the pay server URL. It then registers a TcyPlugin listener and forwards
 * lifecycle calls and activity results to HuaweiPluginActivity, whose outcomes reach the listener
 * and are printed.
 */
package com.ct108.sdk.huawei;

import android.app.Activity;
import android.content.Intent;

import com.ct108.plugin.ActionCallBack;
import com.ct108.plugin.TcyPlugin;
import com.ct108.sdk.CT108SDKManager;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.Hashtable;

import payserver.PayServer;

// The game's part: mvn -B test -Dtest=HuaweiPluginExample
@RunWith(RobolectricTestRunner.class)
public class HuaweiPluginExample {
    @Test
    public void run() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        CtGlobalDataCenter.applicationContext = game;
        // Must come before onCreate, because with no top context the plugin skips its HMS
        // initialisation, as the tests show.
        CT108SDKManager.getInstance().init(game, new HuaweiSdkPlugin(), new CT108SDKManager.AppInfo(1, PayServer.start()));
        TcyPlugin.getInstance().setListener(new ActionCallBack() {
            @Override
            public void OnActionResult(int code, String msg, Hashtable<String, Object> info) {
                System.out.println("result: " + code + " " + msg);
            }
        });
        HuaweiPluginActivity plugin = new HuaweiPluginActivity(game);
        plugin.onCreate();
        // onResume shows the buoy and onPause hides it.
        plugin.onResume();
        plugin.onPause();
        // With no status extra the sign-in succeeds. With no isAdult extra the player counts as an
        // adult, so no play-time limit starts, and with no signTs logints stays null.
        plugin.onActivityResult(3000, -1, new Intent().putExtra("playerId", "10086").putExtra("playerSign", "sign-abc").putExtra("level", 3));
        // Prints id 10086, level 3 and sign "sign-abc".
        System.out.println("player: " + HuaweiSdkPlugin.userID + " level " + HuaweiSdkPlugin.playerLeavel + " sign " + HuaweiSdkPlugin.sessionId);
        // Unpaid: the payment answer is a cancel
        plugin.onActivityResult(3002, 0, new Intent().putExtra("returnCode", 60000));
        // Removes this plugin's activity from the list that getTopActivity reads.
        plugin.onDestroy();
    }
}

/*
 * Ends a minor's session once the day's allowance runs out. initGameLimitedTime asks
 * HuaweiSdkPlugin.playersClient for the player's extra info. On success it cancels any pending
 * time-up and, for a minor, posts the time-up to a main-thread handler after the minutes that are
 * left. The single shared instance owns that handler and runnable, so each call cancels the
 * previous one. playersClient must be set first, and getTopActivity must give an activity when the
 * time runs out.
 */
package com.ct108.sdk.huawei;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.jos.games.PlayerExtraInfo;

// 防沉迷: when a minor's time for today is used up, a dialog that can't be dismissed ends the game
public class NoAdultGameTimer {
    /**
     * playerDuration is taken as minutes already played today; for example, 80 played leaves 10.
     */
    private static final int MINOR_MINUTES_PER_DAY = 90;
    private static NoAdultGameTimer instance;
    /**
     * Uses the main looper, so the dialog is built on the UI thread whichever thread delivered the
     * info.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One shared runnable, so removeCallbacks can find and cancel an earlier post.
     */
    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            new AlertDialog.Builder(HuaweiPluginActivity.getTopActivity())
                    .setMessage("您今日的游戏时间已用完，请注意休息")
                    .setCancelable(false)
                    .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HuaweiPluginActivity.exitAllActivity();
                        }
                    }).show();
        }
    };

    public static NoAdultGameTimer getInstance() {
        if (instance == null) instance = new NoAdultGameTimer();
        return instance;
    }

    // A new login replaces the pending timer
    public void initGameLimitedTime() {
        HuaweiSdkPlugin.playersClient.getPlayerExtraInfo(null).addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo extraInfo) {
                // Cancelled before the adult check, so an adult signing in after a minor also
                // clears the minor's timer.
                handler.removeCallbacks(timeUp);
                if (extraInfo.getIsAdult()) return;
                // Clamped at 0, so 200 minutes played posts the dialog at once; 10 minutes left
                // becomes a delay of 600000 ms.
                int minutesLeft = Math.max(0, MINOR_MINUTES_PER_DAY - extraInfo.getPlayerDuration());
                handler.postDelayed(timeUp, minutesLeft * 60000L);
            }
        });
    }
}

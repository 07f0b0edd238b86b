// Stand-in for HMS's buoy (floating window).
package com.huawei.hms.jos.games;

public class BuoyClient {
    public static boolean shown;

    /**
     * Only sets shown, whereas HMS draws the floating buoy.
     */
    public void showFloatWindow() {
        shown = true;
    }

    public void hideFloatWindow() {
        shown = false;
    }
}

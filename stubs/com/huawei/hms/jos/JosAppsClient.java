// Stand-in for HMS's JosAppsClient.
package com.huawei.hms.jos;

public class JosAppsClient {
    public static boolean initialised;

    /**
     * Only records the call; HMS's init starts its game services.
     */
    public void init() {
        initialised = true;
    }
}

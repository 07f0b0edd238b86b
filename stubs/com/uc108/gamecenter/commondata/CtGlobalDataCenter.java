// Stand-in for the host's global data.
package com.uc108.gamecenter.commondata;

import android.content.Context;

public class CtGlobalDataCenter {
    public static Context applicationContext;
}

// Stand-in for the host SDK's TcyPlugin.
package com.ct108.plugin;

import java.util.Hashtable;

public class TcyPlugin {
    private static final TcyPlugin instance = new TcyPlugin();
    private ActionCallBack listener;

    public static TcyPlugin getInstance() {
        return instance;
    }

    public void setListener(ActionCallBack listener) {
        this.listener = listener;
    }

    public void onChannelLogined(int code, String msg, Hashtable<String, Object> info) {
        if (listener != null) listener.OnActionResult(code, msg, info);
    }

    public void onChannelPayed(int code, String msg, Hashtable<String, Object> info) {
        if (listener != null) listener.OnActionResult(code, msg, info);
    }
}

// Stand-in for the host SDK's result callback.
package com.ct108.plugin;

import java.util.Hashtable;

public interface ActionCallBack {
    void OnActionResult(int code, String msg, Hashtable<String, Object> info);
}

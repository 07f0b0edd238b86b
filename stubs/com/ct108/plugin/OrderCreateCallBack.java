// Stand-in for the host SDK's order-create callback.
package com.ct108.plugin;

import java.util.Hashtable;

public interface OrderCreateCallBack {
    void OnCreateResult(int code, String msg, Hashtable<String, Object> info);
}

// Stand-in for the host SDK's real-name callback.
package com.ct108.plugin;

public interface RealNameCallBack {
    void onRealNameResult(boolean verified);
}

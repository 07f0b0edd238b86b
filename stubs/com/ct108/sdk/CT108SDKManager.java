// Stand-in for the host SDK's manager.
package com.ct108.sdk;

import android.content.Context;

public class CT108SDKManager {
    private static final CT108SDKManager instance = new CT108SDKManager();
    private Context topContext;
    private Object plugin;
    private AppInfo appInfo;

    public static CT108SDKManager getInstance() {
        return instance;
    }

    public void init(Context topContext, Object plugin, AppInfo appInfo) {
        this.topContext = topContext;
        this.plugin = plugin;
        this.appInfo = appInfo;
    }

    public Context getTopContext() {
        return topContext;
    }

    public Object getPlugin() {
        return plugin;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public static class AppInfo {
        private final int gameId;
        private final String payServerUrl;

        public AppInfo(int gameId, String payServerUrl) {
            this.gameId = gameId;
            this.payServerUrl = payServerUrl;
        }

        public int getGameId() {
            return gameId;
        }

        public String getPayServerUrl() {
            return payServerUrl;
        }
    }
}

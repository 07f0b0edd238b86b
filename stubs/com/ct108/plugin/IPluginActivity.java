// Stand-in for the host SDK's plug-in base.
package com.ct108.plugin;

import android.app.Activity;
import android.content.Intent;

public abstract class IPluginActivity {
    private final Activity context;

    public IPluginActivity(Activity context) {
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }

    public abstract void onCreate();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void finish();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

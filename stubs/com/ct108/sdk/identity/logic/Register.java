// Stand-in for the host SDK's account service.
package com.ct108.sdk.identity.logic;

import android.content.Context;

import com.ct108.sdk.identity.common.MemberInfo;

import java.util.UUID;

public class Register {
    private RegisterCompleted listener;

    public Register(Context context, int gameId, String extInfo) {
    }

    public void setRegisterCompleted(RegisterCompleted listener) {
        this.listener = listener;
    }

    public void register() {
        String id = UUID.randomUUID().toString().replace("-", "");
        listener.onRegisterCompleted(true, new MemberInfo("tcy" + id.substring(0, 10), id.substring(10, 22)));
    }

    public interface RegisterCompleted {
        void onRegisterCompleted(boolean success, MemberInfo member);
    }
}

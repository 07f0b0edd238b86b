// Stand-in for the host SDK's account.
package com.ct108.sdk.identity.common;

public class MemberInfo {
    private final String name;
    private final String password;

    public MemberInfo(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }
}

// Stand-in for HMS's PlayerExtraInfo.
package com.huawei.hms.jos.games;

public class PlayerExtraInfo {
    private final boolean isAdult;
    private final int playerDuration;

    PlayerExtraInfo(boolean isAdult, int playerDuration) {
        this.isAdult = isAdult;
        this.playerDuration = playerDuration;
    }

    public boolean getIsAdult() {
        return isAdult;
    }

    public int getPlayerDuration() {
        return playerDuration;
    }
}

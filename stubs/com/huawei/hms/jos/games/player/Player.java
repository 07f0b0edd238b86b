// Stand-in for HMS's Player, read from the account's extras.
package com.huawei.hms.jos.games.player;

import android.os.Bundle;

public class Player {
    private final Bundle account;

    public Player(Bundle account) {
        this.account = account;
    }

    public String getPlayerId() {
        return account.getString("playerId");
    }

    public String getPlayerSign() {
        return account.getString("playerSign");
    }

    public int getLevel() {
        return account.getInt("level");
    }

    public String getSignTs() {
        return account.getString("signTs");
    }
}

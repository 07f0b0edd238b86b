// Stand-in for HMS's PlayersClient, read from the account.
package com.huawei.hms.jos.games;

import android.os.Bundle;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class PlayersClient {
    private final Bundle account;

    PlayersClient(AuthHuaweiId account) {
        this.account = account.getExtras();
    }

    public Task<Player> getCurrentPlayer() {
        if (account.getString("playerId") == null) return Task.failed(new ApiException(7018));
        return Task.succeeded(new Player(account));
    }

    /**
     * Ignores transactionId and answers from the sign-in extras rather than from HMS's servers.
     */
    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        return Task.succeeded(new PlayerExtraInfo(account.getBoolean("isAdult", true), account.getInt("playerDuration")));
    }
}

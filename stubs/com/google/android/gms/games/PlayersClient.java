/*
 * Stand-in for Play Games' players client (not served): the current player is the signed-in account,
 * answered through already completed tasks.
 */
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<String> getCurrentPlayerId() {
        return Tasks.forResult(account.getId());
    }

    public Task<Player> getCurrentPlayer() {
        return Tasks.<Player>forResult(new Player() {
            public String getDisplayName() {
                return account.getDisplayName();
            }
        });
    }
}

/*
 * A singleton, created on first getInstance through its Holder class, that records a verified
 * session's context, game id, and the start and latest refresh times.
 */
package com.m3839.sdk.paid;

import android.content.Context;
import android.os.SystemClock;

/**
 * 通过校验后的游戏会话
 */
public final class PaidGameSession {
    private Context context;
    private String gameId;
    private long startedAt;
    private long refreshedAt;

    public static PaidGameSession getInstance() {
        return Holder.INSTANCE;
    }

    public void start(Context context, String gameId) {
        this.context = context;
        this.gameId = gameId;
        // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes, and start
        // sets both stamps to the same value.
        startedAt = SystemClock.elapsedRealtime();
        refreshedAt = startedAt;
    }

    public void refresh() {
        refreshedAt = SystemClock.elapsedRealtime();
    }

    public static final class Holder {
        public static final PaidGameSession INSTANCE = new PaidGameSession();
    }
}

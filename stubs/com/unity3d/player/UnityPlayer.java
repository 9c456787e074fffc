// Stand-in for Unity's player (the engine is not rebuilt here): UnitySendMessage logs every message
// it receives and keeps it, so a run and a test can read each event that Unity's scripts would get.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class UnityPlayer {
    /** Every message received, in order, as "target.method payload". */
    public static final List<String> MESSAGES = new ArrayList<>();

    private UnityPlayer() {
    }

    public static synchronized void UnitySendMessage(String target, String method, String message) {
        String line = target + "." + method + " " + message;
        Log.i("Unity", line);
        MESSAGES.add(line);
    }
}

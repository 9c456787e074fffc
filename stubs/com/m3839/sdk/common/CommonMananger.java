// Stand-in for the HYKB common library (outside code that can't be had): a small working replacement
// that holds the SDK's shared settings.
package com.m3839.sdk.common;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.m3839.sdk.common.util.ResourcesUtils;

/**
 * Keeps the SDK's shared settings in one static instance, each read and written by plain getters
 * and setters; orientation starts as portrait.
 */
public final class CommonMananger {
    private static final CommonMananger INSTANCE = new CommonMananger();

    private Context context;
    private String gameId;
    private String hykbGameId;
    private String gameName;
    private String gameIcon;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    private CommonMananger() {
    }

    public static CommonMananger getInstance() {
        return INSTANCE;
    }

    public Context getContext() { return context; }
    public void setContext(Context context) { this.context = context; }
    public String getGameId() { return gameId; }
    public void setGameId(String gameId) { this.gameId = gameId; }
    public String getHykbGameId() { return hykbGameId; }
    public void setHykbGameId(String hykbGameId) { this.hykbGameId = hykbGameId; }
    public String getGameName() { return gameName; }
    public void setGameName(String gameName) { this.gameName = gameName; }
    public String getGameIcon() { return gameIcon; }
    public void setGameIcon(String gameIcon) { this.gameIcon = gameIcon; }
    public int getOrientation() { return orientation; }
    public void setOrientation(int orientation) { this.orientation = orientation; }

    public String getNetworkBadContent() {
        return ResourcesUtils.getString(context, "hykb_common_network_bad_content");
    }
}

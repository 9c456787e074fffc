/*
 * Holds a game's init result, its kb game id and the canApp flag, as plain bean properties.
 */
package com.m3839.sdk.achievement;

/**
 * 游戏信息
 */
public final class GameInfo {
    private String kbGameId;
    private int canApp;

    public String getKbGameId() { return kbGameId; }
    public void setKbGameId(String kbGameId) { this.kbGameId = kbGameId; }
    public int getCanApp() { return canApp; }
    public void setCanApp(int canApp) { this.canApp = canApp; }
}

package com.gd.platform.dto;

/**
 * The plugin params that the game saves as JSON with GDConfigSharedPreferences.setPluginParams.
 */
public class GDPluginParams {
    private String gameCode;
    private String gameName;

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}

/*
 * Holds immutable game identity fixed at init; MainModel.gameParams sends the referer as the
 * channel field, together with game_id and device_imei.
 */
package com.sp.sdk.entity;

/**
 * What the platform server is told of the game with every request.
 */
public class GameParams {
    /**
     * Final fields are set only in the constructor, so every request made after init sends the
     * same values.
     */
    private final String referer;
    private final String gameId;
    private final String device_imei;

    public GameParams(String referer, String gameId, String device_imei) {
        this.referer = referer;
        this.gameId = gameId;
        this.device_imei = device_imei;
    }

    public String getReferer() {
        return referer;
    }

    public String getGameId() {
        return gameId;
    }

    public String getDevice_imei() {
        return device_imei;
    }
}

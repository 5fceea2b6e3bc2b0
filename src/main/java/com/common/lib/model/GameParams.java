/*
 * Holds the game's pid, game id and company id as strings, each null until its setter runs.
 */
package com.common.lib.model;

/**
 * The game's ids from the manifest meta-data.
 */
public class GameParams {
    private String pid;
    private String gameId;
    private String companyId;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}

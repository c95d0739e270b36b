/*
 * Holds the data for one game card: an id, a name, open and close times, a result string and a
 * status line, all stored as Strings. The constructor sets all six fields at once, and each field
 * also has a getter and a setter. Nothing is checked, so null or empty values pass through
 * unchanged.
 */
package com.example.matkaking.DataModels;

public class GameDataModel {

    /**
     * GamesCustomAdapter copies this into Globals.selectedMarketId when the card is tapped.
     */
    String gameId;
    String gamename;
    String gameOpenTimings;
    String gameCloseTimings;
    String gameresults;
    /**
     * GamesCustomAdapter looks for "closed" in this text to decide whether a tap opens the play
     * screen or only shows a toast.
     */
    String gamestatus;

    public GameDataModel(String gameId, String gamename, String gameOpenTimings, String gameCloseTimings, String gameresults, String gamestatus) {
        this.gameId = gameId;
        this.gamename = gamename;
        this.gameOpenTimings = gameOpenTimings;
        this.gameCloseTimings = gameCloseTimings;
        this.gameresults = gameresults;
        this.gamestatus = gamestatus;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getGameOpenTimings() {
        return gameOpenTimings;
    }

    public void setGameOpenTimings(String gameOpenTimings) {
        this.gameOpenTimings = gameOpenTimings;
    }

    public String getGameCloseTimings() {
        return gameCloseTimings;
    }

    public void setGameCloseTimings(String gameCloseTimings) {
        this.gameCloseTimings = gameCloseTimings;
    }

    public String getGameresults() {
        return gameresults;
    }

    public void setGameresults(String gameresults) {
        this.gameresults = gameresults;
    }

    public String getGamestatus() {
        return gamestatus;
    }

    public void setGamestatus(String gamestatus) {
        this.gamestatus = gamestatus;
    }
}

/*
 * Holds one history row of five Strings, all set together by the constructor and each with its own
 * getter and setter. GamesHistoryCustomAdapter copies them unchanged into its row's text views.
 * Nothing is validated or converted.
 */
package com.example.matkaking.DataModels;

public class GameHistoryModel {

    /**
     * These fields are package-private, so other classes in DataModels can read them without the
     * getters.
     */
    String ptype;
    String gametype;
    /**
     * Kept as text; nothing here parses it as a time or date.
     */
    String gametmdt;
    String playdigit;
    String playpoints;

    public GameHistoryModel(String ptype, String gametype, String gametmdt, String playdigit, String playpoints) {
        this.ptype = ptype;
        this.gametype = gametype;
        this.gametmdt = gametmdt;
        this.playdigit = playdigit;
        this.playpoints = playpoints;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getGametype() {
        return gametype;
    }

    public void setGametype(String gametype) {
        this.gametype = gametype;
    }

    public String getGametmdt() {
        return gametmdt;
    }

    public void setGametmdt(String gametmdt) {
        this.gametmdt = gametmdt;
    }

    public String getPlaydigit() {
        return playdigit;
    }

    public void setPlaydigit(String playdigit) {
        this.playdigit = playdigit;
    }

    public String getPlaypoints() {
        return playpoints;
    }

    public void setPlaypoints(String playpoints) {
        this.playpoints = playpoints;
    }
}

/*
 * Holds one play as seven Strings that are fixed at construction and read back through getters,
 * with no setters. The constructor takes all seven by position in the same order as the getters,
 * so the compiler cannot catch two swapped arguments.
 */
package com.example.matkaking.DataModels;

/**
 * One play entered on a bid screen, before it is submitted. Every field is a String sent as is.
 */
public class PlayData {

    String userId;
    String marketId;
    String sectionId;
    String open;
    String close;
    String digits;
    String points;

    public PlayData(String userId, String marketId, String sectionId, String open, String close, String digits, String points) {
        this.userId = userId;
        this.marketId = marketId;
        this.sectionId = sectionId;
        this.open = open;
        this.close = close;
        this.digits = digits;
        this.points = points;
    }

    public String getUserId() {
        return userId;
    }

    public String getMarketId() {
        return marketId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getOpen() {
        return open;
    }

    public String getClose() {
        return close;
    }

    public String getDigits() {
        return digits;
    }

    public String getPoints() {
        return points;
    }
}

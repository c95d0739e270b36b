/*
 * Static values shared by all screens, holding the selection, the user and the wallet balance as
 * strings.
 */
package com.example.matkaking;

public class Globals {
    public static String selectedMarketId="0";
    public static String selectedGameType="a";
    public static String userId="0";
    /**
     * Set by JodiBid.getBalance and parsed as an int when bids are checked.
     */
    public static String walletBalance="0";
    public static final String baseUrl="https://payapi.example/api/";
}

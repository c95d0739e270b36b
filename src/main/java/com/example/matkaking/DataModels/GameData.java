/*
 * Holds five public static String arrays of sample game rows: names, open times, close times,
 * result strings and status lines. Each array has eight entries, so reading all five at any index
 * from 0 to 7 stays in bounds. The arrays are mutable and shared by every class that reads them.
 */
package com.example.matkaking.DataModels;

public class GameData {

public static String[] gamename= {"RAJRATAN","SRIDEVI","TIME BAZAR","MILAN DAY","RAJDHANI DAY","SUPREME DAY","KALYAN","MUMBAI"};
    public static String[] gameopentimings= {"11:00 PM","11:25 AM","01:25 PM","10:00 AM","04:25 PM","08:25 PM","11:25 AM","03:25 PM"};
    public static String[] gameclosetimings= {"12:00 PM","12:25 PM","02:25 PM","11:30 AM","05:25 PM","09:30 PM","12:25 PM","04:25 PM"};
    public static String[] gameresult= {"144 - 15 - 444","746 - 55 - 142","148 - 05 - 426","631 - 72 - 142","986 - 36 - 111","633 - 49 - 142","996 - 63 - 110","543 - 19 - 138"};
    /**
     * Every status here is the same running text, which contains no "closed".
     */
    public static String[] gamestatus= {"Game is running for today","Game is running for today","Game is running for today", "Game is running for today","Game is running for today","Game is running for today","Game is running for today","Game is running for today"};
}

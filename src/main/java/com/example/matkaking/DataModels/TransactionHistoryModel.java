/*
 * Holds four Strings fixed at construction, which the adapter reads when it binds a row. The
 * constructor order is pay type, amount, description, date-time, all Strings, so swapped arguments
 * still compile.
 */
package com.example.matkaking.DataModels;

/**
 * One wallet transaction row for TransactionHistoryCustomAdapter. Every field is a String displayed as is.
 */
public class TransactionHistoryModel {

    String payType;
    String amount;
    String description;
    String dateTime;

    public TransactionHistoryModel(String payType, String amount, String description, String dateTime) {
        this.payType = payType;
        this.amount = amount;
        this.description = description;
        this.dateTime = dateTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getDateTime() {
        return dateTime;
    }
}

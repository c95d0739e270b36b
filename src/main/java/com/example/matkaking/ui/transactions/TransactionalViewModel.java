/*
 * Wraps one fixed placeholder string in LiveData, set when the ViewModel is constructed and
 * returned as read-only LiveData from getText.
 */
package com.example.matkaking.ui.transactions;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class TransactionalViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public TransactionalViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is transactions fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}

/*
 * Holds one fixed placeholder string in LiveData, set in the constructor and handed out through
 * getText as read-only LiveData.
 */
package com.example.matkaking.ui.ratechart;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class RatechartViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public RatechartViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is Ratechart fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}

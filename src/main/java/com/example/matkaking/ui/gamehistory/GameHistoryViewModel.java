/*
 * Holds one fixed Game History string in LiveData, set in the constructor and handed out read-only
 * through getText to observers.
 */
package com.example.matkaking.ui.gamehistory;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GameHistoryViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public GameHistoryViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is Game History fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}

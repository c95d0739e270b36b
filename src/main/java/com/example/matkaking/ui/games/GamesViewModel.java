/*
 * Holds one fixed welcome string in LiveData, set in the constructor and exposed read-only through
 * getText.
 */
package com.example.matkaking.ui.games;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GamesViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public GamesViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("WELCOME TO MATKA KING");
    }

    public LiveData<String> getText() {
        return mText;
    }
}

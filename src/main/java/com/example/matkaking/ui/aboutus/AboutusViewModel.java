/*
 * Holds one fixed About Us string in LiveData, set once in the constructor and exposed read-only
 * through getText for observers.
 */
package com.example.matkaking.ui.aboutus;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class AboutusViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public AboutusViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is About Us fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}

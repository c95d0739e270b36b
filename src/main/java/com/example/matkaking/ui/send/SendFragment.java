/*
 * Asks the user to confirm logging out. Yes stores loginstatus "0" in the private UsrPref
 * preferences and finishes the host activity, while No falls back to the activity's back handling.
 * The preferences and the editor are fetched once in onCreateView and shared with the Yes
 * listener.
 */
package com.example.matkaking.ui.send;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.example.matkaking.R;

public class SendFragment extends Fragment {

    private SendViewModel sendViewModel;

    SharedPreferences pref;
    SharedPreferences.Editor editor ;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_send, container, false);

        pref = root.getContext().getApplicationContext().getSharedPreferences("UsrPref", Context.MODE_PRIVATE);
        editor = pref.edit();

        Button buttonyes = root.findViewById(R.id.btnYes);
        Button buttonno = root.findViewById(R.id.btnNo);

        //logout button click listener
        buttonyes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                editor.putString("loginstatus", "0");
                // commit writes synchronously, so the logged-out flag is saved before the activity
                // finishes.
                editor.commit();
                getActivity().finish();
            }
        });

        //cancel button click listener
        buttonno.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Leaves the screen through the activity's normal back behaviour instead of
                // changing any stored state.
                getActivity().onBackPressed();
            }
        });

        return root;
    }
}

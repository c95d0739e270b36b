/*
 * Loads the current user's profile and fills the name and mobile fields with it. All the work
 * happens in onCreateView. It builds a progress dialog and posts Globals.userId as mobile_no to
 * the profile endpoint. The reply is read as raw text and parsed with org.json inside the
 * callback.
 */
package com.example.matkaking.ui.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.matkaking.Globals;
import com.example.matkaking.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONObject;

public class ProfileFragment extends Fragment {

    private ProfileViewModel profileViewModel;
    EditText edtname,edtmobile;
    /**
     * Taken from the inflated view and used for the dialog, the Ion calls and the error Toast.
     */
    Context mContext;
    ProgressDialog dialog;
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile, container, false);
        mContext = root.getContext();
        edtname = root.findViewById(R.id.edt_profile_name);
        edtmobile = root.findViewById(R.id.edt_profile_mobile);

        dialog=new ProgressDialog(mContext);
        dialog.setMessage("Processing...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);

        Ion.getDefault(mContext).getConscryptMiddleware().enable(false);
        dialog.show();

        Ion.with(mContext)
                .load(Globals.baseUrl + "get-my-profile.php")
                .progressDialog(dialog)
                .setBodyParameter("mobile_no", Globals.userId)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        dialog.cancel();
                        if (e == null) {
                            try {
                                // Expects a JSON object whose message member is an object holding
                                // full_name and contact_no; if any of these is missing, the
                                // exception is only printed and both fields keep their inflated
                                // contents.
                                JSONObject obj = new JSONObject(result);
                                JSONObject user =obj.getJSONObject("message");
                                edtname.setText(user.getString("full_name"));
                                edtmobile.setText(user.getString("contact_no"));
                                Log.e("RESP",result);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            dialog.cancel();
                            // On a request error, the exception's own message is shown to the user
                            // as a long Toast.
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });

        return root;
    }
}

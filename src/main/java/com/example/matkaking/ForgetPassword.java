/*
 * Asks the server to start a password reset for a mobile number. submitForgetPassword accepts only
 * text that is exactly 10 characters long, posts it, shows the server's reply in a toast and
 * closes the screen. The shared, non-cancelable dialog stays up until the callback cancels it.
 */
package com.example.matkaking;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONObject;

public class ForgetPassword extends AppCompatActivity {

    EditText edtMobileNo;
    /**
     * Points to this activity and is used for Toasts and Ion; the dialog is built on it as well.
     */
    Context mContext;

    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        edtMobileNo = findViewById(R.id.edt_fpwd_mobile);
        mContext = ForgetPassword.this;

        dialog = new ProgressDialog(mContext);
        dialog.setMessage("Processing...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
    }

    public void submitForgetPassword(View v) {
        // Only the length is checked, so any 10 characters pass, and "98765" shows the toast with
        // no request sent.
        if(edtMobileNo.getText().toString().length()!=10){
            Toast.makeText(mContext,"Invalid Mobile No!", Toast.LENGTH_LONG).show();
        } else {
            // Conscrypt middleware is turned off on the default Ion instance before the request,
            // as in the other screens.
            Ion.getDefault(mContext).getConscryptMiddleware().enable(false);
            dialog.show();
            Ion.with(mContext)
                    .load(Globals.baseUrl + "forgot-password.php")
                    .progressDialog(dialog)
                    .setBodyParameter("mobile_no", edtMobileNo.getText().toString())
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            dialog.cancel();
                            if(e==null){
                                try {
                                    // A reply that is not JSON or has no "message" key throws
                                    // here, so the screen stays open with the dialog already
                                    // closed.
                                    final JSONObject jsonObject=new JSONObject(result);
                                    Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                    ForgetPassword.this.finish();
                                } catch (Exception x) {
                                    x.printStackTrace();
                                }
                            }
                            else {
                                dialog.cancel();
                                // On a network error the exception message is shown and the screen
                                // closes, so the user has to reopen it to try again.
                                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                                ForgetPassword.this.finish();
                            }
                        }
                    });
        }
    }

}

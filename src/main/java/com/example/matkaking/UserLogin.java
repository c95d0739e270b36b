/*
 * Signs the user in with a mobile number and password. onCreate restores the saved user id into
 * Globals.userId, defaulting to "0", and builds the progress dialog. gotologin posts the
 * credentials and, on status "1", saves the login to the UsrPref preferences and opens Home. The
 * other two handlers go to registration or password recovery.
 */
package com.example.matkaking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONObject;

public class UserLogin extends AppCompatActivity {
    Context mContext;
    ProgressDialog dialog;
    EditText edtpassword,edtmobile;
    /**
     * pref and editor are opened in onCreate over the private UsrPref file; the login callback
     * writes through editor.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        mContext=UserLogin.this;
        pref = getApplicationContext().getSharedPreferences("UsrPref",
                Context.MODE_PRIVATE);
        editor = pref.edit();
        Globals.userId=pref.getString("userid","0");
        edtmobile=findViewById(R.id.edt_login_mobile);
        edtpassword=findViewById(R.id.edt_login_password);
        dialog=new ProgressDialog(mContext);
        dialog.setMessage("Processing...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
    }

    public void gotologin(View view) {
        // Requires a mobile number of exactly 10 characters and a password of at least 3 before
        // any request is sent.
        if(edtmobile.getText().toString().length()!=10 || edtpassword.getText().toString().length()<3){
            Toast.makeText(mContext,"Invalid Data!",Toast.LENGTH_LONG).show();
            return;
        }
        Ion.getDefault(mContext).getConscryptMiddleware().enable(false);
        dialog.show();
        Ion.with(mContext)
                .load(Globals.baseUrl + "login.php")
                .progressDialog(dialog)
                .setBodyParameter("mobile_no",edtmobile.getText().toString())
                .setBodyParameter("password",edtpassword.getText().toString())
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        dialog.cancel();
                        if (e == null) {
                            try{
                                JSONObject jsonObject=new JSONObject(result);
                                // On status "1" the typed number becomes the user id, both in
                                // Globals and in the preferences along with loginstatus "1".
                                // commit writes these synchronously before Home starts and this
                                // screen finishes. Any other status only shows the server's
                                // message.
                                if(jsonObject.getString("status").equalsIgnoreCase("1")){
                                    Globals.userId=edtmobile.getText().toString();
                                    editor.putString("loginstatus","1");
                                    editor.putString("userid",edtmobile.getText().toString());
                                    editor.commit();
                                    Toast.makeText(getApplicationContext(),jsonObject.getString("message"),Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(mContext, Home.class);
                                    startActivity(intent);
                                    finish();
                                }else{
                                    Toast.makeText(getApplicationContext(),jsonObject.getString("message"),Toast.LENGTH_LONG).show();
                                }
                                Log.e("RESP",result);
                            }catch (Exception x){
                                x.printStackTrace();
                            }
                        }else{
                            // Each outcome of the request cancels the dialog first; a network
                            // error then shows the exception message and leaves the screen open
                            // for another try.
                            dialog.cancel();
                            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Finishes this screen, so registration replaces login; gotoForgetPassword keeps login on the
     * back stack instead.
     */
    public void gotoRegistration(View view) {
        Intent intent = new Intent(UserLogin.this, UserRegistration.class);
        startActivity(intent);
        finish();
    }

    public void gotoForgetPassword(View view) {
        Intent intent = new Intent(UserLogin.this, ForgetPassword.class);
        startActivity(intent);
    }
}

/*
 * Registers a new user after an SMS check. sendOTP makes a six-digit code with randomNumeric,
 * keeps it in OTP and sends it through an SMS HTTP call. submitRegistration posts name, mobile and
 * password only when the typed code matches. sendOTP must run first; until it does, OTP is null
 * and every submit fails the match. Once a reply is parsed, the user is sent to UserLogin.
 */
package com.example.matkaking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONObject;

import java.security.SecureRandom;

public class UserRegistration extends AppCompatActivity {

    EditText edtmobile,edtpassword,edtname,edtotp;
    Context mContext;
    /**
     * Holds the code from the last sendOTP call; each new call replaces it.
     */
    String OTP;
    ProgressDialog dialog;
     /**
      * The characters randomNumeric draws from, with one random index per output character.
      */
     static String NUMERIC_STRING = "6130279845";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registration);
        mContext=UserRegistration.this;
        edtname=findViewById(R.id.edt_reg_name);
        edtmobile=findViewById(R.id.edt_reg_mobile);
        edtotp=findViewById(R.id.edt_reg_otp);
        edtpassword=findViewById(R.id.edt_reg_password);
        dialog=new ProgressDialog(mContext);
        dialog.setMessage("Processing...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
    }

    public void submitRegistration(View view) {
        // Checks for a non-empty name, a 10-character mobile, a password of 3 or more and a
        // 6-character code before comparing the code.
        if(edtname.getText().toString().length()<=0 || edtmobile.getText().toString().length()!=10 || edtpassword.getText().toString().length()<3 || edtotp.getText().toString().length()!=6){
            Toast.makeText(mContext,"Invalid Data!",Toast.LENGTH_LONG).show();
            return;
        }
        // equalsIgnoreCase returns false for a null OTP, so a submit before any code was sent
        // shows Wrong OTP.
        if(!edtotp.getText().toString().equalsIgnoreCase(OTP)){
            Toast.makeText(mContext,"Wrong OTP!",Toast.LENGTH_LONG).show();
            return;
        }
        Ion.getDefault(mContext).getConscryptMiddleware().enable(false);
        dialog.show();
        Ion.with(mContext)
                .load(Globals.baseUrl + "user-register.php")
                .progressDialog(dialog)
                .setBodyParameter("mobile_no",edtmobile.getText().toString())
                .setBodyParameter("full_name",edtname.getText().toString())
                .setBodyParameter("password",edtpassword.getText().toString())
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        dialog.cancel();
                        if (e == null) {
                            try{
                                JSONObject jsonObject=new JSONObject(result);
                                // Any parsed reply, success or not, shows its message and moves to
                                // UserLogin; a network error shows the error and closes this
                                // screen.
                                Toast.makeText(getApplicationContext(),jsonObject.getString("message"),Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(mContext, UserLogin.class);
                                startActivity(intent);
                                finish();
                            }catch (Exception x){
                                x.printStackTrace();
                            }
                        }else{
                            dialog.cancel();
                            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                });
    }

    public void sendOTP(View view) {
        Button btnOTP=(Button)view;
        if(edtmobile.getText().toString().length()!=10){
            Toast.makeText(UserRegistration.this,"Invalid Mobile No!",Toast.LENGTH_LONG).show();
            return;
        }
        // A fresh code is made on each tap, so only the latest code sent will match.
        OTP=randomNumeric(6);
        String ApiUrl="http://byebyesms.com/app/smsapi/index.php?";
        String APIKey="YOUR_SMS_API_KEY";
        String number=edtmobile.getText().toString();
        String senderid="SPBOSS";
        // Words are joined with '+', which a query string reads as spaces; the number is appended
        // as typed, with only its length checked.
        String text="OTP+for+registration+is+"+OTP;
        StringBuilder sbPostData= new StringBuilder(ApiUrl);
        sbPostData.append("key="+APIKey);
        sbPostData.append("&campaign=YOUR_CAMPAIGN_ID&routeid=19&type=text");
        sbPostData.append("&contacts="+number);
        sbPostData.append("&senderid="+senderid);
        sbPostData.append("&msg="+text);
        try {
            Ion.getDefault(UserRegistration.this).getConscryptMiddleware().enable(false);
            dialog.show();
            Ion.with(UserRegistration.this)
                    .load(sbPostData.toString())
                    .progressDialog(dialog)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            dialog.cancel();
                            if (e == null) {
                                try {
                                    Log.e("SMSRES", "==" + result);
                                    // After a successful send, the button and mobile field are
                                    // locked so the code stays tied to that number; on error both
                                    // stay usable for another try.
                                    btnOTP.setEnabled(false);
                                    edtmobile.setEnabled(false);
                                    Toast.makeText(UserRegistration.this, "OTP Send Successfully!", Toast.LENGTH_LONG).show();
                                } catch (Exception x) {
                                    x.printStackTrace();
                                }
                            } else {
                                dialog.cancel();
                                Toast.makeText(UserRegistration.this, "Try Later!", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Builds a string of length characters, each picked from NUMERIC_STRING by a SecureRandom
     * index; length 6 runs the loop six times, and length 0 returns an empty string.
     */
    public static String randomNumeric(int length) {

        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        while (length-- != 0) {
            int character = random.nextInt(NUMERIC_STRING.length());
            builder.append(NUMERIC_STRING.charAt(character));
        }
        return builder.toString();
    }
}

package com.example.matkaking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONObject;

public class AddMoney extends AppCompatActivity {

    /**
     * Replaced with a fresh 14-character reference on every gotoPayNow call, and used as both the
     * tr and tid parts of the URI.
     */
    String trNo="1223";
    EditText edtAmt;
    SharedPreferences pref;
    /**
     * Payee fields keep these defaults, with a minimum of 0, until getPaymentDetails gets a status
     * of 1, so a payment started earlier has an empty payee.
     */
    String payeename="";
    String payeeUPIId="";
    int payeeMinAmt=0;
    ProgressDialog dialog;

    /**
     * 26 uppercase letters and 10 digits, so randomAlphaNumeric picks from 36 characters.
     */
    static String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);
        getSupportActionBar().setTitle("Make a Payment");

        edtAmt = findViewById(R.id.edt_addmoney_amt);
        // The same "userid" entry is read again in updateWalletAmount as the mobile_no sent to the
        // server.
        pref = getApplicationContext().getSharedPreferences("UsrPref", Context.MODE_PRIVATE);
        Globals.userId = pref.getString("userid", "0");
        Log.e("UID",Globals.userId);

        dialog = new ProgressDialog(AddMoney.this);
        dialog.setMessage("Processing...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // Only starts the request; the payee fields are set later, on the callback.
        getPaymentDetails();
    }

    /**
     * Fetches payee details; only when the status is 1 are the UPI, Name and MIN values copied out
     * of the "message" object, and on a network error or any other status the fields keep their
     * defaults with no message to the user.
     */
    private void getPaymentDetails() {
        Ion.getDefault(AddMoney.this).getConscryptMiddleware().enable(false);
        Ion.with(AddMoney.this)
                .load(Globals.baseUrl + "get_payment_details.php")
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if(e==null){
                            if(result.get("status").getAsInt()==1){
                                JsonObject details = result.get("message").getAsJsonObject();
                                payeeUPIId = details.get("UPI").getAsString();
                                payeename = details.get("Name").getAsString();
                                payeeMinAmt=details.get("MIN").getAsInt();
                            }
                        }
                    }
                });
    }

    /**
     * Builds a string of count characters; for example, count 14 runs the loop 14 times and
     * appends one random character from the 36-character set each time.
     */
    public static String randomAlphaNumeric(int count) {
        StringBuilder builder = new StringBuilder();
        while (count-- != 0) {
            // Math.random() is in [0, 1), so multiplying by 36 and truncating gives an index from
            // 0 to 35.
            int character = (int)(Math.random() * ALPHA_NUMERIC_STRING.length());
            builder.append(ALPHA_NUMERIC_STRING.charAt(character));
        }
        return builder.toString();
    }

    public void gotoPayNow(View v) {
        // The amount text is parsed as an int, so empty or non-numeric text throws here; an amount
        // of 50 against a minimum of 100 stops with a toast before any URI is built.
        if(Integer.parseInt(edtAmt.getText().toString()) < payeeMinAmt) {
            Toast.makeText(AddMoney.this,"Amount must be "+payeeMinAmt+" or greater!",Toast.LENGTH_LONG).show();
            return;
        }
        trNo=randomAlphaNumeric(14);
        // Example: with trNo "A1B2C3D4E5F6G7" and amount 500, tid becomes "kgiA1B2C3D4E5F6G7", tr
        // the bare reference, am=500, with currency INR and the fixed note "APP PAY".
        String payURL="upi://pay?pa="+payeeUPIId+"&pn="+payeename+"&tid=kgi"+trNo+"&tr="+trNo+"&tn=APP%20PAY&am="+edtAmt.getText()+"&mam=1&cu=INR";
        Log.e("TG",payURL);
        Intent UpiIntent = new Intent();
        UpiIntent.setData(Uri.parse(payURL));
        Intent chooser = Intent.createChooser(UpiIntent, "Pay with...");
        // Request code 100 is the only code onActivityResult acts on.
        startActivityForResult(chooser, 100,null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or non-OK result is dropped without any message.
        if(requestCode==100 && resultCode==RESULT_OK) {
            try {
                if (data != null) {
                    // UPI apps return "key=value&key=value..." in the "response" extra
                    String str = data.getStringExtra("response");
                    Log.e("UPIRES="+Globals.userId, str);
                    // Example: "txnId=XYZ&Status=SUCCESS" splits into "txnId=XYZ" and
                    // "Status=SUCCESS"; the second splits into "Status" and "SUCCESS", which
                    // matches without regard to case and credits the wallet.
                    String[] resArr = str.split("&");
                    for (int j = 0; j < resArr.length; j++) {
                        if (resArr[j].contains("=")) {
                            // The param.length check below skips a pair such as "Status=" that has
                            // no value after the equals sign.
                            String[] param = resArr[j].split("=");
                            if(param.length>1 && param[0].equalsIgnoreCase("Status")){
                               if(param[1].equalsIgnoreCase("Success")){
                                   //add money to wallet
                                   updateWalletAmount(edtAmt.getText().toString());
                                   // Returning right after the first Success makes sure
                                   // updateWalletAmount runs only once per reply.
                                   return;
                               }
                               //transaction failed
                               Toast.makeText(AddMoney.this,"Transaction Failed! Try Later...",Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } else {
                    // A null Intent counts as a failure; a null "response" extra instead throws at
                    // the split and is only printed by the catch below.
                    Toast.makeText(AddMoney.this,"Transaction Failed! Try Later...",Toast.LENGTH_LONG).show();
                    Log.e("URS", "R is Empty");
                }
            } catch (Exception x) {
                x.printStackTrace();
            }
        }
    }

    /**
     * Posts the amount as a "credit" for the stored user; on a reply it shows the server's
     * "message" and closes the screen, while a network error is only logged and the screen stays
     * open.
     */
    private void updateWalletAmount(String amount) {
        Log.e("UIDAmt",Globals.userId+"-"+amount);
        Ion.getDefault(AddMoney.this).getConscryptMiddleware().enable(false);
        dialog.show();
        Ion.with(AddMoney.this)
                .load(Globals.baseUrl + "add_payment.php")
                .progressDialog(dialog)
                .setBodyParameter("mobile_no", pref.getString("userid", "0"))
                .setBodyParameter("pay_mode", "credit")
                .setBodyParameter("amount", amount)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // Cancelling first hides the dialog on both paths, since it is not
                        // user-cancelable.
                        dialog.cancel();
                        if(e==null){
                            Log.e("UW",result);
                            try {
                                final JSONObject jsonObject=new JSONObject(result);
                                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                // The screen closes only after the reply parses as JSON with a
                                // "message" key; otherwise the exception is printed and the user
                                // stays here.
                                AddMoney.this.finish();
                            } catch (Exception x) {
                                x.printStackTrace();
                            }
                        }
                        else {
                            Log.e("RESPR",String.valueOf(e.getMessage()));
                        }
                    }
                });

    }

}

/*
 * Sends a UPI withdrawal: an amount, a mobile number and a payment mode chosen in a radio group,
 * posted to withdraw-payment.php with Ion. onCreateView binds the views and preferences and builds
 * a non-cancelable progress dialog. The button listener checks that both text fields are filled
 * and hands over to submitUPIRequest, which checks the mode selection and wallet balance before
 * posting. The callback closes the dialog, logs the raw reply, shows the server's message and
 * finishes the host activity.
 */
package com.example.matkaking.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.matkaking.Globals;
import com.example.matkaking.R;
import com.google.android.material.textfield.TextInputEditText;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONObject;

public class fragmentUPI extends Fragment {

    SharedPreferences pref;
    TextInputEditText edtamount,edtmobile;
    ProgressDialog dialog;
    Button btnfupisubmit;
    RadioGroup radioGroup;
    /**
     * This is re-resolved in submitUPIRequest, because the value captured in onCreateView only
     * reflects the selection at creation time.
     */
    RadioButton radioButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_upi, container, false);
        edtmobile = root.findViewById(R.id.edt_fupi_mobile);
        edtamount = root.findViewById(R.id.edt_fupi_amount);
        radioGroup = root.findViewById(R.id.rg_fupi_paymode);
        pref = getActivity().getApplicationContext().getSharedPreferences("UsrPref", Context.MODE_PRIVATE);
        dialog = new ProgressDialog(getContext());
        dialog.setMessage("Processing...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        btnfupisubmit = root.findViewById(R.id.btn_fupi_submit);
        // This is a lookup at creation time; with nothing checked the id is View.NO_ID and the
        // result is null. It is replaced before any use.
        radioButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());

        btnfupisubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields just need some text here; the mode selection and the balance are
                // checked in submitUPIRequest.
                if (edtamount.getText().toString().length() > 0 && edtmobile.getText().toString().length() > 0) {

                    submitUPIRequest();

                } else {
                    Toast.makeText(getContext(), "Invalid Data!", Toast.LENGTH_LONG).show();
                }
            }
        });
        return root;
    }

    private void submitUPIRequest() {
        // This takes the selection at submit time. When nothing is checked, the test below shows a
        // toast and returns before radioButton is read, so a null here is never used.
        radioButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
        if (radioGroup.getCheckedRadioButtonId() == View.NO_ID) {
            Toast.makeText(getContext(), "Please select payment mode!", Toast.LENGTH_LONG).show();
        } else {
            // The amount is compared against walletBalance as int. Equal values pass, e.g. 1200
            // against "1200", while 1300 is refused.
            if(Integer.parseInt(edtamount.getText().toString()) <= Integer.parseInt(Globals.walletBalance))
            {
                Ion.getDefault(getContext()).getConscryptMiddleware().enable(false);
                dialog.show();
                // The chosen mode's label goes in the ifsc field and the mobile number in ac_no,
                // with bank_name fixed to "UPI", reusing the bank form's parameter names.
                // contact_no falls back to "0" without a stored userid.
                Ion.with(getContext())
                        .load(Globals.baseUrl + "withdraw-payment.php")
                        .progressDialog(dialog)
                        .setBodyParameter("contact_no", pref.getString("userid", "0"))
                        .setBodyParameter("amount", edtamount.getText().toString())
                        .setBodyParameter("ifsc", radioButton.getText().toString())
                        .setBodyParameter("bank_name", "UPI")
                        .setBodyParameter("ac_no", edtmobile.getText().toString())
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String result) {
                                // The dialog is closed first so it is dismissed on every outcome.
                                dialog.cancel();
                                if (e == null) {
                                    // The raw reply is logged at error level under "RESP" before
                                    // parsing, even on success.
                                    Log.e("RESP", result);
                                    try {
                                        // The reply must be JSON with a "message" field. A parse
                                        // failure only prints a stack trace and keeps the screen
                                        // open.
                                        JSONObject jsonObject = new JSONObject(result);
                                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                        getActivity().finish();
                                    } catch (Exception exe) {
                                        exe.printStackTrace();
                                    }

                                } else {
                                    // A network failure is logged only, with no toast;
                                    // String.valueOf turns a null message into "null".
                                    Log.e("RESP", String.valueOf(e.getMessage()));
                                }
                            }
                        });
            }else
            {
                Toast.makeText(getContext(), "Amount must be less than wallet amount!", Toast.LENGTH_LONG).show();
            }

        }
    }
}

/*
 * Sends a cash withdrawal through the same withdraw-payment.php endpoint as the bank form, using
 * only an amount. The listener in onCreateView checks that the field is non-empty.
 * submitCashRequest then applies the minimum and wallet-balance checks before posting, with the
 * literal "cash" in the bank fields. A non-cancelable progress dialog covers the request, and the
 * callback closes it, shows the server's message and finishes the host activity.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.matkaking.Globals;
import com.example.matkaking.R;
import com.google.android.material.textfield.TextInputEditText;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONObject;

public class fragmentCash extends Fragment {

    SharedPreferences pref;
    TextInputEditText edtamount;
    ProgressDialog dialog;
    Button btnfcashsubmit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_cash, container, false);
        edtamount = root.findViewById(R.id.edt_fcash_amount);
        pref = getActivity().getApplicationContext().getSharedPreferences("UsrPref",Context.MODE_PRIVATE);
        dialog = new ProgressDialog(getContext());
        dialog.setMessage("Processing...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        btnfcashsubmit = root.findViewById(R.id.btn_fcash_submit);
        btnfcashsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the numeric limits are applied in
                // submitCashRequest.
                if(edtamount.getText().toString().length() > 0)
                {
                    submitCashRequest();
                }else
                {
                    Toast.makeText(getContext(), "Invalid Data!", Toast.LENGTH_LONG).show();
                }
            }
        });
        return root;
    }

    private void submitCashRequest()
    {
        // The floor is inclusive: 50000 is accepted and 49999 is refused with a toast.
        if(Integer.parseInt(edtamount.getText().toString()) >= 50000) {
            // Amount and walletBalance are both parsed as int, so 60000 against "55000" is refused
            // even though it clears the floor.
            if(Integer.parseInt(edtamount.getText().toString()) <= Integer.parseInt(Globals.walletBalance))
            {
                // Switches off the Conscrypt middleware on the default Ion instance before the
                // request.
                Ion.getDefault(getContext()).getConscryptMiddleware().enable(false);
                dialog.show();
                // The literal "cash" fills ifsc, bank_name and ac_no, where the bank form sends
                // user input. contact_no falls back to "0" without a stored userid.
                Ion.with(getContext())
                        .load(Globals.baseUrl + "withdraw-payment.php")
                        .progressDialog(dialog)
                        .setBodyParameter("contact_no", pref.getString("userid", "0"))
                        .setBodyParameter("amount", edtamount.getText().toString())
                        .setBodyParameter("ifsc", "cash")
                        .setBodyParameter("bank_name", "cash")
                        .setBodyParameter("ac_no", "cash")
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String result) {
                                // The dialog is closed before branching so it is dismissed on both
                                // success and failure.
                                dialog.cancel();
                                if (e == null) {
                                    try {
                                        // The reply must be JSON with a "message" field. Otherwise
                                        // only a stack trace is printed and the activity is not
                                        // finished.
                                        JSONObject jsonObject = new JSONObject(result);
                                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                        getActivity().finish();
                                    } catch (Exception exe) {
                                        exe.printStackTrace();
                                    }

                                } else {
                                    // A network failure is logged under "RESP" only, with no
                                    // toast; a null message is logged as "null".
                                    Log.e("RESP", String.valueOf(e.getMessage()));
                                }
                            }
                        });
            }else
            {
                Toast.makeText(getContext(), "Amount must be less than wallet amount!", Toast.LENGTH_LONG).show();
            }

        }else
        {
            Toast.makeText(getContext(), "Amount must be greater than 50000!", Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Collects a bank withdrawal request (amount, IFSC, bank name, account number entered twice) and
 * posts it to withdraw-payment.php with Ion. onCreateView binds the fields, opens the "UsrPref"
 * preferences and builds a non-cancelable progress dialog. The button listener validates the input
 * and only then calls submitBankRequest, which reads the fields again, so their values at submit
 * time are sent. The callback closes the dialog, shows the server's message and finishes the host
 * activity when the reply parses.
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

public class fragmentBank extends Fragment {

    SharedPreferences pref;
    TextInputEditText edtamount,edtifsc,edtbankname,edtacno,edtcacno;
    ProgressDialog dialog;
    Button btnfbanksubmit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_bank, container, false);
        edtacno = root.findViewById(R.id.edt_fbank_acno);
        edtamount = root.findViewById(R.id.edt_fbank_amount);
        edtbankname = root.findViewById(R.id.edt_fbank_bankname);
        edtifsc = root.findViewById(R.id.edt_fbank_ifsc);
        edtcacno = root.findViewById(R.id.edt_fbank_cacno);
        // The stored "userid" is sent later as contact_no.
        pref = getActivity().getApplicationContext().getSharedPreferences("UsrPref",Context.MODE_PRIVATE);
        dialog = new ProgressDialog(getContext());
        dialog.setMessage("Processing...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        btnfbanksubmit = root.findViewById(R.id.btn_fbank_submit);
        btnfbanksubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five fields must be non-empty before any other check runs; whitespace counts
                // as content, so a single space passes.
                if(edtamount.getText().toString().length() > 0 && edtifsc.getText().toString().length() > 0 && edtbankname.getText().toString().length() > 0 && edtacno.getText().toString().length() > 0 && edtcacno.getText().toString().length() > 0)
                {
                    // The comparison ignores case, so "ab12" and "AB12" count as the same account
                    // number.
                    if(edtacno.getText().toString().equalsIgnoreCase(edtcacno.getText().toString()))
                    {
                        // Both sides are parsed as int. With walletBalance "1200", an amount of
                        // "500" passes, "1200" passes because the bound is inclusive, and "1500"
                        // is refused.
                        if(Integer.parseInt(edtamount.getText().toString()) <= Integer.parseInt(Globals.walletBalance))
                        {
                            submitBankRequest();
                        }else
                        {
                            Toast.makeText(getContext(), "Amount must be less than wallet amount!", Toast.LENGTH_LONG).show();
                        }

                    }else
                    {
                        Toast.makeText(getContext(), "Account Number Missmatch!", Toast.LENGTH_LONG).show();
                    }
                }else
                {
                    Toast.makeText(getContext(), "Invalid Data!", Toast.LENGTH_LONG).show();
                }
            }
        });
        return root;
    }

    private void submitBankRequest()
    {
        // Switches off the Conscrypt middleware on the default Ion instance before each request.
        Ion.getDefault(getContext()).getConscryptMiddleware().enable(false);
        dialog.show();
        // contact_no falls back to "0" when no userid is stored. The confirm-account field is only
        // used for the match check and is not sent.
        Ion.with(getContext())
                .load(Globals.baseUrl + "withdraw-payment.php")
                .progressDialog(dialog)
                .setBodyParameter("contact_no",pref.getString("userid","0"))
                .setBodyParameter("amount",edtamount.getText().toString())
                .setBodyParameter("bank_name",edtbankname.getText().toString())
                .setBodyParameter("ifsc",edtifsc.getText().toString())
                .setBodyParameter("ac_no",edtacno.getText().toString())
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // The dialog is closed first so it never stays open, whichever branch
                        // follows.
                        dialog.cancel();
                        if(e == null)
                        {
                            try {
                                // Success needs a JSON reply with a "message" field. A body that
                                // is not JSON, or has no such field, only prints a stack trace,
                                // and the screen stays open.
                                JSONObject jsonObject = new JSONObject(result);
                                Toast.makeText(getContext(),jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                getActivity().finish();
                            }catch (Exception exe){exe.printStackTrace();}

                        }else
                        {
                            // A network failure is only logged under "RESP" and the user sees no
                            // toast; String.valueOf turns a null message into "null".
                            Log.e("RESP",String.valueOf(e.getMessage()));
                        }
                    }
                });
    }
}

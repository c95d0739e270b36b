// Stand-in for the UPI payment app that answers AddMoney's "upi://pay" intent (a billing service,
// not rebuilt here): every payment comes back unpaid, in the "response" extra UPI apps return.
package stubs;

import android.content.Intent;
import android.net.Uri;

public class UpiAppStub {
    /** The result for the chooser intent that AddMoney started: always "Status=FAILURE". */
    public static Intent answer(Intent chooser) {
        Intent pay = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String tr = Uri.parse(pay.getDataString()).getQueryParameter("tr");
        return new Intent().putExtra("response", "txnId=&responseCode=ZD&Status=FAILURE&txnRef=" + tr);
    }
}

/*
 * Stand-in for the Easebuzz payment kit's PWECouponsActivity (not the real kit): a billing service
 * that cannot be had here. It takes no payment: every payment it is asked for fails, and it answers
 * as the kit does, with a "result" and a "payment_response" JSON for the transaction.
 */
package com.easebuzz.payment.kit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PWECouponsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject response = new JSONObject();
        try {
            response.put("status", "failure");
            response.put("txnid", getIntent().getStringExtra("txnid"));
            response.put("amount", String.valueOf(getIntent().getDoubleExtra("amount", 0)));
            response.put("error_Message", "Payments are not available");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Intent result = new Intent();
        result.putExtra("result", "payment_failed");
        result.putExtra("payment_response", response.toString());
        setResult(RESULT_OK, result);
        finish();
    }
}

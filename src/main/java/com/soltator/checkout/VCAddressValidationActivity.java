package com.soltator.checkout;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltator.android.activities.BaseActivity;

import java.util.Map;

/**
 * Shows an address the server could not verify, as ShippingBaseActivity sends it in
 * EXTRA_VC_ADDRESS_DISPLAY (each group of fields as a list of {first: field, second: value}), one
 * line per group. Confirm (ValidationConfirmListener) keeps it, edit (ValidationEditListener)
 * returns to the form.
 */
public class VCAddressValidationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vc_address_validation);
        StringBuilder address = new StringBuilder();
        String display = getIntent().getStringExtra("EXTRA_VC_ADDRESS_DISPLAY");
        JsonObject groups = display == null ? new JsonObject() : new JsonParser().parse(display).getAsJsonObject();
        for (Map.Entry<String, JsonElement> group : groups.entrySet()) {
            StringBuilder line = new StringBuilder();
            for (JsonElement pair : group.getValue().getAsJsonArray()) {
                JsonElement value = pair.getAsJsonObject().get("second");
                if (value != null && !TextUtils.isEmpty(value.getAsString())) {
                    line.append(line.length() > 0 ? " " : "").append(value.getAsString());
                }
            }
            if (line.length() > 0) {
                address.append(address.length() > 0 ? "\n" : "").append(line);
            }
        }
        ((TextView) findViewById(R.id.vc_address)).setText(address);
        findViewById(R.id.vc_address_confirm).setOnClickListener(new ValidationConfirmListener(this));
        findViewById(R.id.vc_address_edit).setOnClickListener(new ValidationEditListener(this));
    }
}

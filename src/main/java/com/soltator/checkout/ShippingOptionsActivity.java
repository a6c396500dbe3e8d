/*
 * Shows a radio list of two shipping types under a header that cannot be selected, and returns the
 * chosen type to the caller. The row matching the incoming shipping_type extra is shown checked,
 * with Standard as the default. A tap puts the type for that row into the result under the same
 * key and closes the screen.
 */
package com.soltator.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.android.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ShippingOptionsActivity extends BaseActivity {
    private ListView optionsList;
    /**
     * Stays Standard when the caller passes no shipping_type extra.
     */
    private PurchaseOrderBody.ShippingType selectedShippingType = PurchaseOrderBody.ShippingType.Standard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);

        // ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar();
        optionsList = (ListView) findViewById(android.R.id.list);

        // Get selected shipping type
        Bundle extras = getIntent().getExtras();
        // extras is dereferenced directly, so the caller must start this screen with at least one
        // extra.
        if (extras.containsKey("shipping_type")) {
            selectedShippingType = (PurchaseOrderBody.ShippingType) extras.getSerializable("shipping_type");
        }

        // Build list items
        RadioItem standardShipping = new RadioItem(R.string.standard_shipping, R.string.standard_shipping_details, selectedShippingType == PurchaseOrderBody.ShippingType.Standard);
        RadioItem expeditedShipping = new RadioItem(R.string.expedited_shipping, R.string.expedited_shipping_details, selectedShippingType == PurchaseOrderBody.ShippingType.Expedited);
        List<RadioItem> items = new ArrayList<>();
        items.add(standardShipping);
        items.add(expeditedShipping);

        // Set list view header
        View header = View.inflate(this, R.layout.shipping_substitutions_header, null);
        // The header takes list position 0, so the item rows start at position 1.
        optionsList.addHeaderView(header, null, false);

        // Set adapter
        RadioItemAdapter adapter = new RadioItemAdapter(this, items);
        optionsList.setAdapter(adapter);

        // Listen for clicks
        optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                // Subtracting 1 turns the list position into an index into values(). For example,
                // tapping the second row, at position 2, returns values()[1].
                result.putExtra("shipping_type", PurchaseOrderBody.ShippingType.values()[position - 1]);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes the screen without setResult, so the caller receives no selection.
                supportFinishAfterTransition();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

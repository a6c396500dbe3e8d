/*
 * Shows a single-choice list of vintage substitution options and returns the one picked. onCreate
 * checks the row whose index equals the ordinal of the VintageSubstitute passed in, and puts a
 * header above the list that cannot be selected. A row click maps the list position back to the
 * enum and finishes with RESULT_OK. The home button finishes without setting a result.
 */
package com.soltator.checkout;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.android.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list of what to do when a vintage is not available, opened by OrderPriceFragment.
 * The choice is returned as a VintageSubstitute in the "vintage_substitutions" extra; the array's
 * index is the enum's ordinal.
 */
public class VintageSubstitutionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ListView listView = (ListView) findViewById(android.R.id.list);
        PurchaseOrderBody.VintageSubstitute selected = (PurchaseOrderBody.VintageSubstitute) getIntent().getSerializableExtra("vintage_substitutions");
        List<RadioItem> radioItems = new ArrayList<>();
        TypedArray names = getResources().obtainTypedArray(R.array.vintage_substitutions);
        for (int i = 0; i < names.length(); i++) {
            // A null extra leaves every row unchecked. The array's entries must be in the same
            // order as the enum's constants.
            radioItems.add(new RadioItem(names.getResourceId(i, 0), selected != null && selected.ordinal() == i));
        }
        names.recycle();
        // Passing false for isSelectable keeps the header out of item clicks, but it still takes
        // list position 0, so a row's enum index is its position minus one.
        listView.addHeaderView(View.inflate(this, R.layout.shipping_substitutions_header, null), null, false);
        listView.setAdapter(new RadioItemAdapter(this, radioItems));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                setResult(RESULT_OK, new Intent().putExtra("vintage_substitutions", PurchaseOrderBody.VintageSubstitute.values()[position - 1]));
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

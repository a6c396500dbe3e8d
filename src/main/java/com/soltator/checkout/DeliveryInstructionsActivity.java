/*
 * Lets the user pick one delivery instruction from a fixed resource list and returns its index.
 * The index of the item shown as selected comes in through the delivery_instructions extra.
 * Tapping a row sends back that row's index as the result and finishes. The up button finishes
 * without setting a result.
 */
package com.soltator.checkout;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soltator.android.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DeliveryInstructionsActivity extends BaseActivity {
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar();
        listView = (ListView) findViewById(android.R.id.list);
        Bundle bundle = getIntent().getExtras();
        // With no extras, -1 leaves every item unselected. With extras but no
        // delivery_instructions key, getInt gives 0, so the first item shows as selected.
        int selected = -1;
        if (bundle != null) {
            selected = bundle.getInt("delivery_instructions");
        }
        List<RadioItem> radioItems = new ArrayList<>();
        // The array holds string resource ids, one per option, in display order. The returned
        // index refers to this order. The TypedArray is recycled once the ids are copied out.
        TypedArray resIds = getResources().obtainTypedArray(R.array.delivery_instructions);
        for (int i = 0; i < resIds.length(); i++) {
            radioItems.add(new RadioItem(resIds.getResourceId(i, 0), selected == i));
        }
        resIds.recycle();
        // The header is added as not selectable and before setAdapter. This shifts every row's
        // list position up by one.
        listView.addHeaderView(View.inflate(this, R.layout.delivery_instructions_header, null), null, false);
        RadioItemAdapter radioItemAdapter = new RadioItemAdapter(this, radioItems);
        listView.setAdapter(radioItemAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position 0 is the header view
                intent.putExtra("delivery_instructions", position - 1);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Finishing here sets no result, so the caller gets RESULT_CANCELED and keeps its current
        // choice.
        case android.R.id.home:
            DeliveryInstructionsActivity.this.supportFinishAfterTransition();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}

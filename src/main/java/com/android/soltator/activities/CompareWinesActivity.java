package com.android.soltator.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.LabelScan;
import com.android.soltator.databasemanager.vivinomodels.QuickCompare;
import com.android.soltator.jobqueue.events.QuickCompareJob;
import com.android.soltator.jobqueue.events.ValidatedLabelScanListJob;
import com.android.vivino.adapter.CompareWinesAdapter;
import com.soltator.android.activities.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import soltator.web.app.R;

/** Screen listing the quick compares; it remembers the compare last opened from its list. */
public class CompareWinesActivity extends BaseActivity {

    public QuickCompare selectedCompare;
    private CompareWinesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_wines);
        RecyclerView list = findViewById(R.id.compare_wines_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CompareWinesAdapter(this);
        list.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.items = SoltatorDatabaseHelper.quickCompareDao.loadAll();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** A failed compare's label is taken again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuickCompareJob event) {
        CameraActivity.retake(this, event.quickCompare);
    }

    /** Labels sent for matching again show their new state. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValidatedLabelScanListJob event) {
        for (LabelScan labelScan : event.labelScans) {
            int position = adapter.findPositionByLabelId(labelScan.getLocal_id());
            if (position != -1) {
                adapter.notifyItemChanged(position);
            }
        }
    }
}

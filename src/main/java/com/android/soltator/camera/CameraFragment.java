/*
 * Runs the main camera screen. It builds a Preview from CameraPreviewSettings, wires the shutter
 * and compare buttons, and keeps the capture mode in step with the swiped page. Preview callbacks
 * switch the shutter off and on, so only one photo is in progress at a time. EventBus events,
 * received while the fragment is started, open a saved label's wine, open a scanned wine, or start
 * a retake. The compare button shows once onPageSelected2 reports a count above zero.
 */
package com.android.soltator.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.soltator.CameraEventTracker;
import com.android.soltator.MainApplication;
import com.android.soltator.activities.CameraActivity;
import com.android.soltator.activities.CompareWinesActivity;
import com.android.soltator.cache.ActivityNavigator;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jobqueue.events.CameraShotHolder;
import com.android.soltator.jobqueue.events.LabelScanViewJob;
import com.android.soltator.jobqueue.events.QuickCompareJob;
import com.android.soltator.jobqueue.events.VintageViewJob;

import net.sourceforge.opencamera.Preview.Preview;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

import soltator.web.app.R;

/**
 * The camera: a preview under CameraPagerAdapter's pages, whose page picks what a photo is taken
 * for (a wine list, a wine label, or a quick compare). A wine label opens the user's new wine; the
 * quick compare page lists its labels and opens the compared wines.
 */
public class CameraFragment extends Fragment implements CameraListener {

    /** The capture mode of each of CameraPagerAdapter's pages. */
    private static final CaptureMode[] PAGE_MODES = {CaptureMode.WINE_LIST, CaptureMode.SINGLE, CaptureMode.QUICK_COMPARE};
    /**
     * This is a key in the wine list preferences. Once markGuideSeen has stored true, every later
     * onCreateView hides modeLabel from the start.
     */
    private static final String GUIDE_SEEN = "camera_compare_guide_seen";

    public Preview preview;
    public View modeControls;
    public TextView modeLabel;
    public View bottomControls;
    public View topControls;
    private Button shutter;
    private Button compareButton;
    private CameraPreviewSettings settings;

    /** The quick compare page has been shown: the camera stops pointing to it. */
    public static void markGuideSeen() {
        // apply() writes the preference without blocking the caller, and the next getBoolean sees
        // the new value at once.
        MainApplication.getWineListPreferences().edit().putBoolean(GUIDE_SEEN, true).apply();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.camera_fragment, container, false);
        modeControls = root.findViewById(R.id.mode_controls);
        modeLabel = root.findViewById(R.id.mode_label);
        bottomControls = root.findViewById(R.id.bottom_controls);
        topControls = root.findViewById(R.id.top_controls);
        shutter = root.findViewById(R.id.shutter);
        compareButton = root.findViewById(R.id.compare);
        if (MainApplication.getWineListPreferences().getBoolean(GUIDE_SEEN, false)) {
            modeLabel.setVisibility(View.GONE);
        }

        // The settings object must exist before the Preview, which is built on it and placed in
        // preview_container.
        settings = new CameraPreviewSettings(this, savedInstanceState);
        preview = new Preview(settings, (ViewGroup) root.findViewById(R.id.preview_container));
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shot is tracked before takePicturePressed, so a tap is counted whether or
                // not the picture succeeds.
                CameraEventTracker.trackCameraShoot();
                preview.takePicturePressed();
            }
        });
        compareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CompareWinesActivity.class));
            }
        });

        final ViewPager pager = root.findViewById(R.id.camera_pager);
        pager.setAdapter(new CameraPagerAdapter(getChildFragmentManager()));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position indexes PAGE_MODES directly, so every page the adapter offers needs
                // an entry there. Reaching the quick compare page also hides modeLabel for this
                // view, whatever the stored guide flag says.
                settings.a(PAGE_MODES[position]);
                if (PAGE_MODES[position] == CaptureMode.QUICK_COMPARE) {
                    modeLabel.setVisibility(View.GONE);
                }
            }
        });
        // The pager starts on the wine label page (index 1, SINGLE), and that page's mode is set
        // directly rather than left to the page listener for this first selection.
        pager.setCurrentItem(1);
        settings.a(PAGE_MODES[1]);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events arrive only between onStart and onStop. Register and unregister must stay paired,
        // because EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** The camera is open. */
    public void onPreviewEvent() {
        shutter.setEnabled(true);
    }

    public void onPictureTaken() {
        // The shutter stays disabled from here until onPhotoSaved, so a second tap cannot start
        // another capture while the first is being written. It is enabled again even when saving
        // failed.
        shutter.setEnabled(false);
    }

    /** file is null when the photo could not be written; the preview has told the user. */
    public void onPhotoSaved(File file) {
        shutter.setEnabled(true);
    }

    /** A wine label photo is stored with its user wine: open that wine. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CameraShotHolder event) {
        // Events from other capture modes are ignored here. For a label shot, event.id is the user
        // vintage's key, which is loaded to open its details.
        if (event.camera == CaptureMode.SINGLE) {
            ActivityNavigator.openUserVintageDetails(getActivity(),
                    SoltatorDatabaseHelper.userVintageDao.load(event.id), null, null, null, false, null,
                    false, ScreenSource.SCAN_CM);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VintageViewJob event) {
        // The job's fields are passed on unchanged, with the screen source fixed to SCAN_CM, as on
        // the label shot path.
        ActivityNavigator.openUserVintageDetails(event.activity, event.userVintage, event.vintageId,
                event.labelScanId, event.view, false, event.source, false, ScreenSource.SCAN_CM);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabelScanViewJob event) {
        ActivityNavigator.openScannedWineWithOptions(event.activity, event.labelScan, event.userVintage,
                event.view, event.source, false);
    }

    /** A failed compare's label is taken again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuickCompareJob event) {
        CameraActivity.retake(getActivity(), event.quickCompare);
    }

    /** The number of compared labels. */
    @Override
    public void onPageSelected2(int count) {
        // Example: a count of 2 shows the button with compare_count formatted with 2. A count of 0
        // hides it, though its text is still updated.
        compareButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        compareButton.setText(getString(R.string.compare_count, count));
    }

    @Override
    public void onCaptureRequested() {
    }

    @Override
    public void onRetakeRequested() {
    }

    @Override
    public void onGalleryRequested() {
    }

    @Override
    public void onFlashToggled() {
    }

    @Override
    public void onCameraClosed() {
    }
}

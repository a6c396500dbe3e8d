/*
 * Takes a replacement photo for one quick compare's label scan. newInstance stores the quick
 * compare id as an argument. When the photo arrives as a FileFlagJob event, the handler stores it
 * as a new WineImage, points the label scan at it and clears the scan's statuses. It then queues
 * an upload job and closes the activity. Events reach the fragment only while it is started.
 */
package com.android.soltator.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.LabelScan;
import com.android.soltator.databasemanager.vivinomodels.WineImage;
import com.android.soltator.jobqueue.UploadLabelJob;
import com.android.soltator.jobqueue.events.FileFlagJob;
import com.soltator.android.locale.PhotoFileStore;

import net.sourceforge.opencamera.Preview.Preview;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import soltator.web.app.R;

/**
 * The camera that takes a compared label again: the new photo replaces the label's image and is
 * sent to the server again.
 */
public class CameraFragmentForRetake extends Fragment {

    private static final String ARG_QUICK_COMPARE_ID = "arg_quick_compare_id";

    public Preview preview;
    public View controls;
    public View flashView;
    public long captureStartTime;
    /** Whether the photo replaces a quick compare's label. */
    public boolean retakeTarget;

    /**
     * The id is read back from the arguments when a photo arrives, so a fragment created without
     * newInstance has no quick compare to update.
     */
    public static CameraFragmentForRetake newInstance(long quickCompareId) {
        CameraFragmentForRetake fragment = new CameraFragmentForRetake();
        Bundle args = new Bundle();
        args.putLong(ARG_QUICK_COMPARE_ID, quickCompareId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.camera_retake_fragment, container, false);
        controls = root.findViewById(R.id.controls);
        flashView = root.findViewById(R.id.flash);
        // This is true only when the arguments hold the id that newInstance stores.
        retakeTarget = getArguments() != null && getArguments().containsKey(ARG_QUICK_COMPARE_ID);
        preview = new Preview(new CameraPreviewSettings(this, savedInstanceState),
                (ViewGroup) root.findViewById(R.id.preview_container));
        root.findViewById(R.id.shutter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preview.takePicturePressed();
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** The camera is open. */
    public void onPreviewEvent() {
        // Records when the camera opened, in epoch milliseconds.
        captureStartTime = System.currentTimeMillis();
    }

    /** The retaken photo; null when it could not be written (the preview has told the user). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileFlagJob event) {
        // A missing file or a false flag ends handling here, leaving the label scan and its old
        // image unchanged.
        if (event.file == null || !event.flag) {
            return;
        }
        LabelScan labelScan = SoltatorDatabaseHelper.quickCompareDao.load(getArguments().getLong(ARG_QUICK_COMPARE_ID))
                .getLabelScan();
        // The image is inserted before labelScan.setWineImage, so it is already stored when the
        // scan is updated to refer to it. The file name becomes its location and the file's Uri
        // its large variation.
        WineImage wineImage = new WineImage();
        wineImage.setLocation(event.file.getName());
        wineImage.setVariation_large(Uri.fromFile(event.file));
        SoltatorDatabaseHelper.wineImageDao.insert(wineImage);
        labelScan.setWineImage(wineImage);
        // Clearing both statuses makes the row read as uploading again. With a null match status
        // and an upload status that is not Failed, VintageRowBinder picks uploading_photo_string.
        labelScan.setUpload_status(null);
        labelScan.setMatch_status(null);
        labelScan.update();
        // The scan is saved before the upload job is queued, and the activity finishes without
        // waiting for the job.
        MainApplication.getJobManager().addJobInBackground(new UploadLabelJob(event.file));
        getActivity().finish();
    }

    /** Fades the flash of a taken photo out again. */
    public static final class FlashAnimationListener extends AnimatorListenerAdapter {
        private final CameraFragmentForRetake fragment;

        public FlashAnimationListener(CameraFragmentForRetake fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // View.animate() returns the view's same ViewPropertyAnimator, which keeps its
            // listener between animations. The listener is cleared here so that the end of this
            // fade does not call onAnimationEnd again.
            fragment.flashView.animate().alpha(0f).setListener(null);
        }
    }
}

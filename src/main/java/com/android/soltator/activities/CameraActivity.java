package com.android.soltator.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.android.soltator.camera.CameraFragment;
import com.android.soltator.camera.CameraFragmentForRetake;
import com.android.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.android.activities.BaseActivity;

/**
 * Hosts the camera, once the user allows it: CameraFragment, or CameraFragmentForRetake when a
 * quick compare's label is to be taken again.
 */
public class CameraActivity extends BaseActivity {

    private static final String ARG_QUICK_COMPARE_ID = "arg_quick_compare_id";
    private static final int REQUEST_CAMERA = 1;

    /** Opens the camera to take the label of a quick compare again. */
    public static void retake(Context context, QuickCompare quickCompare) {
        context.startActivity(new Intent(context, CameraActivity.class)
                .putExtra(ARG_QUICK_COMPARE_ID, quickCompare.getId().longValue()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            showCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showCamera();
        } else {
            finish();
        }
    }

    private void showCamera() {
        Fragment camera = getIntent().hasExtra(ARG_QUICK_COMPARE_ID)
                ? CameraFragmentForRetake.newInstance(getIntent().getLongExtra(ARG_QUICK_COMPARE_ID, 0))
                : new CameraFragment();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, camera).commit();
    }
}

package com.android.soltator.activities;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltator.android.activities.BaseActivity;
import com.squareup.picasso.Picasso;

/** Shows the image at the "image_url" extra on the whole screen; a tap closes it. */
public class ShowProfileImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Pairs with the view the caller passed under the same transition name.
        ViewCompat.setTransitionName(imageView, "EXTRA_IMAGE");
        setContentView(imageView);

        String url = getIntent() != null ? getIntent().getStringExtra("image_url") : null;
        if (url == null || url.isEmpty()) {
            finish();
            return;
        }
        Picasso.get().load(url).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
    }
}

/*
 * Shows a confirmation after the go premium tap: the "trial" and "trial_duration" extras from
 * SoltatorPremiumActivity choose between the trial text with its duration and the non-trial text.
 * The go back and close views both finish with the exit transition, and the help view sends the
 * same "from-premium-popup" permission request as the premium screen.
 */
package com.soltator.android.marketsection.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.soltator.views.WhitneyButton;
import com.android.soltator.views.WhitneyTextView;
import com.soltator.android.CoreApplication;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.marketsection.R;

public class SoltatorPremiumConfirmationActivity extends BaseActivity {

    private com.android.soltator.views.WhitneyTextView description;
    private com.android.soltator.views.WhitneyButton goBackButton;
    private boolean trial;
    /**
     * Stays 0 when the extra is missing; it is shown only when trial is true.
     */
    private int trialDuration;
    private com.android.soltator.views.WhitneyTextView help;

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_soltator_premium_confirmation);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("trial")) {
                trial = extras.getBoolean("trial");
            }
            if (extras.containsKey("trial_duration")) {
                trialDuration = extras.getInt("trial_duration");
            }
        }


        description = (com.android.soltator.views.WhitneyTextView) findViewById(R.id.description);
        goBackButton = (com.android.soltator.views.WhitneyButton) findViewById(R.id.go_back);
        // For example, trial true with a duration of 14 formats the trial string with "14";
        // without the trial extra the non-trial text is shown.
        if (trial) {
            description.setText(getString(R.string.soltator_premium_next_trial, String.valueOf(trialDuration)));
        } else {
            description.setText(R.string.soltator_premium_next_free);
        }

        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                supportFinishAfterTransition();
            }
        });


        final ImageView closeView = (ImageView) findViewById(R.id.close);
        // The close view is optional in the layout, so its listener is attached only when it
        // exists.
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    supportFinishAfterTransition();
                }
            });
        }

        help = (com.android.soltator.views.WhitneyTextView) findViewById(R.id.help);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreApplication.getInstance().onRequestPermissions(SoltatorPremiumConfirmationActivity.this, new String[]{
                        "from-premium-popup"});
            }
        });
    }
}

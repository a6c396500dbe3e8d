/*
 * Shows the premium membership screen and runs its subscription flows: reading the current user's
 * subscription, pricing, trial and renewal text, going premium, and cancelling. onCreate picks a
 * branch from the intent action and extras, shows cached subscription data when it already has
 * plans, and otherwise fetches the subscription with asynchronous getSubscriptions calls whose
 * callbacks save the result and update the views. The fields trial, trialDuration, showExpiry and
 * showTrialCancel are set by one step and read by a later step or callback, so the order of steps
 * in onCreate matters. Tapping go premium records an analytics event, may open
 * SoltatorPremiumConfirmationActivity, returns RESULT_OK and closes the screen.
 */
package com.soltator.android.marketsection.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.othermodels.SubscriptionName;
import com.android.soltator.databasemanager.othermodels.Term;
import com.android.soltator.databasemanager.vivinomodels.Plan;
import com.android.soltator.databasemanager.vivinomodels.PremiumSubscription;
import com.android.soltator.databasemanager.vivinomodels.User;
import com.android.soltator.helpers.PremiumUtils;
import com.android.soltator.jsonModels.ErrorResponse;
import com.android.soltator.jsonModels.PremiumSubscriptionHelper;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.views.AnimationUtils;
import com.android.soltator.views.TextUtils;
import com.google.gson.Gson;
import com.soltator.android.CoreApplication;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;

public class SoltatorPremiumActivity extends BaseActivity {

    /**
     * Intent action compared with getIntent().getAction() in onCreate; a launch with this action
     * takes the settings branch, which shows renewal and cancel details instead of pricing.
     */
    public static String settingsAction = "settings";
    private TextView premiumCostText;
    private TextView termsAndConditions;
    private TextView helpText;
    TextView renewNotice;
    private TextView cancelPremium;
    /**
     * Both flags come from the "go_premium" and "in_checkout" extras and stay false when the extra
     * is absent; either one switches the terms/help layout, and inCheckout also skips the
     * confirmation screen.
     */
    private boolean goPremium;
    private boolean inCheckout;
    /**
     * Set together with trialDuration only in showPlanPrice, when the fetched subscription allows
     * a trial; read later by the go premium button text and click handler.
     */
    private boolean trial;
    private Integer trialDuration;
    private Button goPremiumButton;
    private TextView popupDescription2;
    View progressBar;
    /**
     * Set in the settings branch for subscriptions that are not Premium_Trial, so the refresh
     * callback fills in the expiry or auto-renew date once it arrives.
     */
    boolean showExpiry;
    /**
     * True while the non-settings branch is still fetching a price; it stops onCreate from showing
     * the go premium button before showPlanPrice reveals it.
     */
    private boolean showTrialCancel;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soltator_premium);

        final User currentUser = MainApplication.getCurrentUser();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("go_premium")) {
                goPremium = extras.getBoolean("go_premium");
            }
            if (extras.containsKey("in_checkout")) {
                inCheckout = extras.getBoolean("in_checkout");
            }
        }

        renewNotice = (TextView) findViewById(R.id.renew_notice);
        goPremiumButton = (Button) findViewById(R.id.go_premium);
        termsAndConditions = (TextView) findViewById(R.id.terms_and_conditions);
        cancelPremium = (TextView) findViewById(R.id.cancel_premium);
        helpText = (TextView) findViewById(R.id.help);
        premiumCostText = (TextView) findViewById(R.id.premium_cost_text);
        popupDescription2 = (TextView) findViewById(R.id.popup_description_2);
        progressBar = findViewById(R.id.progressBar);

        final ImageView closeView = (ImageView) findViewById(R.id.close);
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    supportFinishAfterTransition();
                }
            });
        }

        // Stays null when no user is signed in; every later reader either checks for null or goes
        // through isMember, which does.
        PremiumSubscription subscription = null;
        if (currentUser != null) {
            subscription = currentUser.getPremiumSubscription();
        }

        if (currentUser != null) {

            if (settingsAction.equals(getIntent().getAction())) {
                // User reached this view through the Settings view
                if (isMember(subscription)) {
                    goPremiumButton.setVisibility(View.GONE);
                }
                // For a trial member the terms link is hidden; the renewal notice needs the yearly
                // plan's price, so it is drawn from cached plans when present and otherwise after
                // a fetch.
                if (subscription != null && SubscriptionName.Premium_Trial.equals(subscription.getName())) {
                    termsAndConditions.setVisibility(View.GONE);

                    if (!subscription.getAvailable_plans().isEmpty()) {
                        showRenewalNotice(currentUser, subscription);
                        // Show cancel button if applicable
                        updateCancelVisibility(subscription);
                    } else {
                        // Get the subscription again
                        Call<PremiumSubscription> premiumSubscriptionCall = RestClient.getInstance().restGoApi
                                .getSubscriptions(currentUser.getId());
                        // The callback saves the fresh subscription before drawing from it, so
                        // later screens read the updated copy; a failure leaves the notice and
                        // cancel link as they were.
                        premiumSubscriptionCall.enqueue(new Callback<PremiumSubscription>() {
                            @Override
                            public void onResponse(Call<PremiumSubscription> call,
                                    Response<PremiumSubscription> result) {
                                if (result.raw().isSuccessful()) {
                                    PremiumSubscription premiumSubscription = result.body();
                                    PremiumSubscriptionHelper.savePremiumSubscription(premiumSubscription);
                                    showRenewalNotice(currentUser, premiumSubscription);
                                    // Show cancel button if applicable
                                    updateCancelVisibility(premiumSubscription);
                                }
                            }

                            @Override public void onFailure(Call<PremiumSubscription> call, Throwable t) {
                                // Do nothing
                            }
                        });
                    }
                } else {
                    showExpiry = true;
                }

                // The spinner covers the refresh below, and both of its callbacks hide it, so it
                // cannot stay on screen after a reply or a failure.
                AnimationUtils.showView(progressBar);

                final User currentUser1 = MainApplication.getCurrentUser();
                if (currentUser1 != null) {
                    // This refresh runs for every settings visit, including the trial case above,
                    // and is what decides the cancel link's visibility.
                    Call<PremiumSubscription> premiumSubscriptionCall = RestClient.getInstance().restGoApi
                            .getSubscriptions(currentUser1.getId());

                    premiumSubscriptionCall.enqueue(new Callback<PremiumSubscription>() {
                        @Override
                        public void onResponse(Call<PremiumSubscription> call,
                                Response<PremiumSubscription> result) {
                            if (result.raw().isSuccessful()) {
                                final PremiumSubscription premiumSubscription = result.body();

                                PremiumSubscriptionHelper.savePremiumSubscription(premiumSubscription);
                                // The notice uses the auto-renew text when the subscription
                                // renews, and the plain expiry text otherwise; both take the
                                // valid_until date formatted by TextUtils.formatDate.
                                if (showExpiry) {
                                    // Update expiry date now we know it.
                                    renewNotice.setVisibility(View.VISIBLE);
                                    // Show the renewable notice.
                                    renewNotice.setText(
                                            getString(premiumSubscription.getAuto_renewable() ?
                                                            R.string.your_membership_will_auto_renew :
                                                            R.string.premium_expiry,
                                                    TextUtils.formatDate(premiumSubscription.getValid_until())));
                                }

                                // Show cancel button if applicable
                                updateCancelVisibility(premiumSubscription);
                            }
                            // No matter if we happen to know the expiry date or not, hide the progress indicator.
                            AnimationUtils.hideView(progressBar);
                        }

                        @Override public void onFailure(Call<PremiumSubscription> call, Throwable t) {
                            // Hide the progressbar even if the call fails.
                            AnimationUtils.hideView(progressBar);
                        }
                    });
                }

            } else {
                // User reached this view from somewhere other than the Settings view
                if (subscription != null && !subscription.getAvailable_plans().isEmpty()) {
                    // We already have the price, lets show it.
                    showPlanPrice(subscription, false);
                } else {
                    // We dont have the price, lets get it.
                    showTrialCancel = true;
                    // INVISIBLE rather than GONE keeps the button and price text taking up layout
                    // space, so revealing them after the fetch does not shift the layout.
                    goPremiumButton.setVisibility(View.INVISIBLE);
                    premiumCostText.setVisibility(View.INVISIBLE);
                    // The text is set while the view is hidden; showPlanPrice overwrites it with
                    // the formatted price once the plans arrive.
                    premiumCostText.setText(R.string.soltator_premium_trial_cancel);
                    AnimationUtils.showView(progressBar);
                    // Get user's subscription
                    Call<PremiumSubscription> premiumSubscriptionCall =
                            RestClient.getInstance().restGoApi.getSubscriptions(currentUser.getId());
                    premiumSubscriptionCall.enqueue(new Callback<PremiumSubscription>() {
                        @Override
                        public void onResponse(Call<PremiumSubscription> call,
                                Response<PremiumSubscription> result) {
                            if (result.raw().isSuccessful()) {
                                PremiumSubscription premiumSubscription = result.body();
                                PremiumSubscriptionHelper.savePremiumSubscription(premiumSubscription);
                                // Passing true makes showPlanPrice animate the hidden views in and
                                // hide the spinner; on an unsuccessful reply the else branch hides
                                // the spinner instead.
                                showPlanPrice(premiumSubscription, true);
                            } else {
                                AnimationUtils.hideView(progressBar);
                            }
                        }

                        @Override public void onFailure(Call<PremiumSubscription> call, Throwable t) {
                            AnimationUtils.hideView(progressBar);
                        }
                    });
                }
            }
        }

        // Final copy so the anonymous dialog and callback classes below can use the user.
        final User finalCurrentUser = currentUser;
        final AlertDialog cancelPremiumDialog = new AlertDialog.Builder(this)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Cancelling takes two calls in sequence: delete the subscription, then
                        // refetch and save it so the stored state matches the server before the
                        // screen finishes.
                        RestClient.getInstance().restGoApi.deleteSubscription(finalCurrentUser.getId())
                                .enqueue(new Callback<Void>() {
                                    @Override public void onResponse(Call<Void> call, Response<Void> result) {
                                        if (result.raw().isSuccessful()) {
                                            RestClient.getInstance().restGoApi
                                                    .getSubscriptions(finalCurrentUser.getId())
                                                    .enqueue(new Callback<PremiumSubscription>() {
                                                        @Override
                                                        public void onResponse(Call<PremiumSubscription> call2,
                                                                Response<PremiumSubscription> result2) {
                                                            // The dialog is dismissed in both callbacks of the
                                                            // refetch, but the screen finishes only when the
                                                            // refetch succeeds.
                                                            dialog.dismiss();
                                                            if (result2.raw().isSuccessful()) {
                                                                PremiumSubscription premiumSubscription = result2.body();
                                                                PremiumSubscriptionHelper
                                                                        .savePremiumSubscription(premiumSubscription);
                                                                finish();
                                                            }
                                                        }

                                                        @Override public void onFailure(Call<PremiumSubscription> call2, Throwable t) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                        } else {
                                            // Fallback text used when the error body is missing or
                                            // cannot be parsed into an ErrorResponse; the empty
                                            // catch keeps any parse failure from replacing the
                                            // toast.
                                            String errorMsg = "Error";
                                            try {
                                                final ErrorResponse response = new Gson()
                                                        .fromJson(result.errorBody().string(), ErrorResponse.class);
                                                errorMsg = response.getError().getMessage();
                                            } catch (Exception e) {}

                                            MainApplication.showToast(errorMsg);
                                        }
                                    }

                                    @Override public void onFailure(Call<Void> call, Throwable t) {
                                        MainApplication.showToast(R.string.error);
                                    }
                                });
                    }
                })
                .setTitle(R.string.cancel_premium)
                .setMessage(R.string.really_cancel_premium)
                .create();

        cancelPremium.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View cancelPremium) {
                // Guards against a second show() when the link is tapped again while the dialog is
                // already open.
                if (!cancelPremiumDialog.isShowing()) {
                    cancelPremiumDialog.show();
                }
            }
        });

        // With neither extra set, the terms view gets the underlined terms text and opens the help
        // message, while the help view requests permissions; otherwise the terms view is hidden
        // and the help view takes over the terms text and link.
        if (!goPremium && !inCheckout) {
            // Setting up Terms and conditions with its underline
            final SpannableString spannableString = new SpannableString(getString(R.string.soltator_premium_terms_and_conditions));
            final UnderlineSpan underlineSpan = new UnderlineSpan();
            // The span covers the whole string with no flags, so the full terms text is
            // underlined.
            spannableString.setSpan(underlineSpan, 0, spannableString.length(), 0);
            termsAndConditions.setText(spannableString);

            bindHelpLink(termsAndConditions);

            helpText.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CoreApplication.getInstance().onRequestPermissions(SoltatorPremiumActivity.this, new String[] {
                            "from-premium-popup" });
                }
            });
        } else {
            // Setting the text
            termsAndConditions.setVisibility(View.GONE);

            helpText.setText(R.string.soltator_premium_terms_and_conditions);
            bindHelpLink(helpText);

            // When showTrialCancel is true, the button is left hidden here because showPlanPrice
            // will reveal it once the price loads; members never see it.
            if(!showTrialCancel && !isMember(subscription)) {
                goPremiumButton.setVisibility(View.VISIBLE);
            }
            // trial can already be true at this point only when showPlanPrice ran synchronously
            // earlier in onCreate with cached plans; otherwise the async callback sets the label
            // itself.
            if (trial) {
                goPremiumButton.setText(getString(R.string.soltator_premium_go_premium_trial, String.valueOf(trialDuration)));
            }
        }
        // Every visit's button leads to going premium.
        goPremiumButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Analytics labels the tap as a trial or a purchase based on the trial flag set by
                // showPlanPrice.
                String action = trial ? "Try free" : "Go premium";
                MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MARKET_ACTION_BAND.code,new Serializable[] {
                        "Band type", "Premium banner",
                        "Action", action
                });
                // The "assume_premium" preference is written before any purchase result, as soon
                // as the button is tapped.
                RestClient.getInstance().getPreferences().edit().putBoolean("assume_premium", true).apply();
                // Inside checkout no confirmation screen is opened; the caller only receives the
                // result below.
                if (!inCheckout) {
                    final Intent intent = new Intent(SoltatorPremiumActivity.this, SoltatorPremiumConfirmationActivity.class);
                    intent.putExtra("trial", trial);
                    intent.putExtra("trial_duration", trialDuration);
                    startActivity(intent);
                }

                // The launching intent is returned unchanged with RESULT_OK so a caller that
                // started this screen for a result can tell the button was pressed.
                final Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                SoltatorPremiumActivity.this.supportFinishAfterTransition();
            }
        });
    }

    /** A member (premium or its trial) has nothing to go premium to. */
    private static boolean isMember(PremiumSubscription subscription) {
        return subscription != null && PremiumUtils.isPremiumSubscription(subscription.getName());
    }

    private void updateCancelVisibility(PremiumSubscription premiumSubscription) {
        // Hides first so the link ends up visible only for an auto-renewable subscription; null or
        // non-renewing subscriptions leave it hidden. It is called from several callbacks, and
        // each call leaves the link in the right state.
        AnimationUtils.hideView(cancelPremium);
        if (premiumSubscription != null && premiumSubscription.getAuto_renewable()) {
            termsAndConditions.setVisibility(View.GONE);
            AnimationUtils.showView(cancelPremium);
        }
    }

    /**
     * Writes the notice from the first yearly plan only; with no yearly plan the notice is left
     * untouched. The expiry date comes from the user's stored subscription, while the price and
     * auto-renew flag come from the argument.
     */
    private void showRenewalNotice(final User currentUser, PremiumSubscription premiumSubscription) {
        // Show the renewable notice.
        for (Plan plan : premiumSubscription.getAvailable_plans()) {
            if (Term.YEAR.equals(plan.getRenewal_period())) {
                String renewablePrice = TextUtils.avgPriceFormatter(plan.getPrice_with_tax(), plan.getCurrency(), MainApplication.fallbackLocale);
                renewNotice.setVisibility(View.VISIBLE);
                String expiry = TextUtils.formatDate(currentUser.getPremiumSubscription().getValid_until());
                if (premiumSubscription.getAuto_renewable()) {
                    // Trial valid until date and how much they will be charged the year after
                    renewNotice.setText(getString(R.string.your_free_trial_will_expire, expiry, renewablePrice));
                } else {
                    // Trial valid until date
                    renewNotice.setText(getString(R.string.your_free_trial_will_expire_cancelled, expiry));
                }
                break;
            }
        }
    }

    /**
     * Finds the first yearly plan and, if there is one, fills the price text, sets the trial label
     * and fields, and shows the go premium button to non-members. animateTextView is true on the
     * async path, where the views start INVISIBLE and the spinner is showing, and false on the
     * synchronous onCreate path.
     */
    private void showPlanPrice(PremiumSubscription premiumSubscription, boolean animateTextView) {
        // Only the yearly premium plan is used for pricing info
        Plan yearPlan = null;
        for (Plan plan : premiumSubscription.getAvailable_plans()) {
            if (Term.YEAR.equals(plan.getRenewal_period())) {
                yearPlan = plan;
                break;
            }
        }
        // Show the price
        if (yearPlan != null) {
            String avgPriceFormatter = TextUtils
                    .avgPriceFormatter(yearPlan.getPrice_with_tax(), yearPlan.getCurrency(), MainApplication.fallbackLocale);

            // For Trial subscription, show different text
            if (premiumSubscription.getCan_trial()) {
                premiumCostText.setText(getString(R.string.soltator_premium_trial_cancel, avgPriceFormatter));
            } else {
                premiumCostText.setText(getString(R.string.soltator_premium_cancel, avgPriceFormatter));
            }

            if(animateTextView) {
                AnimationUtils.showView(premiumCostText);
            } else {
                premiumCostText.setVisibility(View.VISIBLE);
            }

            // trial and trialDuration are set here together, so later reads of trialDuration
            // always follow a trial flag set from the same subscription. For example, a trial
            // period of 30 gives the button label built with "30".
            if (premiumSubscription.getCan_trial()) {
                final String text = getString(R.string.soltator_premium_go_premium_trial,
                        String.valueOf(premiumSubscription.getTrial_period()));
                goPremiumButton.setText(text);
                trial = true;
                trialDuration = premiumSubscription.getTrial_period();
            }

            // Show go premium button now, to those who are not members
            if (isMember(premiumSubscription)) {
                goPremiumButton.setVisibility(View.GONE);
            } else if(animateTextView) {
                AnimationUtils.showView(goPremiumButton);
            }
        }

        // The spinner is shown only on the async path, so only that path hides it, whether or not
        // a yearly plan was found.
        if(animateTextView) {
            AnimationUtils.hideView(progressBar);
        }
    }

    /**
     * Makes the given view open the in-app message with the fixed identifier "465"; it is shared
     * by the terms view and the help view, depending on the branch in onCreate.
     */
    private void bindHelpLink(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CoreApplication.getInstance().onShowMessage(SoltatorPremiumActivity.this, "465");
            }
        });
    }
}

package com.android.soltator.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.android.soltator.MainApplication;
import com.android.soltator.activities.ShowImageActivity;
import com.android.soltator.activities.ShowProfileImageActivity;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.soltator.android.views.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Static helpers for fonts, unit conversion, drawable lookup and image-activity transitions.
 */
public class ViewUtils {
    private static final String TAG = "ViewUtils";
    public static final int FADE_ANIMATION = 350;
    /**
     * Resolved when the class initialises, so MainApplication's app context must exist before
     * first use.
     */
    private static final String PACKAGE_NAME = MainApplication.getAppContext().getApplicationContext().getPackageName();
    /**
     * Weak keys make this cache best-effort: an entry can vanish once its key string is no longer
     * referenced.
     */
    private static Map<String, Drawable> flagMap = new WeakHashMap<>();

    /**
     * Respans the non-empty title and subtitle with the custom font at material toolbar sizes.
     * Empty values are left as they are.
     */
    public static void setActionBarTypeface(AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            CharSequence actionBarTitle = actionBar.getTitle();
            CharSequence actionBarSubtitle = actionBar.getSubtitle();

            if (!android.text.TextUtils.isEmpty(actionBarTitle)) {
                SpannableString titleTypeface = new SpannableString(actionBarTitle);
                titleTypeface.setSpan(new TypefaceSpan(activity, "WhitneySSm-Medium-Pro.otf",
                                activity.getResources().getDimensionPixelSize(R.dimen.abc_text_size_title_material_toolbar)),
                        0, titleTypeface.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                actionBar.setTitle(titleTypeface);
            }

            if (!android.text.TextUtils.isEmpty(actionBarSubtitle)) {
                SpannableString subtitleTypeface = new SpannableString(actionBarSubtitle);
                subtitleTypeface.setSpan(new TypefaceSpan(activity, "WhitneySSm-Medium-Pro.otf",
                                activity.getResources().getDimensionPixelSize(R.dimen.abc_text_size_subtitle_material_toolbar)),
                        0, subtitleTypeface.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                actionBar.setSubtitle(subtitleTypeface);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Elevation is set only on API 21 and later.
                actionBar.setElevation(10f);
            }
        }
    }

    /**
     * Sets the custom typeface for the toolbar.
     *
     * @param activity - The activity which has the toolbar.
     * @param toolbar  - The toolbar.
     */
    public static void setActionBarTypeface(AppCompatActivity activity, Toolbar toolbar) {
        CharSequence actionBarTitle = toolbar.getTitle();
        CharSequence actionBarSubtitle = toolbar.getSubtitle();

        if (!android.text.TextUtils.isEmpty(actionBarTitle)) {
            SpannableString titleTypeface = new SpannableString(actionBarTitle);
            titleTypeface.setSpan(new TypefaceSpan(activity, "WhitneySSm-Medium-Pro.otf", activity.getResources().getDimensionPixelSize(R.dimen.abc_text_size_title_material_toolbar)), 0, titleTypeface.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            toolbar.setTitle(titleTypeface);
        }

        if (!android.text.TextUtils.isEmpty(actionBarSubtitle)) {
            SpannableString subtitleTypeface = new SpannableString(actionBarSubtitle);
            subtitleTypeface.setSpan(new TypefaceSpan(activity, "WhitneySSm-Medium-Pro.otf", activity.getResources().getDimensionPixelSize(R.dimen.abc_text_size_subtitle_material_toolbar)), 0, subtitleTypeface.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            toolbar.setSubtitle(subtitleTypeface);
        }
    }

    /**
     * Checks if the device is a tablet or a mobile/phone.
     *
     * @param context the Context
     * @return true if the device is a tablet and false if it isn't.
     */
    public static boolean isTablet(Context context) {
        // The value comes from whichever resource variant supplies R.bool.isTablet.
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * This method converts dp unit to pixels.
     *
     * @param context  Context to get resources and device specific display metrics
     * @param dipValue the dp value to convert
     * @return A float value to represent Pixels for given dp value and device
     */
    public static float dipToPixelNew(Context context, float dipValue) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, r.getDisplayMetrics());
    }

    /**
     * This method converts dp unit to equivalent device specific value in pixels.
     *
     * @param context  Context to get resources and device specific display metrics
     * @param dipValue A value in dp (Device independent pixels) unit.
     *                 Which we need to convert into pixels
     * @return A int value to represent pixels equivalent to dp according to device
     */
    public static int dipToPixel(
            Context context, float dipValue) {
        Resources r = context.getResources();
        // Adding 0.5 rounds positive results to the nearest pixel. For example, 3 dp at density
        // 1.5 gives 4.5 + 0.5, which is 5.
        return (int) (dipValue * r.getDisplayMetrics().density + 0.5);
    }

    public static float cmToPixels(Context context, Float cm) {
        // Centimetres times 10 are passed as millimetres. A null cm throws on unboxing.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, cm * 10, context
                .getResources().getDisplayMetrics());
    }

    /*
     *	Returns a country flag drawable looked up by its resource name.
     *  Drawables are cached; falls back to flag_00 when none is found.
     */
    public static Drawable getCountryFlagDrawable(Context context, String countryCode) {
        if (flagMap.containsKey(countryCode)) {
            return flagMap.get(countryCode);
        }
        try {
            String pkgName = context.getApplicationContext().getPackageName();
            // countryCode must equal the drawable's resource name exactly.
            int resourceId = context.getResources()
                    .getIdentifier(pkgName + ":drawable/" + countryCode, "drawable", pkgName);
            if (resourceId != 0) {
                VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(context.getResources(),
                        resourceId, context.getTheme());
                Drawable drawable = RoundedDrawable.fromDrawable(vectorDrawable);
                if (drawable instanceof RoundedDrawable) {
                    ((RoundedDrawable) drawable).setOval(true);
                }
                flagMap.put(countryCode, drawable);
                return drawable;
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: ", e);
        }
        // The fallback is not cached, so an unknown code repeats the lookup on every call.
        return ContextCompat.getDrawable(context, R.drawable.flag_00);
    }

    public static int getFoodDrawableMedium(long foodId) {
        try {
            // "%1d" has width 1, so ids are not padded: 7 gives "food_7_med". Locale.US keeps the
            // digits ASCII.
            String resName = String.format(Locale.US, "food_%1d_med", foodId);
            Context context = MainApplication.getAppContext();
            int resId = context.getResources().getIdentifier(resName, "drawable", PACKAGE_NAME);
            if (resId == 0) {
                return R.drawable.food_11_med;
            }
            return resId;
        } catch (Exception e) {
            return R.drawable.food_11_med;
        }
    }

    public static int getFoodDrawableVector(long foodId) {
        try {
            String resName = String.format(Locale.US, "food_%1d", foodId);
            Context context = MainApplication.getAppContext();
            int resId = context.getResources().getIdentifier(resName, "drawable", PACKAGE_NAME);
            if (resId == 0) {
                // When no vector exists, falls back to the medium bitmap.
                return R.drawable.food_11_med;
            }
            return resId;
        } catch (Exception e) {
            return R.drawable.food_11_med;
        }
    }

    public static int getFoodDrawableLarge(long foodId) {
        try {
            String resName = String.format(Locale.US, "food_%1d_large", foodId);
            Context context = MainApplication.getAppContext();
            int resId = context.getResources().getIdentifier(resName, "drawable", PACKAGE_NAME);
            if (resId == 0) {
                return R.drawable.food_11_large;
            }
            return resId;
        } catch (Exception e) {
            return R.drawable.food_11_large;
        }
    }

    public static int getFoodDrawableWhite(long foodId) {
        try {
            String resName = String.format(Locale.US, "food_%1d_white", foodId);
            Context context = MainApplication.getAppContext();
            // Returns 0 when no drawable matches. food_10_white is returned only on an exception.
            return context.getResources().getIdentifier(resName, "drawable", PACKAGE_NAME);
        } catch (Exception e) {
            return R.drawable.food_10_white;
        }
    }

    public static Drawable getExpertRatingDrawable(Context context, String expertRatingTxt) {
        Drawable background = context.getResources().getDrawable(R.drawable.expert_rating_badge);
        Bitmap bitmap = Bitmap.createBitmap(background.getIntrinsicWidth(), background.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        background.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        background.draw(canvas);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.expert_rating_badge_text_size));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The baseline is the centre minus (ascent + descent) / 2. For a height of 40, ascent -12
        // and descent 4, that gives 20 + 4 = 24, which centres the glyphs vertically.
        canvas.drawText(
                expertRatingTxt,
                canvas.getWidth() / 2,
                (int) ((canvas.getHeight() / 2) - ((textPaint.descent() + textPaint.ascent()) / 2)),
                textPaint);

        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Starts ShowImageActivity with a shared element transition.
     *
     * @param activity - You must pass the activity you're calling this method from.
     * @param url      - The url of the image you want to open on the ShowImageActivity.
     * @param view     - The shared element view of the transition.
     */
    public static void startShowImageActivity (Activity activity, String url, View view) {
        // A null or empty url starts nothing.
        if (!android.text.TextUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, ShowImageActivity.class);
            intent.putExtra("image_url", url);

            List<Pair<View, String>> pairList = new ArrayList<>();
            // The name "EXTRA_IMAGE" pairs this view with the view of the same transition name in
            // the started activity.
            pairList.add(Pair.create(view, "EXTRA_IMAGE"));

            Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairList.toArray(new Pair[pairList.size()])).toBundle();
            ActivityCompat.startActivity(activity, intent, bundle);
        }
    }

    /**
     * Starts ShowProfileImageActivity with a shared element transition.
     *
     * @param activity - You must pass the activity you're calling this method from.
     * @param url      - The url of the image you want to open on the ShowProfileImageActivity.
     * @param view     - The shared element view of the transition.
     */
    public static void startShowProfileImageActivity (Activity activity, String url, View view) {
        if (!android.text.TextUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, ShowProfileImageActivity.class);
            intent.putExtra("image_url", url);

            List<Pair<View, String>> pairList = new ArrayList<>();
            // The shared-element name pairing works the same as in startShowImageActivity.
            pairList.add(Pair.create(view, "EXTRA_IMAGE"));

            Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairList.toArray(new Pair[pairList.size()])).toBundle();
            ActivityCompat.startActivity(activity, intent, bundle);
        }
    }


}

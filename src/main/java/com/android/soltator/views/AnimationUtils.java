/*
 * Static helpers that fade views in or out and swap a TextView's text or an ImageView's image
 * mid-fade. hideView and showView use the view's property animator and change visibility at the
 * end or start of the fade. changeText and changeImage share one alpha animation that fades out
 * and back in, swapping content at the turn.
 */
package com.android.soltator.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

public class AnimationUtils {
  private AnimationUtils() {
  }

  public static void hideView(final View... views) {
    for(final View view : views) {
      hideView(view);
    }
  }

  public static void hideView(final View view) {
    // The view's property animator keeps a single listener, so a later showView on the same view
    // replaces this one and the view is not set GONE.
    view.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(final Animator animator) {
        view.setVisibility(View.GONE);
      }
    });
  }

  public static void showView(final View... views) {
    for(final View view : views) {
      showView(view);
    }
  }

  public static void showView(final View view) {
    // Visibility is set as the fade starts so the view can be seen while alpha rises.
    view.animate().alpha(1).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(final Animator animator) {
        view.setVisibility(View.VISIBLE);
      }
    });
  }

  /** Change the text with a quick fade in/out animation.
   *
   * @param textView
   * @param resourceId
   */
  public static void changeText(final TextView textView, final int resourceId) {
    changeText(textView, textView.getContext().getString(resourceId));
  }

  /** Change the text with a quick fade in/out animation.
   *
   * @param textView
   * @param text
   */
  public static void changeText(final TextView textView, final String text) {
    textView.setVisibility(View.VISIBLE);
    final AlphaAnimation alphaAnimation = getAlphaAnimation();
    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationEnd(final Animation animation) {
      }

      @Override
      public void onAnimationRepeat(final Animation animation) {
        // The repeat fires when the view is fully transparent, so the new text appears only as it
        // fades back in.
        textView.setText(text);
      }

      @Override
      public void onAnimationStart(final Animation animation) {
      }
    });
    textView.startAnimation(alphaAnimation);
  }

  /** Change the image with a quick fade in/out animation.
   *
   * @param imageView
   * @param resourceId
   */
  public static void changeImage(final ImageView imageView, final int resourceId) {
    imageView.setVisibility(View.VISIBLE);
    final AlphaAnimation alphaAnimation = getAlphaAnimation();
    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationEnd(final Animation animation) {
      }

      @Override
      public void onAnimationRepeat(final Animation animation) {
        // Swapped at the transparent midpoint, as in changeText.
        imageView.setImageResource(resourceId);
      }

      @Override
      public void onAnimationStart(final Animation animation) {
      }
    });
    imageView.startAnimation(alphaAnimation);
  }

  /** Returns an alpha animation to use for fade out/in.
   *
   * @return
   */
  private static AlphaAnimation getAlphaAnimation() {
    // Fades 1 to 0 in 250 ms, then one reversed repeat fades 0 to 1, for 500 ms in total.
    final AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
    alphaAnimation.setDuration(250);
    alphaAnimation.setRepeatCount(1);
    alphaAnimation.setRepeatMode(Animation.REVERSE);
    return alphaAnimation;
  }
}

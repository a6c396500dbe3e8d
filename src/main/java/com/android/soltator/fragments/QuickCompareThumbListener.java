/*
 * Finishes the capture animation. When it starts, a background thread scales the label image's
 * bitmap to thumbnail size and rounds its corners. When it ends, the listener waits for that
 * thread, replaces the strip's trailing empty slot with the QuickCompare tagged on the image,
 * caches the thumbnail under its id, hides and resets the image, scrolls to the end and re-adds an
 * empty slot 200 ms later. The join makes the thread's thumbnail visible before it is cached.
 */
package com.android.soltator.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.android.soltator.camera.QuickCompareAdapter;
import com.android.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.android.camera.R;

final class QuickCompareThumbListener extends AnimatorListenerAdapter {
    final QuickCompareFragment fragment;
    final ImageView view;
    /**
     * Written by the resize thread and read only after that thread is joined.
     */
    private Bitmap thumbnail;
    private Thread resizeThread;

    QuickCompareThumbListener(QuickCompareFragment fragment, ImageView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);

        // Create and save the thumbnail bitmap.
        final Runnable resizer = new Runnable() {
            @Override
            public void run() {
                // The lock is held for the whole resize. onAnimationEnd waits for this thread to
                // finish before reading thumbnail.
                synchronized (fragment) {
                    // The cast requires the image's drawable to be a BitmapDrawable.
                    Bitmap src = ((BitmapDrawable) view.getDrawable()).getBitmap();
                    Bitmap resized = Bitmap.createScaledBitmap(src,
                            (int) fragment.getResources().getDimension(R.dimen.quick_compare_thumb_width),
                            (int) fragment.getResources().getDimension(R.dimen.quick_compare_thumb_height),
                            false);

                    thumbnail = QuickCompareFragment.roundCorners(resized, (int) fragment.getResources().getDimension(R.dimen.quick_compare_thumb_corner));
                    // The scaled copy is no longer needed once roundCorners has drawn it into a
                    // new bitmap.
                    resized.recycle();
                }
            }
        };
        resizeThread = new Thread(resizer);
        resizeThread.start();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.clearAnimation();

        // Waits until the thumbnail thread has finished.
        if (resizeThread != null) {
            try {
                resizeThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so callers can still see it.
                Thread.currentThread().interrupt();
            }
        }

        // The trailing empty slot is dropped only when a capture is tagged, so the new row takes
        // its place.
        if (fragment.adapter.getItemCount() > 0 && view.getTag() != null) {
            fragment.adapter.removeItem(fragment.adapter.getItemCount() - 1);
        }

        final QuickCompare quickCompare = (QuickCompare)view.getTag();
        if (quickCompare != null) {
            QuickCompareAdapter.cacheBitmap(quickCompare.getId(), thumbnail);

            fragment.adapter.addItem(quickCompare);

            view.setVisibility(View.GONE);
            QuickCompareFragment.resetLabelView(view);

            fragment.recyclerView.smoothScrollToPosition(fragment.adapter.getItemCount() - 1);

            fragment.recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Add an empty item at the end of the list.
                    fragment.adapter.addItem(new QuickCompare(0L));
                }
            }, 200);
        }
    }
}

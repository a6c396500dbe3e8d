package com.android.soltator.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.helpshift.support.Faq;
import com.helpshift.support.SupportDesk;
import com.helpshift.support.adapter.FaqAdapter;
import com.helpshift.util.threading.TaskExecutor;

import java.util.List;

/**
 * Entry point to in-app help: shows the articles of a help section and reports the number of
 * unread support messages. Lookups run on one background thread; results come back on the main
 * thread.
 */
public final class SupportHelper {

    /** Told the number of unread support messages, on the main thread. */
    public interface UnreadCountListener {
        void onUnreadCountChanged(int unreadCount);
    }

    private static final TaskExecutor executor = new TaskExecutor("support-helper");
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SupportHelper() {
    }

    /**
     * Loads the articles of the section and lists them in a dialog over the activity; tapping one
     * opens its web page. Nothing is shown when the section has no articles or the activity has
     * gone away meanwhile.
     */
    public static void openSection(final Activity activity, final String sectionId) {
        executor.runAsync(new Runnable() {
            @Override
            public void run() {
                final List<Faq> faqs = SupportDesk.getSectionFaqs(sectionId);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (faqs == null || faqs.isEmpty() || activity.isFinishing()) {
                            return;
                        }
                        showFaqs(activity, faqs);
                    }
                });
            }
        });
    }

    /** Looks up the unread message count and hands it to the listener. */
    public static void requestUnreadCount(final UnreadCountListener listener) {
        executor.runAsync(new Runnable() {
            @Override
            public void run() {
                final int count = SupportDesk.getUnreadCount();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUnreadCountChanged(count);
                    }
                });
            }
        });
    }

    private static void showFaqs(final Activity activity, List<Faq> faqs) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(list).create();
        // Each row's tag is the id of its article.
        list.setAdapter(new FaqAdapter(faqs, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = SupportDesk.getFaqUrl(String.valueOf(v.getTag()));
                if (url == null) {
                    return;
                }
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    dialog.dismiss();
                } catch (ActivityNotFoundException e) {
                    // No browser: the list stays open.
                }
            }
        }));
        dialog.show();
    }
}

package com.android.soltator.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.helpshift.common.util.DateUtils;
import com.helpshift.conversation.activeconversation.ConversationModel;
import com.helpshift.conversation.activeconversation.message.UserMessage;
import com.helpshift.support.Faq;
import com.helpshift.support.Section;
import com.helpshift.support.SupportDesk;
import com.helpshift.support.adapter.FaqAdapter;
import com.helpshift.util.threading.TaskExecutor;

import java.util.List;

import soltator.web.app.R;

/**
 * Entry point to in-app help: shows the articles of a help section, sends the user's message to
 * the support team and reports the number of unread support messages. Lookups run on one
 * background thread; results come back on the main thread.
 */
public final class SupportHelper {

    /** Told the number of unread support messages, on the main thread. */
    public interface UnreadCountListener {
        void onUnreadCountChanged(int unreadCount);
    }

    private static final TaskExecutor executor = new TaskExecutor("support-helper");
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The user's conversation with the support team. */
    private static final ConversationModel conversation = new ConversationModel(1L, null);

    private SupportHelper() {
    }

    /**
     * Loads the articles of the section and lists them in a dialog over the activity, titled with
     * the section; tapping one opens its web page, and its contact button lets the user write to
     * the support team. Nothing is shown when the section has no articles or the activity has
     * gone away meanwhile.
     */
    public static void openSection(final Activity activity, final String sectionId) {
        executor.runAsync(new Runnable() {
            @Override
            public void run() {
                final Section section = SupportDesk.getSection(sectionId);
                final List<Faq> faqs = SupportDesk.getSectionFaqs(sectionId);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (faqs == null || faqs.isEmpty() || activity.isFinishing()) {
                            return;
                        }
                        showFaqs(activity, section, faqs);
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

    /** Sends the text as the user's message to the support team, then tells the user. */
    private static void sendMessage(final Activity activity, final String text) {
        executor.runAsync(new Runnable() {
            @Override
            public void run() {
                UserMessage message = new UserMessage(text, DateUtils.getTimestamp(null), "android");
                conversation.addMessage(message);
                conversation.sendMessage(message);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, R.string.help_message_sent, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /** Asks for the message in a dialog; send hands it to {@link #sendMessage}. */
    public static void showContactForm(final Activity activity) {
        final EditText text = new EditText(activity);
        text.setId(R.id.message);
        text.setHint(R.string.help_message_hint);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.help_contact_us)
                .setView(text)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.help_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (text.getText().toString().trim().length() > 0) {
                            sendMessage(activity, text.getText().toString().trim());
                        }
                    }
                })
                .show();
    }

    private static void showFaqs(final Activity activity, Section section, List<Faq> faqs) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(section != null ? section.title : null)
                .setView(list)
                .setNeutralButton(R.string.help_contact_us, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showContactForm(activity);
                    }
                })
                .create();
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

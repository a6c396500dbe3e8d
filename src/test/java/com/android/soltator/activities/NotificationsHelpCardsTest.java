/*
 * Robolectric tests that drive the notifications list, the premium help section, the launcher's
 * engagement cards and ScrollAwareFrameLayout through their real views. TestBackend serves canned
 * data and sign-in state. The first three tests reach their screen through fromLauncher, which
 * clicks the launcher's real section button so the intent carries the same extras as in the app.
 * Asynchronous loads are awaited with waitFor, which pumps the main looper. Analytics are checked
 * in the log lines under the FirebaseAnalytics tag.
 */
package com.android.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.ScrollAwareFrameLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.NotificationActivityType;
import com.android.soltator.databasemanager.othermodels.NotificationCategory;
import com.android.soltator.databasemanager.vivinomodels.User;
import com.android.soltator.databasemanager.vivinomodels.UserNotification;
import com.android.soltator.settings.SettingsActivity;
import com.helpshift.support.SupportDesk;
import com.soltator.vclandingpage.VCLandingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.StringReader;
import java.util.function.BooleanSupplier;

import soltator.web.app.LauncherActivity;
import soltator.web.app.R;
import soltator.web.app.TestBackend;

/** Notifications, help, the engagement cards and the scroll-aware frame, reached as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsHelpCardsTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestBackend.start(context);
        // Cleared so that logged() only sees lines written during this test.
        ShadowLog.clear();
    }

    @Test
    public void notificationsShowTheUnreadRepliesAndTheirTextsPageOnAndOpenSettings() throws Exception {
        // Also stores the user locally, so screens that load the user from the database find a
        // row.
        signIn(15001);
        // Creates 25 notifications with ids 15101 to 15125. Notification i reads "Friend i liked
        // your rating" and falls on day i of the month.
        for (int i = 1; i <= 25; i++) {
            TestBackend.put(context, "users/15001/notifications/" + (15100 + i), String.format("{\"id\":%d,\"category\":\"STREAM_ACTIVITY\","
                    + "\"activity_type\":\"like\",\"message\":\"Friend %d liked your rating\",\"created_at\":\"2024-05-%02dT10:00:00Z\"}", 15100 + i, i, i));
        }
        // One support reply is loaded, so the list gets an unread-replies row at position 0.
        SupportDesk.load(new StringReader("{\"support/replies/15150\":{\"body\":\"We have renewed your trial.\",\"author\":\"Support\"}}"));
        Activity activity = Robolectric.buildActivity(NotificationsActivity.class, fromLauncher(R.string.section_notifications)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        int unread = SupportDesk.getUnreadCount();
        // 21 rows are the support row plus a first page of 20 notifications, newest first, which
        // is why row 1 is Friend 25.
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        // The count is taken from SupportDesk, so the expected plural text matches whatever that
        // unread count is.
        assertEquals(context.getResources().getQuantityString(R.plurals.notifications_support_unread, unread, unread), text(list, 0, R.id.text));
        assertEquals("Friend 25 liked your rating", text(list, 1, R.id.text));
        assertEquals("May 25, 2024", text(list, 1, R.id.date));
        // The fetched notification is also stored, with its category and activity type parsed into
        // enums.
        UserNotification stored = SoltatorDatabaseHelper.userNotificationDao.load(15125L);
        assertEquals(NotificationCategory.STREAM_ACTIVITY, stored.getCategory());
        assertEquals(NotificationActivityType.LIKE, stored.getActivity_type());

        // Scrolling to the end asks for the notifications older than the last one shown.
        list.scrollBy(0, 20000);
        // 26 rows are the support row plus all 25 notifications, with the oldest at position 25.
        waitFor(() -> list.getAdapter().getItemCount() == 26);
        assertEquals("Friend 1 liked your rating", text(list, 25, R.id.text));

        assertTrue(activity.findViewById(R.id.settings).performClick());
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationsShowTheEmptyViewWhenThereIsNothingToShow() throws Exception {
        signIn(15011);
        // The user has read the support team's replies.
        SupportDesk.fetchMessages(null);
        Activity activity = Robolectric.buildActivity(NotificationsActivity.class, fromLauncher(R.string.section_notifications)).setup().get();
        View empty = activity.findViewById(R.id.empty);
        // With no notifications and no unread replies, the empty view appears and the adapter
        // holds no rows.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void helpSectionListsItsArticlesAndSendsAMessage() throws Exception {
        // The premium section's articles are those of the data file.
        Activity activity = Robolectric.buildActivity(PremiumLandingActivity.class, fromLauncher(R.string.section_premium)).setup().get();
        activity.findViewById(R.id.help).performClick();
        // The help click shows its AlertDialog asynchronously, so the test waits until it is
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog section = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Soltator Premium", ((TextView) section.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // find searches the dialog's view tree for the first RecyclerView, because the test looks
        // it up by type rather than by id.
        RecyclerView faqs = find(section.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(3, faqs.getAdapter().getItemCount());
        // The row is created and bound directly, because a RecyclerView that has not been laid out
        // holds no child views.
        View first = bound(faqs, 0);
        assertEquals("What do I get with Premium?", ((TextView) first).getText().toString());
        first.performClick();
        assertEquals("https://help.soltator.example/faqs/4651", shadowOf(activity).getNextStartedActivity().getDataString());

        // The neutral button opens the message form. Idling the looper lets that dialog show
        // before it is fetched as the latest dialog.
        section.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        find(form.getWindow().getDecorView(), EditText.class).setText("My trial did not start");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sending is asynchronous. The toast signals that it finished, and the last sent message
        // must hold the typed text.
        waitFor(() -> context.getString(R.string.help_message_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("My trial did not start", SupportDesk.getSentMessages().get(SupportDesk.getSentMessages().size() - 1).body);
    }

    @Test
    public void launcherShowsTheEngagementCardsByPriorityAndTracksThem() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ViewGroup cards = launcher.findViewById(R.id.engagement_cards);
        // All 20 cards are shown in priority order: card 0 first and the recommendations card
        // last.
        assertEquals(20, cards.getChildCount());
        assertEquals(context.getString(R.string.engagement_card_0_title), text(cards.getChildAt(0), R.id.title));
        assertEquals(context.getString(R.string.you_might_also_like_these_wines), text(cards.getChildAt(19), R.id.title));
        // Showing the cards writes a show line for each card, and this check looks for card 16's
        // line.
        assertTrue(logged("engagement_card_screen_show", "card_id=16"));

        cards.getChildAt(0).findViewById(R.id.dismiss).performClick();
        // Dismissing the first card removes it, so every later card moves up one position.
        assertEquals(19, cards.getChildCount());
        assertTrue(logged("engagement_card_button_dismiss", "card_id=0"));

        // After the dismissal, position 4 holds card 19, whose button reads Buy and opens the shop
        // landing screen.
        View buy = cards.getChildAt(4);
        assertEquals(context.getString(R.string.engagement_card_19_title), text(buy, R.id.title));
        assertEquals(context.getString(R.string.buy), ((Button) buy.findViewById(R.id.button)).getText().toString());
        buy.findViewById(R.id.button).performClick();
        assertTrue(logged("engagement_card_button_action", "card_id=19"));
        assertEquals(VCLandingActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scrollAwareFrameHidesWhenTheAppBarCollapsesAndShowsWhenItExpands() {
        // A bare activity hosts a hand-built layout: an app bar with a 200-pixel title that
        // collapses down to its 50-pixel minimum, and a 40 by 40 frame anchored to the bar.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CoordinatorLayout parent = new CoordinatorLayout(activity);
        AppBarLayout bar = new AppBarLayout(activity);
        bar.setId(View.generateViewId());
        TextView title = new TextView(activity);
        title.setMinimumHeight(50);
        AppBarLayout.LayoutParams titleParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
        titleParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        bar.addView(title, titleParams);
        parent.addView(bar, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ScrollAwareFrameLayout frame = new ScrollAwareFrameLayout(activity);
        frame.addView(new View(activity), 40, 40);
        CoordinatorLayout.LayoutParams frameParams = new CoordinatorLayout.LayoutParams(40, 40);
        frameParams.setAnchorId(bar.getId());
        parent.addView(frame, frameParams);
        activity.setContentView(parent);

        // Changing the bar without animation and then laying out lets the frame react at once.
        // Collapsed only requires that the frame is not VISIBLE, so GONE and INVISIBLE both pass.
        bar.setExpanded(false, false);
        layOut(parent);
        assertTrue(frame.getVisibility() != View.VISIBLE);
        bar.setExpanded(true, false);
        layOut(parent);
        assertEquals(View.VISIBLE, frame.getVisibility());
    }

    private void signIn(long userId) {
        TestBackend.signIn(userId);
        SoltatorDatabaseHelper.userDao.insertOrReplace(new User(userId));
    }

    /** The intent that the launcher's section button starts. */
    private Intent fromLauncher(int section) {
        // Builds a new launcher, clicks each button whose text equals the section title and
        // returns the first intent it started. Robolectric returns null if nothing was started.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ViewGroup sections = launcher.findViewById(R.id.sections);
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (sections.getChildAt(i) instanceof Button
                    && context.getString(section).contentEquals(((Button) sections.getChildAt(i)).getText())) {
                sections.getChildAt(i).performClick();
            }
        }
        return shadowOf(launcher).getNextStartedActivity();
    }

    /**
     * True when a single log line under the FirebaseAnalytics tag contains every given text. Texts
     * found on different lines do not match.
     */
    private static boolean logged(String... texts) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            boolean all = true;
            for (String text : texts) {
                all &= item.msg.contains(text);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static View bound(RecyclerView list, int position) {
        // Creates and binds a holder outside of layout, so a row can be read without scrolling to
        // it.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return text(bound(list, position), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first view of the type, including the root itself, or
     * null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void layOut(View root) {
        // Measures the tree at exactly 400 by 800 and lays it out, then idles the looper so posted
        // work runs.
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 800);
        ShadowLooper.idleMainLooper();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about ten seconds, idling the main looper each time. The
        // final assert fails the test if the condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}

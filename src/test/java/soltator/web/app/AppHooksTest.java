/*
 * Checks, under Robolectric, the application's side effects: analytics events and user properties
 * show up as log lines under the FirebaseAnalytics or Crashlytics tags, a retailer link opens a
 * view intent, premium links open dialogs, and a language picked in settings is stored and
 * recreates screens. Each test starts from TestBackend.start on the application and an emptied
 * ShadowLog, so logged only scans lines that the test itself caused. The language test rewrites
 * static locales on MainApplication, so tearDown puts them back to English for whichever test runs
 * next.
 */
package soltator.web.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.buyingoptions.OnlineItemHolder;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.restmanager.vivinomodels.MerchantBackend;
import com.android.soltator.settings.SettingsActivity;
import com.android.soltator.views.TextUtils;
import com.soltator.android.marketsection.activities.SoltatorPremiumActivity;
import com.soltator.checkout.CheckoutTracker;
import com.soltator.vclandingpage.VCLandingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Currency;
import java.util.Date;
import java.util.Locale;

/** The application's hooks: analytics to the stand-ins' log, help links, and the app's language. */
@RunWith(RobolectricTestRunner.class)
public class AppHooksTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
        // Without the clear, lines that an earlier test left under the same tag could satisfy
        // logged.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // defaultLocale and fallbackLocale are static and outlive the test; the language test
        // leaves them French, which would change later price and date formatting.
        MainApplication.defaultLocale = Locale.ENGLISH;
        MainApplication.fallbackLocale = Locale.ENGLISH;
    }

    @Test
    public void analyticsEventsReachTheStandInsLogAndRetailerLinksOpen() {
        Robolectric.buildActivity(VCLandingActivity.class).setup();
        assertTrue(logged("FirebaseAnalytics", "vc_landing_page_screen_show Bundle"));

        CheckoutTracker.trackLabeledEvent("clicked retailer - basic", "no price");
        // The event name is written with underscores in place of the spaces and the dash, so
        // "clicked retailer - basic" becomes clicked_retailer_basic; the label and value appear in
        // the bundle text.
        assertTrue(logged("FirebaseAnalytics", "clicked_retailer_basic Bundle", "label=no price", "value=0.3"));

        CheckoutPrice price = new CheckoutPrice();
        price.id = 8801;
        price.url = "//shop.example/wine 1";
        MerchantBackend merchant = new MerchantBackend();
        merchant.setId(8802L);
        merchant.setName("Cellar Shop");
        OnlineItemHolder.openRetailerLink(price, merchant);
        assertTrue(logged("FirebaseAnalytics", "merchant Bundle", "label=Cellar Shop", "item_id=8802", "screen=BuyingOptionActivity"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://shop.example/wine%201", opened.getDataString());
    }

    @Test
    public void premiumLinksShowTheHelpSectionAndTheContactFormAndErrorsGoToCrashReports() throws Exception {
        // The premium help section is the data file's.
        Activity premium = Robolectric.buildActivity(SoltatorPremiumActivity.class).setup().get();
        premium.findViewById(R.id.terms_and_conditions).performClick();
        // The dialog may appear only after background work, so this polls up to 100 rounds of 50
        // ms, about five seconds; if no dialog appears, the next line fails on a null dialog.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        TextView title = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Soltator Premium", title.getText().toString());
        // The help row opens the form to write to the support team.
        premium.findViewById(R.id.help).performClick();
        TextView form = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals(premium.getString(R.string.help_contact_us), form.getText().toString());

        // The property is set before the error so that the crash report's log line carries it
        // alongside the exception message.
        MainApplication.getInstance2().setUserProperty("reviewId", "12");
        MainApplication.getInstance2().onError(new IllegalStateException("no review"));
        assertTrue(logged("Crashlytics", "reviewId = 12"));
        assertTrue(logged("Crashlytics", "no review"));
    }

    @Test
    public void languagePickedInSettingsIsStoredFormatsDatesAndPricesAndRestartsScreens() {
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        TextView language = settings.get().findViewById(R.id.language);
        assertEquals("Language: English", language.getText().toString());

        Activity oldLauncher = launcher.get();
        Activity oldSettings = settings.get();
        language.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the language list is the choice that stores "fr", as the asserts below
        // check; the looper is idled so the stored choice and the restarts take effect before the
        // checks.
        dialog.getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();

        assertEquals("fr", MainApplication.getWineListPreferences().getString("pref_key_language", null));
        assertEquals("fr", MainApplication.defaultLocale.getLanguage());
        // The French format puts a non-breaking space before the currency sign; it is replaced
        // here so the plain literal can match.
        assertEquals("12,50 €", TextUtils.avgPriceFormatter(12.5, Currency.getInstance("EUR"), MainApplication.fallbackLocale).replace('\u00a0', ' '));
        assertTrue(TextUtils.formatDate(new Date(0)).contains("janvier"));
        // After the change, the controllers hand out new instances, which shows that both screens
        // were recreated rather than updated in place.
        assertNotSame(oldLauncher, launcher.get());
        assertNotSame(oldSettings, settings.get());
        assertEquals("fr", settings.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Language: Français", ((TextView) settings.get().findViewById(R.id.language)).getText().toString());
    }

    /** Whether one line of the tag, with its exception, holds all the texts. */
    private static boolean logged(String tag, String... texts) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // The throwable is appended so a text may match the exception's message; with no
            // throwable, the line ends in "null".
            String line = item.msg + " " + item.throwable;
            boolean all = true;
            for (String text : texts) {
                // &= checks every text; a line counts only if all of them are found, and with no
                // texts any line of the tag matches.
                all &= line.contains(text);
            }
            if (all) {
                return true;
            }
        }
        // Reached when no line of the tag held all the texts, which includes a tag with no lines.
        return false;
    }
}

/*
 * Robolectric tests of the wishlist, wine page, wine actions sheet, vintage fetch, premium and
 * delivery instruction screens, each started the way its caller starts it. A launcher button or a
 * click on the previous screen queues an intent, and the test takes it from the shadow with
 * getNextStartedActivity and builds that activity from it. Data is seeded as JSON under paths on
 * the TestBackend, which startBackend starts before each test, and as rows through the
 * SoltatorDatabaseHelper DAOs; signOut clears the session after each test. Outcomes are read as
 * text found by shown in a laid-out view tree, as records fetched back with onServer, and as local
 * rows. Background work is awaited by polling with waitFor or by finishJobs.
 */
package com.android.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.CellarHistoryType;
import com.android.soltator.databasemanager.othermodels.SubscriptionName;
import com.android.soltator.databasemanager.vivinomodels.Country;
import com.android.soltator.databasemanager.vivinomodels.PremiumSubscription;
import com.android.soltator.databasemanager.vivinomodels.User;
import com.android.soltator.databasemanager.vivinomodels.UserCellar;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.android.soltator.databasemanager.vivinomodels.WineStyle;
import com.android.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.android.soltator.helpers.CartManager;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jobqueue.JobRunner;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.jsonModels.CriticReview;
import com.android.soltator.jsonModels.UserVintageHelper;
import com.android.soltator.location.ui.WineLocationActivity;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.views.TextUtils;
import com.android.soltator.winedetails.VintageDetailsActivity;
import com.soltator.android.marketsection.activities.FetchVintageInfoActivity;
import com.soltator.android.marketsection.activities.SoltatorPremiumActivity;
import com.soltator.android.marketsection.activities.SoltatorPremiumConfirmationActivity;
import com.soltator.checkout.DeliveryInstructionsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import soltator.web.app.LauncherActivity;
import soltator.web.app.R;
import soltator.web.app.TestBackend;

/** The wishlist, wine actions, wine fetch, premium and delivery instructions screens, started as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class WineScreensTest {

    /**
     * The Robolectric application, set again before each test and used for string resources,
     * intents and every TestBackend call.
     */
    private Context context;

    @Before
    public void startBackend() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Runs before each test body, so the puts and sign-ins a test makes come after the backend
        // is started.
        TestBackend.start(context);
    }

    @After
    public void signOut() {
        // Clearing the session after each test keeps one test's signed-in user out of the next;
        // wishlistWithoutAUserFinishes expects no user.
        MainApplication.clearSession();
    }

    @Test
    public void aWineFromMyWinesOpensItsPageWithDetailsCriticsAndTheUsersStyle() throws Exception {
        // serverWine(7101, 7110) gives the ids this test relies on: user vintage 7111, critic
        // 7112, wine 7113, winery 7114, critic review 7115 and style 7118, so the style records
        // put next use 7118 to match the wine's style_id.
        signIn(7101);
        serverWine(7101, 7110);
        TestBackend.put(context, "wine-styles/7118", "{\"id\":7118,\"name\":\"Piedmont Barolo\"}");
        TestBackend.put(context, "users/7101/wine-styles/7118", "{\"style_id\":7118,\"ratings_count\":12,\"ratings_average\":4.1}");

        // fromLauncher taps the My Wines button on a launcher and returns the intent it starts, so
        // the list gets the extras a user's tap would give it.
        UserWineListActivity list = Robolectric.buildActivity(UserWineListActivity.class, fromLauncher(R.string.section_my_wines)).setup().get();
        // The row appears only once the list has loaded the user's wines from the backend, so the
        // test polls rather than checking once.
        waitFor(() -> shown(list, "Conterno Barolo 7110") != null);
        // The click goes to the R.id.wine_item_container ancestor of the name text, the view this
        // test treats as the row.
        ancestor(shown(list, "Conterno Barolo 7110"), R.id.wine_item_container).performClick();
        VintageDetailsActivity page = Robolectric.buildActivity(VintageDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        // The critic's name and the style name come from separate records, wine_critics/7112 and
        // wine-styles/7118, so the wait covers both before the rest of the page is checked.
        waitFor(() -> shown(page, "Critic 7110") != null && shown(page, "Piedmont Barolo") != null);
        assertNotNull(shown(page, "Conterno"));
        // 4.4 and 812 are the ratings_average and ratings_count of the vintage's statistics from
        // serverWine; the next line's 95 of 100 come from the review's score_normalized and the
        // critic's score_max; 12 is the ratings_count of the user's record for style 7118.
        assertNotNull(shown(page, context.getString(R.string.wine_rating, "4.4", 812)));
        assertNotNull(shown(page, context.getString(R.string.critic_score_max_score, 95, 100)));
        assertNotNull(shown(page, context.getResources().getQuantityString(R.plurals.your_ratings_of_this_style, 12, 12)));
    }

    @Test
    public void aDealsCriticReviewsShowTheirQuotesAndTastingNotes() throws Exception {
        // Only the vintage is on the backend; the critic review reaches the page through the
        // CheckoutPrice extra alone.
        TestBackend.put(context, "vintages/7050", "{\"id\":7050,\"year\":\"2013\",\"name\":\"Barolo 2013\",\"wine\":{\"id\":7051,\"name\":\"Barolo\"}}");
        CheckoutPrice price = new CheckoutPrice();
        price.deal = new CheckoutPrice.Deal();
        price.deal.critic_reviews = new ArrayList<>();
        CriticReview review = new CriticReview();
        review.wine_critic_id = 7052L;
        review.pull_quote = "A *great* Barolo";
        review.tasting_note = "Tar and roses";
        price.deal.critic_reviews.add(review);
        Intent intent = new Intent(context, VintageDetailsActivity.class).putExtra("VINTAGE_ID", 7050L).putExtra("CHECKOUT_PRICE", price);
        VintageDetailsActivity page = Robolectric.buildActivity(VintageDetailsActivity.class, intent).setup().get();

        // The pull quote is given with asterisks around a word but expected on screen without
        // them, so the asterisks are not part of the shown text.
        waitFor(() -> shown(page, "A great Barolo") != null);
        assertNotNull(shown(page, "Tar and roses"));
    }

    @Test
    public void myWinesAreSearchedByNameAndSortedOnTheSortScreen() throws Exception {
        signIn(7151);
        serverWine(7151, 7160);
        serverWine(7151, 7170);
        // Another year of 7160's wine, which the user holds too.
        TestBackend.put(context, "vintages/7180", "{\"id\":7180,\"year\":\"2014\",\"name\":\"Conterno Barolo 7180\",\"wine\":{\"id\":7163,\"name\":\"Barolo\"}}");
        // User vintage 7181 ties user 7151 to vintage 7180, whose wine id 7163 is 7160 + 3, the
        // wine id serverWine gave vintage 7160, so the list holds two years of one wine plus
        // vintage 7170.
        TestBackend.put(context, "user_vintages/7181", "{\"id\":7181,\"user_id\":7151,\"vintage_id\":7180,\"cellar_count\":0,\"created_at\":\"2024-03-01T10:00:00Z\"}");
        UserWineListActivity list = Robolectric.buildActivity(UserWineListActivity.class, fromLauncher(R.string.section_my_wines)).setup().get();
        waitFor(() -> shown(list, "Conterno Barolo 7160") != null && shown(list, "Conterno Barolo 7170") != null
                && shown(list, "Conterno Barolo 7180") != null);

        ((TextView) list.findViewById(R.id.search)).setText("7170");
        // After 7170 is typed into the search box the list filters by name; the wait ends once the
        // 7160 row is no longer shown.
        waitFor(() -> shown(list, "Conterno Barolo 7160") == null);
        assertNotNull(shown(list, "Conterno Barolo 7170"));
        // The sort button starts SortAndFilterActivity instead of sorting in place; its options
        // extra is a Map keyed by filter category that includes SORT.
        list.findViewById(R.id.sort_button).performClick();
        Intent sort = shadowOf(list).getNextStartedActivity();
        assertEquals(SortAndFilterActivity.class.getName(), sort.getComponent().getClassName());
        assertTrue(((java.util.Map<?, ?>) sort.getSerializableExtra("options")).containsKey(SortAndFilterActivity.FilterCategory.SORT));
    }

    @Test
    public void ratingAWineSendsTheReviewAndShowsItOnThePage() throws Exception {
        // pageOfMine signs in user 7201, puts vintage 7210 with user vintage 7211, stores 7211
        // locally and opens the page, so the actions sheet works on a wine the user already has.
        VintageDetailsActivity page = pageOfMine(7201, 7210);
        // The styles job gives the user a row of no ratings for each style.
        SoltatorDatabaseHelper.userWineStyleDao.insert(new UserWineStyle(null, 7218, null, 7201, 0, 0f, null, null));
        // actions taps the page's actions button and builds the WineActionsActivity it started for
        // a result; the sheet is that screen's bottomSheet fragment.
        View sheet = sheet(actions(page)).getView();
        ((RatingBar) sheet.findViewById(R.id.rating_bar)).setRating(4.5f);
        ((TextView) sheet.findViewById(R.id.review_note)).setText("Tar and roses");
        sheet.findViewById(R.id.save_review).performClick();

        // Polls both the server record 7211 and the page, since neither is checked to be done when
        // the click returns.
        waitFor(() -> onServer(7211).review != null && shown(page, "Tar and roses") != null);
        assertEquals("Tar and roses", onServer(7211).review.getNote());
        assertEquals(4.5f, onServer(7211).review.getRating(), 0.01f);
        assertNotNull(shown(page, context.getString(R.string.your_rating, "4.5")));
        // The style row inserted earlier had no ratings and an average of 0; after the one 4.5
        // rating its average is expected to be 4.5, so the save updates the user's style totals
        // locally as well as sending the review.
        assertEquals(4.5f, SoltatorDatabaseHelper.userWineStyleDao.queryBuilder().where(UserWineStyleDao.Properties.Style_id.eq(7218)).unique().getRatings_average(), 0.01f);
    }

    @Test
    public void aRatingWithoutTextSendsNoNote() throws Exception {
        VintageDetailsActivity page = pageOfMine(7251, 7260);
        View sheet = sheet(actions(page)).getView();
        ((RatingBar) sheet.findViewById(R.id.rating_bar)).setRating(3f);
        ((TextView) sheet.findViewById(R.id.review_note)).setText("  ");
        sheet.findViewById(R.id.save_review).performClick();

        waitFor(() -> onServer(7261).review != null);
        // A note of only spaces counts as no note: the review on the server has a null note rather
        // than a blank one.
        assertNull(onServer(7261).review.getNote());
    }

    @Test
    public void aWishlistedWineIsOnTheWishlistWhichOpensItsPage() throws Exception {
        VintageDetailsActivity page = pageOfMine(7301, 7310);
        // add_to_wishlist is in the actions sheet; the server record's wishlisted_at being set is
        // the sign that the wish was sent.
        sheet(actions(page)).getView().findViewById(R.id.add_to_wishlist).performClick();
        waitFor(() -> onServer(7311).getWishlisted_at() != null && shown(page, context.getString(R.string.on_your_wishlist)) != null);

        // The wishlist is a separate screen opened from its launcher button, so it finds the wine
        // only from the data saved above.
        WishListedWinesActivity wishlist = Robolectric.buildActivity(WishListedWinesActivity.class,
                fromLauncher(R.string.section_wishlist)).setup().get();
        // The row text is the winery name and the vintage name joined by a line break, and shown
        // matches that whole two-line string.
        waitFor(() -> shown(wishlist, "Conterno\nBarolo 2013") != null);
        shown(wishlist, "Conterno\nBarolo 2013").performClick();

        // Tapping the row starts the wine page with vintage 7310 in VINTAGE_ID.
        assertEquals(7310L, shadowOf(wishlist).getNextStartedActivity().getLongExtra("VINTAGE_ID", 0));
    }

    @Test
    public void aDrinkingWindowIsSentAndReturnedToThePage() throws Exception {
        VintageDetailsActivity page = pageOfMine(7401, 7410);
        WineActionsActivity actions = actions(page);
        View sheet = sheet(actions).getView();
        ((TextView) sheet.findViewById(R.id.drink_from)).setText("2025");
        ((TextView) sheet.findViewById(R.id.drink_to)).setText("2040");
        sheet.findViewById(R.id.save_drinking_window).performClick();

        // Saving the drinking window finishes the actions screen with RESULT_OK at once, before
        // the server record is checked.
        assertEquals(Activity.RESULT_OK, shadowOf(actions).getResultCode());
        // The result carries LOCAL_USER_VINTAGE_ID, a local row id; loading that row shows its id
        // is the server's 7411 (7410 + 1).
        long wine = shadowOf(actions).getResultIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0);
        assertEquals(7411L, SoltatorDatabaseHelper.userVintageDao.load(wine).getId().longValue());
        waitFor(() -> onServer(7411).drinking_window != null && shown(page, context.getString(R.string.drink_from_to, 2025, 2040)) != null);
        // The end year typed into drink_to is the one stored on the server.
        assertEquals(2040, onServer(7411).drinking_window.getEnd_year());
    }

    @Test
    public void aNoteAndAPricePaidAreSentAndShown() throws Exception {
        VintageDetailsActivity page = pageOfMine(7501, 7510);
        View sheet = sheet(actions(page)).getView();
        ((TextView) sheet.findViewById(R.id.personal_note)).setText("For Anna's birthday");
        sheet.findViewById(R.id.save_personal_note).performClick();
        // A fresh actions screen is opened for the price, as the page would open it again after
        // the note is saved.
        sheet = sheet(actions(page)).getView();
        ((TextView) sheet.findViewById(R.id.price)).setText("89.5");
        sheet.findViewById(R.id.save_price).performClick();

        // The price typed as 89.5 is shown with a dollar sign and two decimals, $89.50, inside the
        // price_paid text.
        String paid = context.getString(R.string.price_paid, "$89.50");
        waitFor(() -> onServer(7511).price != null && shown(page, paid) != null);
        assertEquals("For Anna's birthday", onServer(7511).getPersonal_note());
        // The amount is a floating-point value, so it is compared within a small tolerance.
        assertEquals(89.5, onServer(7511).price.getAmount(), 0.001);
        assertNotNull(shown(page, "For Anna's birthday"));
    }

    @Test
    public void noPriceEnteredSendsNone() throws Exception {
        VintageDetailsActivity page = pageOfMine(7551, 7560);
        // The price field is left empty before saving.
        sheet(actions(page)).getView().findViewById(R.id.save_price).performClick();

        // There is no screen text to wait for here, so finishJobs gives queued work time to run
        // before the server is read.
        finishJobs();
        // An empty price field sends no price object at all rather than a price of zero.
        assertNull(onServer(7561).price);
    }

    @Test
    public void aPlaceAddedInThePickerIsSentWithTheWine() throws Exception {
        VintageDetailsActivity page = pageOfMine(7601, 7610);
        WineActionsActivity actions = actions(page);
        // choose_place starts the place picker for a result; the test then builds the picker from
        // that intent.
        sheet(actions).getView().findViewById(R.id.choose_place).performClick();
        // The place is put on the backend after the tap but before the picker is built, so it is
        // there when the picker loads its places.
        TestBackend.put(context, "users/7601/places/7615", "{\"id\":7615,\"name\":\"Enoteca 7615\",\"type\":\"location\",\"category\":\"wine_shop\"}");
        WineLocationActivity picker = Robolectric.buildActivity(WineLocationActivity.class,
                shadowOf(actions).getNextStartedActivityForResult().intent).setup().get();
        // The seeded place's category wine_shop is listed as Wine shop; seeing it shows the picker
        // has loaded.
        waitFor(() -> shown(picker, "Wine shop") != null);
        shown(picker, context.getString(R.string.add_place)).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        first(dialog.getWindow().getDecorView(), EditText.class).setText("Enoteca Rossi");
        // Spinner position 4 is the category the test later expects on the server as wine_shop.
        first(dialog.getWindow().getDecorView(), Spinner.class).setSelection(4);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog button posted so the picker can finish before isFinishing is
        // checked.
        ShadowLooper.idleMainLooper();

        assertTrue(picker.isFinishing());
        // The place added in the dialog, not the seeded one, is what the page reports and the
        // server stores as the scan location.
        waitFor(() -> onServer(7611).scan_location != null && shown(page, context.getString(R.string.bought_at, "Enoteca Rossi")) != null);
        assertEquals("Enoteca Rossi", onServer(7611).scan_location.getName());
        assertEquals("wine_shop", onServer(7611).scan_location.getCategory());
    }

    @Test
    public void bottlesAddedToTheCellarOfANewWineKeepTheirCount() throws Exception {
        signIn(7701);
        serverWine(7701, 7710);
        // Only the vintage is stored: the wine becomes the user's with the cellar record.
        VintageDetailsActivity page = page(7710);
        waitFor(() -> shown(page, "Conterno Barolo 7710") != null);
        View sheet = sheet(actions(page)).getView();
        ((TextView) sheet.findViewById(R.id.cellar_count)).setText("3");
        sheet.findViewById(R.id.save_cellar_count).performClick();

        // The plural for 3 bottles is built before the wait so the lambda compares against a fixed
        // string.
        String bottles = context.getResources().getQuantityString(R.plurals.bottles_in_your_cellar, 3, 3);
        finishJobs();
        // The wine is looked up by vintage 7710 because its local id is not known in advance;
        // unique() expects at most one row for that vintage.
        UserVintage wine = SoltatorDatabaseHelper.userVintageDao.queryBuilder().where(UserVintageDao.Properties.Vintage_id.eq(7710L)).unique();
        assertNotNull(wine.getId());
        assertEquals(3, wine.getCellar_count());
        // The server record is read with the local id, so the local row must have taken its id
        // from the server record made with the cellar count.
        assertEquals(3, onServer(wine.getId()).getCellar_count());
        waitFor(() -> shown(page, bottles) != null);
    }

    @Test
    public void changingACellarRecordOfAWineWithoutLocalTotalsWorks() throws Exception {
        VintageDetailsActivity page = pageOfMine(7751, 7760);
        // A cellar record of 2 bottles for vintage 7760 is stored locally and on the backend,
        // while user vintage 7761 still has cellar_count 0 from serverWine.
        SoltatorDatabaseHelper.userCellarDao.insert(new UserCellar(7762L, 7760L, CellarHistoryType.add, 2, null, new Date()));
        TestBackend.put(context, "cellars/7762", "{\"id\":7762,\"vintage_id\":7760,\"type\":\"add\",\"count\":2}");
        View sheet = sheet(actions(page)).getView();
        ((TextView) sheet.findViewById(R.id.cellar_count)).setText("5");
        sheet.findViewById(R.id.save_cellar_count).performClick();

        finishJobs();
        // Setting the count to 5 must leave 5 on the server's user vintage whatever records came
        // before.
        assertEquals(5, onServer(7761).getCellar_count());
    }

    @Test
    public void aReviewInMyWinesOpensItsCommentsWhereItCanBeLiked() throws Exception {
        signIn(7801);
        serverWine(7801, 7810);
        // Activity 7815 is the review activity for user vintage 7811 (7810 + 1) with review 7816,
        // starting with zero likes and comments.
        TestBackend.put(context, "activities/7815", "{\"id\":7815,\"object_type\":\"user-vintage\",\"verb\":\"reviewed\","
                + "\"statistics\":{\"likes_count\":0,\"comments_count\":0},\"object\":{\"id\":7811,\"vintage\":{\"id\":7810},\"review\":{\"id\":7816,\"rating\":4.0,\"note\":\"Silky\"}}}");
        // The user vintage's review names activity 7815, the activity the like is later counted
        // on.
        TestBackend.put(context, "user_vintages/7811", "{\"review\":{\"id\":7816,\"rating\":4.0,\"note\":\"Silky\",\"created_at\":\"2024-03-02T10:00:00Z\",\"activity\":{\"id\":7815}}}");

        UserWineListActivity list = Robolectric.buildActivity(UserWineListActivity.class, fromLauncher(R.string.section_my_wines)).setup().get();
        waitFor(() -> shown(list, "Silky") != null);
        // The click goes to the R.id.review_container ancestor of the note text.
        ancestor(shown(list, "Silky"), R.id.review_container).performClick();
        CommentFeedActivity comments = Robolectric.buildActivity(CommentFeedActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // review_rating_and_note filled with 4.0 and the note shows the comment screen has loaded
        // the review.
        waitFor(() -> shown(comments, context.getString(R.string.review_rating_and_note, "4.0", "Silky")) != null);
        comments.findViewById(R.id.like).performClick();

        String liked = context.getResources().getQuantityString(R.plurals.likes_count, 1, 1);
        // Polls the server's activity directly; the like counts as done once likes_count reaches
        // 1, and only then is the count text on screen checked.
        waitFor(() -> RestClient.getInstance().restGoApi.getActivityDetail(7815).execute().body().statistics.getLikes_count() == 1);
        assertNotNull(shown(comments, liked));
    }

    @Test
    public void buyingOptionsFromThePageListTheShopsAndReachTheQuantityPicker() throws Exception {
        VintageDetailsActivity page = pageOfMine(7901, 7910);
        // Country us is stored locally so merchants whose country is us are shown with that
        // country's name.
        SoltatorDatabaseHelper.countryDao.insertOrReplace(new Country(1L, "us", "United States", 900, null));
        // Two merchants: the first with status 3 and a price of 89, the second with status 1, a
        // price of 79 and a url that has no scheme.
        TestBackend.put(context, "vintages/7910/checkout_prices", "{\"merchants_with_prices\":["
                + "{\"merchant\":{\"id\":7921,\"name\":\"Bay Area Cellars\",\"country\":\"us\",\"status\":3},"
                + "\"prices\":[{\"id\":7922,\"amount\":89.0,\"currency\":\"USD\"}]},"
                + "{\"merchant\":{\"id\":7923,\"name\":\"Hudson Wines\",\"country\":\"us\",\"status\":1},"
                + "\"prices\":[{\"id\":7924,\"amount\":79.0,\"currency\":\"USD\",\"url\":\"hudson.example/barolo\"}]}]}");
        // The page is laid out before the tap so the buying_options view has bounds.
        laidOut(page).findViewById(R.id.buying_options).performClick();
        BuyingOptionsActivity options = Robolectric.buildActivity(BuyingOptionsActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();

        waitFor(() -> shown(options, "Hudson Wines") != null);
        assertNotNull(shown(options, "United States"));
        // Two merchants give the merchant_count plural for 2.
        assertNotNull(shown(options, context.getResources().getQuantityString(R.plurals.merchant_count, 2, 2)));
        // sold_by_x is checked for the first merchant, and its price of 89 is formatted with the
        // app's fallback locale as the screen formats it.
        assertNotNull(shown(options, context.getString(R.string.sold_by_x, "Bay Area Cellars")));
        assertNotNull(shown(options, TextUtils.avgPriceFormatter(89, Currency.getInstance("USD"), MainApplication.fallbackLocale)));
        ((View) shown(options, "Hudson Wines").getParent()).performClick();
        assertEquals("http://hudson.example/barolo", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        shown(options, context.getString(R.string.buy)).performClick();
        ShadowLooper.idleMainLooper();
        // Buy shows a QuantityPickerBottomSheetDialogFragment as the first fragment once the
        // posted work has run.
        assertTrue(options.getSupportFragmentManager().getFragments().get(0) instanceof QuantityPickerBottomSheetDialogFragment);
    }

    @Test
    public void similarWinesShowOnThePageWithTheirNames() throws Exception {
        signIn(7951);
        // All carts are removed first so the user starts with none.
        for (CartBackend cart : CartManager.getCarts()) {
            CartManager.removeCartById(cart.id);
        }
        for (int i = 0; i < 10; i++) {
            SoltatorDatabaseHelper.userVintageDao.insert(new UserVintage(null, null, null, null, null, null, null, new Date(), 0, null, null, null, null, null));
        }
        // Sets the user's country preference to us before the page opens.
        RestClient.getInstance().getPreferences().edit().putString("pref_key_country", "us").commit();
        // The style catalogue was stored lately, so the page's styles job leaves it.
        SoltatorDatabaseHelper.wineStyleDao.insert(new WineStyle(7962L));
        // Long.MAX_VALUE as the next update time is later than any clock reading.
        MainApplication.getWineListPreferences().edit().putLong("userstyles_next_update", Long.MAX_VALUE).commit();
        // Vintage 7960 (style 7962, average 4.0, price 20) and vintage 7963 (same style, average
        // 4.05, price 15): 7963 costs less at about the same rating, which the page lists under
        // cheaper_with_the_same_rating.
        TestBackend.put(context, "vintages/7960", "{\"id\":7960,\"year\":\"2016\",\"name\":\"Merlot 2016\",\"wine\":{\"id\":7961,\"style_id\":7962,\"type_id\":1},"
                + "\"statistics\":{\"id\":7960,\"ratings_average\":4.0},\"prices_average\":{\"amount\":20}}");
        TestBackend.put(context, "vintages/7963", "{\"id\":7963,\"year\":\"2015\",\"name\":\"Cheap Merlot 2015\",\"wine\":{\"id\":7964,\"style_id\":7962,\"type_id\":1},"
                + "\"statistics\":{\"id\":7963,\"ratings_average\":4.05},\"prices_average\":{\"amount\":15},"
                + "\"image\":{\"location\":\"//images.example.com/7963.jpg\",\"variations\":{\"bottle_large\":\"//images.example.com/7963_bottle.png\"}}}");
        // The page is opened with no local user vintage for 7960.
        VintageDetailsActivity page = page(7960);

        waitFor(() -> shown(page, "Cheap Merlot 2015") != null);
        assertNotNull(shown(page, context.getString(R.string.cheaper_with_the_same_rating)));
    }

    @Test
    public void wishlistWithoutAUserFinishes() {
        // No user is signed in here, so the wishlist finishes straight away.
        Activity activity = Robolectric.buildActivity(WishListedWinesActivity.class,
                new Intent(context, WishListedWinesActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingTheWineActionsSheetFinishesCancelled() {
        WineActionsActivity activity = Robolectric.buildActivity(WineActionsActivity.class, wineActionsIntent()).setup().get();

        // Cancelling the sheet's dialog, rather than pressing a button in it.
        sheet(activity).getDialog().cancel();
        // Running the posted work lets the cancel reach the activity, which then finishes with
        // RESULT_CANCELED.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void fetchedVintageIsStoredAndItsPageOpened() throws Exception {
        TestBackend.put(context, "vintages/7031", "{\"id\":7031,\"year\":\"2016\",\"name\":\"Barolo 2016\","
                + "\"wine\":{\"id\":7032,\"name\":\"Barolo\"}}");

        // openedVintagePage waits for the fetch screen to finish and returns the page intent it
        // started.
        Intent page = openedVintagePage(7031);

        assertEquals(7031L, page.getLongExtra("VINTAGE_ID", 0));
        // FROM_SCREEN MARKET given to the fetch screen is passed on to the page, and
        // IS_BOTTLE_SHOT is set true.
        assertEquals(ScreenSource.MARKET, page.getSerializableExtra("FROM_SCREEN"));
        assertTrue(page.getBooleanExtra("IS_BOTTLE_SHOT", false));
        // The year and wine id from the backend JSON end up in the local vintage row.
        assertEquals("2016", SoltatorDatabaseHelper.vintageDao.load(7031L).getYear());
        assertEquals(7032L, SoltatorDatabaseHelper.vintageDao.load(7031L).getWine_id());
    }

    @Test
    public void aVintageTheServerLacksStillOpensItsPageStoringNothing() throws Exception {
        // Nothing is put for 7039, so the fetch finds no vintage; the page still opens with the
        // id.
        Intent page = openedVintagePage(7039);

        assertEquals(7039L, page.getLongExtra("VINTAGE_ID", 0));
        // A vintage the server lacks leaves no local row behind.
        assertNull(SoltatorDatabaseHelper.vintageDao.load(7039L));
    }

    @Test
    public void goPremiumShowsTheTrialAndOpensItsConfirmation() throws Exception {
        // User 7041 is offered a 30-day trial, with the screen started by the go_premium extra.
        SoltatorPremiumActivity activity = premiumWithTrialOffer(7041, "go_premium");
        Button goPremium = activity.findViewById(R.id.go_premium);
        // The expected cost text uses the yearly plan's 49.99 in USD, not the monthly 5.99.
        String price = TextUtils.avgPriceFormatter(49.99, Currency.getInstance("USD"), MainApplication.fallbackLocale);
        assertEquals(context.getString(R.string.soltator_premium_trial_cancel, price),
                ((TextView) activity.findViewById(R.id.premium_cost_text)).getText().toString());
        assertEquals(context.getString(R.string.soltator_premium_go_premium_trial, "30"), goPremium.getText().toString());

        // performClick returns true only when the view has a click listener, so this also checks
        // the button is wired.
        assertTrue(goPremium.performClick());

        Intent confirmation = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.soltator.android.marketsection.activities.SoltatorPremiumConfirmationActivity",
                confirmation.getComponent().getClassName());
        assertTrue(confirmation.getBooleanExtra("trial", false));
        // trial_duration is compared with the int 30 boxed as an Integer, so the extra must be an
        // Integer, not a Long.
        assertEquals(30, confirmation.getSerializableExtra("trial_duration"));
        SoltatorPremiumConfirmationActivity shown = Robolectric.buildActivity(SoltatorPremiumConfirmationActivity.class, confirmation).setup().get();
        assertEquals(context.getString(R.string.soltator_premium_next_trial, "30"),
                ((TextView) shown.findViewById(R.id.description)).getText().toString());
        // The premium screen ends with RESULT_OK and sets the assume_premium preference as it
        // opens the confirmation.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(RestClient.getInstance().getPreferences().getBoolean("assume_premium", false));
    }

    @Test
    public void goPremiumInCheckoutOnlyReturnsOk() throws Exception {
        // Started with in_checkout instead of go_premium.
        SoltatorPremiumActivity activity = premiumWithTrialOffer(7043, "in_checkout");

        assertTrue(activity.findViewById(R.id.go_premium).performClick());

        // In checkout no confirmation screen is started; the screen only returns OK and finishes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingPremiumFromSettingsStopsItsRenewal() throws Exception {
        signIn(7045);
        PremiumSubscription local = new PremiumSubscription();
        local.setId(7045L);
        local.setName(SubscriptionName.Premium);
        local.setAuto_renewable(true);
        // The local subscription is auto-renewing; the server copy adds valid_until and no
        // available plans.
        SoltatorDatabaseHelper.premiumSubscriptionDao.insert(local);
        TestBackend.put(context, "users/7045/subscriptions", "{\"id\":7045,\"name\":\"Premium\",\"auto_renewable\":true,"
                + "\"valid_until\":\"2027-03-01T12:00:00Z\",\"available_plans\":[]}");
        // Opened with settingsAction instead of an extra, which shows the cancel button and the
        // renew notice.
        Intent intent = new Intent(context, SoltatorPremiumActivity.class).setAction(SoltatorPremiumActivity.settingsAction);
        SoltatorPremiumActivity activity = Robolectric.buildActivity(SoltatorPremiumActivity.class, intent).setup().get();
        View cancel = activity.findViewById(R.id.cancel_premium);
        TextView renewNotice = activity.findViewById(R.id.renew_notice);
        // The wait covers both the cancel button showing and the notice being filled in, since
        // both follow the load of the subscription.
        waitFor(() -> cancel.getVisibility() == View.VISIBLE && renewNotice.getText().length() > 0);
        // The date is read from the local row after the wait, so the expected text uses
        // valid_until as stored from the server.
        assertEquals(context.getString(R.string.your_membership_will_auto_renew,
                TextUtils.formatDate(SoltatorDatabaseHelper.premiumSubscriptionDao.load(7045L).getValid_until())),
                renewNotice.getText().toString());

        assertTrue(cancel.performClick());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After the dialog's positive button, the screen finishes once the cancel has gone
        // through.
        waitFor(activity::isFinishing);
        // Detaching the DAO's entities makes the next load see the row as stored after the cancel,
        // not an entity held from before.
        SoltatorDatabaseHelper.premiumSubscriptionDao.detachAll();
        // Cancelling from settings leaves the local subscription with auto_renewable false.
        assertFalse(SoltatorDatabaseHelper.premiumSubscriptionDao.load(7045L).getAuto_renewable());
    }

    @Test
    public void deliveryInstructionsMarkTheCurrentOneAndReturnTheChosenOne() {
        // delivery_instructions 1 is the current choice passed in.
        Intent intent = new Intent(context, DeliveryInstructionsActivity.class).putExtra("delivery_instructions", 1);
        Activity activity = Robolectric.buildActivity(DeliveryInstructionsActivity.class, intent).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        // Position 0 is the header.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.checkmark).getVisibility());
        // Choice 1 sits at list position 2 because of the header, so choice n is at position n +
        // 1.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.checkmark).getVisibility());
        assertEquals(context.getString(R.string.delivery_instructions_call),
                ((TextView) row(list, 4).findViewById(R.id.title)).getText().toString());

        // Tapping position 4 returns choice 3 (4 - 1) with RESULT_OK and finishes the screen.
        assertTrue(list.performItemClick(row(list, 4), 4, list.getAdapter().getItemId(4)));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("delivery_instructions", -1));
    }

    /**
     * Signs in on the backend and stores a local User row; insertOrReplace lets a test sign in an
     * id already stored.
     */
    private void signIn(long userId) {
        TestBackend.signIn(userId);
        SoltatorDatabaseHelper.userDao.insertOrReplace(new User(userId));
    }

    /**
     * Vintage {id} (2013) of Conterno's Barolo with its ratings and a critic's review (critic id + 2), and
     * the user's wine of it on the server (id + 1).
     */
    private void serverWine(long userId, long id) throws Exception {
        // The critic gets id + 2 and the name Critic followed by the vintage id, so tests can find
        // it by text; its score_max is 100.
        TestBackend.put(context, "wine_critics/" + (id + 2), "{\"id\":" + (id + 2) + ",\"name\":\"Critic " + id + "\",\"rank\":1,\"score_type\":0,\"score_max\":100}");
        // The vintage has wine id + 3, style id + 8, winery id + 4, ratings 4.4 of 812, and one
        // critic review id + 5 scored 95 by critic id + 2; for id 7110 that gives wine 7113, style
        // 7118 and winery 7114.
        TestBackend.put(context, "vintages/" + id, "{\"id\":" + id + ",\"year\":\"2013\",\"name\":\"Conterno Barolo " + id + "\","
                + "\"wine\":{\"id\":" + (id + 3) + ",\"name\":\"Barolo\",\"style_id\":" + (id + 8) + ",\"winery\":{\"id\":" + (id + 4) + ",\"name\":\"Conterno\"}},"
                + "\"statistics\":{\"id\":" + id + ",\"ratings_average\":4.4,\"ratings_count\":812},"
                + "\"wine_critic_reviews\":[{\"id\":" + (id + 5) + ",\"wine_critic_id\":" + (id + 2) + ",\"score\":\"95\",\"score_normalized\":95,"
                + "\"reviewed_at\":\"2020-05-01T00:00:00Z\"}]}");
        // User vintage id + 1 of this user with no bottles, the record onServer(id + 1) later
        // reads back.
        TestBackend.put(context, "user_vintages/" + (id + 1), "{\"id\":" + (id + 1) + ",\"user_id\":" + userId + ",\"vintage_id\":" + id
                + ",\"cellar_count\":0,\"created_at\":\"2024-03-01T10:00:00Z\"}");
    }

    /** The page of a wine of the signed-in user's, stored as their wine list stores it. */
    private VintageDetailsActivity pageOfMine(long userId, long vintageId) throws Exception {
        signIn(userId);
        serverWine(userId, vintageId);
        // The server's user vintage is saved locally through UserVintageHelper before the page
        // opens; bottlesAddedToTheCellarOfANewWineKeepTheirCount leaves this step out on purpose.
        UserVintageHelper.saveUserVintage(onServer(vintageId + 1));
        return page(vintageId);
    }

    /** The wine page opened as a list of the user's wines opens it. */
    private VintageDetailsActivity page(long vintageId) {
        // Only VINTAGE_ID and FROM_SCREEN MY_WINES are given, with no local user vintage id.
        Intent intent = new Intent(context, VintageDetailsActivity.class).putExtra("VINTAGE_ID", vintageId)
                .putExtra("FROM_SCREEN", ScreenSource.MY_WINES);
        return Robolectric.buildActivity(VintageDetailsActivity.class, intent).setup().get();
    }

    /** The actions sheet that the page's button opens. */
    private static WineActionsActivity actions(Activity page) {
        // The page is laid out so wine_actions has bounds; the actions screen is started for a
        // result, so its intent is taken with getNextStartedActivityForResult.
        laidOut(page).findViewById(R.id.wine_actions).performClick();
        return Robolectric.buildActivity(WineActionsActivity.class, shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
    }

    private static UserVintageBackend onServer(long userVintageId) throws Exception {
        // execute() runs the call on the calling thread; Retrofit's body() is null for an
        // unsuccessful response, so a caller reading its fields would throw.
        return RestClient.getInstance().restGoApi.getUserVintage(userVintageId, null).execute().body();
    }

    private static void finishJobs() throws Exception {
        // A new JobRunner is made, the thread sleeps 500 ms, then finish is called; tests use this
        // where there is no text on screen to poll for.
        JobRunner runner = new JobRunner();
        Thread.sleep(500);
        runner.finish();
    }

    /** The intent the launcher's section button starts for the signed-in user. */
    private Intent fromLauncher(int section) {
        // A fresh launcher is built on each call; only direct children of R.id.sections that are
        // Buttons with exactly this label are tapped.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ViewGroup sections = launcher.findViewById(R.id.sections);
        String label = context.getString(section);
        for (int i = 0; i < sections.getChildCount(); i++) {
            View child = sections.getChildAt(i);
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                child.performClick();
            }
        }
        // Returns the next intent the launcher started, or null if no button matched.
        return shadowOf(launcher).getNextStartedActivity();
    }

    private static View laidOut(Activity activity) {
        // The activity's android.R.id.content view is the root that gets laid out.
        return laidOut(activity.findViewById(android.R.id.content));
    }

    private static View laidOut(View view) {
        // An exact 480 by 20000 size lays out content far below a phone screen, so views anywhere
        // on a long page get bounds; it runs again on every shown lookup, so views added since are
        // laid out too.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 20000);
        return view;
    }

    /** The shown text view with this text, once the screen is laid out, else null. */
    private static TextView shown(Activity activity, String text) {
        return shown(laidOut(activity), text);
    }

    private static TextView shown(View view, String text) {
        // A view that is gone or invisible hides its whole subtree, so its children are not
        // searched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is on the full text, exact and case-sensitive; a text that only contains the
        // wanted one is not a match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // The search goes depth-first in child order and the first match wins, so with duplicate
        // texts the earliest in the tree is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T first(View view, Class<T> type) {
        // The view itself is checked before its children, and visibility is ignored, unlike in
        // shown.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View ancestor(View view, int id) {
        // Walks up the parents until the id matches, counting the view itself; an ancestor with
        // that id must exist, or the walk reaches a parent that is null or not a View and throws.
        return view.getId() == id ? view : ancestor((View) view.getParent(), id);
    }

    private Intent wineActionsIntent() {
        // Nothing is put on the backend or stored locally for ids 7021 and 7022; the one test
        // using this only cancels the sheet.
        return new Intent(context, WineActionsActivity.class)
                .putExtra("LOCAL_USER_VINTAGE_ID", 7021L)
                .putExtra("VINTAGE_ID", 7022L);
    }

    private static DialogFragment sheet(WineActionsActivity activity) {
        // Looks the sheet up by its bottomSheet tag and fails the test at once if it has not been
        // added.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bottomSheet");
        assertNotNull(sheet);
        return sheet;
    }

    /** Starts the screen as a market offer does and returns the wine page it opens. */
    private Intent openedVintagePage(long vintageId) throws Exception {
        // MARKET as FROM_SCREEN, the way a market offer starts this screen.
        Intent intent = new Intent(context, FetchVintageInfoActivity.class)
                .putExtra("VINTAGE_ID", vintageId)
                .putExtra("FROM_SCREEN", ScreenSource.MARKET);
        Activity activity = Robolectric.buildActivity(FetchVintageInfoActivity.class, intent).setup().get();
        // The fetch screen finishes after starting the page, so finishing signals that its fetch
        // is over whether or not a vintage was found.
        waitFor(activity::isFinishing);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.soltator.winedetails.VintageDetailsActivity", page.getComponent().getClassName());
        return page;
    }

    /** A free user offered a 30-day trial of a yearly plan, on the screen started with the given extra. */
    private SoltatorPremiumActivity premiumWithTrialOffer(long userId, String extra) throws Exception {
        signIn(userId);
        // Plan ids are userId × 10 and userId × 10 + 1: for 7041 a monthly plan 70410 at 5.99 and
        // a yearly plan 70411 at 49.99, both in USD, with can_trial true and a trial_period of 30.
        TestBackend.put(context, "users/" + userId + "/subscriptions", "{\"id\":" + userId + ",\"name\":\"Free\",\"can_trial\":true,"
                + "\"trial_period\":30,\"auto_renewable\":false,\"available_plans\":["
                + "{\"id\":" + (userId * 10) + ",\"renewal_period\":\"month\",\"price_with_tax\":5.99,\"currency\":\"USD\"},"
                + "{\"id\":" + (userId * 10 + 1) + ",\"renewal_period\":\"year\",\"price_with_tax\":49.99,\"currency\":\"USD\"}]}");
        // The extra named by the caller, go_premium or in_checkout, is set true.
        Intent intent = new Intent(context, SoltatorPremiumActivity.class).putExtra(extra, true);
        SoltatorPremiumActivity activity = Robolectric.buildActivity(SoltatorPremiumActivity.class, intent).setup().get();
        Button goPremium = activity.findViewById(R.id.go_premium);
        // Returns only once go_premium is visible and shows the 30-day trial label, so callers
        // start from the loaded offer.
        waitFor(() -> goPremium.getVisibility() == View.VISIBLE
                && goPremium.getText().toString().equals(context.getString(R.string.soltator_premium_go_premium_trial, "30")));
        return activity;
    }

    private static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // getView with no convertView builds a new row from the adapter rather than reading the
        // row on screen, so checks see what the adapter gives for that position.
        return adapter.getView(position, null, list);
    }

    private interface Check {
        /**
         * done may throw so a check can call the server through RestClient; an exception ends the
         * wait and fails the test.
         */
        boolean done() throws Exception;
    }

    private static void waitFor(Check check) throws Exception {
        // Up to 200 rounds; each runs the main looper's tasks due in the next 100 ms and sleeps 50
        // ms of real time, giving other threads up to 10 s in total.
        for (int i = 0; i < 200 && !check.done(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The check runs once more after the loop: one that is still false fails here, and one
        // that passed has run twice.
        assertTrue(check.done());
    }
}

/*
 * Builds a local red wine whose vintage 5001 has a 4.0 rating and a median price of 20, and puts
 * three candidate vintages on the TestBackend server. It then runs SimilarWinesJob for that
 * vintage through a JobRunner and checks the VintageComparisonJob it yields. The candidates differ
 * in price, rating and style, so each one lands somewhere different: one is cheaper and outside
 * the price window, one is inside it, and one is of another style.
 */
package com.android.soltator.jobqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.databasemanager.vivinomodels.Median;
import com.android.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.android.soltator.databasemanager.vivinomodels.User;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.databasemanager.vivinomodels.VintageStatistics;
import com.android.soltator.databasemanager.vivinomodels.Wine;
import com.android.soltator.databasemanager.vivinomodels.WineStyle;
import com.android.soltator.helpers.CartManager;
import com.android.soltator.jobqueue.events.VintageComparisonJob;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.retrofit.RestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;

import soltator.web.app.TestBackend;

/** Similar wines for a wine page: a better rated and a cheaper one from the server's explore. */
@RunWith(RobolectricTestRunner.class)
public class SimilarWinesJobTest {

    @Test
    public void findsABetterRatedAndACheaperWineOfTheSameStyle() throws Exception {
        JobRunner runner = new JobRunner();
        // A user with a cart gets no suggestions: forget the carts other tests left.
        for (CartBackend cart : CartManager.getCarts()) {
            CartManager.removeCartById(cart.id);
        }
        TestBackend.signIn(5000L);
        // commit writes the country at once, before the job is built and queued.
        RestClient.getInstance().getPreferences().edit().putString("pref_key_country", "us").commit();
        SoltatorDatabaseHelper.userDao.insert(new User(5000L));
        // Ten user vintages with only a creation date set; none of them refers to vintage 5001.
        for (int i = 0; i < 10; i++) {
            UserVintage userVintage = new UserVintage();
            userVintage.setCreated_at(new Date());
            SoltatorDatabaseHelper.userVintageDao.insert(userVintage);
        }
        // The local wine 5002 is in style 5003, the style the first two server vintages share;
        // vintage 5001 of 2016 belongs to it.
        SoltatorDatabaseHelper.wineStyleDao.insert(new WineStyle(5003L));
        Wine wine = new Wine();
        wine.setId(5002);
        wine.setStyle_id(5003L);
        wine.setType_id(WineType.RED);
        SoltatorDatabaseHelper.wineDao.insert(wine);
        Vintage vintage = new Vintage();
        vintage.setId(5001);
        vintage.setYear("2016");
        vintage.setWine_id(5002);
        SoltatorDatabaseHelper.vintageDao.insert(vintage);
        // The 4.0 here is the rating that the server vintages at 4.05 and 4.6 are set against.
        SoltatorDatabaseHelper.vintageStatisticsDao.insert(new VintageStatistics(5001, 4.0f, 120));
        // Median 20 reaches vintage 5001 through median id 5004 on its price availability row;
        // from it the window runs from 20 × 0.85 = 17 to 20 × 1.15 = 23.
        SoltatorDatabaseHelper.medianDao.insert(new Median(5004L, 20f));
        PriceAvailability priceAvailability = new PriceAvailability(5001);
        priceAvailability.setMedian_id(5004L);
        SoltatorDatabaseHelper.priceAvailabilityDao.insert(priceAvailability);

        // Rated like the wine and cheaper than its median; out of the +/-15% price window.
        onServer(5101, 5003, 4.05, 15);
        // In the price window but rated far higher.
        onServer(5102, 5003, 4.6, 22);
        // Another style.
        onServer(5103, 6000, 4.0, 18);

        // The job is given vintage id 5001, the local vintage set up above.
        VintageComparisonJob comparison = runner.run(new SimilarWinesJob(5001), VintageComparisonJob.class);
        runner.finish();

        assertEquals(5101L, comparison.first.getId());
        assertEquals(5102L, comparison.second.getId());
        // Worked: 17 and 23 are the median 20 minus and plus 15%, so 5102 at 22 lies inside the
        // window and 5101 at 15 lies below it.
        assertEquals(17f, comparison.minPrice, 0.01f);
        assertEquals(23f, comparison.maxPrice, 0.01f);
        // Only style 5003 is listed, and 5103 of style 6000 fills neither slot.
        assertEquals(Collections.singletonList(5003L), comparison.ids);
        // The second candidate ends up stored in the local vintage table.
        assertNotNull(SoltatorDatabaseHelper.vintageDao.load(5102L));
    }

    /**
     * Stores a vintage document at vintages/<id> with year 2015 and a red wine whose id is the
     * vintage id plus 100. The document also carries the given style, rating and average price,
     * and an image with a large bottle variation.
     */
    private static void onServer(long id, long styleId, double rating, double price) throws Exception {
        TestBackend.put(RuntimeEnvironment.getApplication(), "vintages/" + id, "{\"id\":" + id + ",\"year\":\"2015\","
                + "\"wine\":{\"id\":" + (id + 100) + ",\"name\":\"Wine " + id + "\",\"style_id\":" + styleId + ",\"type_id\":1},"
                + "\"statistics\":{\"id\":" + id + ",\"ratings_average\":" + rating + "},"
                + "\"prices_average\":{\"amount\":" + price + "},"
                + "\"image\":{\"location\":\"//images.example.com/" + id + ".jpg\",\"variations\":{\"bottle_large\":\"//images.example.com/" + id + "_bottle.png\"}}}");
    }
}

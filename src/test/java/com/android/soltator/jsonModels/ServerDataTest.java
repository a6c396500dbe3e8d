/*
 * Exercises the JSON models end to end: each of the four server tests seeds a response with
 * TestBackend.put, fetches it through RestClient's API and checks the parsed object or what a
 * jsonModels helper saved from it, and the last test drives RestClient.gson directly. TestBackend
 * is restarted before every test, so each test seeds its own responses. VINTAGE is the shared
 * vintage body; the other tests edit it or nest it inside their own bodies.
 */
package com.android.soltator.jsonModels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.ActivityVerb;
import com.android.soltator.databasemanager.othermodels.MatchStatus;
import com.android.soltator.databasemanager.vivinomodels.LabelScan;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.restmanager.vivinomodels.LabelScanBackend;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.android.soltator.restmanager.vivinomodels.VintageBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.retrofit.TopListInclude;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.List;

import soltator.web.app.TestBackend;

/** Server data fetched through RestClient and saved locally by the jsonModels helpers. */
@RunWith(RobolectricTestRunner.class)
public class ServerDataTest {

    /**
     * Vintage 9 with its nested wine 7 and winery 5, so one save can fill three linked records;
     * the ids are the ones the first test loads and the user-vintage test refers to through
     * vintage_id.
     */
    private static final String VINTAGE = "{\"id\":9,\"year\":\"2015\",\"name\":\"Barolo Riserva 2015\",\"seo_name\":\"barolo-2015\","
            + "\"wine\":{\"id\":7,\"name\":\"Barolo Riserva\",\"winery\":{\"id\":5,\"name\":\"Castello Nero\"}}}";

    @Before
    public void startBackend() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void vintageFromTheServerIsSavedWithItsWineAndWinery() throws Exception {
        TestBackend.put(RuntimeEnvironment.getApplication(), "vintages/9", VINTAGE);
        VintageBackend backend = RestClient.getInstance().restGoApi
                .getVintageDetails("9", true, TopListInclude.reference, true, null, null, null).execute().body();

        // The helper is expected to store the nested wine and winery along with the vintage, since
        // the assertions below reach them only through the loaded vintage.
        VintageHelper.saveVintage(backend);

        // Clearing the session first makes the load read stored rows rather than objects the
        // session may still hold from the save.
        SoltatorDatabaseHelper.daoSession.clear();
        Vintage vintage = SoltatorDatabaseHelper.vintageDao.load(9L);
        assertEquals("2015", vintage.getYear());
        assertEquals("Barolo Riserva", vintage.getLocal_wine().getName());
        assertEquals("Castello Nero", vintage.getLocal_wine().getLocal_winery().getName());
    }

    @Test
    public void aVintageWhoseWineryHasALocationCanBeSerialized() throws Exception {
        // Two string replacements derive vintage 19 from VINTAGE: one changes the leading id and
        // the other appends a location object after the winery's name.
        TestBackend.put(RuntimeEnvironment.getApplication(), "vintages/19", VINTAGE.replace("\"id\":9,", "\"id\":19,")
                .replace("\"name\":\"Castello Nero\"", "\"name\":\"Castello Nero\",\"location\":{\"latitude\":44.6,\"longitude\":7.9}"));
        VintageBackend backend = RestClient.getInstance().restGoApi
                .getVintageDetails("19", true, TopListInclude.reference, true, null, null, null).execute().body();

        // writeObject throws NotSerializableException if any object reachable from the vintage,
        // the nested location included, is not Serializable, so reaching the next line is the
        // actual check.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(backend);
        assertEquals(44.6, backend.wine.winery.location.latitude, 0);
    }

    @Test
    public void userVintagesFromTheServerAreSavedWithTheirVintage() throws Exception {
        TestBackend.put(RuntimeEnvironment.getApplication(), "user_vintages/55",
                "{\"id\":55,\"vintage_id\":9,\"cellar_count\":2,\"created_at\":\"2024-05-01T10:00:00Z\",\"vintage\":" + VINTAGE + "}");
        List<UserVintageBackend> backends = RestClient.getInstance().restGoApi.getUserVintages(0, 20).execute().body();

        // Only the entry with id 55 is kept; if the list lacks it, onServer stays null when it is
        // passed to the helper.
        UserVintageBackend onServer = null;
        for (UserVintageBackend backend : backends) {
            if (backend.getId() == 55L) {
                onServer = backend;
            }
        }

        // The helper returns the local key, and the assertion below expects it to equal the server
        // id 55.
        Long localId = UserVintageHelper.saveUserVintage(onServer);

        UserVintage userVintage = SoltatorDatabaseHelper.userVintageDao.load(localId);
        assertEquals(55L, userVintage.getId().longValue());
        assertEquals(2, userVintage.getCellar_count());
        assertEquals("Castello Nero", userVintage.getLocal_vintage().getLocal_wine().getLocal_winery().getName());
    }

    @Test
    public void labelScanFromTheServerIsSavedWithItsImage() throws Exception {
        // The scan's image carries a protocol-relative location and one label variation; the
        // assertions expect that location to become both the scan's image id and the key of a
        // stored image record.
        TestBackend.put(RuntimeEnvironment.getApplication(), "scans/label/31",
                "{\"id\":31,\"user_id\":7,\"match_status\":\"Matched\",\"image\":{\"location\":\"//images.example.com/31.jpg\","
                        + "\"variations\":{\"label\":\"//images.example.com/31_label.jpg\"}}}");
        LabelScanBackend backend = RestClient.getInstance().restGoApi.getLabel(31L).execute().body();

        long localId = LabelScanHelper.saveLabel(backend);

        LabelScan scan = SoltatorDatabaseHelper.labelScanDao.load(localId);
        assertEquals(31L, scan.getId().longValue());
        assertEquals(MatchStatus.Matched, scan.getMatch_status());
        assertEquals("//images.example.com/31.jpg", scan.getImage_id());
        assertNotNull(SoltatorDatabaseHelper.wineImageDao.load("//images.example.com/31.jpg"));
    }

    @Test
    public void gsonAdaptersReadAndWriteDatesUrisStatusesAndActivityItems() {
        Date date = RestClient.gson.fromJson("\"2024-05-01T10:00:00Z\"", Date.class);
        // A trailing Z means UTC, so the expected epoch milliseconds do not depend on the
        // machine's time zone.
        assertEquals(1714557600000L, date.getTime());
        // Only the prefix is compared, so any suffix the writer appends after the seconds is
        // accepted.
        assertTrue(RestClient.gson.toJson(date).startsWith("\"2024-05-01T10:00:00"));

        // A URI with no scheme is read with http prepended.
        assertEquals("http://example.com/a.jpg", RestClient.gson.fromJson("\"//example.com/a.jpg\"", Uri.class).toString());
        assertEquals(Status.Shipped, RestClient.gson.fromJson("\"Shipped\"", Status.class));
        // A status name that matches no constant is read as Unknown rather than failing or
        // yielding null.
        assertEquals(Status.Unknown, RestClient.gson.fromJson("\"Lost\"", Status.class));
        assertEquals("\"Shipped\"", RestClient.gson.toJson(Status.Shipped));

        // With object_type vintage the nested object is read as a VintageBackend, and object_id is
        // expected to come from that object's id 9.
        ActivityItem item = RestClient.gson.fromJson("{\"id\":3,\"object_type\":\"vintage\",\"verb\":\"reviewed\",\"object\":" + VINTAGE + "}", ActivityItem.class);
        assertEquals(ActivityVerb.reviewed, item.verb);
        assertEquals(9L, item.object_id);
        assertTrue(item.getObject() instanceof VintageBackend);
    }
}

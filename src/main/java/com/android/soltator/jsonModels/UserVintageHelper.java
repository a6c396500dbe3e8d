package com.android.soltator.jsonModels;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.GrapeToCorrections;
import com.android.soltator.databasemanager.vivinomodels.GrapeToCorrectionsDao;
import com.android.soltator.databasemanager.vivinomodels.LabelScan;
import com.android.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.android.soltator.databasemanager.vivinomodels.Review;
import com.android.soltator.databasemanager.vivinomodels.ReviewDao;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.android.soltator.databasemanager.vivinomodels.WineImage;
import com.android.soltator.jobqueue.DeleteWineJob;
import com.android.soltator.restmanager.reviews.ReviewRepository;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.CoreApplication;

import java.io.File;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class UserVintageHelper {

    private static final String TAG = UserVintageHelper.class.getSimpleName();

    /**
     * Insert or update an userVintage object.
     *
     * @param userVintageBackend The userVintage object to be inserted or updated in the database
     * @return the local id of the inserted object. <br><b>WARNING!!:</b> not the server id, the id known by the app!
     */
    public static Long saveUserVintage(final UserVintageBackend userVintageBackend) {
        UserVintage oldUserVintage;
        Long userVintageId;
        // When the flag is true, an outer caller owns the transaction, and this method neither
        // begins, commits nor ends it. Only the caller that began it ends it.
        boolean didDbIntoTransaction = SoltatorDatabaseHelper.vintageDao.getDatabase().inTransaction();
        if (!didDbIntoTransaction) {
            SoltatorDatabaseHelper.beginTransaction();
        }
        try {

            // Get all userVintages with the same vintage and give them the same cellar_count and wishlisted_at.
            if (userVintageBackend.getVintage_id() != null) {
                List<UserVintage> stuff = SoltatorDatabaseHelper.userVintageDao.queryBuilder()
                        .where(UserVintageDao.Properties.Vintage_id.eq(userVintageBackend.getVintage_id())).build().list();
                for (UserVintage userVintage : stuff) {
                    userVintage.setCellar_count(userVintageBackend.getCellar_count());
                    userVintage.setWishlisted_at(userVintageBackend.getWishlisted_at());
                    userVintage.update();
                }
            }

            // Insert vintage
            if (userVintageBackend.vintage != null) {
                VintageHelper.saveVintage(userVintageBackend.vintage);
                // The id of the embedded vintage takes precedence over the vintage_id in the
                // payload.
                userVintageBackend.setVintage_id(userVintageBackend.vintage.getId());

                // Insert the wine label's url
                if (userVintageBackend.vintage.image != null) {
                    userVintageBackend.setImage_id(userVintageBackend.vintage.image.getLocation());
                }
            }

            // Insert image
            if (userVintageBackend.image != null) {
                // Runs after the vintage label image, so the entry's own image overrides it.
                WineImageHelper.saveWineImage(userVintageBackend.image);
                userVintageBackend.setImage_id(userVintageBackend.image.getLocation());
            }

            // If we send an empty review, don't store it at all.
            if (userVintageBackend.review != null && (userVintageBackend.review.getId() == null || userVintageBackend.review.getId() == 0)) {
                userVintageBackend.review = null;
            }

            // Insert review
            if (userVintageBackend.review != null) {
                ReviewRepository.saveReview(userVintageBackend.review, MainApplication.getCurrentUser(),
                        ((userVintageBackend.vintage != null && userVintageBackend.vintage.wine != null) ? userVintageBackend.vintage.wine.getId() : null));

                //Remove previous review.
                final ReviewDao reviewDao = SoltatorDatabaseHelper.reviewDao;
                // Found by the server id of the user vintage; at most one previous review is
                // removed.
                final Review review = reviewDao.queryBuilder().where(ReviewDao.Properties.User_vintage_id.eq(userVintageBackend.getId())).build().unique();
                if (review != null) {
                    review.delete();
                }

                userVintageBackend.review.setUser_vintage_id(userVintageBackend.getId());
                if (userVintageBackend.vintage != null) {
                    userVintageBackend.review.setVintageId(userVintageBackend.vintage.getId());
                }
                final Long userId = RestClient.getInstance().getUserId();
                userVintageBackend.review.setUserId(userId);
                // Stores the links set above before the activity id is looked up; the second
                // update stores that id.
                userVintageBackend.review.update();

                // if we have already a fresh review for this uservintage
                // copy its activity ID to the new review
                Review currentReview = SoltatorDatabaseHelper.reviewDao.queryBuilder().where(ReviewDao.Properties.Id.eq(userVintageBackend.review.getId())).build().unique();
                if (currentReview != null) {
                    userVintageBackend.review.setActivityId(currentReview.getActivityId());
                }
                userVintageBackend.review.update();

                userVintageBackend.setLocal_review(userVintageBackend.review);
            }

            // Insert price
            if (userVintageBackend.price != null) {
                // First check if the user vintage is already stored
                UserVintage oldVintage = SoltatorDatabaseHelper.userVintageDao.queryBuilder().where(UserVintageDao.Properties.Id.eq(userVintageBackend.getId())).build().unique();

                // If it had a price and we store a new price, delete the old price
                if (oldVintage != null && oldVintage.getLocal_price() != null) {
                    oldVintage.getLocal_price().delete();
                }

                userVintageBackend.setPrice_id(PriceHelper.savePrice(userVintageBackend.price));
            }

            // Insert scan_location
            if (userVintageBackend.scan_location != null) {
                PlaceHelper.savePlace(userVintageBackend.scan_location);
                userVintageBackend.setScan_location_id(userVintageBackend.scan_location.getLocal_id());
            }

            // Found by server id. When a row exists, its local id is reused so that
            // insertOrReplace below overwrites that row instead of adding one. Its local label
            // link is also kept.
            UserVintage oldVintage = SoltatorDatabaseHelper.userVintageDao.queryBuilder().where(UserVintageDao.Properties.Id.eq(userVintageBackend.getId())).build().unique();
            oldUserVintage = oldVintage;
            // Update the state of the local object and the vintage (that affects directly to the wishlisted and tasted changes)
            if (oldUserVintage != null) {
                userVintageBackend.setLocal_id(oldUserVintage.getLocal_id());

                // Keep the stored drinking window when no vintage id is given.
                if (userVintageBackend.getVintage_id() == null) {
                    userVintageBackend.setDrinkingWindow(oldUserVintage.getDrinkingWindow());
                }
                userVintageBackend.setLocal_label_id(oldUserVintage.getLocal_label_id());
                // A failed update is only logged; insertOrReplace below still runs.
                try {
                    SoltatorDatabaseHelper.userVintageDao.update(userVintageBackend);
                } catch (Exception exc) {
                    Log.e(TAG, "Exception: " + exc);
                }
            } else if (userVintageBackend.getLabel_id() != null) {
                // No stored userVintage object, but there is a label id.
                try {
                    // Create a local labelScan for it.
                    LabelScan labelScan = new LabelScan();
                    labelScan.setId(userVintageBackend.getLabel_id());
                    labelScan.setUser_id(CoreApplication.getCurrentUserId());
                    // The scan belongs to this user wine from the server, so a sign-out drops it.
                    labelScan.setUser_vintage_id(userVintageBackend.getId());
                    SoltatorDatabaseHelper.labelScanDao.insertOrReplace(labelScan);
                    userVintageBackend.setLocal_label_id(labelScan.getLocal_id());
                } catch (Exception exc) {
                    Log.e(TAG, "Exception: " + exc);
                }
            }

            // Insert the userVintage. At this point the object is new of updated in the database
            userVintageId = SoltatorDatabaseHelper.userVintageDao.insertOrReplace(userVintageBackend);

            // Insert the corrections of the wine
            if (userVintageBackend.corrections != null) {

                // Corrections and their grape relations are keyed by the local id, not the server
                // id.
                userVintageBackend.corrections.setUserVintageId(userVintageBackend.getLocal_id());

               // Save the grapes relation
                if (userVintageBackend.corrections.grapes != null) {
                    // Grapes are only added; relations for grapes missing from the list stay
                    // stored.
                    for (Long grapeId : userVintageBackend.corrections.grapes) {
                        // Check if the relation is in the database. If not, store it.
                        if (SoltatorDatabaseHelper.grapeToCorrectionsDao.queryBuilder().where(GrapeToCorrectionsDao.Properties.GrapeId.eq(grapeId),
                                GrapeToCorrectionsDao.Properties.CorrectionsId.eq(userVintageBackend.getLocal_id())).count() == 0) {
                            // Store the relation in the GrapeToCorrections table
                            GrapeToCorrections relation = new GrapeToCorrections(null, grapeId, userVintageBackend.getLocal_id());
                            SoltatorDatabaseHelper.grapeToCorrectionsDao.insert(relation);
                        }
                    }
                }

                // Store the corrections object
                SoltatorDatabaseHelper.correctionsDao.insertOrReplace(userVintageBackend.corrections);
            }

            // Store the DrinkingWindow
            if(userVintageBackend.drinking_window != null) {
                if (oldUserVintage != null) {
                    // The stored window id is reused so that the replace overwrites the stored
                    // window. A null id adds a new row.
                    userVintageBackend.drinking_window.setId(oldUserVintage.getDrinking_window_id());
                }
                // Store the drinking window under the id of the stored one.
                SoltatorDatabaseHelper.drinkingWindowDao.insertOrReplace(userVintageBackend.drinking_window);
                userVintageBackend.setDrinkingWindow(userVintageBackend.drinking_window);
                // Stores the link through the entity written by the insertOrReplace above.
                userVintageBackend.update();
            }

            if (!didDbIntoTransaction) {
                SoltatorDatabaseHelper.commitTransaction();
            }
        } finally {
            if (!didDbIntoTransaction) {
                SoltatorDatabaseHelper.endTransaction();
            }
        }
        // Detached after the transaction so later loads read the stored row.
        SoltatorDatabaseHelper.userVintageDao.detach(userVintageBackend);
        return userVintageId;
    }

    /**
     * Corrections take precedence over the vintage. Returns null when neither is set; userVintage
     * must not be null.
     */
    public static String getCountryCode(final UserVintage userVintage) {
        String result = null;
        if (userVintage.getLocal_corrections() != null) {
            result = userVintage.getLocal_corrections().getCountry();
        } else if (userVintage.getLocal_vintage() != null) {
            result = VintageHelper.getCountryCode(userVintage.getLocal_vintage());
        }

        return result;
    }

    /**
     * Corrections take precedence over the vintage. Returns null when neither is set; userVintage
     * must not be null.
     */
    public static String getRegionName(final UserVintage userVintage) {
        String result = null;
        if(userVintage.getLocal_corrections() != null) {
            result = userVintage.getLocal_corrections().getRegion_name();
        }
        else if(userVintage.getLocal_vintage() != null) {
            result = VintageHelper.getRegionName(userVintage.getLocal_vintage());
        }

        return result;
    }

    /**
     * Sources are tried in order: the current user's label scan, the attached label scan, the
     * remote image, the local image file if it exists, then the vintage image. A null userVintage
     * returns null.
     */
    public static Uri getImageUrl(UserVintage userVintage) {
        Uri result = null;

        if (userVintage != null) {
            // Check if there is any image (use vintage image as default).

            // Check if we have a labelScan related to the userVintage (we will use the current picture)
            if (userVintage.getLabel_id() != null) {
                // Get the user id the labelScan has to belong to.
                final Long userId = MainApplication.getCurrentUserId();

                // Build the query to retrieve the labelScan that has the user's id and the label_id's id of the userVintage
                final LabelScan labelScan = SoltatorDatabaseHelper.labelScanDao.queryBuilder()
                        .where(LabelScanDao.Properties.Id.eq(userVintage.getLabel_id()), LabelScanDao.Properties.User_id.eq(userId)).build().unique();

                if (labelScan != null) {
                    result = LabelScanHelper.getImageUrl(labelScan);
                }
            }

            // If no image was set yet and there is a backend labelScan object attached to the relationship, use it
            if (result == null && userVintage.getLabelScan() != null) {
                result = LabelScanHelper.getImageUrl(userVintage.getLabelScan());
            }

            // If there is a remote user image, use it
            if (result == null && userVintage.getImage_id() != null) {
                result = VintageHelper.getVariationImage(userVintage.getWineImage());
            }

            final WineImage image = result == null ? userVintage.getWineImage() : null;

            // Try to use a local image (file) but only if it exists
            if (result == null && image != null) {
                result = VintageHelper.getVariationImage(image);

                // A file URI whose file has been deleted is discarded so that a fallback is used.
                if (result != null && result.getScheme().equals(ContentResolver.SCHEME_FILE)) {
                    if (!new File(result.getPath()).exists()) {
                        result = null;
                    }
                }

                if(result == null) {
                    if(userVintage.getLocal_vintage() != null) {
                        result = VintageHelper.getImageUrl(userVintage.getLocal_vintage());
                    } else {
                        result = VintageHelper.getVariationImage(image);
                    }
                }
            }

            if (result == null && userVintage.getLocal_vintage() != null) {
                result = VintageHelper.getImageUrl(userVintage.getLocal_vintage());
            }
        }

        return result;
    }

    /**
     * Checks how many uservintages there are that have the same vintage.
     *
     * @param userVintageId the local id of the uservintage to compare with
     * @return the number of uservintages with the same vintage, including itself
     */
    public static long sameVintageCount(final long userVintageId) {
        // Returns 0 when the row is missing or has no vintage_id. Otherwise the count includes the
        // given entry itself.
        final QueryBuilder<UserVintage> queryBuilder = sameVintageQueryBuilder(userVintageId);
        return (queryBuilder != null) ? queryBuilder.count() : 0;
    }

    /**
     * Returns null, not an empty query, when the row or its vintage_id is missing; callers test
     * for null.
     */
    private static QueryBuilder<UserVintage> sameVintageQueryBuilder(final long userVintageId) {
        QueryBuilder<UserVintage> queryBuilder = null;
        final UserVintage userVintage = SoltatorDatabaseHelper.userVintageDao.load(userVintageId);
        if (userVintage != null) {
            final Long vintageId = userVintage.getVintage_id();
            if (vintageId != null) {
                queryBuilder = SoltatorDatabaseHelper.userVintageDao.queryBuilder()
                        .where(UserVintageDao.Properties.Vintage_id.eq(vintageId));
            }
        }
        return queryBuilder;
    }

    /**
     * Queues one DeleteWineJob per entry with the same vintage, including the given one. Deletion
     * happens in the jobs, not here.
     */
    public static void removeSameVintage(final long userVintageId) {
        final QueryBuilder<UserVintage> queryBuilder = sameVintageQueryBuilder(userVintageId);
        if (queryBuilder != null) {
            final List<UserVintage> userVintages = queryBuilder.build().list();
            for (UserVintage userVintage : userVintages) {
                MainApplication.getJobManager().addJobInBackground(new DeleteWineJob(userVintage.getLocal_id()));
            }
        }
    }
}

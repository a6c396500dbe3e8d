/*
 * Saves vintage data received from the backend into the local database and picks display values
 * such as names, years and image links from stored or backend vintages. saveVintage writes the
 * nested objects first and then the vintage row, all inside one transaction unless the caller
 * already holds one. It then reloads the stored row and settles its drinking window. Country and
 * region lookups fall back from the wine's region to the light winery and then to the winery's
 * region. Image lookups choose small or large sizes through isLowDensityDevice, which combines
 * screen density with a cached maximum heap size.
 */
package com.android.soltator.jsonModels;

import android.net.Uri;
import android.text.TextUtils;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.GrapeToVintage;
import com.android.soltator.databasemanager.vivinomodels.GrapeToVintageDao;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.databasemanager.vivinomodels.VintageDao;
import com.android.soltator.databasemanager.vivinomodels.VintageRanking;
import com.android.soltator.databasemanager.vivinomodels.WineImage;
import com.android.soltator.databasemanager.vivinomodels.Winery;
import com.android.soltator.restmanager.vivinomodels.AwardBackend;
import com.android.soltator.restmanager.vivinomodels.ExpertReviewBackend;
import com.android.soltator.restmanager.vivinomodels.ImageVariations;
import com.android.soltator.restmanager.vivinomodels.VintageBackend;
import com.android.soltator.restmanager.vivinomodels.VintageToplistRankingBackend;
import com.android.soltator.restmanager.vivinomodels.WineBackend;
import com.android.soltator.restmanager.vivinomodels.WineCriticReviewBackend;
import com.android.soltator.restmanager.vivinomodels.WineImageBackend;

import soltator.web.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;


public class VintageHelper {
   /**
    * Maximum heap in megabytes, filled in once by getAvailableMemory; -1 means it has not been
    * read yet.
    */
   private static long maxHeapSizeInMB = -1;

   /**
    * Only static members are offered, so the private constructor keeps the class from being
    * instantiated.
    */
   private VintageHelper() {
   }

   /**
    * Saves each backend in list order through saveVintage and returns the results in that same
    * order. An entry can be null when the reload after saving finds no row. Each element runs in
    * its own transaction unless the caller already opened one.
    */
   public static List<Vintage> saveVintages(List<VintageBackend> backends) {
      List<Vintage> vintages = new ArrayList<>(backends.size());
      Iterator<VintageBackend> iterator = backends.iterator();

      while(iterator.hasNext()) {
         vintages.add(saveVintage(iterator.next()));
      }

      return vintages;
   }

   public static Vintage saveVintage(VintageBackend backend) {
      // Remembers whether a transaction was already open; only when none was does this method
      // begin, commit and end its own, so a nested call joins the caller's transaction.
      boolean inTransaction = SoltatorDatabaseHelper.vintageDao.getDatabase().inTransaction();
      if(!inTransaction) {
         SoltatorDatabaseHelper.beginTransaction();
      }

      Vintage vintage;
      Iterator iterator;
      try {
         // The wine is saved before the vintage so that its id can be copied into the vintage's
         // wine_id.
         if(backend.wine != null) {
            WineHelper.saveWine(backend.wine);
            backend.setWine_id(backend.wine.getId());
         }

         // An image is only saved when it has variations; the image's location, not a numeric id,
         // becomes the vintage's image_id.
         if(backend.image != null && backend.image.variations != null) {
            WineImageHelper.saveWineImage(backend.image);
            backend.setImage_id(backend.image.getLocation());
         }

         Iterator otherIterator;
         if(backend.expert_reviews != null) {
            iterator = backend.expert_reviews.iterator();

            while(iterator.hasNext()) {
               ExpertReviewBackend expertReview = (ExpertReviewBackend)iterator.next();
               // The reviewer row is stored before the review so the review can point at it. The
               // vintage id is only set on this path, so a review without a reviewer keeps
               // whatever vintage id it arrived with.
               if(expertReview.expert_reviewer != null) {
                  SoltatorDatabaseHelper.expertReviewerDao.insertOrReplace(expertReview.expert_reviewer);
                  expertReview.setExpertId(expertReview.expert_reviewer.getId());
                  expertReview.setVintageId(backend.getId());
               }

               SoltatorDatabaseHelper.expertReviewDao.insertOrReplace(expertReview);
            }
         }

         if(backend.wine_critic_reviews != null) {
            otherIterator = backend.wine_critic_reviews.iterator();

            // The insert sits in the loop's update clause, so each critic review is written right
            // after the body has filled in a missing vintage id; a value of 0 counts as unset.
            for(WineCriticReviewBackend criticReview = null; otherIterator.hasNext(); SoltatorDatabaseHelper.wineCriticReviewDao.insertOrReplace(criticReview)) {
               criticReview = (WineCriticReviewBackend)otherIterator.next();
               if(criticReview.getVintage_id() == 0L) {
                  criticReview.setVintage_id(backend.getId());
               }
            }
         }

         if(backend.awards != null) {
            iterator = backend.awards.iterator();

            while(iterator.hasNext()) {
               AwardBackend award = (AwardBackend)iterator.next();
               if(award.getVintage_id() == 0L) {
                  award.setVintage_id(backend.getId());
               }

               // A wine id of 0 is only filled in when the backend carries a wine; otherwise the
               // award keeps 0.
               if(award.getWine_id() == 0L && backend.wine != null) {
                  award.setWine_id(backend.wine.getId());
               }

               // A year of 0 counts as unset and is copied from the vintage's year string when it
               // parses. For example, "2015" gives 2015, while "N.V." throws NumberFormatException
               // and leaves 0.
               if(award.getYear() == 0 && backend.getYear() != null) {
                  try {
                     award.setYear(Integer.parseInt(backend.getYear()));
                  } catch (NumberFormatException e) {
                     // the year is left unset
                  }
               }

               SoltatorDatabaseHelper.awardDao.insertOrReplace(award);
            }
         }

         if(backend.wine_facts != null) {
            backend.wine_facts.setVintage_id(backend.getId());
            SoltatorDatabaseHelper.wineFactsDao.insertOrReplace(backend.wine_facts);
         }

         if(backend.grape_composition != null) {
            try {
               // Every stored grape link for this vintage is deleted first, so the incoming
               // composition replaces the old one instead of merging with it. If the delete fails,
               // the error is swallowed and the new links are still inserted.
               SoltatorDatabaseHelper.grapeToVintageDao.deleteInTx(SoltatorDatabaseHelper.grapeToVintageDao.queryBuilder().where(GrapeToVintageDao.Properties.VintageId.eq(backend.getId())).build().list());
            } catch (Exception e) {
               // existing grape links could not be removed; new ones are still saved
            }

            otherIterator = backend.grape_composition.entrySet().iterator();

            while(otherIterator.hasNext()) {
               Map.Entry entry = (Map.Entry)otherIterator.next();

               GrapeToVintage grapeToVintage;
               try {
                  // Each map key is parsed as a grape id and its Integer value is stored as that
                  // grape's share. A null id leaves the key for the DAO to assign. A non-numeric
                  // key skips only that entry.
                  grapeToVintage = new GrapeToVintage(null, Long.parseLong((String)entry.getKey()), backend.getId(), ((Integer)entry.getValue()).intValue());
               } catch (NumberFormatException e) {
                  continue;
               }

               SoltatorDatabaseHelper.grapeToVintageDao.insertOrReplace(grapeToVintage);
            }
         }

         if(backend.top_list_rankings != null) {
            iterator = backend.top_list_rankings.iterator();

            while(iterator.hasNext()) {
               VintageToplistRankingBackend topListRanking = (VintageToplistRankingBackend)iterator.next();
               // The top list is saved before the ranking so its id exists to link to; top_list is
               // dereferenced without a check here.
               TopListHelper.saveTopList(topListRanking.top_list);
               topListRanking.setTopListId(topListRanking.top_list.getId());
               topListRanking.setVintageId(backend.getId());
               SoltatorDatabaseHelper.vintageTopListRankingDao.insertOrReplace(topListRanking);
            }
         }

         Vintage storedVintage;
         if(backend.statistics != null) {
            // Statistics use the vintage's own id as their key, so each vintage has at most one
            // statistics row and a new save overwrites it.
            backend.statistics.setId(backend.getId());
            SoltatorDatabaseHelper.vintageStatisticsDao.insertOrReplace(backend.statistics);
         }

         if(backend.verified_price != null) {
            // The price row linked to the previously stored vintage is deleted before the new
            // price is saved. This stops the superseded price row from staying behind.
            storedVintage = SoltatorDatabaseHelper.vintageDao.load(backend.getId());
            if(storedVintage != null && storedVintage.getLocal_verified_price() != null) {
               storedVintage.getLocal_verified_price().delete();
            }

            PriceHelper.savePrice(backend.verified_price);
            backend.setVerified_price_id(backend.verified_price.getId());
         }

         // When the backend carries no ratings distribution, the one already stored is copied in,
         // because insertOrReplace below would otherwise overwrite it with null.
         if(backend.getRatings_distribution() == null) {
            storedVintage = SoltatorDatabaseHelper.vintageDao.load(backend.getId());
            if(storedVintage != null) {
               backend.setRatings_distribution(storedVintage.getRatings_distribution());
            }
         }

         // The vintage row is written after its children so that every foreign-key id set above is
         // included.
         SoltatorDatabaseHelper.vintageDao.insertOrReplace(backend);
         if(backend.ranking != null) {
            VintageRanking ranking = backend.ranking;
            // The ranking also takes the vintage's id as its key, giving one ranking row per
            // vintage.
            ranking.setId(backend.getId());
            SoltatorDatabaseHelper.vintageRankingDao.insertOrReplace(ranking);
         }

         // Detaching drops the cached entity so the following query builds a fresh Vintage from
         // the stored row. The result is null if no row matches the id.
         SoltatorDatabaseHelper.vintageDao.detach(backend);
         vintage = SoltatorDatabaseHelper.vintageDao.queryBuilder().where(VintageDao.Properties.Id.eq(backend.getId())).build().unique();
         if(backend.drinking_window != null) {
            if(vintage != null) {
               // Reusing the stored drinking window id makes insertOrReplace overwrite the
               // existing window row. Linking it and calling update then writes that link into the
               // vintage row.
               backend.drinking_window.setId(vintage.getDrinking_window_id());
            }

            SoltatorDatabaseHelper.drinkingWindowDao.insertOrReplace(backend.drinking_window);
            backend.setDrinkingWindow(backend.drinking_window);
            backend.update();
         } else if(vintage != null && vintage.getDrinkingWindow() != null) {
            vintage.getDrinkingWindow().delete();
         }

         // The commit happens only for a transaction begun here. The finally block still ends that
         // transaction when an exception skips the commit.
         if(!inTransaction) {
            SoltatorDatabaseHelper.commitTransaction();
         }
      } finally {
         if(!inTransaction) {
            SoltatorDatabaseHelper.endTransaction();
         }

      }

      // This is the reloaded row, not the backend object passed in, and it can be null.
      return vintage;
   }

   /**
    * Falls back from the wine's region to the light winery's country, when that country is
    * non-empty, and then to the winery's region. A region that is present but has a null country
    * still returns null without trying the later sources. A null vintage or wine also gives null.
    */
   public static String getCountryCode(Vintage vintage) {
      String countryCode;
      if(vintage == null || vintage.getLocal_wine() == null) {
         countryCode = null;
      } else {
         countryCode = null;
         if(vintage.getLocal_wine() != null) {
            if(vintage.getLocal_wine().getLocal_region() != null) {
               countryCode = vintage.getLocal_wine().getLocal_region().getCountry();
            } else if(vintage.getLocal_wine().getLightWinery() != null && !TextUtils.isEmpty(vintage.getLocal_wine().getLightWinery().getCountry())) {
               countryCode = vintage.getLocal_wine().getLightWinery().getCountry();
            } else if(vintage.getLocal_wine().getLocal_winery() != null && vintage.getLocal_wine().getLocal_winery().getLocal_region() != null) {
               countryCode = vintage.getLocal_wine().getLocal_winery().getLocal_region().getCountry();
            } else {
               countryCode = null;
            }
         }
      }

      return countryCode;
   }

   /**
    * Uses the same order as the stored-vintage overload. Here a region with a null country falls
    * through to the light winery and then the winery's region instead of returning null.
    */
   public static String getCountryCode(WineBackend backend) {
      String countryCode;
      if(backend == null) {
         countryCode = null;
      } else if(backend.region != null && backend.region.getCountry() != null) {
         countryCode = backend.region.getCountry();
      } else if(backend.light_winery != null && !TextUtils.isEmpty(backend.light_winery.getCountry())) {
         countryCode = backend.light_winery.getCountry();
      } else if(backend.winery != null && backend.winery.region != null) {
         countryCode = backend.winery.region.getCountry();
      } else {
         countryCode = null;
      }

      return countryCode;
   }

   /**
    * Follows the same fallback chain as getCountryCode but returns region names. A present region
    * with a null name gives null without trying the light winery.
    */
   public static String getRegionName(Vintage vintage) {
      String regionName;
      if(vintage == null || vintage.getLocal_wine() == null) {
         regionName = null;
      } else {
         regionName = null;
         if(vintage.getLocal_wine() != null) {
            if(vintage.getLocal_wine().getLocal_region() != null) {
               regionName = vintage.getLocal_wine().getLocal_region().getName();
            } else if(vintage.getLocal_wine().getLightWinery() != null && !TextUtils.isEmpty(vintage.getLocal_wine().getLightWinery().getRegion())) {
               regionName = vintage.getLocal_wine().getLightWinery().getRegion();
            } else if(vintage.getLocal_wine().getLocal_winery() != null && vintage.getLocal_wine().getLocal_winery().getLocal_region() != null) {
               regionName = vintage.getLocal_wine().getLocal_winery().getLocal_region().getName();
            } else {
               regionName = null;
            }
         }
      }

      return regionName;
   }

   /**
    * A region with a null name falls through to the light winery's region text and then to the
    * winery's region name.
    */
   public static String getRegionName(WineBackend backend) {
      String regionName;
      if(backend == null) {
         regionName = null;
      } else if(backend.region != null && backend.region.getName() != null) {
         regionName = backend.region.getName();
      } else if(backend.light_winery != null && !TextUtils.isEmpty(backend.light_winery.getRegion())) {
         regionName = backend.light_winery.getRegion();
      } else if(backend.winery != null && backend.winery.region != null) {
         regionName = backend.winery.region.getName();
      } else {
         regionName = null;
      }

      return regionName;
   }

   /**
    * On devices that are not low-density it tries the vintage image's largest label, then its
    * largest variation, then the wine image's largest variation. Low-density devices use
    * getSmallestImageUrl instead.
    */
   public static Uri getImageUrl(Vintage vintage) {
      Uri uri;
      if(vintage == null) {
         uri = null;
      } else if(!isLowDensityDevice()) {
         WineImage wineImage = vintage.getWineImage();
         if(wineImage != null) {
            if(getLargestLabelImage(wineImage) != null) {
               uri = getLargestLabelImage(wineImage);
            } else {
               uri = getLargestVariationImage(wineImage);
            }
         } else {
            uri = null;
         }

         if(uri == null && vintage.getLocal_wine() != null && vintage.getLocal_wine().getWineImage() != null) {
            uri = getLargestVariationImage(vintage.getLocal_wine().getWineImage());
         }
      } else {
         uri = getSmallestImageUrl(vintage);
      }

      return uri;
   }

   /**
    * Chooses between medium and large label according to isLowDensityDevice; a null image gives
    * null.
    */
   public static Uri getLabelImage(WineImage image) {
      Uri uri;
      if(isLowDensityDevice()) {
         uri = getSmallestLabelImage(image);
      } else {
         uri = getLargestLabelImage(image);
      }

      return uri;
   }

   /**
    * Prefers label_large and falls back to label_medium; gives null when both are null or the
    * image is null.
    */
   private static Uri getLargestLabelImage(WineImage image) {
      Uri uri = null;
      if(image != null) {
         if(image.getLabel_large() != null) {
            uri = image.getLabel_large();
         } else {
            uri = image.getLabel_medium();
         }
      }

      return uri;
   }

   /**
    * Mirrors getLargestLabelImage, preferring label_medium and then label_large.
    */
   private static Uri getSmallestLabelImage(WineImage image) {
      Uri uri = null;
      if(image != null) {
         if(image.getLabel_medium() != null) {
            uri = image.getLabel_medium();
         } else {
            uri = image.getLabel_large();
         }
      }

      return uri;
   }

   public static Uri getVariationImage(WineImage image) {
      Uri uri;
      if(isLowDensityDevice()) {
         uri = getSmallestVariationImage(image);
      } else {
         uri = getLargestVariationImage(image);
      }

      return uri;
   }

   /**
    * Uses a fixed 640 dpi threshold and no memory check. A 480 dpi screen gets the smallest
    * variation, while a 640 dpi screen gets the largest even with a small heap.
    */
   public static Uri getVariationImageSpecial(WineImage image) {
      Uri uri;
      if(getDensityDpi() < 640) {
         uri = getSmallestVariationImage(image);
      } else {
         uri = getLargestVariationImage(image);
      }

      return uri;
   }

   /**
    * Walks large, then medium, then small, and gives null if all three are missing.
    */
   public static Uri getLargestVariationImage(WineImage image) {
      Uri uri = null;
      if(image != null) {
         if(image.getVariation_large() != null) {
            uri = image.getVariation_large();
         } else if(image.getVariation_medium() != null) {
            uri = image.getVariation_medium();
         } else if(image.getVariation_small() != null) {
            uri = image.getVariation_small();
         }
      }

      return uri;
   }

   /**
    * Walks small, then medium, then large.
    */
   private static Uri getSmallestVariationImage(WineImage image) {
      Uri uri = null;
      if(image != null) {
         if(image.getVariation_small() != null) {
            uri = image.getVariation_small();
         } else if(image.getVariation_medium() != null) {
            uri = image.getVariation_medium();
         } else if(image.getVariation_large() != null) {
            uri = image.getVariation_large();
         }
      }

      return uri;
   }

   /**
    * Low-density counterpart of getImageUrl: it tries the smallest label, then the smallest
    * variation of the vintage image, and then the wine image's smallest variation.
    */
   private static Uri getSmallestImageUrl(Vintage vintage) {
      Uri labelImage = null;
      Uri uri;
      if(vintage == null) {
         uri = labelImage;
      } else {
         WineImage wineImage = vintage.getWineImage();
         uri = labelImage;
         if(wineImage != null) {
            labelImage = getSmallestLabelImage(wineImage);
            uri = labelImage;
            if(labelImage == null) {
               uri = getSmallestVariationImage(wineImage);
            }
         }

         if(uri == null && vintage.getLocal_wine() != null && vintage.getLocal_wine().getWineImage() != null) {
            uri = getSmallestVariationImage(vintage.getLocal_wine().getWineImage());
         }
      }

      return uri;
   }

   /**
    * For backend vintages only the vintage's own image is used, with no fallback to the wine's
    * image.
    */
   public static Uri getImageUrl(VintageBackend backend) {
      Uri uri;
      if(backend != null) {
         if(isLowDensityDevice()) {
            uri = getSmallestImageUrl(backend);
         } else {
            uri = getLargestImageUrl(backend);
         }
      } else {
         uri = null;
      }

      return uri;
   }

   public static Uri getImageUrl(WineBackend backend) {
      Uri uri;
      if(backend != null) {
         if(isLowDensityDevice()) {
            uri = getSmallestImageUrl(backend);
         } else {
            uri = getLargestImageUrl(backend);
         }
      } else {
         uri = null;
      }

      return uri;
   }

   private static Uri getLargestImageUrl(VintageBackend backend) {
      Uri uri;
      if(backend != null) {
         uri = getLargestImageUrl(backend.image);
      } else {
         uri = null;
      }

      return uri;
   }

   private static Uri getLargestImageUrl(WineBackend backend) {
      Uri uri;
      if(backend != null) {
         uri = getLargestImageUrl(backend.image);
      } else {
         uri = null;
      }

      return uri;
   }

   /**
    * Returns the largest label if there is one, otherwise the largest variation; gives null when
    * the image or its variations are missing.
    */
   private static Uri getLargestImageUrl(WineImageBackend backend) {
      Uri labelImage = null;
      Uri uri = labelImage;
      if(backend != null) {
         uri = labelImage;
         if(backend.variations != null) {
            ImageVariations variations = backend.variations;
            labelImage = getLargestLabelImage(variations);
            uri = labelImage;
            if(labelImage == null) {
               uri = getLargestVariationImage(variations);
            }
         }
      }

      return uri;
   }

   public static Uri getVariationImage(ImageVariations variations) {
      Uri uri;
      if(isLowDensityDevice()) {
         uri = getSmallestVariationImage(variations);
      } else {
         uri = getLargestVariationImage(variations);
      }

      return uri;
   }

   /**
    * ImageVariations only has large and medium variations here, so the fallback has two steps
    * rather than three.
    */
   private static Uri getLargestVariationImage(ImageVariations variations) {
      Uri uri;
      if(variations != null) {
         if(variations.large != null) {
            uri = variations.large;
         } else {
            uri = variations.medium;
         }
      } else {
         uri = null;
      }

      return uri;
   }

   private static Uri getSmallestVariationImage(ImageVariations variations) {
      Uri uri;
      if(variations != null) {
         if(variations.medium != null) {
            uri = variations.medium;
         } else {
            uri = variations.large;
         }
      } else {
         uri = null;
      }

      return uri;
   }

   /**
    * Density chooses the label size; null variations give null before the density check runs.
    */
   public static Uri getLabelImage(ImageVariations variations) {
      Uri uri;
      if(variations != null) {
         if(isLowDensityDevice()) {
            uri = getSmallestLabelImage(variations);
         } else {
            uri = getLargestLabelImage(variations);
         }
      } else {
         uri = null;
      }

      return uri;
   }

   private static Uri getLargestLabelImage(ImageVariations variations) {
      Uri uri;
      if(variations != null) {
         if(variations.label_large != null) {
            uri = variations.label_large;
         } else {
            uri = variations.label_medium;
         }
      } else {
         uri = null;
      }

      return uri;
   }

   private static Uri getSmallestLabelImage(ImageVariations variations) {
      Uri uri;
      if(variations != null) {
         if(variations.label_medium != null) {
            uri = variations.label_medium;
         } else {
            uri = variations.label_large;
         }
      } else {
         uri = null;
      }

      return uri;
   }

   private static Uri getSmallestImageUrl(VintageBackend backend) {
      Uri uri;
      if(backend != null) {
         uri = getSmallestImageUrl(backend.image);
      } else {
         uri = null;
      }

      return uri;
   }

   private static Uri getSmallestImageUrl(WineBackend backend) {
      Uri uri;
      if(backend != null) {
         uri = getSmallestImageUrl(backend.image);
      } else {
         uri = null;
      }

      return uri;
   }

   /**
    * Returns the smallest label if there is one, otherwise the smallest variation; missing
    * variations give null.
    */
   private static Uri getSmallestImageUrl(WineImageBackend backend) {
      Uri result = null;
      Uri uri = result;
      if(backend != null) {
         uri = result;
         if(backend.variations != null) {
            ImageVariations variations = backend.variations;
            uri = getSmallestLabelImage(variations);
            result = uri;
            if(uri == null) {
               result = getSmallestVariationImage(variations);
            }

            uri = result;
         }
      }

      return uri;
   }

   /**
    * Low-density devices try bottle sizes from small to large, and other devices try them from
    * large to small. The last step returns its size even when that is null.
    */
   public static Uri getBottleShotImage(Vintage vintage) {
      if(vintage != null) {
         WineImage wineImage = vintage.getWineImage();
         if(wineImage != null) {
            Uri uri;
            if(isLowDensityDevice()) {
               if(wineImage.getBottle_small() != null) {
                  uri = wineImage.getBottle_small();
               } else if(wineImage.getBottle_medium() != null) {
                  uri = wineImage.getBottle_medium();
               } else {
                  uri = wineImage.getBottle_large();
               }
            } else if(wineImage.getBottle_large() != null) {
               uri = wineImage.getBottle_large();
            } else if(wineImage.getBottle_medium() != null) {
               uri = wineImage.getBottle_medium();
            } else {
               uri = wineImage.getBottle_small();
            }

            return uri;
         }
      }

      return null;
   }

   /**
    * A device counts as low-density when its screen is at most 160 dpi or its heap limit is at
    * most 200 MB. For example, a 480 dpi phone with a 192 MB heap is treated as low-density.
    * Density is read again on every call.
    */
   private static boolean isLowDensityDevice() {
      boolean lowDensity;
      if(getDensityDpi() <= 160 || getAvailableMemory() <= 200L) {
         lowDensity = true;
      } else {
         lowDensity = false;
      }

      return lowDensity;
   }

   private static int getDensityDpi() {
      return MainApplication.getAppContext().getResources().getDisplayMetrics().densityDpi;
   }

   /**
    * Synchronized so concurrent callers see the single cached value. Dividing by 1048576 bytes per
    * megabyte turns a 268435456-byte limit into 256.
    */
   private static synchronized long getAvailableMemory() {
      if(maxHeapSizeInMB == -1L) {
         maxHeapSizeInMB = Runtime.getRuntime().maxMemory() / 1048576L;
      }

      return maxHeapSizeInMB;
   }

   /**
    * "N.V." (any case) or "8888" gives 8888, and "U.V." (any case) or "9999" gives 9999. Digit
    * strings parse in base 10, so "2012" gives 2012. Null, empty or other text gives null.
    */
   public static Integer getVintageYear(Vintage vintage) {
      Integer year;
      if(vintage != null && !TextUtils.isEmpty(vintage.getYear())) {
         if(!"N.V.".equalsIgnoreCase(vintage.getYear()) && !"8888".equals(vintage.getYear())) {
            if(!"U.V.".equalsIgnoreCase(vintage.getYear()) && !"9999".equals(vintage.getYear())) {
               try {
                  year = Integer.parseInt(vintage.getYear(), 10);
                  return year;
               } catch (NumberFormatException e) {
                  year = null;
               }
            } else {
               year = 9999;
            }
         } else {
            year = 8888;
         }
      } else {
         year = null;
      }

      return year;
   }

   /**
    * Follows the same bottle-size order as getBottleShotImage, reading from backend variations;
    * any missing link in the chain gives null.
    */
   public static Uri getBottleShotImageFromVintageBackend(VintageBackend backend) {
      if(backend != null) {
         WineImageBackend image = backend.image;
         if(image != null) {
            ImageVariations variations = image.variations;
            if(variations != null) {
               Uri uri;
               if(isLowDensityDevice()) {
                  if(variations.bottle_small != null) {
                     uri = variations.bottle_small;
                  } else if(variations.bottle_medium != null) {
                     uri = variations.bottle_medium;
                  } else {
                     uri = variations.bottle_large;
                  }
               } else if(variations.bottle_large != null) {
                  uri = variations.bottle_large;
               } else if(variations.bottle_medium != null) {
                  uri = variations.bottle_medium;
               } else {
                  uri = variations.bottle_small;
               }

               return uri;
            }
         }
      }

      return null;
   }

   /**
    * The light winery's name is used only when the wine has no winery id. Otherwise the winery is
    * loaded by id and its non-empty name is returned. Every other case yields an empty string. The
    * vintage itself must not be null.
    */
   public static String getWineryName(Vintage vintage) {
      String empty = "";
      String wineryName;
      if(vintage.getLocal_wine() == null) {
         wineryName = empty;
      } else if(vintage.getLocal_wine().getWinery_id() == null && vintage.getLocal_wine().getLightWinery() != null && !TextUtils.isEmpty(vintage.getLocal_wine().getLightWinery().getName())) {
         wineryName = vintage.getLocal_wine().getLightWinery().getName();
      } else {
         Winery winery = null;
         if(vintage.getLocal_wine().getWinery_id() != null) {
            winery = SoltatorDatabaseHelper.wineryDao.load(vintage.getLocal_wine().getWinery_id());
         }

         wineryName = empty;
         if(winery != null) {
            wineryName = empty;
            if(!TextUtils.isEmpty(winery.getName())) {
               wineryName = winery.getName();
            }
         }
      }

      return wineryName;
   }

   /**
    * Joins the wine name and year with a space, turning null parts into empty text. For example,
    * "Reserva" and "2015" give "Reserva 2015", and a null year gives "Reserva ". For "U.V." only
    * the name is returned, which can be null. The vintage must not be null.
    */
   public static String getWineName(Vintage vintage) {
      String result = vintage.getYear();
      String name;
      if(vintage.getLocal_wine() != null) {
         name = vintage.getLocal_wine().getName();
      } else {
         name = null;
      }

      if(!"N.V.".equalsIgnoreCase(vintage.getYear())) {
         if("U.V.".equalsIgnoreCase(result)) {
            result = name;
         } else {
            StringBuilder builder = new StringBuilder();
            String part = name;
            if(name == null) {
               part = "";
            }

            StringBuilder withName = builder.append(part).append(" ");
            part = result;
            if(result == null) {
               part = "";
            }

            result = withName.append(part).toString();
         }
      } else {
         StringBuilder builder = new StringBuilder();
         String namePart;
         if(name == null) {
            namePart = "";
         } else {
            namePart = name;
         }

         // For "N.V." the localized n_v string replaces the raw year text.
         result = builder.append(namePart).append(" ").append(MainApplication.getAppContext().getString(R.string.n_v)).toString();
      }

      return result;
   }
}

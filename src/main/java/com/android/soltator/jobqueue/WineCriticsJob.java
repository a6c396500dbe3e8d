/*
 * Downloads the wine critic list and upserts each critic into the local database, saving a
 * critic's image first and linking it by its location. An unsuccessful or null response leaves
 * stored critics unchanged.
 */
package com.android.soltator.jobqueue;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.jsonModels.WineImageHelper;
import com.android.soltator.restmanager.vivinomodels.WineCriticBackend;
import com.android.soltator.retrofit.RestClient;

import java.util.List;

/**
 * Fetch the wine critics from the server.
 * 
 * 
 */
public class WineCriticsJob extends PersistentJob {


	public WineCriticsJob() {
	    super(WineCriticsJob.class.getSimpleName(), 11);
	}

	@Override
	public final void onRun() throws Throwable {
		// Wine Critics
		final retrofit2.Response wineCritics = RestClient.getInstance().restGoApi.getWineCritics().execute();
		if (wineCritics.isSuccessful()) {
			final List<WineCriticBackend> backendApiWeakReference = (List<WineCriticBackend>) wineCritics.body();
			if (backendApiWeakReference != null) {
				for (WineCriticBackend criticBackend : backendApiWeakReference) {
					if (criticBackend.image != null) {
						WineImageHelper.saveWineImage(criticBackend.image);
						criticBackend.setImage_id(criticBackend.image.getLocation());
					}
					// Detaching keeps the DAO from holding the backend object as the cached entity
					// for that id.
					SoltatorDatabaseHelper.wineCriticDao.insertOrReplace(criticBackend);
					SoltatorDatabaseHelper.wineCriticDao.detach(criticBackend);
				}
			}
		}
	}
}

/*
 * Extends the stored wine-style entity with country and friends rankings parsed from the server,
 * and is usable as an activity item.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.Ranking;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.android.soltator.restmanager.jsonModels.ActivityItemObject;

public class UserWineStyleBackend extends UserWineStyle implements ActivityItemObject {
    public MyRankings rankings;

    public static class MyRankings {

        public Ranking country;
        public Ranking friends;
    }
}

/*
 * Subclass of the Competition entity that adds no fields or behavior.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.Competition;

public class CompetitionBackend extends Competition {

}

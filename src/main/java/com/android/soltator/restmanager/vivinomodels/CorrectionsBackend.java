package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.Corrections;

import java.util.List;

public class CorrectionsBackend extends Corrections {

	/**
	 * Grape ids only, not full grape objects.
	 */
	public List<Long> grapes;

}

/*
 * Holds the matched checkout price records and their count.
 */
package com.android.soltator.restmanager.vivinomodels;

import java.util.List;

/**
 * records_matched is a separate field and is not derived from the size of records.
 */
public class VintageCheckoutPrices {
    public List<RecordBackend> records;
    public int records_matched;
}

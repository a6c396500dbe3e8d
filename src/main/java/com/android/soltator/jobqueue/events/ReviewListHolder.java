/*
 * Pairs a long id with a list of ReviewBackend entries; the list reference is stored directly and
 * is final.
 */
package com.android.soltator.jobqueue.events;

import com.android.soltator.restmanager.vivinomodels.ReviewBackend;

import java.util.List;

public final class ReviewListHolder {
    public final long id;
    public final List<ReviewBackend> reviews;

    public ReviewListHolder(long id, List<ReviewBackend> reviews) {
        this.id = id;
        this.reviews = reviews;
    }
}

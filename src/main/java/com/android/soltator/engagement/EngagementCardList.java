/*
 * Holds a list of engagement cards and supplies a comparator that callers can pass to a sort to
 * put higher-priority cards first.
 */
package com.android.soltator.engagement;

import java.util.ArrayList;
import java.util.Comparator;

public class EngagementCardList {

    private static final String TAG = "c";

    /**
     * The constructor creates it empty, and it is public and mutable, so callers fill and sort it
     * directly.
     */
    public ArrayList<EngagementCard> cards;

    public EngagementCardList() {
        cards = new ArrayList<EngagementCard>();
    }

    // Orders cards by descending priority.
    public final class PriorityComparator implements Comparator {

        @Override
        public final int compare(Object leftObject, Object rightObject) {

            final EngagementCard leftEngagementCard = (EngagementCard) leftObject;
            final EngagementCard rightEngagementCard = (EngagementCard) rightObject;
            final int left = leftEngagementCard.data.priority;
            final int right = rightEngagementCard.data.priority;

            // A smaller left priority returns 1, which places the right card first. Priorities 2
            // and 4 compare to 1, so the card with 4 sorts ahead, and equal priorities return 0
            // and keep their relative order in a stable sort.
            if (left < right) {
                return 1;
            } else if (left == right) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}

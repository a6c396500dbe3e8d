package com.soltator.checkout.form;

import com.soltator.checkout.order.CheckoutOptions;

import java.util.Comparator;

/**
 * Based on the placement in a form, generates an order for fields
 */
final class FieldOrderComparator implements Comparator<CheckoutOptions> {

    /**
     * Shared instance. The comparator holds no state, so one instance serves every sort.
     */
    static final Comparator<CheckoutOptions> ORDER = new FieldOrderComparator();

    private FieldOrderComparator() {
    }

    // Compare two fields by tab order.
    @Override
    public final int compare(CheckoutOptions lhs, CheckoutOptions rhs) {
        int lhsTab = lhs.pageSize;
        int rhsTab = rhs.pageSize;
        // Integer.compare avoids overflow. Subtracting would overflow when MAX_VALUE meets a
        // negative index.
        return Integer.compare(lhsTab, rhsTab);
    }

}

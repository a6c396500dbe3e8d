/*
 * Shows a dialog telling the user that reordering one purchase failed, with a button that opens
 * that purchase's detail page. The purchase id goes from newInstance into the arguments bundle and
 * is read back in onCreateDialog, so it survives fragment recreation.
 */
package com.soltator.android.marketsection.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.orderhistory.OrderHistoryHelper;

/**
 * Dialog informing the user that reordering a certain one
 * failed for some reason, allowing them to open the details page instead if they want to.
 */
public class OrderHistoryReorderFailedDialogFragment extends DialogFragment {

    private static String purchaseIdKey = "purchase_id";

    public static OrderHistoryReorderFailedDialogFragment newInstance(String purchaseId) {
        Bundle bundle = new Bundle();
        bundle.putString(purchaseIdKey, purchaseId);
        OrderHistoryReorderFailedDialogFragment orderHistoryReorderFailedDialogFragment = new OrderHistoryReorderFailedDialogFragment();
        orderHistoryReorderFailedDialogFragment.setArguments(bundle);
        return orderHistoryReorderFailedDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String purchaseId = getArguments().getString(purchaseIdKey);

        // There is no negative button, and the dialog is built cancelable, so back or a tap
        // outside closes it.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.order_history_reorder_failed_title)
                .setMessage(R.string.order_history_reorder_failed_message_overview)
                .setPositiveButton(R.string.order_history_open_details, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes this fragment, not the activity, together with the id captured
                        // when the dialog was built. The button also dismisses the dialog, as
                        // AlertDialog buttons do by default.
                        OrderHistoryHelper.openOrderDetails(OrderHistoryReorderFailedDialogFragment.this, purchaseId);
                    }
                })
                .setCancelable(true)
                .create();
    }
}

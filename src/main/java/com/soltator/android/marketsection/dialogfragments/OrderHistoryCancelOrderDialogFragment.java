/*
 * Shows a confirmation dialog for cancelling one order, identified by a purchase id given to
 * newInstance. The id travels in the fragment's arguments bundle and is read back in
 * onCreateDialog to fill the message. When the positive button is pressed, the id goes to the
 * host's OnCancelOrderListener. onAttach finds that listener on the host context, and the fragment
 * lifecycle runs it before onCreateDialog.
 */
package com.soltator.android.marketsection.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.soltator.android.marketsection.R;

/**
 * Dialog allowing the user to cancel an order.
 * Implement {@link OnCancelOrderListener} to react to a cancel request.
 */
public class OrderHistoryCancelOrderDialogFragment extends DialogFragment {

    private static String purchaseIdKey = "purchase_id";

    /**
     * The id goes into the arguments rather than a field because the framework restores arguments
     * when it recreates the fragment, for example after a rotation.
     */
    public static OrderHistoryCancelOrderDialogFragment newInstance(String purchaseId) {
        Bundle bundle = new Bundle();
        bundle.putString(purchaseIdKey, purchaseId);
        OrderHistoryCancelOrderDialogFragment orderHistoryCancelOrderDialogFragment = new OrderHistoryCancelOrderDialogFragment();
        orderHistoryCancelOrderDialogFragment.setArguments(bundle);
        return orderHistoryCancelOrderDialogFragment;
    }

    /**
     * Listener for when the cancel button has been pressed.
     */
    public interface OnCancelOrderListener {
        void onCancelOrder(String purchaseId);
    }


    /**
     * Stays null when the host context does not implement OnCancelOrderListener. In that case the
     * positive button only dismisses the dialog.
     */
    private OnCancelOrderListener cancelListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String purchaseId = getArguments().getString(purchaseIdKey);

        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.order_cancel_id, purchaseId))
                .setPositiveButton(R.string.order_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelListener != null) {
                            cancelListener.onCancelOrder(purchaseId);
                        }
                    }
                })
                .setCancelable(true)
                .create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCancelOrderListener) {
            cancelListener = (OnCancelOrderListener) context;
        }
    }
}

package com.android.soltator.winedetails;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;

/**
 * Bottom sheet of actions on one wine; its host hears when the sheet is cancelled or closed.
 */
public class WineActionsFragment extends BottomSheetDialogFragment {

    private static final String ARG_USER_VINTAGE_ID = "LOCAL_USER_VINTAGE_ID";
    private static final String ARG_VINTAGE_ID = "VINTAGE_ID";
    private static final String ARG_LABEL_ID = "LABEL_ID";
    private static final String ARG_SHOW_RATE_THIS_WINE = "ARG_SHOW_RATE_THIS_WINE";

    /** Implemented by the host of the sheet. */
    public interface OnFragmentInteractionListener {

        void onWineActionsDismissed();

        void onDeclined();
    }

    private OnFragmentInteractionListener listener;

    public static WineActionsFragment newInstance(Long userVintageId, long vintageId, Long labelId, boolean showRateThisWine) {
        WineActionsFragment fragment = new WineActionsFragment();
        Bundle args = new Bundle();
        if (userVintageId != null) {
            args.putLong(ARG_USER_VINTAGE_ID, userVintageId);
        }
        args.putLong(ARG_VINTAGE_ID, vintageId);
        if (labelId != null) {
            args.putLong(ARG_LABEL_ID, labelId);
        }
        args.putBoolean(ARG_SHOW_RATE_THIS_WINE, showRateThisWine);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onDeclined();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onWineActionsDismissed();
        }
    }
}

/*
 * Wires the sheet's buttons to actions on one user's wine and carries each change to the local
 * database and the job queue. Every action first calls userVintage(), which finds or creates the
 * stored wine and writes its local id back into the arguments, so later actions in the same sheet
 * reuse that row. Most actions end with dismiss(), which reaches the host through onDismiss.
 * Saving the drinking window keeps the sheet open and tells a TimeCallback host instead. Empty
 * fields read as null through text(), and some actions then stop early.
 */
package com.android.soltator.winedetails;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.callbacks.TimeCallback;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.CellarHistoryType;
import com.android.soltator.databasemanager.vivinomodels.DrinkingWindow;
import com.android.soltator.databasemanager.vivinomodels.Price;
import com.android.soltator.databasemanager.vivinomodels.Review;
import com.android.soltator.databasemanager.vivinomodels.UserCellar;
import com.android.soltator.databasemanager.vivinomodels.UserCellarDao;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.android.soltator.dialogfragments.ChangeWineOrYearDialogFragment;
import com.android.soltator.jobqueue.AddCellarRecordJob;
import com.android.soltator.jobqueue.SaveReviewJob;
import com.android.soltator.jobqueue.UpdateCellarJob;
import com.android.soltator.jobqueue.UpdateDrinkingWindowJob;
import com.android.soltator.jobqueue.WishlistJob;
import com.android.soltator.location.ui.WineLocationActivity;
import com.android.soltator.retrofit.RestClient;
import com.android.vivino.jobqueue.AddPriceJob;
import com.android.vivino.jobqueue.AddReviewJob;
import com.android.vivino.jobqueue.SavePersonalNoteJob;
import com.birbit.android.jobqueue.Job;

import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import soltator.web.app.R;

/**
 * Bottom sheet of actions on one wine of the user's: rate and review it, wishlist it, set its
 * drinking window, personal note, price paid, the place it was bought and the bottles in the
 * cellar. Each action stores the change locally and queues the job that sends it; a wine the user
 * has not added yet becomes theirs with the first action. Its host hears when the sheet is
 * cancelled or closed, and when the drinking time of the wine was set.
 */
public class WineActionsFragment extends BottomSheetDialogFragment {

    /**
     * The argument keys share their names with the wine page's intent extras, and the place picker
     * receives the user's wine under the same key.
     */
    private static final String ARG_USER_VINTAGE_ID = "LOCAL_USER_VINTAGE_ID";
    private static final String ARG_VINTAGE_ID = "VINTAGE_ID";
    private static final String ARG_LABEL_ID = "LABEL_ID";
    private static final String ARG_SHOW_RATE_THIS_WINE = "ARG_SHOW_RATE_THIS_WINE";

    /** Implemented by the host of the sheet. */
    public interface OnFragmentInteractionListener {

        /**
         * Called from onDismiss, so it is heard after every action that closes the sheet.
         */
        void onWineActionsDismissed();

        /**
         * Called from onCancel, when the user closes the sheet without an action; a cancelled
         * dialog is also dismissed, so the host hears both calls.
         */
        void onDeclined();
    }

    /**
     * Stays null when the host activity does not implement the interface; both callbacks check for
     * null before use.
     */
    private OnFragmentInteractionListener listener;

    /**
     * The nullable ids are stored only when present, so containsKey later separates a missing id
     * from the value 0.
     */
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.wine_actions_sheet, container, false);
        // The rating section is shown only when the opener asked for it, for example when the wine
        // has no review yet.
        view.findViewById(R.id.rate_this_wine).setVisibility(getArguments().getBoolean(ARG_SHOW_RATE_THIS_WINE) ? View.VISIBLE : View.GONE);
        // The note comes from text(), so an empty field gives a null note.
        view.findViewById(R.id.save_review).setOnClickListener(v ->
                rate(((RatingBar) view.findViewById(R.id.rating_bar)).getRating(), text(view, R.id.review_note)));
        view.findViewById(R.id.add_to_wishlist).setOnClickListener(v -> {
            // The job receives the resolved user's wine, which is created here if the user had
            // none of this vintage.
            queue(new WishlistJob(userVintage()));
            dismiss();
        });
        view.findViewById(R.id.save_drinking_window).setOnClickListener(v ->
                setDrinkingWindow(text(view, R.id.drink_from), text(view, R.id.drink_to)));
        view.findViewById(R.id.save_personal_note).setOnClickListener(v -> {
            UserVintage userVintage = userVintage();
            // An empty field sets the note to null, so saving an empty note clears it.
            userVintage.setPersonal_note(text(view, R.id.personal_note));
            userVintage.update();
            queue(new SavePersonalNoteJob(userVintage));
            dismiss();
        });
        view.findViewById(R.id.save_price).setOnClickListener(v -> setPrice(text(view, R.id.price)));
        // The place picker's result goes through the host to the wine page.
        view.findViewById(R.id.choose_place).setOnClickListener(v -> getActivity().startActivityForResult(
                new Intent(getActivity(), WineLocationActivity.class).putExtra(ARG_USER_VINTAGE_ID, userVintage().getLocal_id().longValue()), 0));
        view.findViewById(R.id.save_cellar_count).setOnClickListener(v -> setCellarCount(text(view, R.id.cellar_count)));
        // A wine of the user's is corrected to another wine or year through the change dialog
        view.findViewById(R.id.change_wine).setVisibility(getArguments().containsKey(ARG_USER_VINTAGE_ID) ? View.VISIBLE : View.GONE);
        // Visibility is decided once, from whether the opener passed a user's wine; a row that
        // userVintage() creates later does not show the button.
        view.findViewById(R.id.change_wine).setOnClickListener(v -> {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Fragment previous = getFragmentManager().findFragmentByTag("ChangeWineOrYearDialog");
            // Any earlier change dialog is removed in the same transaction, so only one is shown.
            if (previous != null) {
                transaction.remove(previous);
            }
            // With the transaction on the back stack, the back button closes the dialog and
            // returns to the sheet.
            transaction.addToBackStack(null);
            ChangeWineOrYearDialogFragment.forUserVintage(userVintage().getLocal_id()).show(transaction, "ChangeWineOrYearDialog");
        });
        return view;
    }

    /** The user's wine the actions apply to, made and stored when the user has none of this vintage. */
    private UserVintage userVintage() {
        Bundle args = getArguments();
        long vintageId = args.getLong(ARG_VINTAGE_ID);
        // Lookup order: the given local id, then any stored user's wine of this vintage (the first
        // one only), and otherwise a new row.
        UserVintage userVintage = args.containsKey(ARG_USER_VINTAGE_ID) ? SoltatorDatabaseHelper.userVintageDao.load(args.getLong(ARG_USER_VINTAGE_ID)) : null;
        if (userVintage == null && vintageId != 0) {
            userVintage = SoltatorDatabaseHelper.userVintageDao.queryBuilder()
                    .where(UserVintageDao.Properties.Vintage_id.eq(vintageId)).limit(1).build().unique();
        }
        if (userVintage == null) {
            userVintage = new UserVintage();
            // A vintage id of 0, as for a label photo not yet identified, is stored as null.
            userVintage.setVintage_id(vintageId != 0 ? vintageId : null);
            userVintage.setLabel_id(args.containsKey(ARG_LABEL_ID) ? args.getLong(ARG_LABEL_ID) : null);
            userVintage.setCreated_at(new Date());
            // The insert gives the row its local id, which the next line reads.
            SoltatorDatabaseHelper.userVintageDao.insert(userVintage);
        }
        // Writing the id back makes a second action load the same row. For example, the first
        // action on a new wine inserts local id 7, and the next action loads 7 instead of
        // inserting again.
        args.putLong(ARG_USER_VINTAGE_ID, userVintage.getLocal_id());
        return userVintage;
    }

    /** A new review is added; one the server already has is edited. An empty text sends no note. */
    private void rate(float rating, String note) {
        UserVintage userVintage = userVintage();
        Review review = userVintage.getLocal_review();
        // A review with a server id is edited in place. A local review without a server id is
        // reused below and queued again as a new review.
        if (review != null && review.getId() != null) {
            review.setRating(rating);
            review.setNote(note);
            queue(new SaveReviewJob(review));
        } else {
            if (review == null) {
                review = new Review();
            }
            review.setRating(rating);
            review.setNote(note);
            review.setCreated_at(new Date());
            review.setVintageId(userVintage.getVintage_id());
            // Counted in the user's average of the wine's style while it is sent.
            review.setUser_vintage_id(userVintage.getId());
            review.setUserId(MainApplication.getCurrentUserId());
            // The job stores the review; the wine shows it before it is sent.
            queue(new AddReviewJob(userVintage, review));
            userVintage.setLocal_review(review);
            userVintage.update();
        }
        dismiss();
    }

    private void setDrinkingWindow(String from, String to) {
        // Either year left empty stops here, with nothing stored and the sheet still open.
        if (from == null || to == null) {
            return;
        }
        UserVintage userVintage = userVintage();
        DrinkingWindow window = userVintage.getDrinkingWindow();
        if (window == null) {
            window = new DrinkingWindow(Integer.parseInt(from), Integer.parseInt(to), null);
            SoltatorDatabaseHelper.drinkingWindowDao.insert(window);
            userVintage.setDrinkingWindow(window);
            userVintage.update();
        } else {
            window.setStart_year(Integer.parseInt(from));
            window.setEnd_year(Integer.parseInt(to));
            window.update();
        }
        // The job is queued both for a new window and for an edited one.
        queue(new UpdateDrinkingWindowJob(userVintage));
        // The sheet is not dismissed here; the host is told which user's wine changed.
        if (getActivity() instanceof TimeCallback) {
            ((TimeCallback) getActivity()).onTimeChanged(userVintage.getLocal_id());
        }
    }

    /** The price is in the currency of the user's country; without an amount the wine keeps its price. */
    private void setPrice(String amount) {
        UserVintage userVintage = userVintage();
        // Without an amount, the job is still queued and sends the price the wine already has.
        if (amount != null) {
            // The country preference falls back to "us". Upper-casing with Locale.ENGLISH keeps
            // the code independent of the device language, so "us" becomes "US" and gives USD.
            String country = RestClient.getInstance().getPreferences().getString("pref_key_country", "us");
            Price price = new Price();
            price.setAmount(Double.parseDouble(amount));
            price.setCurrency(Currency.getInstance(new Locale("", country.toUpperCase(Locale.ENGLISH))));
            price.setBottle_quantity(1);
            price.setCreated_at(new Date());
            SoltatorDatabaseHelper.priceDao.insert(price);
            userVintage.setLocal_price(price);
            userVintage.update();
        }
        queue(new AddPriceJob(userVintage));
        dismiss();
    }

    /** Sets the bottles of the latest cellar record that added this wine, or adds a record of them. */
    private void setCellarCount(String count) {
        if (count == null) {
            return;
        }
        UserVintage userVintage = userVintage();
        UserCellar latest = null;
        // The query takes the records whose Local_cellar_id equals the vintage id, newest first.
        for (UserCellar record : SoltatorDatabaseHelper.userCellarDao.queryBuilder()
                .where(UserCellarDao.Properties.Local_cellar_id.eq(userVintage.getVintage_id()))
                .orderDesc(UserCellarDao.Properties.Created_at).build().list()) {
            // Only the first record of type add is kept. For example, records remove 3, add 6 and
            // add 2, newest first, select the add 6 record.
            if (latest == null && CellarHistoryType.add.equals(record.getType())) {
                latest = record;
            }
        }
        if (latest != null) {
            // The count before the edit is kept and passed to the job with the edited record.
            int oldCount = latest.getCount();
            latest.setCount(Integer.parseInt(count));
            latest.update();
            queue(new UpdateCellarJob(latest, oldCount, userVintage));
        } else {
            // With no add record, a new one is inserted with the entered count and a null id.
            latest = new UserCellar(null, userVintage.getVintage_id(), CellarHistoryType.add, Integer.parseInt(count), null, new Date());
            SoltatorDatabaseHelper.userCellarDao.insert(latest);
            queue(new AddCellarRecordJob(latest, userVintage));
        }
        dismiss();
    }

    private static void queue(Job job) {
        // Jobs are added in the background, so the tap handler does not wait for the queue.
        MainApplication.getJobManager().addJobInBackground(job);
    }

    /** The trimmed text of a field, or null when it is empty. */
    private static String text(View view, int id) {
        // For example, "  12 " gives "12" and a field of only spaces gives null.
        String text = ((TextView) view.findViewById(id)).getText().toString().trim();
        return TextUtils.isEmpty(text) ? null : text;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The host is released on detach, so later dialog callbacks do not reach an activity that
        // is gone.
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
        // Every action that ends with dismiss() reaches the host here, and the wine page can then
        // read the stored changes again.
        if (listener != null) {
            listener.onWineActionsDismissed();
        }
    }
}

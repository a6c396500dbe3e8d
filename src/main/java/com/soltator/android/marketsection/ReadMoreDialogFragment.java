/*
 * Builds a dialog that shows a title, a body text, and optionally a date and an author row. One
 * factory takes a ready author object and a date. The other takes a country code and a user id,
 * and the author is then fetched asynchronously. Either path stores authorId, which the author
 * row's click handler reads to open the viewer's own profile or another user's profile.
 */
package com.soltator.android.marketsection;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.restmanager.vivinomodels.UserBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.views.TextUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.views.ImageTransforms;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.Date;

public class ReadMoreDialogFragment extends DialogFragment {
    /**
     * Filled from the author object or from the fetched user, and null until then, which the click
     * handler checks.
     */
    private Long authorId;

    /**
     * The second argument is stored under "text" and shown as the dialog's description.
     */
    public static ReadMoreDialogFragment newInstance(String title, String happenedAt,
                                        Date date, UserBackend author) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("text", happenedAt);
        bundle.putSerializable("date", date);
        bundle.putSerializable("author", author);
        ReadMoreDialogFragment dialogFragment = new ReadMoreDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * No "author" entry is stored and the date is null, so onCreateDialog shows no date and, when
     * country is non-null, takes the fetch-by-id path.
     */
    public static ReadMoreDialogFragment newInstance(String title, String happenedAt,
                                                     String country, Long userId) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("text", happenedAt);
        bundle.putSerializable("date", null);
        bundle.putString("country", country);
        // A null id is simply left out, and onCreateDialog reads the missing key as 0, which means
        // no request is made.
        if (userId != null) {
            bundle.putLong("user_id", userId);
        }

        ReadMoreDialogFragment dialogFragment = new ReadMoreDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = View.inflate(getContext(), R.layout.fragment_read_more, null);

        String title = getArguments().getString("title");
        String description = getArguments().getString("text");
        Date date = (Date) getArguments().getSerializable("date");
        UserBackend userBackend = (UserBackend) getArguments().getSerializable("author");
        String countryCode = getArguments().getString("country");
        long userId = getArguments().containsKey("user_id") ? getArguments().getLong("user_id") : 0L;

        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ReadMoreDialogFragment.this.dismiss();
            }
        });
        final TextView dateText = v.findViewById(R.id.date);
        TextView titleText = v.findViewById(R.id.title);
        final TextView authorNameText = v.findViewById(R.id.author_name);
        final ImageView authorImage = v.findViewById(R.id.author_image);
        TextView descriptionText = v.findViewById(R.id.description);
        ViewGroup authorLayout = v.findViewById(R.id.author_group);

        // The author object takes priority. For example, newInstance(t, x, "us", 42L) has a null
        // author and a country, so user 42 is fetched; newInstance(t, x, null, 42L) enters this
        // first branch with a null author and sets up no author row.
        if (userBackend != null || countryCode == null) {
            if (userBackend != null) {
                authorLayout.setVisibility(View.VISIBLE);

                // The picture loads only when every link down to small_square is non-null;
                // otherwise the image keeps its inflated visibility.
                if (userBackend.image != null && userBackend.image.variations != null && userBackend.image.variations.small_square != null) {
                    authorImage.setVisibility(View.VISIBLE);
                    RequestCreator request = Picasso.get().load(userBackend.image.variations.small_square)
                            .placeholder(R.drawable.thumbnail_placeholder);
                    request.fit();
                    // fit and centerCrop scale the picture to the view's bounds before the
                    // rounded-corner transform is applied.
                    request.centerCrop()
                            .transform(ImageTransforms.roundedCorners)
                            .into(authorImage, null);
                }

                authorNameText.setText(userBackend.getAlias());
                authorId = userBackend.getId();
            }
        } else {
            if (userId != 0) {
                authorLayout.setVisibility(View.VISIBLE);
                authorImage.setVisibility(View.VISIBLE);
                // The row and image are made visible before the response arrives. Retrofit
                // delivers enqueue callbacks on the Android main thread, so the views can be set
                // directly.
                RestClient.getInstance().restGoApi.getUserInfo(userId, false, false).enqueue(new Callback<UserBackend>() {
                    @Override
                    public final void onResponse(final retrofit2.Call<UserBackend> call, final Response<UserBackend> response) {
                        // An error response also has a null body, so it leaves the row without a
                        // name and authorId stays null.
                        if (response.body() == null) {
                            return;
                        }
                        if (response.body().image != null && response.body().image.variations != null && response.body().image.variations.small_square != null) {
                            RequestCreator request = Picasso.get().load(response.body().image.variations.small_square)
                                    .placeholder(R.drawable.thumbnail_placeholder);
                            request.fit();
                            request.centerCrop()
                                    .transform(ImageTransforms.roundedCorners)
                                    .into(authorImage, null);
                        }

                        authorNameText.setText(response.body().getAlias());
                        authorId = response.body().getId();
                    }

                    @Override
                    public final void onFailure(final retrofit2.Call<UserBackend> call, Throwable t) {}
                });
            }
        }

        authorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The author may not be loaded yet
                if (authorId == null) {
                    return;
                }
                Intent intent = new Intent();
                // Both profile screens are started by class name in this app's package with the id
                // under "userId"; the viewer's own id selects the own-profile screen.
                if (authorId == MainApplication.getCurrentUserId()) {
                    intent.setClassName(MainApplication.getAppContext().getPackageName(), "com.android.soltator.profile.MyProfileCoordinatorActivity");
                } else {
                    intent.setClassName(MainApplication.getAppContext().getPackageName(), "com.android.soltator.profile.ProfileCoordinatorActivity");
                }
                intent.putExtra("userId", authorId);
                getActivity().startActivity(intent);
            }
        });

        // Only the first factory can supply a date.
        if (date != null) {
            dateText.setVisibility(View.VISIBLE);
            dateText.setText(TextUtils.getTimeWithShortMonth(date, MainApplication.fallbackLocale, getContext()));
        }

        titleText.setText(title);
        descriptionText.setText(description);

        // The dialog has no buttons, so the close view set up above is the in-layout way to
        // dismiss it.
        Dialog dialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).setView(v).create();
        return dialog;
    }
}

package com.android.soltator.engagement;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.activities.CameraActivity;
import com.android.soltator.activities.WishListedWinesActivity;
import com.soltator.android.marketsection.activities.MarketActivity;
import com.soltator.vclandingpage.VCLandingActivity;

import java.util.Arrays;
import java.util.Collections;

import soltator.web.app.R;

/**
 * Shows the engagement cards on a home screen, highest priority first: each with its image, title,
 * text, button and a dismiss button. Showing, dismissing and the button are tracked; the button
 * opens the section that the card is about, where the app has one, and both buttons take the card
 * away.
 */
public final class EngagementCardBinder {

    private EngagementCardBinder() {
    }

    /** Adds a view for each card to the container, in priority order. */
    public static void showCards(Activity activity, ViewGroup container) {
        EngagementCardList list = new EngagementCardList();
        list.cards.addAll(Arrays.asList(EngagementCard.values()));
        Collections.sort(list.cards, list.new PriorityComparator());
        for (EngagementCard card : list.cards) {
            container.addView(bind(activity, container, card));
            EngagementTracker.trackEvent(EngagementTracker.EngagementEventType.ENGAGEMENT_CARD_SCREEN_SHOW, "card_id", card.data.id);
        }
    }

    private static View bind(final Activity activity, final ViewGroup container, final EngagementCard card) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.engagement_card, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        // Cards without an image or a button carry resource id 0 for it.
        if (card.data.imageRes != 0) {
            image.setImageResource(card.data.imageRes);
        } else {
            image.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.title)).setText(card.data.titleRes);
        ((TextView) view.findViewById(R.id.text)).setText(card.data.textRes);
        Button button = (Button) view.findViewById(R.id.button);
        if (card.data.buttonRes != 0) {
            button.setText(card.data.buttonRes);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EngagementTracker.trackEvent(EngagementTracker.EngagementEventType.ENGAGEMENT_CARD_BUTTON_ACTION, "card_id", card.data.id);
                    container.removeView(view);
                    Class<? extends Activity> section = section(card);
                    if (section != null) {
                        activity.startActivity(new Intent(activity, section).putExtra("arg_user_id", MainApplication.getCurrentUserId()));
                    }
                }
            });
        } else {
            button.setVisibility(View.GONE);
        }
        view.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EngagementTracker.trackEvent(EngagementTracker.EngagementEventType.ENGAGEMENT_CARD_BUTTON_DISMISS, "card_id", card.data.id);
                container.removeView(view);
            }
        });
        return view;
    }

    /**
     * The section that the card's image and text name: the wishlist, the camera's quick compare,
     * the market's top lists, buying on the app. Null for the cards about ratings, ranks and
     * friends, which have no section here.
     */
    private static Class<? extends Activity> section(EngagementCard card) {
        switch (card) {
            case TEN:
                return WishListedWinesActivity.class;
            case ELEVEN:
                return CameraActivity.class;
            case TWELVE:
            case SIXTEEN:
                return MarketActivity.class;
            case NINETEEN:
                return VCLandingActivity.class;
            default:
                return null;
        }
    }
}

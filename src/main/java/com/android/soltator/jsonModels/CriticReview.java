package com.android.soltator.jsonModels;

import java.io.Serializable;

/**
 * Critic review attached to a deal.
 */
public class CriticReview implements Serializable {

    public float score_normalized;
    public Long wine_critic_id;
    public String pull_quote;
    public String tasting_note;
}

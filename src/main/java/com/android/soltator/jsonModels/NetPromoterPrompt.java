package com.android.soltator.jsonModels;

/**
 * Net promoter prompt of the current user.
 */
public class NetPromoterPrompt {
}

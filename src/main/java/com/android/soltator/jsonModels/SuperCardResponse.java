/*
 * Wrapper holding a list of Card objects, as parsed from a response.
 */
package com.android.soltator.jsonModels;

import java.util.List;

public class SuperCardResponse {

    public List<Card> cards;

}

/*
 * Static checks for a payment card form. Each method reads text from the given views, builds a
 * Stripe Card holding only the fields it tests, and returns whether that input passes. On success
 * a shared valid indicator is made visible. On failure a string resource is chosen, and it is
 * shown as the layout's error only when isDoValidate is true and the layout is non-null. The month
 * and year checks each run the combined month-and-year check once their own field passes, and the
 * card-number check also sets the brand icon and the CVV length limit.
 */
package com.soltator.checkout;

import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.stripe.android.model.Card;

import java.util.Calendar;
import java.util.Locale;

public final class CardFormValidator {

    /**
     * Returns true only when Stripe's number check passes. Empty text selects the required-field
     * error, and any other failure selects the invalid error. The icon is reset to the generic
     * image on both failure paths.
     */
    public static boolean validateCardNumber(AppCompatActivity activity, TextView cardNumberView, View validIndicator, boolean isDoValidate, ImageView cardIconImageView, EditText cvvField, TextInputLayout cardNumberInputLayout) {
        boolean isValid = false;
        Integer errorStringR = null;
        if (!TextUtils.isEmpty(cardNumberView.getText())) {
            Card card = new Card(cardNumberView.getText().toString(), null, null, null);
            // The brand from getType() is only used after the number validates, so a partly typed
            // number keeps the generic icon.
            if (card.validateNumber()) {
                if (cardIconImageView != null) {
                    showCardIcon(card.getType(), cardIconImageView);
                }
                if (cvvField != null) {
                    InputFilter filters[] = new InputFilter[1];

                    // American Express codes take four digits and every other brand three.
                    // setFilters replaces whatever filters the CVV field had, so the limit follows
                    // the most recently validated brand.
                    if ("American Express".equals(card.getType())) {
                        filters[0] = new InputFilter.LengthFilter(4);
                    } else {
                        filters[0] = new InputFilter.LengthFilter(3);
                    }

                    cvvField.setFilters(filters);
                }
                validIndicator.setVisibility(View.VISIBLE);
                isValid = true;
            } else {
                if (cardIconImageView != null) {
                    showCardIcon(null, cardIconImageView);
                }
                errorStringR = R.string.invalid;
            }
        } else {
            if (cardIconImageView != null) {
                showCardIcon(null, cardIconImageView);
            }
            errorStringR = R.string.error_field_required;
        }

        // With isDoValidate false the method still returns the result but leaves the layout's
        // error untouched, which allows silent checks while the user types.
        if (errorStringR != null && isDoValidate && cardNumberInputLayout != null) {
            cardNumberInputLayout.setError(activity.getString(errorStringR));
        }

        return isValid;
    }

    /**
     * The combined date check runs only after the month itself passes. Its result decides only the
     * indicator, while isValid reflects the month alone, so a valid month with an expired date
     * still returns true.
     */
    public static boolean validateExpiryMonth(AppCompatActivity activity, TextView expiryMonthView, TextView expiryYearView, View validIndicator, boolean isDoValidate, TextInputLayout expiryMonthInputLayout, TextInputLayout expiryYearInputLayout) {
        boolean isValid = false;
        Integer errorStringR = null;
        // The digits-only test guards the parseInt below against signs and letters.
        if (!TextUtils.isEmpty(expiryMonthView.getText()) && TextUtils.isDigitsOnly(expiryMonthView.getText())) {
            Card card = new Card(null, Integer.parseInt(expiryMonthView.getText().toString()), null, null);
            if (card.validateExpMonth()) {
                if (validateExpiryDate2(activity, expiryMonthView, expiryYearView, validIndicator, isDoValidate, expiryMonthInputLayout, expiryYearInputLayout)) {
                    validIndicator.setVisibility(View.VISIBLE);
                }
                isValid = true;
            } else {
                errorStringR = R.string.invalid;
            }
        } else {
            if (TextUtils.isEmpty(expiryMonthView.getText())) {
                errorStringR = R.string.invalid;
            } else {
                errorStringR = R.string.required;
            }
        }

        if (errorStringR != null && isDoValidate && expiryMonthInputLayout != null) {
            expiryMonthInputLayout.setError(activity.getString(errorStringR));
        }
        return isValid;
    }

    public static boolean validateExpiryYear(AppCompatActivity activity, TextView expiryMonthView, TextView expiryYearView, View validIndicator, boolean isDoValidate, TextInputLayout expiryYearInputLayout) {

        // Unlike the other checks, isValid starts true and each failing branch clears it.
        boolean isValid = true;
        Integer errorStringR = null;
        if (!TextUtils.isEmpty(expiryYearView.getText()) && TextUtils.isDigitsOnly(expiryYearView.getText())) {
            Card card = new Card(null, null, Integer.parseInt(expiryYearView.getText().toString()), null);
            Integer expYear = card.getExpYear();
            boolean valid = false;
            if (expYear != null) {
                int year = expYear;
                Calendar calendar = Calendar.getInstance();

                // Expand a two-digit year with the current century
                if (year < 100 && year >= 0) {
                    // The century is the current four-digit year without its last two digits, and
                    // %02d pads the input, so an input of 7 becomes that century followed by 07.
                    // Values of 100 and above are compared as typed.
                    String fourDigitYear = String.valueOf(calendar.get(Calendar.YEAR));
                    String century = fourDigitYear.substring(0, fourDigitYear.length() - 2);
                    year = Integer.parseInt(String.format(Locale.US, "%s%02d", century, year));
                }
                // A year equal to the current one passes here. Whether the month in that year has
                // passed is left to the combined check.
                valid = !(year < calendar.get(Calendar.YEAR));
            }

            if (valid) {
                // Passing null for the month layout means the combined check never sets an error
                // from here, because it writes errors only when both layouts are non-null.
                if (validateExpiryDate2(activity, expiryMonthView, expiryYearView, validIndicator, isDoValidate, null, expiryYearInputLayout)) {
                    validIndicator.setVisibility(View.VISIBLE);
                }
            } else {
                errorStringR = R.string.invalid;
                isValid = false;
            }


        } else {
            if (TextUtils.isEmpty(expiryYearView.getText())) {
                errorStringR = R.string.invalid;
            } else {
                errorStringR = R.string.required;
            }

            isValid = false;
        }

        if (errorStringR != null && isDoValidate && expiryYearInputLayout != null) {
            expiryYearInputLayout.setError(activity.getString(errorStringR));
        }
        return isValid;

    }

    /**
     * Both fields must be non-empty and all digits before Stripe's expiry check is tried. Either
     * field failing gives the invalid error.
     */
    public static boolean validateExpiryDate2(AppCompatActivity activity, TextView expiryMonthView, TextView expiryYearView, View validIndicator, boolean isDoValidate, TextInputLayout expiryMonthInputLayout, TextInputLayout expiryYearInputLayout) {
        boolean isValid = false;
        Integer errorStringR = null;
        if (!TextUtils.isEmpty(expiryMonthView.getText()) && TextUtils.isDigitsOnly(expiryMonthView.getText()) &&
            !TextUtils.isEmpty(expiryYearView.getText()) && TextUtils.isDigitsOnly(expiryYearView.getText())) {
            Card card = new Card(null, Integer.parseInt(expiryMonthView.getText().toString()), Integer.parseInt(expiryYearView.getText().toString()), null);
            if (card.validateExpiryDate()) {
                validIndicator.setVisibility(View.VISIBLE);
                isValid = true;
            } else {
                errorStringR = R.string.invalid;
            }
        } else {
            errorStringR = R.string.invalid;
        }

        // Both layouts receive the same invalid message, whichever reason was chosen above.
        if (errorStringR != null && isDoValidate && expiryMonthInputLayout != null && expiryYearInputLayout != null) {
            expiryMonthInputLayout.setError(activity.getString(R.string.invalid));
            expiryYearInputLayout.setError(activity.getString(R.string.invalid));
        }
        return isValid;
    }

    /**
     * The type strings must match Card.getType() values exactly. A null or unmatched type falls
     * back to the generic card drawable.
     */
    public static void showCardIcon(String cardType, ImageView cardIconImageView) {
        int res = R.drawable.card_unknown;
        if (cardType != null) {

            switch (cardType) {
                case "American Express":
                    res = R.drawable.card_american_express;
                    break;
                case "Discover":
                    res = R.drawable.card_discover;
                    break;
                case "JCB":
                    res = R.drawable.card_jcb;
                    break;
                case "Diners Club":
                    res = R.drawable.card_diners_club;
                    break;
                case "Visa":
                    res = R.drawable.card_visa;
                    break;
                case "MasterCard":
                    res = R.drawable.card_mastercard;
                    break;
                default:
                    res = R.drawable.card_unknown;
                    break;
            }
        }
        cardIconImageView.setImageResource(res);
    }

}

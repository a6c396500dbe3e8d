/*
 * Binds the address and contact inputs of a checkout form to named TextInputLayout fields and to
 * fieldViews, then reads, writes, watches and validates them. The constructor walks fieldGroups in
 * order and looks up each field's layout inside the given view. As a result fieldViews keeps the
 * order of the groups and of the fields within them, and holds only layouts that were found.
 * validate iterates fieldViews, while getFieldPairs walks fieldGroups again and falls back to an
 * empty string for fields with no layout. The static helpers treat a null layout, or one without
 * an EditText, as empty and leave it alone.
 */
package com.soltator.checkout.form2;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.Patterns;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import com.soltator.checkout.R;
import com.soltator.checkout.address.AddressField;
import com.soltator.checkout.order.CheckoutOptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Common logic related to validating and maintaining state information on the fields in a checkout form.
 */
public final class CheckoutFormFields {

    public TextInputLayout emailLayout;
    public TextInputLayout nameLayout;
    public TextInputLayout companyLayout;
    public TextInputLayout phoneLayout;
    public TextInputLayout street1Layout;
    public TextInputLayout street2Layout;
    public TextInputLayout zipLayout;
    public TextInputLayout cityLayout;
    public TextInputLayout countyLayout;
    public TextInputLayout provinceLayout;
    public TextInputLayout stateLayout;
    public TextInputLayout countryLayout;
    /**
     * Maps each bound field option to its layout. Iteration order is binding order, which is also
     * the order validate checks fields in.
     */
    public Map<CheckoutOptions, TextInputLayout> fieldViews = new LinkedHashMap<>();

    /**
     * Group name to the field options in that group, kept so getFieldPairs can return the same
     * groups in the same order.
     */
    private final LinkedHashMap<String, List<CheckoutOptions>> fieldGroups;

    public CheckoutFormFields(LinearLayout view, LinkedHashMap<String, List<CheckoutOptions>> fieldGroups) {
        this.fieldGroups = fieldGroups;
        // Groups of one field and groups of several bind the same way; an empty group binds
        // nothing.
        for (List<CheckoutOptions> group : fieldGroups.values()) {
            int groupSize = group.size();
            if (groupSize == 1) {
                CheckoutOptions field = group.get(0);
                bindField(view, field);
            } else if (groupSize > 1) {
                for (CheckoutOptions field : group) {
                    bindField(view, field);
                }
            }
        }
    }

    /**
     * Looks up the layout by the field's inputLayoutId and stores it in the matching named field,
     * replacing any earlier one of the same kind. If two options share an addressField, the named
     * field keeps the last one bound. Kinds not listed fall to default and are neither stored nor
     * registered.
     */
    private void bindField(LinearLayout view, CheckoutOptions field) {
        switch (field.addressField) {
            case NAME:
                nameLayout = (TextInputLayout) view.findViewById(field.inputIds.inputLayoutId);
                registerLayout(nameLayout, field);
                break;
            case COMPANY:
                companyLayout = (TextInputLayout) view.findViewById(field.inputIds.inputLayoutId);
                registerLayout(companyLayout, field);
                break;
            case EMAIL:
                emailLayout = (TextInputLayout) view.findViewById(field.inputIds.inputLayoutId);
                registerLayout(emailLayout, field);
                break;
            case PHONE:
                phoneLayout = (TextInputLayout) view.findViewById(field.inputIds.inputLayoutId);
                registerLayout(phoneLayout, field);
                break;
            case STREET1:
                street1Layout = (TextInputLayout) view.findViewById(field.inputIds.inputLayoutId);
                registerLayout(street1Layout, field);
                break;
            case STREET2:
                street2Layout = (TextInputLayout) view.findViewById(field.inputIds.inputLayoutId);
                registerLayout(street2Layout, field);
                break;
            case ZIP:
                zipLayout = (TextInputLayout) view.findViewById(field.inputIds.inputLayoutId);
                // The ZIP EditText's filters are then replaced by these two. A 26th character is
                // dropped, and typed "ab1" is stored as "AB1".
                registerLayout(zipLayout, field);
                // Limit the length of the postal code and force upper case
                zipLayout.getEditText().setFilters(
                        new InputFilter[]{
                                new InputFilter.LengthFilter(25),
                                new InputFilter.AllCaps()
                        }
                );
                break;
            case CITY:
                cityLayout = (TextInputLayout) view.findViewById(field.inputIds.inputLayoutId);
                registerLayout(cityLayout, field);
                break;
            case COUNTY:
                countyLayout = (TextInputLayout) view.findViewById(field.inputIds.inputLayoutId);
                registerLayout(countyLayout, field);
                break;
            case PROVINCE:
                provinceLayout = (TextInputLayout) view.findViewById(field.inputIds.inputLayoutId);
                registerLayout(provinceLayout, field);
                break;
            case STATE:
                stateLayout = (TextInputLayout) view.findViewById(field.inputIds.inputLayoutId);
                registerLayout(stateLayout, field);
                break;
            case COUNTRY:
                countryLayout = (TextInputLayout) view.findViewById(field.inputIds.inputLayoutId);
                registerLayout(countryLayout, field);
                break;
            default:
                break;
        }
    }

    /**
     * A null result from findViewById leaves the field out of fieldViews. validate then skips it,
     * and getFieldPairs reports an empty value for it.
     */
    private void registerLayout(TextInputLayout layout, CheckoutOptions field) {
        if (layout != null) {
            fieldViews.put(field, layout);
        }
    }

    /**
     * Adds the same watcher to every named field that has an EditText. TextWatcher callbacks do
     * not say which field changed, and calling this twice attaches the watcher twice.
     */
    public final void addTextWatcher(TextWatcher textWatcher) {
        addWatcher(emailLayout, textWatcher);
        addWatcher(nameLayout, textWatcher);
        addWatcher(companyLayout, textWatcher);
        addWatcher(phoneLayout, textWatcher);
        addWatcher(street1Layout, textWatcher);
        addWatcher(street2Layout, textWatcher);
        addWatcher(zipLayout, textWatcher);
        addWatcher(cityLayout, textWatcher);
        addWatcher(stateLayout, textWatcher);
        addWatcher(countyLayout, textWatcher);
        addWatcher(provinceLayout, textWatcher);
        addWatcher(countryLayout, textWatcher);
    }

    private static void addWatcher(TextInputLayout layout, TextWatcher textWatcher) {
        if (hasEditText(layout)) {
            layout.getEditText().addTextChangedListener(textWatcher);
        }
    }

    /**
     * Null or empty text clears the field instead of being written.
     */
    public static void setText2(TextInputLayout layout, String text) {
        if (hasEditText(layout)) {
            layout.getEditText().setText(TextUtils.isEmpty(text) ? "" : text);
        }
    }

    /**
     * Returns the current text, or an empty string when there is no layout or no EditText.
     */
    public static String getText2(TextInputLayout layout) {
        if (hasEditText(layout)) {
            return layout.getEditText().getText().toString();
        }
        return "";
    }

    public static void requestFocus2(TextInputLayout layout) {
        if (hasEditText(layout)) {
            layout.getEditText().requestFocus();
        }
    }

    /**
     * Whitespace-only text counts as empty, so "   " fails the required check in validate.
     */
    public static boolean isEmpty(TextInputLayout layout) {
        return (layout == null || layout.getEditText() == null || layout.getEditText().getText() == null
                || layout.getEditText().getText().toString() == null
                || TextUtils.isEmpty(layout.getEditText().getText().toString().trim()));
    }

    private static boolean hasEditText(TextInputLayout layout) {
        return layout != null && layout.getEditText() != null;
    }

    /**
     * @return The names of the invalid fields.
     */
    public final HashSet<String> validate(Context context) {
        // Collects the addressField names of failing fields. Being a set, it holds each name once
        // even if several fields of that kind fail.
        HashSet<String> invalidFields = new HashSet<>();

        for (Map.Entry<CheckoutOptions, TextInputLayout> field : fieldViews.entrySet()) {
            if (field.getKey().showShipping) { // If the field is mandatory,
                TextInputLayout view = field.getValue();
                if (view != null) {
                    // Clears the previous error first, so a field that has been corrected since
                    // the last run loses its message.
                    view.setError(null);
                }

                // a) Check if it's empty.
                if (CheckoutFormFields.isEmpty(field.getValue())) {
                    // Each failure shows its message, asks for focus and skips the remaining
                    // checks for that field. Since every failure requests focus, the last failing
                    // field in fieldViews order is the last to ask.
                    field.getValue().setError(context.getString(R.string.error_field_required));
                    field.getValue().getEditText().requestFocus();
                    invalidFields.add(field.getKey().addressField.toString());
                    continue;
                }

                // b) Check if it looks like an email, if it says it's an email.
                if (AddressField.EMAIL.equals(field.getKey().addressField)
                        && !Patterns.EMAIL_ADDRESS.matcher(field.getValue().getEditText().getText())
                        .matches()) {
                    field.getValue().setError(context.getString(R.string.error_email));
                    field.getValue().getEditText().requestFocus();
                    invalidFields.add(field.getKey().addressField.toString());
                    continue;
                }

                // c) Check that the phone number has at least 5 characters.
                if (AddressField.PHONE.equals(field.getKey().addressField)
                        && field.getValue().getEditText().length() < 5) {
                    field.getValue().setError(context.getString(R.string.error_phone_length));
                    field.getValue().getEditText().requestFocus();
                    invalidFields.add(field.getKey().addressField.toString());
                    continue;
                }
            }
        }

        return invalidFields;
    }

    /**
     * @return for each group, a list of pairs of (name of the AddressField, value)
     */
    public final LinkedHashMap<String, List<Pair>> getFieldPairs() {
        // Built fresh on each call, keyed and ordered like fieldGroups.
        LinkedHashMap<String, List<Pair>> addressFields = new LinkedHashMap<>();

        for (Map.Entry<String, List<CheckoutOptions>> group : fieldGroups.entrySet()) {
            int groupSize = group.getValue().size();
            // Every group gets a list, so an empty group still appears, with no pairs.
            if (!addressFields.containsKey(group.getKey())) {
                addressFields.put(group.getKey(), new ArrayList<Pair>());
            }

            if (groupSize == 1) {
                CheckoutOptions field = group.getValue().get(0);
                // Each pair holds the field's addressField key and its text. A field without a
                // registered layout gives an empty string through getText2.
                addressFields.get(group.getKey()).add(new Pair(field.addressField.key, CheckoutFormFields.getText2(fieldViews.get(field))));
            } else if (groupSize > 1) {
                for (CheckoutOptions field : group.getValue()) {
                    addressFields.get(group.getKey()).add(new Pair(field.addressField.key, CheckoutFormFields.getText2(fieldViews.get(field))));
                }
            }
        }

        return addressFields;
    }

    /**
     * Set the value for the State, County or Province field, whichever is present.
     */
    public final void setRegion(String region) {
        // Writes only to the first present layout in the order state, county, province and leaves
        // the others alone. A present layout without an EditText receives nothing.
        if (stateLayout != null) {
            setText2(stateLayout, region);
        } else if (countyLayout != null) {
            setText2(countyLayout, region);
        } else if (provinceLayout != null) {
            setText2(provinceLayout, region);
        }
    }

    /**
     * Uses the same priority as setRegion and returns an empty string when none of the three is
     * present.
     */
    public final String getRegion() {
        if (stateLayout != null) {
            return getText2(stateLayout);
        } else if (countyLayout != null) {
            return getText2(countyLayout);
        } else if (provinceLayout != null) {
            return getText2(provinceLayout);
        }
        return "";
    }

    public final AutoCompleteTextView getRegionAutoComplete() {
        // Only the state field is considered, so county and province never yield an autocomplete
        // view here.
        if (stateLayout != null && stateLayout.getEditText() != null && stateLayout.getEditText() instanceof AutoCompleteTextView) {
            return (AutoCompleteTextView) stateLayout.getEditText();
        }
        return null;
    }
}

/*
 * Builds a country's address form inside a given LinearLayout. fieldsForCountry makes one option
 * for each of twelve address fields, with hints, flags and tab values chosen per country, and
 * sorts them. groupVisibleFields drops the options that the form kind or the pre-fill rules out
 * and groups the rest by key. createForm then inflates each group as a single field or as one
 * weighted row. shippingValue, paymentValue and addressValue map a field to its text in a
 * Shipping, Payment or Address, and fieldHasValue uses the same lookups to decide whether a
 * pre-filled value exists. Every method is static and no state is kept between calls.
 */
package com.soltator.checkout.form;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.jsonModels.Billing;
import com.android.soltator.jsonModels.Payment;
import com.android.soltator.jsonModels.PurchaseOrderPreFill;
import com.android.soltator.jsonModels.Shipping;
import com.soltator.checkout.R;
import com.soltator.checkout.address.AddressField;
import com.soltator.checkout.address.CheckoutCountry;
import com.soltator.checkout.form2.CheckoutFormFields;
import com.soltator.checkout.order.CheckoutOptions;
import com.soltator.checkout.order.CheckoutOptions.InputIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public final class FormBuilder {

    /**
     * Returns the form together with the same grouped map its views were built from, so both hold
     * the groups in the order they were added. When CheckoutCountry.fromCode gives null for the
     * code, the map is empty, no view is added and the form is left cleared.
     */
    public static CheckoutFormFields createForm(Context context, String country, LinearLayout form, boolean isDeliveryForm, PurchaseOrderPreFill preFill) {
        // Clearing first means a second call rebuilds the form instead of appending a second copy
        // of every field.
        form.removeAllViews();
        // The list is sorted before grouping, and the LinkedHashMap keeps keys in the order they
        // were first met, so the row order follows that sort.
        LinkedHashMap<String, List<CheckoutOptions>> checkoutOptions = groupVisibleFields(context,
                fieldsForCountry(country), isDeliveryForm, preFill);

        // Inflate all fields, keeping the group order
        for (final List<CheckoutOptions> optionsList : checkoutOptions.values()) {
            final int count = optionsList.size();
            if (count == 0) {
                // if no fields, do nothing
            } else if (count == 1) {
                // single field. Just add it to the form as is.
                form.addView(createField(context, optionsList.get(0), form, country));
            } else {
                // Add field with a container layout (for distribution of ratios within optionsList)
                LinearLayout row = new LinearLayout(context);
                // Fields of a multi-field group sit side by side in one horizontal row, in the
                // order they hold in the group list.
                row.setOrientation(LinearLayout.HORIZONTAL);

                for (final CheckoutOptions options : optionsList) {
                    ViewGroup viewGroup = createField(context, options, row, country);
                    // A width of 0 with options.ratio as the weight makes the row split its width
                    // in proportion to the ratios; two fields with ratios 0.75 and 1.0 get
                    // 0.75/1.75, about 43%, and 1.0/1.75, about 57%. The height fills the row.
                    viewGroup.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, options.ratio));
                    row.addView(viewGroup);
                }
                form.addView(row);
            }
        }
        return new CheckoutFormFields(form, checkoutOptions);
    }

    /**
     * Returns a new list, which is empty when CheckoutCountry.fromCode yields null. Otherwise it
     * holds twelve options for email, name, company, phone, two street lines, zip, city, state,
     * county, province and country, sorted with FieldOrderComparator. Hidden fields are still
     * added, with the local visible value false passed in.
     */
    public static final List<CheckoutOptions> fieldsForCountry(String country) {
        final List<CheckoutOptions> checkoutOptions = new ArrayList<>();

        final CheckoutCountry countryEnum = CheckoutCountry.fromCode(country);
        if (countryEnum != null) {
            // tabIndex is reassigned before each add and passed in the same constructor slot every
            // time. Different fields can get the same value: a country that takes every default
            // gets 9 for phone, county and province.
            int tabIndex;

            // FRANCE and MONACO are the only countries that move email off 0, to 8.
            switch (countryEnum) {
                case FRANCE:
                case MONACO:
                    tabIndex = 8;
                    break;
                default:
                    tabIndex = 0;
                    break;
            }
            // Email
            checkoutOptions.add(new CheckoutOptions(AddressField.EMAIL, R.layout.email_til,
                    true, true,
                    new InputIds(R.id.email_til, R.string.prompt_email), tabIndex, null, 1.0f));

            switch (countryEnum) {
                case FRANCE:
                case MONACO:
                    tabIndex = 1;
                    break;
                default:
                    tabIndex = 2;
                    break;
            }
            // Name
            checkoutOptions.add(new CheckoutOptions(AddressField.NAME, R.layout.name_til,
                    true, true,
                    new InputIds(R.id.name_til, R.string.prompt_full_name), tabIndex, null, 1.0f));

            switch (countryEnum) {
                case FRANCE:
                case MONACO:
                    tabIndex = 2;
                    break;
                default:
                    tabIndex = 3;
                    break;
            }
            // Company (optional for all)
            checkoutOptions.add(new CheckoutOptions(AddressField.COMPANY, R.layout.company_fl,
                    false, true,
                    new InputIds(R.id.company_til, R.string.prompt_company_name), tabIndex, null, 1.0f));

            switch (countryEnum) {
                case GERMANY:
                case SWITZERLAND:
                case DENMARK:
                    tabIndex = 8;
                    break;
                case GREAT_BRITAIN:
                case IRELAND:
                case ITALY:
                case SPAIN:
                case HONG_KONG:
                    tabIndex = 4;
                    break;
                default:
                    tabIndex = 9;
                    break;
            }
            // Phone
            checkoutOptions.add(new CheckoutOptions(AddressField.PHONE, R.layout.phone_til,
                    true, true,
                    new InputIds(R.id.phone_til, R.string.prompt_phone_number), tabIndex, null, 1.0f));

            // hint starts as the generic first-line prompt, and only some cases replace it.
            int hint = R.string.prompt_address_line_1;
            switch (countryEnum) {
                case FRANCE:
                case MONACO:
                    tabIndex = 3;
                    break;
                case GERMANY:
                case DENMARK:
                    hint = R.string.prompt_address_and_house_number;
                    tabIndex = 4;
                    break;
                case SWITZERLAND:
                    hint = R.string.prompt_address_and_house_number;
                    tabIndex = 4;
                    break;
                case GREAT_BRITAIN:
                case IRELAND:
                case ITALY:
                case SPAIN:
                    tabIndex = 5;
                    break;
                case HONG_KONG:
                    hint = R.string.prompt_address_building_name_street_name_and_number;
                    tabIndex = 5;
                    break;
                case NETHERLANDS:
                    hint = R.string.prompt_street_name;
                    tabIndex = 4;
                    break;
                // UNITED_STATES has no break: it sets its own hint, then falls into default and
                // gets tab index 4.
                case UNITED_STATES:
                    hint = R.string.prompt_address;
                default:
                    tabIndex = 4;
                    break;
            }
            // Address line 1
            checkoutOptions.add(new CheckoutOptions(AddressField.STREET1, R.layout.street1_til,
                    true, true,
                    new InputIds(R.id.street1_til, hint), tabIndex, null, 1.0f));

            boolean required = false;
            boolean visible = true;
            hint = R.string.prompt_address_line_2;

            // cases are CheckoutCountry ordinals
            switch (countryEnum.ordinal()) {
                case 4:
                case 6:
                    tabIndex = 4;
                    break;
                case 1:
                case 2:
                case 10:
                    visible = false;
                    tabIndex = 5;
                    break;
                case 3:
                case 8:
                case 12:
                case 13:
                    tabIndex = 6;
                    break;
                case 0:
                    // Ordinal 0 is the only case that swaps the hint, to
                    // R.string.prompt_apt_suite.
                    hint = R.string.prompt_apt_suite;
                    tabIndex = 5;
                    break;
                case 7:
                    required = true;
                    tabIndex = 5;
                    break;
                default:
                    tabIndex = 5;
                    break;
            }
            // Address line 2
            checkoutOptions.add(new CheckoutOptions(AddressField.STREET2, R.layout.street2_til,
                    required, visible,
                    new InputIds(R.id.street2_til, hint), tabIndex, null, 1.0f));

            hint = R.string.prompt_postcode;
            visible = true;
            required = true;
            switch (countryEnum) {
                case CANADA:
                    hint = R.string.prompt_zip;
                    tabIndex = 7;
                    visible = true;
                    break;
                case IRELAND:
                    tabIndex = 8;
                    // IRELAND keeps the zip visible but optional.
                    required = false;
                    break;
                case BELGIUM:
                case DENMARK:
                case GERMANY:
                case SWITZERLAND:
                case NETHERLANDS:
                    tabIndex = 6;
                    break;
                case FRANCE:
                case MONACO:
                    tabIndex = 5;
                    break;
                case HONG_KONG:
                    visible = false;
                    // HONG_KONG hides the zip and makes it optional. Its value, Integer.MAX_VALUE,
                    // is the largest int, so no other tab value set here exceeds it.
                    tabIndex = Integer.MAX_VALUE;
                    required = false;
                    break;
                // UNITED_STATES falls through without a break: it keeps its zip hint and takes the
                // default tab index 8.
                case UNITED_STATES:
                    hint = R.string.prompt_zip;
                default:
                    tabIndex = 8;
                    break;
            }
            // Zip
            checkoutOptions.add(new CheckoutOptions(AddressField.ZIP, R.layout.zip_til,
                    required, visible,
                    new InputIds(R.id.zip_til, hint), tabIndex, 1, 0.75f));

            // cases are CheckoutCountry ordinals
            switch (countryEnum.ordinal()) {
                // Every case sets both hint and tabIndex, so nothing left by the zip switch
                // carries into city. Only ordinals 0, 4, 5 and 9 get 6; the rest get 7.
                case 3:
                    hint = R.string.prompt_town_city;
                    tabIndex = 7;
                    break;
                case 0:
                case 9:
                    hint = R.string.prompt_suburb_city;
                    tabIndex = 6;
                    break;
                case 4:
                case 5:
                    hint = R.string.prompt_city;
                    tabIndex = 6;
                    break;
                case 8:
                    hint = R.string.prompt_fraction_city;
                    tabIndex = 7;
                    break;
                case 12:
                    hint = R.string.prompt_district;
                    tabIndex = 7;
                    break;
                case 13:
                    hint = R.string.prompt_suburb_city;
                    tabIndex = 7;
                    break;
                default:
                    hint = R.string.prompt_city;
                    tabIndex = 7;
                    break;
            }
            // City
            checkoutOptions.add(new CheckoutOptions(AddressField.CITY, R.layout.city_til,
                    true, true,
                    new InputIds(R.id.city_til, hint), tabIndex, 1, 1.0f));

            // State is hidden and optional with group 0 unless the country is UNITED_STATES, which
            // shows it, requires it and uses group 1. Its tab value is a fixed 7 in every case.
            int group = 0;
            visible = false;
            required = false;
            switch (countryEnum) {
                case UNITED_STATES:
                    group = 1;
                    visible = true;
                    required = true;
            }
            // State
            checkoutOptions.add(new CheckoutOptions(AddressField.STATE, R.layout.state_wrapper,
                    required, visible,
                    new InputIds(R.id.state_til, R.string.prompt_state), 7, group, 1.0f));

            // County is shown only for GREAT_BRITAIN, and it stays optional there because required
            // is never set to true.
            visible = false;
            required = false;
            switch (countryEnum) {
                case GREAT_BRITAIN:
                    visible = true;
            }
            // County
            checkoutOptions.add(new CheckoutOptions(AddressField.COUNTY, R.layout.county_til,
                    required, visible,
                    new InputIds(R.id.county_til, R.string.prompt_county), 9, null, 1.0f));

            // Province is shown and required only for ordinals 6, 8 and 9; the switch has no
            // default, so other countries keep both flags false.
            visible = false;
            required = false;
            // cases are CheckoutCountry ordinals
            switch (countryEnum.ordinal()) {
                case 6:
                case 8:
                case 9:
                    required = true;
                    visible = true;
            }
            // Province
            checkoutOptions.add(new CheckoutOptions(AddressField.PROVINCE, R.layout.province_til,
                    required, visible,
                    new InputIds(R.id.province_til, R.string.prompt_province), 9, null, 1.0f));

            switch (countryEnum) {
                case FRANCE:
                case MONACO:
                    tabIndex = 7;
                    break;
                case DENMARK:
                case IRELAND:
                    tabIndex = 9;
                    break;
                case GERMANY:
                case SWITZERLAND:
                case HONG_KONG:
                case NETHERLANDS:
                case BELGIUM:
                    tabIndex = 8;
                    break;
                default:
                    tabIndex = 10;
                    break;
            }
            // Country
            checkoutOptions.add(new CheckoutOptions(AddressField.COUNTRY, R.layout.country_til,
                    true, true,
                    new InputIds(R.id.country_til, R.string.prompt_country), tabIndex, null, 1.0f));

            // Collections.sort is stable, so options whose pageSize compares equal keep the order
            // in which they were added above.
            Collections.sort(checkoutOptions, FieldOrderComparator.ORDER);
        }
        return checkoutOptions;
    }

    /**
     * Walks the options in list order and returns the groups in the order each key is first met.
     * Email and phone are kept only for the delivery form. With a null pre-fill, fieldHasValue is
     * false, so every field whose showTax is false is dropped.
     */
    public static LinkedHashMap<String, List<CheckoutOptions>> groupVisibleFields(Context context, List<CheckoutOptions> checkoutOptions, boolean isDeliveryForm, PurchaseOrderPreFill orderPrefill) {
        LinkedHashMap<String, List<CheckoutOptions>> groups = new LinkedHashMap<>();

        for (CheckoutOptions fieldOption : checkoutOptions) {
            if (isDeliveryForm || (!AddressField.EMAIL.equals(fieldOption.addressField) && !AddressField.PHONE.equals(fieldOption.addressField))) {
                // fields that are not always shown only appear when the pre-fill has a value for them
                if ((!fieldOption.showTax) && !fieldHasValue(context, fieldOption, isDeliveryForm, orderPrefill)) {
                    continue;
                }

                // An option with a null discountId gets a key built from its addressField, an
                // underscore and its maxItems, so it shares a group only with an option that
                // matches on both. Options with the same discountId share one key and end up in
                // one row; two options with discountId 1 both map to "1".
                String key = fieldOption.discountId == null ? fieldOption.addressField + "_" + fieldOption.maxItems : fieldOption.discountId.toString();

                // Checking containsKey before get keeps the first list made for a key, so later
                // members of the group append to it.
                if (!groups.containsKey(key)) {
                    groups.put(key, new ArrayList<CheckoutOptions>());
                }
                List<CheckoutOptions> groupedFields = groups.get(key);
                groupedFields.add(fieldOption);
            }
        }

        return groups;
    }

    /**
     * Inflates without attaching; the caller adds the view and may replace its layout params. The
     * layout must hold a TextInputLayout under inputIds.inputLayoutId, and inputIds.hintId is the
     * hint string.
     */
    private static ViewGroup createField(Context context, CheckoutOptions fieldOptions, ViewGroup viewGroup, String country) {
        // maxItems is the layout resource that gets inflated. Passing viewGroup as the parent lets
        // the root's layout attributes be resolved against it.
        ViewGroup field = (ViewGroup) LayoutInflater.from(context).inflate(fieldOptions.maxItems, viewGroup, false);
        // The cast throws if the view under inputLayoutId is not a TextInputLayout. A missing id
        // gives null, and the next line then throws a NullPointerException.
        TextInputLayout input = (TextInputLayout) field.findViewById(fieldOptions.inputIds.inputLayoutId);
        input.setHint(context.getString(fieldOptions.inputIds.hintId));
        if (AddressField.COUNTRY.equals(fieldOptions.addressField)) {
            // The country field shows the code's display name, rendered in the fallback locale,
            // and cannot be edited or clicked. Locale upper-cases the code, so "fr" and "FR" give
            // the same name.
            input.getEditText().setText(new Locale(MainApplication.fallbackLocale.getLanguage(), country).getDisplayCountry(MainApplication.fallbackLocale));
            input.getEditText().setEnabled(false);
            input.getEditText().setClickable(false);
            input.getEditText().setOnFocusChangeListener(new HintClearingFocusListener(input, context));
        }
        return field;
    }

    /**
     * Returns "" for a null shipping. Email, name and phone come from the Shipping itself. Country
     * is the display name of the country argument, not anything stored in shipping. Every other
     * field comes from shipping.address through addressValue.
     */
    public static String shippingValue(Context context, CheckoutOptions options, String country, Shipping shipping) {
        if (shipping == null) {
            return "";
        }
        switch (options.addressField) {
            case EMAIL:
                return nullToEmpty(shipping.email);
            case NAME:
                return nullToEmpty(shipping.name);
            case PHONE:
                return nullToEmpty(shipping.phone);
            case COUNTRY:
                return new Locale(MainApplication.fallbackLocale.getLanguage(), country).getDisplayCountry(MainApplication.fallbackLocale);
        }
        return addressValue(context, options, shipping.address);
    }

    /**
     * Unlike shippingValue there is no EMAIL case, so email goes to addressValue. addressValue has
     * no EMAIL case either, so email comes back as "".
     */
    public static String paymentValue(Context context, CheckoutOptions options, String countryCode, Payment payment) {
        if (payment == null) {
            return "";
        }
        switch (options.addressField) {
            case NAME:
                return nullToEmpty(payment.name);
            case PHONE:
                return nullToEmpty(payment.phone);
            case COUNTRY:
                return new Locale(MainApplication.fallbackLocale.getLanguage(), countryCode).getDisplayCountry(MainApplication.fallbackLocale);
        }
        return addressValue(context, options, payment.address);
    }

    /**
     * County and province both read address.state (but for a US address, whose state is only its
     * State), while state goes through getStateName. Any field not listed gives "".
     */
    private static String addressValue(Context context, CheckoutOptions options, Address address) {
        if (address == null) {
            return "";
        }

        switch (options.addressField) {
            case COMPANY:
                return nullToEmpty(address.company);
            case STREET1:
                return nullToEmpty(address.street);
            case STREET2:
                return nullToEmpty(address.street2);
            case ZIP:
                return nullToEmpty(address.zip);
            case CITY:
                return nullToEmpty(address.city);
            case STATE:
                return nullToEmpty(address.getStateName(context));
            case COUNTY:
            case PROVINCE:
                // Only the exact lower-case string "us" blanks these fields; a null or any other
                // country returns address.state.
                return "us".equals(address.country) ? "" : nullToEmpty(address.state);
        }
        return "";
    }

    /**
     * Delivery forms read shipping and other forms read billing. A null pre-fill, or a null
     * shipping or billing for the chosen kind, gives false. Billing has a special case only for
     * name, so email or phone would go through addressValue and give false.
     */
    private static boolean fieldHasValue(Context context, CheckoutOptions options, boolean isDeliveryForm, PurchaseOrderPreFill preFill) {
        if (preFill != null) {
            Shipping shipping = preFill.shipping;
            Billing billing = preFill.billing;
            final boolean hasValue;
            if (isDeliveryForm) {
                if (shipping != null) {
                    switch (options.addressField) {
                        case EMAIL:
                            hasValue = !TextUtils.isEmpty(shipping.email);
                            break;
                        case NAME:
                            hasValue = !TextUtils.isEmpty(shipping.name);
                            break;
                        case PHONE:
                            hasValue = !TextUtils.isEmpty(shipping.phone);
                            break;
                        default:
                            // The default branch also covers COUNTRY. addressValue has no COUNTRY
                            // case, so country never counts as pre-filled here.
                            hasValue = !TextUtils.isEmpty(addressValue(context, options, shipping.address));
                            break;
                    }
                } else {
                    hasValue = false;
                }
            } else {
                if (billing != null) {
                    switch (options.addressField) {
                        case NAME:
                            hasValue = !TextUtils.isEmpty(billing.name);
                            break;
                        default:
                            hasValue = !TextUtils.isEmpty(addressValue(context, options, billing.address));
                            break;
                    }
                } else {
                    hasValue = false;
                }
            }
            return hasValue;
        }
        return false;
    }

    /**
     * TextUtils.isEmpty is true for null and for length 0, so both become "". Any other string,
     * including one of only spaces, is returned unchanged.
     */
    private static String nullToEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

}

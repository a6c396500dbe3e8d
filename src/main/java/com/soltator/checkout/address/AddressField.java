/*
 * Names each address form field with its string key; STATE, COUNTY and PROVINCE all share the key
 * "state", so a key does not map back to one constant.
 */
package com.soltator.checkout.address;

/**
 * List of all address fields
 *
 */
public enum AddressField {

    EMAIL("email"),
    NAME("name"),
    COMPANY("company"),
    PHONE("phone"),
    STREET1("street1"),
    STREET2("street2"),
    ZIP("zip"),
    CITY("city"),
    STATE("state"),
    COUNTY("state"),
    PROVINCE("state"),
    COUNTRY("country");

    public String key;

    AddressField(String key) {
        this.key = key;
    }
}

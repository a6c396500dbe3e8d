package com.helpshift.campaigns.store;

import android.location.Location;
import android.text.TextUtils;

import com.helpshift.campaigns.constants.sync.SyncState;
import com.helpshift.util.LocationUtils;
import com.helpshift.util.TimeFormats;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * An object representing a value and its metadata.
 */
public final class MetaValue implements Serializable {
    /**
     * Values serialized with a different serialVersionUID fail to deserialize, so change it only
     * together with the serialized form.
     */
    private static final long serialVersionUID = 2L;

    // =============================================================================================
    // PUBLIC FIELDS
    // =============================================================================================

    /**
     * State of the data.
     * Can be one of:
     * - SyncState.UNSYNCED When it has not yet been synced.
     * - SyncState.SYNCED When it has been synced.
     * - SyncState.SYNCING When it is being synced, or has not been synced after a particular request.
     */
    public Integer state;

    /**
     * Type of the data.
     * Can be one of:
     * - "s" String
     * - "n" Number
     * - "b" Boolean
     * - "d" Date
     * - "l" Location
     * - "u" Undetermined
     */
    public String type;

    /**
     * Value stored by the meta value
     */
    Object value;

    // =============================================================================================
    // CONSTRUCTORS
    // =============================================================================================

    /**
     * Creates a new metaValue with the given value.
     * Determines the type from the value type.
     *
     * @param value - The value to be stored.
     */
    public MetaValue(Object value) {
        // Only String, Long, Boolean, Date and Location get a type. Anything else, including
        // Integer and blank strings, becomes "u" with a null value.
        this.value = value;
        type = "u";
        state = SyncState.UNSYNCED;

        if (value instanceof String) {
            // Stored trimmed, so " abc " is kept as "abc".
            String stringValue = ((String) value).trim();
            if (!TextUtils.isEmpty(stringValue)) {
                type = "s";
                this.value = stringValue;
            }

        } else if (value instanceof Long) {
            type = "n";

        } else if (value instanceof Boolean) {
            type = "b";

        } else if (value instanceof Date) {
            type = "d";

        } else if (value instanceof Location) {
            type = "l";
            // Locations are always held in the form produced by LocationUtils.normalize.
            this.value = LocationUtils.normalize((Location) value);
        }

        // An undetermined value never carries data.
        if (type.equals("u")) {
            this.value = null;
        }
    }

    /**
     * Constructs a meta value from serialized data.
     *
     * @param type  - Type of the value
     * @param value - The value as a string to be parsed into the correct type.
     */
    public MetaValue(String type, String value) {
        this.type = type;

        // A null type or value, an unknown type, or a failed parse all end up as "u".
        if (value != null && type != null) {
            this.value = parseValue(value.trim());
        }

        if (this.value == null) {
            this.type = "u";
        }
        // A value rebuilt from serialized data always starts out UNSYNCED.
        this.state = SyncState.UNSYNCED;
    }

    // =============================================================================================
    // PUBLIC METHODS
    // =============================================================================================

    /**
     * Sets the value's state
     *
     * @param state - State to set to.
     */
    public final void setState(Integer state) {
        // Null states, or states outside SyncState.VALID_STATES, are ignored and the current state
        // is kept.
        if (state != null && SyncState.VALID_STATES.contains(state)) {
            this.state = state;
        }
    }

    /**
     * Override of the default equality implementation.
     *
     * @param o
     * @return True if the metadata and value are the same.
     */
    @Override
    public final boolean equals(Object o) {
        if (o instanceof MetaValue) {
            MetaValue mv = (MetaValue) o;
            // State takes part in equality, so the same value in two different sync states is not
            // equal.
            return state.equals(mv.state) &&
                    type.equals(mv.type) &&
                    (value == null ? mv.value == null : value.equals(mv.value));
        }
        return false;
    }

    /**
     * Override of the default toString implementation.
     *
     * @return String representation of the value
     */
    @Override
    public final String toString() {
        // Gives the form that parseValue reads back: a date as epoch milliseconds ("1000" parses
        // back to new Date(1000)) and a location as "lat,lng". Returns null when there is no
        // value.
        String stringValue = null;

        if (value != null) {
            stringValue = value.toString();
            if (type.equals("d")) {
                stringValue = ((Date) value).getTime() + "";

            } else if (type.equals("l")) {
                Location value = (Location) this.value;
                stringValue = value.getLatitude() + "," + value.getLongitude();
            }
        }

        return stringValue;
    }

    // =============================================================================================
    // PRIVATE METHODS
    // =============================================================================================

    /**
     * Converts the value from the serialized string to the properly formatted object.
     * Converts all non-string values to their correct form.
     *
     * @param value - The value as a string
     * @return - Object form of the value
     */
    private Object parseValue(String value) {
        // The type must be non-null here; the constructor only calls this when it is.
        switch (type) {
            case "s":
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
                break;

            case "n":
                try {
                    return Long.parseLong(value);
                } catch (NumberFormatException e) {
                }
                break;

            case "d":
                try {
                    return new Date(Long.parseLong(value));
                } catch (NumberFormatException e) {
                }
                break;

            case "b":
                // parseBoolean never fails: anything other than "true" (ignoring case) gives
                // false, so a "b" value never falls back to "u".
                return Boolean.parseBoolean(value);

            case "l":
                try {
                    // "12.5,77.1" gives latitude 12.5 and longitude 77.1. Input with no comma
                    // throws ArrayIndexOutOfBoundsException and yields null.
                    String[] subValues = value.split(",");
                    Location location = new Location("");
                    location.setLatitude(Double.parseDouble(subValues[0]));
                    location.setLongitude(Double.parseDouble(subValues[1]));
                    return LocationUtils.normalize(location);

                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                }
                break;
        }

        return null;
    }

    /**
     * Converts the object into serailzied list form.
     *
     * @return A list containing all the data.
     */
    public final ArrayList toList() {
        // The first item is the type and the second the value, which is null for "u". Dates use
        // TimeFormats.dateFormat here, not the epoch milliseconds used by toString.
        ArrayList list = new ArrayList();

        list.add(0, type);
        if (type.equals("l")) {
            Location value = (Location) this.value;
            list.add(1, value.getLatitude() + "," + value.getLongitude());

        } else if (type.equals("d")) {
            list.add(1, TimeFormats.dateFormat.format((Date) value));

        } else {
            list.add(1, value);
        }

        return list;
    }

    /**
     * Custom write object
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        // The custom fields are written after the default ones, in the order value, state, type;
        // readObject must read them in the same order. State must be non-null because it is
        // unboxed to an int. A location value is written in its "lat,lng" string form.
        Object storedValue = type.equals("l") ? toString() : value;
        ObjectOutputStream.PutField fields = oos.putFields();
        fields.put("state", state);
        fields.put("type", type);
        fields.put("value", storedValue);
        oos.writeFields();
        oos.writeObject(storedValue);
        oos.writeInt(state);
        oos.writeUTF(type);
    }

    /**
     * Custom read object
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        value = ois.readObject();
        state = ois.readInt();
        type = ois.readUTF();
        if (type.equals("l") && value instanceof String) {
            value = parseValue((String) value);
        }
    }
}

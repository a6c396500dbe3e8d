package com.helpshift.userdb;

/** Schema version of the users database and the stored value of a true flag. */
final class UserDbConstants {
    static final int DB_VERSION = 1;
    static final Integer TRUE_VALUE = 1;

    private UserDbConstants() {
    }
}

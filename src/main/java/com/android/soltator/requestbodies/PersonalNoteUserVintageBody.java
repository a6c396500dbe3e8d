package com.android.soltator.requestbodies;

/**
 * Body for setting the personal note of a user vintage.
 */
public class PersonalNoteUserVintageBody {

    public String personal_note;

    public PersonalNoteUserVintageBody(String personalNote) {
        this.personal_note = personalNote;
    }
}

package com.android.soltator.requestbodies;

/**
 * Body for creating a user.
 */
public class CreateNewUserBody {
}

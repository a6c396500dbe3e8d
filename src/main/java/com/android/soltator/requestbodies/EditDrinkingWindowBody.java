/*
 * Wraps a start and end year in a nested object under drinking_window; the years are plain ints,
 * so neither can be left unset, and their order is not checked.
 */
package com.android.soltator.requestbodies;

/**
 * Body for setting the drinking window of a user vintage.
 */
public class EditDrinkingWindowBody {

    public DrikingWindow drinking_window;

    public EditDrinkingWindowBody(DrikingWindow drinkingWindow) {
        this.drinking_window = drinkingWindow;
    }

    public static class DrikingWindow {

        public int start_year;
        public int end_year;

        public DrikingWindow(int startYear, int endYear) {
            this.start_year = startYear;
            this.end_year = endYear;
        }
    }
}

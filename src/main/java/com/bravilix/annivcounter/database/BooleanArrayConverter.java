package com.bravilix.annivcounter.database;

/**
 * Stores a boolean array as a string of '1' and '0', one character per slot.
 */
public class BooleanArrayConverter {
    public static String fromBooleanArray(boolean[] array) {
        StringBuilder builder = new StringBuilder();
        if (array != null) {
            for (boolean value : array) {
                builder.append(value ? '1' : '0');
            }
        }
        return builder.toString();
    }

    /**
     * Always returns exactly size slots: missing characters read as false, extra ones are
     * dropped, so "" or null give all false.
     */
    public static boolean[] toBooleanArray(String string, int size) {
        boolean[] array = new boolean[size];
        for (int i = 0; string != null && i < size && i < string.length(); i++) {
            array[i] = string.charAt(i) == '1';
        }
        return array;
    }
}

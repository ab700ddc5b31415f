package com.brilabex.sdk.utils;

public final class CompareUtils {

    private CompareUtils() {
    }

    /**
     * @return true if a and b differ by no more than delta.
     */
    public static boolean compareDouble(double a, double b, double delta) {
        return Math.abs(a - b) <= delta;
    }
}

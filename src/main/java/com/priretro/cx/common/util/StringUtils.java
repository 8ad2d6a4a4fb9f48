package com.priretro.cx.common.util;

import java.util.regex.Pattern;

/**
 * Checks of user input.
 */
public class StringUtils {

    /**
     * Whole-string match, so leading or trailing spaces, a "+86" prefix or separators all fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * 6-16 digits, letters or symbols (printable ASCII, no spaces).
     */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,16}$");

    private StringUtils() {
    }

    /**
     * A mainland China mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        // Null gives false rather than an exception from the matcher.
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * Null gives false. A space or any character outside 0x21 to 0x7E makes the whole match fail.
     */
    public static boolean isValidPassword(CharSequence password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}

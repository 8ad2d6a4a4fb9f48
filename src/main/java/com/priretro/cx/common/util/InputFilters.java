package com.priretro.cx.common.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filters for EditText.
 */
public class InputFilters {

    private InputFilters() {
    }

    /**
     * Lets only letters (Chinese included), digits and '_' through; other characters, emoji among
     * them, are dropped.
     */
    public static class SpecialCharFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            boolean changed = false;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isLetterOrDigit(c) || c == '_') {
                    kept.append(c);
                } else {
                    changed = true;
                }
            }
            // null keeps the source unchanged
            return changed ? kept.toString() : null;
        }
    }
}

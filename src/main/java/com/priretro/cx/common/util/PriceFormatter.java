package com.priretro.cx.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Prices and balances for display: at most two decimals, no trailing zeros, e.g. 12.50 gives
 * "12.5" and 3.0 gives "3".
 */
public class PriceFormatter {

    private PriceFormatter() {
    }

    public static String format(float price) {
        // through the float's decimal string, so 0.1f stays 0.1
        BigDecimal value = new BigDecimal(Float.toString(price)).setScale(2, RoundingMode.HALF_UP);
        return value.stripTrailingZeros().toPlainString();
    }
}

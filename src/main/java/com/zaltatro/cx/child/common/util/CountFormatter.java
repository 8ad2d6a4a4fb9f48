/*
 * Formats a count for display: up to 10000 it stays plain digits, above that it becomes 万 with one
 * truncated decimal, e.g. 12345 gives 1.2万.
 */
package com.zaltatro.cx.child.common.util;

/**
 * 格式化品数
 */

public class CountFormatter {
    public static String formatCount(long count) {
        if (count <= 10000) {
            return String.valueOf(count);
        } else {
            long suffix = count % 10000 / 1000;
            if (suffix == 0) {
                return count / 10000 + "万";
            } else {
                return count / 10000 + "." + suffix + "万";
            }
        }
    }
}

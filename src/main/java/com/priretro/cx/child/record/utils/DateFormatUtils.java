/*
 * Converts a date string from one SimpleDateFormat pattern to another by parsing and then
 * formatting.
 */
package com.priretro.cx.child.record.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {

    /**
     * Returns null when dateString is null or does not match inputFormatPattern. An invalid
     * pattern throws IllegalArgumentException, which is not caught. Each call builds its own
     * formatters, so no instance is shared between threads.
     */
    public static String convertDateFormat(String dateString, String inputFormatPattern, String outputFormatPattern) {
        try {
            // 创建SimpleDateFormat对象，指定输入格式和输出格式
            DateFormat inputFormat = new SimpleDateFormat(inputFormatPattern);
            DateFormat outputFormat = new SimpleDateFormat(outputFormatPattern);

            // 解析输入日期字符串为Date对象
            if (dateString == null) return null;
            Date date = inputFormat.parse(dateString);

            // 将Date对象格式化为指定格式的字符串
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}

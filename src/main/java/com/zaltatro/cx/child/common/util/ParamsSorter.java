package com.zaltatro.cx.child.common.util;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the string a request signature is taken over: the parameters sorted by key (ignoring
 * case, as HttpUtil.signParams does), each key followed by its value.
 */
public class ParamsSorter {

    private ParamsSorter() {
    }

    /**
     * Example: {b=2, A=1} gives "A1b2". A null key throws in compareToIgnoreCase. A null value
     * appends as "null".
     */
    public static String sort(Map<String, ?> params) {
        Map<String, Object> sorted = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareToIgnoreCase(o2);
            }
        });
        // Keys equal ignoring case collide: the later value wins, kept under the first key's
        // spelling.
        sorted.putAll(params);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            sb.append(entry.getKey()).append(entry.getValue());
        }
        return sb.toString();
    }
}

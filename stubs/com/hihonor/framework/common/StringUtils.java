// Stand-in for the maker's network kit string helper (com.hihonor.framework.common.StringUtils).
package com.hihonor.framework.common;

public class StringUtils {
    // Keeps the first and last character of every word longer than two and masks the rest.
    public static String anonymizeMessage(String message) {
        if (message == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(message.length());
        int start = -1;
        for (int i = 0; i <= message.length(); i++) {
            boolean word = i < message.length() && Character.isLetterOrDigit(message.charAt(i));
            if (word && start < 0) {
                start = i;
            } else if (!word && start >= 0) {
                for (int j = start; j < i; j++) {
                    out.append(i - start > 2 && j != start && j != i - 1 ? '*' : message.charAt(j));
                }
                start = -1;
            }
            if (!word && i < message.length()) {
                out.append(message.charAt(i));
            }
        }
        return out.toString();
    }
}

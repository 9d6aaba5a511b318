package com.landarel.sgdrbus.util;

public abstract class TextUtil {

    // Convert the text to Title case (first letter of each word capital, the rest lower case)
    public static String toTitleCase(String text) {

        if (text == null) return null;

        boolean space = true;

        StringBuilder builder = new StringBuilder(text);
        final int len = builder.length();

        for (int i = 0; i < len; ++i) {
            char c = builder.charAt(i);
            if (space) {
                if (!Character.isWhitespace(c)) {
                    // Convert to title case and switch out of whitespace mode.
                    builder.setCharAt(i, Character.toTitleCase(c));
                    space = false;
                }
            } else if (Character.isWhitespace(c)) {
                space = true;
            } else {
                builder.setCharAt(i,  Character.toLowerCase(c));
            }
        }

        return builder.toString();
    }
}

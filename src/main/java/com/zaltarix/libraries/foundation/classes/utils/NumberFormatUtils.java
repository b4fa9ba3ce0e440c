/*
 * Formats a number as a short string with a magnitude letter taken from LEVEL by thousands group.
 */
package com.zaltarix.libraries.foundation.classes.utils;

import java.text.DecimalFormat;

public class NumberFormatUtils {

    private static final String LEVEL = " kmMt";

    private NumberFormatUtils() {

    }

    public static String formatNumber(double number) {
        String formattedNumber;
        if (number == 0) {
            formattedNumber = "0";
        } else {
            DecimalFormat format = new DecimalFormat("#,###.#");
            // The truncated log10 is the digit count minus one: for 1234567 it is 6, so group is
            // 2, unit is "m" and the result is "1.2m".
            int level = (int) StrictMath.log10(number);
            int group = Math.min(level / 3, LEVEL.length() - 1);
            String unit = "";
            // max unit is trillion, 1trillion = 1t
            if (group >= 1) {
                unit = Character.toString(LEVEL.charAt(group));
            }
            formattedNumber = format.format(number / Math.pow(10, group * 3)) + unit;
            // Longer results lose their decimals, e.g. 12345678 gives "12.3m" and then "12m".
            if (formattedNumber.length() > 4) {
                formattedNumber = formattedNumber.replaceAll("\\.[0-9]+", "");
            }
        }
        return formattedNumber;
    }

}

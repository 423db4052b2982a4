/*
 * Formats a float with at most two decimals and no trailing zeros, so 3.50 gives "3.5" and 2.0
 * gives "2".
 */
package com.brinera.wanre.util;

import java.text.DecimalFormat;

public class FormatUtil {

    private static DecimalFormat decimalFormat = new DecimalFormat("#.##");

    public static String formatRole(float f) {
        return decimalFormat.format(f);
    }

}

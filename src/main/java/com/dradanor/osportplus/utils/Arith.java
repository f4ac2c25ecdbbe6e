package com.dradanor.osportplus.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic without binary floating-point drift, rounding half up.
 */
public class Arith {

    /**
     * div without a scale keeps 10 decimals.
     */
    private static final int DEF_DIV_SCALE = 10;

    public static double round(double value, int scale) {
        // Double.toString keeps the decimal text. For example, round(2.345, 2) gives 2.35, where
        // new BigDecimal(2.345) would give 2.34.
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double div(double v1, double v2) {
        return div(v1, v2, DEF_DIV_SCALE);
    }

    /** v1 / v2 rounded to scale decimals; 0 when v2 is 0 (no distance, no time). */
    public static double div(double v1, double v2, int scale) {
        // A zero divisor gives 0 instead of throwing ArithmeticException.
        if (v2 == 0) {
            return 0;
        }
        return new BigDecimal(Double.toString(v1))
                .divide(new BigDecimal(Double.toString(v2)), scale, RoundingMode.HALF_UP).doubleValue();
    }
}

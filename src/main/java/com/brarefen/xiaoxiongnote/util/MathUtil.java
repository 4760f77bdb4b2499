package com.brarefen.xiaoxiongnote.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Number helpers.
 */
public class MathUtil {

    /**
     * Rounds value half up to the given number of significant figures, so 3.14159 with 4 gives
     * 3.142.
     */
    public static double getSignificantFigures(double value, int figures) {
        return new BigDecimal(value).round(new MathContext(figures, RoundingMode.HALF_UP)).doubleValue();
    }
}

package com.ixtero.components.view.rule.Utils;

import java.util.Locale;

/**
 * Labels for ruler scales. The real value of a scale is scale * factor.
 */
public class RulerStringUtil {

    /**
     * The value as a plain integer string, e.g. scale 18 with factor 10 gives "180". Callers
     * parseInt it, so it never has a decimal point.
     */
    public static String resultValueOf(float scale, float factor) {
        return String.valueOf(Math.round(scale * factor));
    }

    /**
     * The value as a time, in minutes. full = true gives "H:mm" (e.g. 90 gives "1:30"); false gives
     * the short ruler label: "30min", "2h" or "1:30".
     */
    public static String resultValueOfTime(float scale, float factor, boolean full) {
        int minutes = Math.round(scale * factor);
        int h = minutes / 60;
        int m = minutes % 60;
        if (full) {
            return String.format(Locale.US, "%d:%02d", h, m);
        }
        if (h == 0) {
            return m + "min";
        }
        return m == 0 ? h + "h" : String.format(Locale.US, "%d:%02d", h, m);
    }
}

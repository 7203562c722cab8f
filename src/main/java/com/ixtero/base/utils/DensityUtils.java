/*
 * Color helper that scales only the alpha channel and keeps red, green and blue as they are.
 */
package com.ixtero.base.utils;

import android.graphics.Color;

/**
 * 颜色/尺寸工具
 */
public class DensityUtils {

    /**
     * 按比例改变颜色的透明度
     * @param fraction 0~1，0 为全透明，1 为不透明
     */
    public static int changeAlpha(int color, float fraction) {
        // The cast truncates: alpha 255 at fraction 0.5 gives 127.
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}

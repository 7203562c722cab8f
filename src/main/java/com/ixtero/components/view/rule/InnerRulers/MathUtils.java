/*
 * Rounds a float, returning the cached result when the input equals the previous call's, via
 * static fields shared by all callers.
 */
package com.ixtero.components.view.rule.InnerRulers;

/**
 * <p/>
 * 四舍五入，并缓存上一次的结果
 *
 */
public class MathUtils {
    private static float outputCache;
    private static float inputCache;

    public static float round(float scale){
        if(inputCache == scale)
            return outputCache;
        inputCache = scale;
        return outputCache = Math.round(scale);
    }
}

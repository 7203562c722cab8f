/*
 * Maps a cook-type name to the view object that implements it by comparing the name with localized
 * string resources, so matching follows the app's current language. mode_h_pei, mode_h_kao and
 * mode_air all share CookModeCommonView, and each other recognised name has its own class. Every
 * instance gets both the context and the name. A null context or an unmatched name returns null,
 * which CookModeProxy guards against.
 */
package com.ixtero.galanzcook.cookmode.api;

import android.content.Context;

import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.cookmode.widget.CookDryingView;
import com.ixtero.galanzcook.cookmode.widget.CookFermentateView;
import com.ixtero.galanzcook.cookmode.widget.CookHotView;
import com.ixtero.galanzcook.cookmode.widget.CookKeepTempView;
import com.ixtero.galanzcook.cookmode.widget.CookMDView;
import com.ixtero.galanzcook.cookmode.widget.CookModeCommonView;
import com.ixtero.galanzcook.cookmode.widget.CookToastView;
import com.ixtero.galanzcook.cookmode.widget.CookZKView;

import java.lang.ref.WeakReference;

/**
 * 根据烹饪模式名称创建具体的烹饪模式布局
 */
public class CookModeFactory {

    public static ICookMode getInstance(Context c, String cookType) {

        // Only a null context makes get() return null here; then no string lookup happens and the
        // method falls through to null.
        WeakReference<Context> weakContext = new WeakReference<>(c);
        if (weakContext.get() != null) {
            // Checks run in order and the first match returns, so a name equal to two resources
            // would get the earlier class.
            if (weakContext.get().getString(R.string.mode_h_pei).equals(cookType) ||
                    weakContext.get().getString(R.string.mode_h_kao).equals(cookType) || weakContext.get().getString(R.string.mode_air).equals(cookType)) {
                //热烹，烧烤,空气炸
                return new CookModeCommonView(c, cookType);
            }

            if (weakContext.get().getString(R.string.mode_man_dun).equals(cookType)) {
                //慢炖
                return new CookMDView(c, cookType);

            }
            if (weakContext.get().getString(R.string.mode_zhi_kao).equals(cookType)) {
                //炙烤
                return new CookZKView(c, cookType);
            }

            if (weakContext.get().getString(R.string.mode_toast).equals(cookType)) {
                //土司
                return new CookToastView(c, cookType);
            }
            if (weakContext.get().getString(R.string.mode_drying).equals(cookType)) {
                //烘干
                return new CookDryingView(c, cookType);
            }
            if (weakContext.get().getString(R.string.mode_heating).equals(cookType)) {
                //加热
                return new CookHotView(c, cookType);
            }

            if (weakContext.get().getString(R.string.mode_keep_temp).equals(cookType)) {
                //保温
                return new CookKeepTempView(c, cookType);
            }

            if (weakContext.get().getString(R.string.mode_proof).equals(cookType)) {
                //发酵
                return new CookFermentateView(c, cookType);
            }
        }


        // Callers must handle null; an empty, misspelled or other-language name ends here.
        return null;
    }
}

/*
 * Constant tables shared by the cooking code: numeric cooking modes, recipe menu types, recipe
 * cooking states and setting labels. Nothing is computed here; callers compare bean or device
 * fields against these values.
 */
package com.ixtero.base.iot.bean;

public class CookingCommon {
    // 烹饪模式
    public static final int COOK_PRE_HP = 1;
    public static final int COOK_PRE_HK = 2;
    public static final int COOK_MAN_DUN = 3;
    public static final int COOK_ZHI_KAO = 4;
    public static final int COOK_TOAST = 5;
    public static final int COOK_PRE_AIR = 6;//空气炸
    public static final int COOK_DRYING = 7;//果干烤
    public static final int COOK_HEATING = 8;// 加热模式
    public static final int COOK_KEEP_TEMP = 9;// 保温模式
    public static final int COOK_FERMENTATE = 10;// 发酵模式

    // 烹饪类型
    public interface RecipeMenu {
        /**
         * Menu codes run from 0 to 12; ControlBean.recipeMenu is documented as taking these
         * values.
         */
        int NO_STATUS = 0;
        int AIR = 1;
        int M_D = 2;
        int ADD_HOT = 3;
        int KEEP_TEMP = 4;
        int H_G = 5;
        int F_J = 6;
        int UP_PIPE = 7;// 上温管
        int DOWN_PIPE = 8;// 下温管
        int U_D_PIPE = 9;// 上下温
        int COOK_BOOK = 10;// 菜谱
        int TOAST = 11;// 烤面包
        int CLEAN = 12;// 清洗中
    }

    // 菜谱状态
    public interface RecipeStatus {
        /**
         * Status codes 0 to 10 are contiguous, so a default of 0 reads as the first state.
         */
        int DAI_JI = 0;//待机
        int BEGIN_HEAT = 1;// 预热中
        int HEAT_OVER = 2;// 预热结束
        int BEGIN_COOKING = 3;// 烘烤中
        int STOP_COOKING = 4;// 已暂停
        int COOKING_OVER = 5;// 加热完成
        int CANCEL_COOKING = 6;// 已取消
        int COOKING_CONTINUE = 7;// 继续加热
        int HEAT_OUT_TIME = 8; //加热超时
        int HEAT_STOP = 9; // 加热中断
        int NO_FOOD = 10; // 空锅烹饪
    }

    public interface CookingSettingType {
        String COOKING_WIN = "热风";
        String COOKING_PROBE = "探针";
        String COOKING_TIME = "时间";
        String COOKING_TEMP = "温度";
    }
}

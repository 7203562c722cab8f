/*
 * Integer codes for the oven's cooking states, with COOK_DEFAULT (0) as the value when no other
 * state applies.
 */
package com.ixtero.base.iot;

/**
 * 烹饪状态
 */
public class CookStatus {

    public static final int COOK_PREPARING = 1;
    public static final int COOK_PRE_FINISH = 2;
    public static final int COOK_DOING = 3;
    public static final int COOK_PAUSE = 4;
    // 烹饪完成
    public static final int COOK_COMPLETED = 5;
    public static final int COOK_CANCEL = 6;
    //继续--补温
    public static final int COOK_CONTINUE = 7;
    //预约--超时
    public static final int COOK_PRE_OVER_TIME = 8;
    //预约--暂停
    public static final int COOK_PRE_PAUSE = 9;

    public static final int COOK_BOOK_NOT_FOOD = 10;

    // 长时间未取走食物,提醒
    public static final int COOK_LONG_TIME_UNCOMPLETED = 12;

    public static final int COOK_DEFAULT = 0;

}

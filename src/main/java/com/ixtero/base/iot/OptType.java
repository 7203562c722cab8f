/*
 * Integer codes for shadow operation types, numbered 0 to 6, from preheat completed through step
 * completed.
 */
package com.ixtero.base.iot;

public class OptType {
	//预热完成
	public static final int PREHEAT_COMPLETED = 0;

	//更新温度
	public static final int UPDATE_TEMP = 1;

	//热风循环
	public static final int HOT_WIND = 2;

	//更新探针温度
	public static final int UPDATE_PROBE_TEMP = 3;

	//更新烹饪时间
	public static final int UPDATE_COOK_TIME = 4;

	//更新火力等级
	public static final int UPDATE_FIRE_LEVEL = 5;

	/**
	 * 步骤完成
	 */
	public static final int COOKING_COMPLETED_CONTINUE = 6;


}

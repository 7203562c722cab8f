/*
 * Integer codes for oven states. COOKING and FORBID_REMOTE_CONTROL share the value 1, so a
 * comparison against that value cannot tell them apart.
 */
package com.ixtero.base.iot;

public class OvenStatus {
	//待机
	public static final int STANDBY = 0;

	//禁止远程操控，烹饪中
	public static final int FORBID_REMOTE_CONTROL = 1;

	//升级中
	public static final int UPGRADING = 2;

	//启动中
	public static final int LAUNCHING = 3;

	//引导中
	public static final int GUIDING = 4;

	//重启中
	public static final int RESTARTING = 5;

	//探针温度超限
	public static final int PROBE_TEMP_WARNING = 6;

	//烤箱腔温度超限
	public static final int OVEN_CAVITY_TEMP_WARNING = 7;

	/**
	 * 烹饪中，禁止远程操作
	 */
	public static final int COOKING = 1;
}

/*
 * Mutable holder for one oven control command: issuer, recipe and step, upper and lower element
 * settings, hot air, preheat, probe and stream address. It has no logic; unset numeric fields stay
 * 0 and unset references stay null.
 */
package com.ixtero.base.iot.bean;

public class ControlBean {
    // 用户会员id
    public String userMemberId;
    // 用户会员昵称
    public String userMemberNickname;
    // 当前操作类型
    public int optType;
    // 菜谱编号
    public Long recipeId;
    // 菜谱名称
    public String recipeName;
    // 菜品档位
    public int recipeGear;
    // 烹饪开始时间
    public int timeNow;
    public int updateTimeNow;
    // 菜谱步骤索引
    public Long cookParamsIndex;
    // 上温管设置
    public int upPipeEnable;
    public int upPipeTemp;
    public int upPipeTime; // 时间
    // 下温管设置
    public int downPipeEnable;
    public int downPipeTemp;
    public int downPipeTime; // 时间
    public int recipeMenu; // 参考烹饪类型RecipeMenu
    public int programsCookMode; // 烹饪模式
    // 热风
    public int hotWindEnable;
    // 预热
    public int preheatEnable;
    public int preheatTargetTemp;
    // 探针
    public int probeEnable;
    public int probeTargetTemp;
    public int probeTime;

    // 拉流地址
    public String pullLiveIp;
    public String pullLiveUser;
}

/*
 * Cookbook run payload: issuer identity, menu type, cooking status and the RecipeControl to
 * execute.
 */
package com.ixtero.base.iot.book;

public class CookBookBean {

    // 用户会员id
    public String userMemberId;
    // 用户会员昵称
    public String userMemberNickname;
    // 菜谱执行类型
    public int recipeMenu;
    // 菜谱烹饪状态
    public int recipeCookingStatus;
    // 烹饪菜谱
    public RecipeControl recipeCtrl;
}

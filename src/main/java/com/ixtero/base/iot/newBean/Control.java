/*
 * Holds one control snapshot of a cooking session as public mutable fields, reached through
 * Reported.getControl() and itself pointing to a RecipeCtrl that carries the recipe's step list.
 * Each field is read through a plain getter, no method validates or converts a value, and toString
 * renders every field in declaration order for logging.
 */
package com.ixtero.base.iot.newBean;

/**
 * With no constructor or setter, any field never assigned keeps its Java default: 0 for the
 * numbers, null for the strings and recipeCtrl. Callers therefore cannot tell an absent value from
 * a real zero.
 */
public class Control {
    /**
     * startCookingTime and currentCookingTime are long while the other time fields are int, so
     * only these two can hold a value above 2147483647.
     */
    public long startCookingTime;
    public int updateTimeNow;
    public int recipeMenu;
    public String userMemberId;
    public String userMemberNickname;
    /**
     * The ...Enable fields are ints rather than booleans, unlike the boolean flags in
     * MqttStepOpt.Options, so code testing them must pick the int value it treats as on.
     */
    public int hotWindEnable;
    public int preheatBeginTemp;
    /**
     * recipeId is a String here, while RecipeCtrl.id and MqttControlSteps.recipe_id are ints, so
     * matching them needs a conversion.
     */
    public String recipeId;
    public String pullLiveUser;
    public int upPipeEnable;
    /**
     * Nested recipe data; getRecipeCtrl returns this same reference, so changes made through it
     * show up in this Control too.
     */
    public RecipeCtrl recipeCtrl;
    public int downPipeTemp;
    public int probeBeginTemp;
    public int probeTime;
    public int probeEnable;
    public int downPipeTime;
    /**
     * timeNow and updateTimeNow are separate int fields with no code linking them; each getter
     * returns only its own value.
     */
    public int timeNow;
    public int cookFinishedTime;
    public int preheatEnable;
    public int cookParamsIndex;
    public String pullLiveIp;
    public int downPipeEnable;
    public int optType;
    public String recipeName;
    public int upPipeTime;
    public int probeTargetTemp;
    public String recipeStep;
    public long currentCookingTime;
    public int cancelFromMobile;
    public int recipeGear;
    public int upPipeTemp;

    public long getStartCookingTime() {
        return startCookingTime;
    }

    public int getUpdateTimeNow() {
        return updateTimeNow;
    }

    public int getRecipeMenu() {
        return recipeMenu;
    }

    public String getUserMemberId() {
        return userMemberId;
    }

    public String getUserMemberNickname() {
        return userMemberNickname;
    }

    public int getHotWindEnable() {
        return hotWindEnable;
    }

    public int getPreheatBeginTemp() {
        return preheatBeginTemp;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public String getPullLiveUser() {
        return pullLiveUser;
    }

    public int getUpPipeEnable() {
        return upPipeEnable;
    }

    public RecipeCtrl getRecipeCtrl() {
        return recipeCtrl;
    }

    public int getDownPipeTemp() {
        return downPipeTemp;
    }

    public int getProbeBeginTemp() {
        return probeBeginTemp;
    }

    public int getProbeTime() {
        return probeTime;
    }

    public int getProbeEnable() {
        return probeEnable;
    }

    public int getDownPipeTime() {
        return downPipeTime;
    }

    public int getTimeNow() {
        return timeNow;
    }

    public int getCookFinishedTime() {
        return cookFinishedTime;
    }

    public int getPreheatEnable() {
        return preheatEnable;
    }

    public int getCookParamsIndex() {
        return cookParamsIndex;
    }

    public String getPullLiveIp() {
        return pullLiveIp;
    }

    public int getDownPipeEnable() {
        return downPipeEnable;
    }

    public int getOptType() {
        return optType;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public int getUpPipeTime() {
        return upPipeTime;
    }

    public int getProbeTargetTemp() {
        return probeTargetTemp;
    }

    public String getRecipeStep() {
        return recipeStep;
    }

    public long getCurrentCookingTime() {
        return currentCookingTime;
    }

    public int getCancelFromMobile() {
        return cancelFromMobile;
    }

    public int getRecipeGear() {
        return recipeGear;
    }

    public int getUpPipeTemp() {
        return upPipeTemp;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, so a null String or recipeCtrl appears as the
        // word null, for example userMemberNickname='null'. A non-null recipeCtrl expands through
        // RecipeCtrl.toString down to each step's options.
        return "Control{" +
                "startCookingTime=" + startCookingTime +
                ", updateTimeNow=" + updateTimeNow +
                ", recipeMenu=" + recipeMenu +
                ", userMemberId='" + userMemberId + '\'' +
                ", userMemberNickname='" + userMemberNickname + '\'' +
                ", hotWindEnable=" + hotWindEnable +
                ", preheatBeginTemp=" + preheatBeginTemp +
                ", recipeId=" + recipeId +
                ", pullLiveUser='" + pullLiveUser + '\'' +
                ", upPipeEnable=" + upPipeEnable +
                ", recipeCtrl=" + recipeCtrl +
                ", downPipeTemp=" + downPipeTemp +
                ", probeBeginTemp=" + probeBeginTemp +
                ", probeTime=" + probeTime +
                ", probeEnable=" + probeEnable +
                ", downPipeTime=" + downPipeTime +
                ", timeNow=" + timeNow +
                ", cookFinishedTime=" + cookFinishedTime +
                ", preheatEnable=" + preheatEnable +
                ", cookParamsIndex=" + cookParamsIndex +
                ", pullLiveIp='" + pullLiveIp + '\'' +
                ", downPipeEnable=" + downPipeEnable +
                ", optType=" + optType +
                ", recipeName='" + recipeName + '\'' +
                ", upPipeTime=" + upPipeTime +
                ", probeTargetTemp=" + probeTargetTemp +
                ", recipeStep='" + recipeStep + '\'' +
                ", currentCookingTime=" + currentCookingTime +
                ", cancelFromMobile=" + cancelFromMobile +
                ", recipeGear=" + recipeGear +
                ", upPipeTemp=" + upPipeTemp +
                '}';
    }
}

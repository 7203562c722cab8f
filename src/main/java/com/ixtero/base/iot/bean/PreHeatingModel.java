/*
 * Preheat settings holder; preType, from and preTemp all start at 0 until assigned.
 */
package com.ixtero.base.iot.bean;

/**
 * 描述：预热模型
 */
public class PreHeatingModel {

    public int preType = 0; // 预热类型
    public int from = 0; // 返回数据源
    public int preTemp;// 预热温度

    @Override
    public String toString() {
        return "PreHeatingModel{" +
                "preType=" + preType +
                ", preTemp='" + preTemp + '\'' +
                '}';
    }
}

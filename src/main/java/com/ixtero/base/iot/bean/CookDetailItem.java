/*
 * Response body for one recipe detail: it inherits code and message from Result and adds a
 * CookData payload. CookData carries the recipe's text fields, pictures, timings and a list of
 * ControlStep entries. Several fields, such as container_info and the two hint fields, are kept as
 * plain strings here rather than as ContainerInfo, CookBeforeHint or CookFinishHint objects.
 */
package com.ixtero.base.iot.bean;

import com.ixtero.base.analysis.Result;

import java.util.List;

/**
 * 菜谱数据
 */
public class CookDetailItem extends Result {

    /**
     * Null when the payload is absent; toString then prints data=null.
     */
    public CookData data;

    @Override
    public String toString() {
        return "CookDetailItem{" +
                "data=" + data +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }

    public static class CookData {
        public String app_pic_url;
        public String container_info;
        /**
         * Each entry's control_step is a string here, whereas book.ControlStep holds the
         * same-named field as a parsed list of step options.
         */
        public List<ControlStep> control_steps;
        public String cook_before_hint;
        public String cook_duration;
        public String cook_finish_hint;
        public String cook_step;
        public String cook_time;
        public String description;
        public String device_pic_url;
        /**
         * Boxed Integer, so unlike a primitive int it can be null.
         */
        public Integer display_agent;
        public String food_material;
        public String food_recognition;
        public String food_weight;

        /**
         * Boxed Long id; it may be null, and toString prints it without quotes.
         */
        public Long id;
        public String lang;
        public String name;
        public String prepare_time;
        public String total_time;

        @Override
        public String toString() {
            return "CookData{" +
                    "app_pic_url='" + app_pic_url + '\'' +
                    ", container_info='" + container_info + '\'' +
                    ", control_steps=" + control_steps +
                    ", cook_before_hint='" + cook_before_hint + '\'' +
                    ", cook_duration='" + cook_duration + '\'' +
                    ", cook_finish_hint='" + cook_finish_hint + '\'' +
                    ", cook_step='" + cook_step + '\'' +
                    ", cook_time='" + cook_time + '\'' +
                    ", description='" + description + '\'' +
                    ", device_pic_url='" + device_pic_url + '\'' +
                    ", display_agent=" + display_agent +
                    ", food_material='" + food_material + '\'' +
                    ", food_recognition='" + food_recognition + '\'' +
                    ", food_weight='" + food_weight + '\'' +
                    ", id=" + id +
                    ", lang='" + lang + '\'' +
                    ", name='" + name + '\'' +
                    ", prepare_time='" + prepare_time + '\'' +
                    ", total_time='" + total_time + '\'' +
                    '}';
        }

        public static class ControlStep {

            /**
             * Step payload as a raw string; nothing in this class parses it.
             */
            public String control_step;
            public Long id;
            public Long recipe_id;

            @Override
            public String toString() {
                return "ControlStep{" +
                        "control_step='" + control_step + '\'' +
                        ", id=" + id +
                        ", recipe_id=" + recipe_id +
                        '}';
            }
        }
    }
}

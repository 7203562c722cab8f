/*
 * Holds a recipe's control data for a Control snapshot: scalar details plus a list of
 * MqttControlSteps, each carrying its own MqttStepOpt list. All fields are private with no
 * setters, so they keep 0 or null unless filled by reflection.
 */
package com.ixtero.base.iot.newBean;

import java.util.List;

public class RecipeCtrl {
    private int cook_time;
    private String device_pic_url;
    private int remaining_step_time;
    private List<MqttControlSteps> control_steps;
    private String name;
    private int has_continue_cook;
    private int id;
    private String lang;

    public int getCook_time() {
        return cook_time;
    }

    /**
     * getControlSteps and getControl_steps both return the same control_steps reference, so either
     * name sees the same list, or the same null.
     */
    public List<MqttControlSteps> getControlSteps() {
        return control_steps;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }

    public String getDevice_pic_url() {
        return device_pic_url;
    }

    public int getRemaining_step_time() {
        return remaining_step_time;
    }

    public List<MqttControlSteps> getControl_steps() {
        return control_steps;
    }

    public int getHas_continue_cook() {
        return has_continue_cook;
    }

    @Override
    public String toString() {
        // control_steps prints through List.toString, which calls toString on each
        // MqttControlSteps in order.
        return "RecipeCtrl{" +
                "cook_time=" + cook_time +
                ", device_pic_url='" + device_pic_url + '\'' +
                ", remaining_step_time=" + remaining_step_time +
                ", control_steps=" + control_steps +
                ", name='" + name + '\'' +
                ", has_continue_cook=" + has_continue_cook +
                ", id=" + id +
                ", lang='" + lang + '\'' +
                '}';
    }
}

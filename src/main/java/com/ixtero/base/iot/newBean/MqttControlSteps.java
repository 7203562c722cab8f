/*
 * Groups a list of MqttStepOpt entries under three int ids; RecipeCtrl holds a list of these, and
 * toString prints control_step through each MqttStepOpt.toString.
 */
package com.ixtero.base.iot.newBean;

import java.util.List;

public class MqttControlSteps {
    public int recipe_id;
    public int product_id;
    public int id;
    /**
     * Stays null if never assigned; getControl_step returns it as is.
     */
    public List<MqttStepOpt> control_step;

    public int getRecipe_id() {
        return recipe_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public int getId() {
        return id;
    }

    public List<MqttStepOpt> getControl_step() {
        return control_step;
    }

    @Override
    public String toString() {
        return "MqttControlSteps{" +
                "recipe_id=" + recipe_id +
                ", product_id=" + product_id +
                ", id=" + id +
                ", control_step=" + control_step +
                '}';
    }
}

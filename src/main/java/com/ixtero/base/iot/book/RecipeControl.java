/*
 * Recipe to run: id, language, name and its list of control steps.
 */
package com.ixtero.base.iot.book;

import java.util.List;

public class RecipeControl {

    public Long id;
    public String lang;
    public String name;
    public List<ControlStep> control_steps;
}

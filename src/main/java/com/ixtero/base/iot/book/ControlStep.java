/*
 * A recipe step record: its id, the owning recipe id and a list of ControlStepOpt entries, each a
 * position plus Options of oven settings. RecipeControl holds these records in a list.
 */
package com.ixtero.base.iot.book;

import java.util.List;

public class ControlStep {

    /**
     * Parsed list form of the same-named field that CookDetailItem.CookData.ControlStep keeps as a
     * raw string; null when absent.
     */
    public List<ControlStepOpt> control_step;// 执行步骤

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

    public static class ControlStepOpt {
        public Options opts;
        public int position;

        public Options getOpts() {
            return opts;
        }

        public int getPosition() {
            return position;
        }

        @Override
        public String toString() {
            return "ControlStepOpt{" +
                    "opts=" + opts +
                    ", position=" + position +
                    '}';
        }

        /**
         * Same fields as bean.ControlStepOpt.Options but without getters or toString, so it prints
         * as a default object reference.
         */
        public static class Options {
            public int bottomPower0;
            public boolean canGoOn;
            public int cookMode;
            public int cookTime;
            public int funcId;
            public int goOnTime;
            public boolean hotWind;
            public int ovenTemp;
            public boolean probe;
            public int probeTemp;
            public int topPower0;
            public int topPower1;
            public int cookLevel;
            public String cookModeText;
        }
    }
}

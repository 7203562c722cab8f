/*
 * Holds one recipe control step: its position and an Options block of oven settings such as mode,
 * time, temperatures, element powers, hot air and probe. Fields are public and are also exposed
 * through plain getters; neither class checks or derives anything. toString renders the whole tree
 * for logging, and Options lists every field with cookModeText quoted.
 * book.ControlStep.ControlStepOpt declares the same field set but has no getters or toString.
 */
package com.ixtero.base.iot.bean;

public class ControlStepOpt {

    public Options opts;
    /**
     * Step position; the class does not check it against any range, and an unset value reads 0.
     */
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
     * Settings for the step; booleans default to false and ints to 0 when absent.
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
        /**
         * The only reference field in Options, so it is the only one that can be null; toString
         * then prints 'null' inside quotes.
         */
        public String cookModeText;

        public String getCookModeText() {
            return cookModeText;
        }

        public int getBottomPower0() {
            return bottomPower0;
        }

        public int getGoOnTime() {
            return goOnTime;
        }

        public boolean isHotWind() {
            return hotWind;
        }

        public int getCookTime() {
            return cookTime;
        }

        public boolean isCanGoOn() {
            return canGoOn;
        }

        public int getFuncId() {
            return funcId;
        }

        public boolean isProbe() {
            return probe;
        }

        public int getCookMode() {
            return cookMode;
        }

        public int getOvenTemp() {
            return ovenTemp;
        }

        public int getTopPower0() {
            return topPower0;
        }

        public int getTopPower1() {
            return topPower1;
        }

        public int getProbeTemp() {
            return probeTemp;
        }

        public int getCookLevel() {
            return cookLevel;
        }

        @Override
        public String toString() {
            return "Options{" +
                    "cookModeText='" + cookModeText + '\'' +
                    ", bottomPower0=" + bottomPower0 +
                    ", goOnTime=" + goOnTime +
                    ", hotWind=" + hotWind +
                    ", cookTime=" + cookTime +
                    ", canGoOn=" + canGoOn +
                    ", funcId=" + funcId +
                    ", probe=" + probe +
                    ", cookMode=" + cookMode +
                    ", ovenTemp=" + ovenTemp +
                    ", topPower0=" + topPower0 +
                    ", topPower1=" + topPower1 +
                    ", probeTemp=" + probeTemp +
                    ", cookLevel=" + cookLevel +
                    '}';
        }
    }
}

/*
 * Pairs one set of cooking options with an int position. The options live in the nested static
 * Options class, which bundles mode, timing, temperature and power values plus boolean flags, and
 * instances sit in MqttControlSteps.control_step.
 */
package com.ixtero.base.iot.newBean;

public class MqttStepOpt {
    public Options opts;
    /**
     * Nothing in this class relates position to the element's index in
     * MqttControlSteps.control_step, so the two may differ.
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
        return "MqttStepOpt{" +
                "opts=" + opts +
                ", position=" + position +
                '}';
    }

    /**
     * Unlike Control, the on/off settings here (hotWind, canGoOn, probe, preHeat) are booleans,
     * while times, temperatures and powers are ints with no unit given.
     */
    public static class Options {
        public String cookModeText;
        public int bottomPower0;
        public int goOnTime;
        public boolean hotWind;
        /**
         * cookTime and goOnTime are separate ints; no code here ties canGoOn to goOnTime.
         */
        public int cookTime;
        public boolean canGoOn;
        public int funcId;
        public boolean probe;
        public int cookMode;
        public int ovenTemp;
        /**
         * topPower0 and topPower1 are two independent int fields beside a single bottomPower0; no
         * getter combines them.
         */
        public int topPower0;
        public int topPower1;
        public boolean preHeat;
        public int probeTemp;
        public int cookLevel;

        public String getCookModeText() {
            return cookModeText;
        }

        /**
         * preHeat is read through isPreHeat, whereas the other boolean flags use get... names such
         * as getHotWind.
         */
        public boolean isPreHeat() {
            return preHeat;
        }

        public int getBottomPower0() {
            return bottomPower0;
        }

        public int getGoOnTime() {
            return goOnTime;
        }

        public boolean getHotWind() {
            return hotWind;
        }

        public int getCookTime() {
            return cookTime;
        }

        public boolean getCanGoOn() {
            return canGoOn;
        }

        public int getFuncId() {
            return funcId;
        }

        public boolean getProbe() {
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

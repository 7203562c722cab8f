/*
 * Step command for a cookbook run: a position, an Opts block of oven settings and an isPause
 * value. Opts mirrors ControlBean's element, hot air, preheat and probe settings but uses boolean
 * switches, and it adds timing and continuation fields. It is pure data; toString prints the
 * nested Opts for logging.
 */
package com.ixtero.base.iot.bean;

public class CookbookCodeBean {

    public int position;
    public Opts opts;
    /**
     * Pause marker held as an int; the class gives no meaning to particular values, and it
     * defaults to 0.
     */
    public int isPause;

    @Override
    public String toString() {
        return "CookbookCodeBean{" +
                "position=" + position +
                ", opts=" + opts +
                ", isPause=" + isPause +
                '}';
    }

    public static class Opts {
        /**
         * Boolean switches default to false, so an unset Opts enables no element, hot air,
         * preheat, probe or reminder.
         */
        public boolean upperPipeEnable;
        public int upperPipeTemp;
        public int upperPipeTime;
        public boolean downPipeEnable;
        public int downPipeTemp;
        public int downPipeTime;
        public boolean hotWindEnable;
        public boolean preHeatEnable;
        public int preHeatTemp;
        public boolean probeEnable;
        public int probeTemp;
        public boolean remindEnable;
        public int timeMode;
        public int goOnTime;
        public boolean canGoOn;
        public int cookMode;
        public int cookLevel;

        @Override
        public String toString() {
            return "Opts{" +
                    "upperPipeEnable=" + upperPipeEnable +
                    ", upperPipeTemp=" + upperPipeTemp +
                    ", upperPipeTime=" + upperPipeTime +
                    ", downPipeEnable=" + downPipeEnable +
                    ", downPipeTemp=" + downPipeTemp +
                    ", downPipeTime=" + downPipeTime +
                    ", hotWindEnable=" + hotWindEnable +
                    ", preHeatEnable=" + preHeatEnable +
                    ", preHeatTemp=" + preHeatTemp +
                    ", probeEnable=" + probeEnable +
                    ", probeTemp=" + probeTemp +
                    ", remindEnable=" + remindEnable +
                    ", timeMode=" + timeMode +
                    ", goOnTime=" + goOnTime +
                    ", canGoOn=" + canGoOn +
                    ", cookMode=" + cookMode +
                    ", cookLevel=" + cookLevel +
                    '}';
        }
    }
}

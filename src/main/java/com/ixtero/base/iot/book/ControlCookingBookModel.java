/*
 * Envelope that nests a CookBookBean under state.desired.control. It parallels ControlCookingModel
 * but carries a cookbook run and has no clientToken field. Callers build it from CookBookBean to
 * DesiredBean to StateBean to this model; version stays 0 unless set.
 */
package com.ixtero.base.iot.book;

public class ControlCookingBookModel {

    public String secret;

    public int version;

    public StateBean state;

    @Override
    public String toString() {
        return "ControlCookingBookModel{" +
                "secret='" + secret + '\'' +
                ", state=" + state +
                ", version=" + version +
                '}';
    }

    public ControlCookingBookModel(StateBean state) {
        this.state = state;
    }

    public static class StateBean {

        public DesiredBean desired;

        public StateBean(DesiredBean desired) {
            this.desired = desired;
        }

        @Override
        public String toString() {
            return "StateBean{" +
                    "desired=" + desired +
                    '}';
        }

        public static class DesiredBean {
            public CookBookBean control;
            public int action;

            /**
             * Recipe form; action keeps its default of 0.
             */
            public DesiredBean(CookBookBean control) {
                this.control = control;
            }

            /**
             * Action-only form; control stays null in this case.
             */
            public DesiredBean(int action) {
                this.action = action;
            }

            @Override
            public String toString() {
                return "DesiredBean{" +
                        "control='" + control + '\'' +
                        '}';
            }
        }
    }
}

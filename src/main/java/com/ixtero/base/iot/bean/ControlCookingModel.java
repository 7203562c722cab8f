/*
 * Envelope that nests a ControlBean under state.desired.control, the shape shown in the JSON
 * sample at the end of the file. Callers build it from the inside out: ControlBean, then
 * DesiredBean, then StateBean, then this model.
 */
package com.ixtero.base.iot.bean;

public class ControlCookingModel {

    public int clientToken;

    public int version;

    public StateBean state;

    public String secret;

    public ControlCookingModel(StateBean state) {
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
            public ControlBean control;
            public int action;

            /**
             * Control-carrying form; action is left at 0.
             */
            public DesiredBean(ControlBean control) {
                this.control = control;
            }

            /**
             * Action-only form; control stays null, so each instance carries only one of the two.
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
/*
{
    "clientToken": 1,
    "version": 1,
    "state": {
        "desired": {
            "control": {
            }
        }
    }
}
*/

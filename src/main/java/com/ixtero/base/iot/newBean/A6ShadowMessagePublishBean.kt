/*
 * Mutable holder for an outgoing shadow message, where state wraps a desired and a reported
 * section that carry the same five fields: device, control, bind flag, name and user id. Every
 * nested object is created at construction, and each toString calls the nested toString, so
 * printing the outer bean shows the full tree.
 */
package com.ixtero.base.iot.newBean

/**
 *
 *     desc   : 发送消息头部对的Bean
 */
class A6ShadowMessagePublishBean {
    var state: State = State()

    override fun toString(): String {
        return "A6ShadowMessagePublishBean(state=$state)"
    }

    class State {
        var desired: Desired = Desired()
        var reported: Reported = Reported()
        override fun toString(): String {
            return "State(desired=$desired, reported=$reported)"
        }


        class Desired {
            /**
             * Uses the device type nested in A6ShadowBean, with a separate instance made for each
             * Desired.
             */
            var device: A6ShadowBean.DeviceBean = A6ShadowBean.DeviceBean()
            var control: String = ""

            var bindStatus: Boolean = false

            var trueName: String = ""

            var unUserId: String = ""
            override fun toString(): String {
                return "Desired(device=$device, control='$control', bindStatus=$bindStatus, trueName='$trueName', unUserId='$unUserId')"
            }

        }

        class Reported {
            var device: A6ShadowBean.DeviceBean = A6ShadowBean.DeviceBean()
            var control: String = ""

            var bindStatus: Boolean = false

            var trueName: String = ""

            var unUserId: String = ""
            override fun toString(): String {
                return "Reported(device=$device, control='$control', bindStatus=$bindStatus, trueName='$trueName', unUserId='$unUserId')"
            }

        }
    }


}

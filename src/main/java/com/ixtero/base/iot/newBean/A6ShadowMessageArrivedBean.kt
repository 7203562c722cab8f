/*
 * Mutable holder for a shadow message with a version, a timestamp and a nested State, all starting
 * at zero, false or empty.
 */
package com.ixtero.base.iot.newBean

/**
 *
 *     desc   : 头部Bean
 */
class A6ShadowMessageArrivedBean {
    var version: Int = 0
    var timestamp: Long = 0L
    /**
     * Starts as a new State, so reading state never yields null, and toString prints it through
     * State's own toString.
     */
    var state: State = State()
    override fun toString(): String {
        return "A6ShadowMessageArrivedBean(version=$version, timestamp=$timestamp, state=$state)"
    }

    class State {
        var control: String = ""
        var bindStatus: Boolean = false
        var trueName: String = ""
        var unUserId: String = ""
        override fun toString(): String {
            return "State(control='$control', bindStatus=$bindStatus, trueName='$trueName', unUserId='$unUserId')"
        }
    }
}

/*
 * Host and port pair, with port held as a String rather than a number.
 */
package com.ixtero.base.iot

data class MqttConfigInfoBean(
    val host: String,
    val port: String
)

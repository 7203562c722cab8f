/*
 * Response wrapper holding a numeric code, a message and a nullable list of parameter entries.
 */
package com.ixtero.base.iot

data class MqttConfigBean(
    val code: Int,
    val data: List<MqttConfigParamBean>?,
    val message: String
)

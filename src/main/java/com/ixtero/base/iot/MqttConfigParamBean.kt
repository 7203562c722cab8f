/*
 * One keyed setting: param_key with its string param_value, plus free-text remark and type fields.
 */
package com.ixtero.base.iot

data class MqttConfigParamBean(
    val param_value: String,
    val param_key: String,
    val remark: String,
    val type: String
)

package com.ixtero.base.iot.newBean

/**
 * 和服务端定义的协议
 */
data class BizUnBindMessage(
        val userUnbind: List<UserBind>
)

package com.ixtero.base.iot.newBean

/**
 * 和服务端定义的协议
 */
data class BizBindMessage(
        var userbind: MutableList<UserBind>
)

package com.ixtero.base.iot.newBean

/**
 * 和服务端定义的协议
 */
data class UserBind(
        val did: String,
        val uid: String,
        val nickName: String
)

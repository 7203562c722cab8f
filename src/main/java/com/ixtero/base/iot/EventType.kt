/*
 * Three event kinds, each given a string; because value lacks val, instances expose only name and
 * ordinal.
 */
package com.ixtero.base.iot

enum class EventType(value: String){
    BindType("bindType"),
    OnlineType("onlineType"),
    LoginType("loginType"),
}

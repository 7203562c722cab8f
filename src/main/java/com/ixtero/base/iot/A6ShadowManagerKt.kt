/*
 * The JvmName annotation makes Java callers reach onUserBind as a static method of
 * A6ShadowManagerKt.
 */
@file:JvmName("A6ShadowManagerKt")

package com.ixtero.base.iot

fun onUserBind(trueName: String){

}

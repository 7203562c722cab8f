/*
 * Immutable event payload holding did, uid and a bind flag; equality compares all three.
 */
package com.ixtero.base.iot

data class BindEventBody(
    val did: String,
    val bind: Boolean,
    val uid: String
)

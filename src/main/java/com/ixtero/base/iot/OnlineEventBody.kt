/*
 * Immutable online-status payload holding did, uid, userName and an online flag.
 */
package com.ixtero.base.iot

data class OnlineEventBody(
    val did: String,
    val online: Boolean,
    val uid: String,
    val userName: String
)

/*
 * Event envelope that keeps body, eventTime and eventType as plain strings beside a numeric
 * eventId.
 */
package com.ixtero.base.iot

data class EventMessage(
    val body: String,
    val eventId: Long,
    val eventTime: String,
    val eventType: String
)

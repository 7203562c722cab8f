/*
 * Holder for one online flag; isOnline is a var, so equals and hashCode change after mutation.
 */
package com.ixtero.base.iot

data class DeviceOnlineState(var isOnline: Boolean)

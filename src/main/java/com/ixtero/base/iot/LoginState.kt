/*
 * Holder for one login flag; isLogin is a var, so equality can change after construction.
 */
package com.ixtero.base.iot

data class LoginState(var isLogin: Boolean)

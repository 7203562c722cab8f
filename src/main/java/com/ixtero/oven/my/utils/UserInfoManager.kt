/*
 * Signs the user out by clearing stored credentials, closing all activities through
 * ActivityManager and opening LoginActivity; also exposes a lazily created UserInfoManager.
 */
package com.ixtero.oven.my.utils

import android.content.Context
import android.content.Intent
import com.ixtero.base.manager.ActivityManager
import com.ixtero.base.utils.SpUtils
import com.ixtero.oven.my.LoginActivity

class UserInfoManager {

    companion object {
        /**
         * The getter builds the instance on first read, so get() never receives null here.
         */
        private var instance: UserInfoManager? = null
            get() {
                if (field == null) {
                    field = UserInfoManager()
                }
                return field
            }

        @JvmStatic
        fun logout(context: Context, message: String?, type: Int = 2){
            SpUtils.getInstance().remove("secret_key_text");
            SpUtils.getInstance().remove("user_id")
            // Only types 1 and 3 set is_login to false; the default type 2 leaves that flag
            // unchanged.
            when (type) {
                1 -> {
                    SpUtils.getInstance().put("is_login", false)
                }
                3 -> {
                    SpUtils.getInstance().put("is_login", false)
                }
            }
            // Finishing runs before LoginActivity starts, so the new login screen is not closed by
            // it.
            ActivityManager.finishAllActivity()
            if(type == 3){
                val intent = Intent(context, LoginActivity::class.java)
                intent.putExtra("single_exit_login_tip",true)
                context.startActivity(intent)
            }else{
                context.startActivity(Intent(context, LoginActivity::class.java))
            }
        }

        fun get(): UserInfoManager {
            return instance!!
        }
    }

}

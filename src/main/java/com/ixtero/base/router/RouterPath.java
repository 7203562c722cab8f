/*
 * Groups ARouter path strings as constants so modules reach screens through one shared value.
 */
package com.ixtero.base.router;

/**
 * 存放各个模块的 ARouter 路径
 */

public class RouterPath {


    //  模块 路由地址
    public static  interface CookbookPath{
        /**
         * Each value follows the package-and-class form of its target screen.
         */
        public static final String CookDetailActivity = "/com/ixtero/cookbook/CookDetailActivity";
        public static final String CookCollectActivity= "/com/ixtero/cookbook/CookCollectActivity";
    }

}

/*
 * Singleton that passes alias-setting requests to JPush; any other request passed in is ignored
 * without notice.
 */
package com.ixtero.base.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送别名设置（交给 JPushInterface）
 */
public class TagAliasOperatorHelper {

    /** 设置别名 */
    public static final int ACTION_SET = 2;

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        // Both conditions must hold, isAliasAction true and action equal to ACTION_SET; otherwise
        // nothing is sent. sequence is passed through unchanged.
        if (tagAliasBean.isAliasAction && tagAliasBean.action == ACTION_SET) {
            JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
        }
    }

    public static class TagAliasBean {
        public int action;
        public boolean isAliasAction;
        public String alias;
    }
}

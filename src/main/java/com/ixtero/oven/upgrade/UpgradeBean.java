/*
 * Response of the upgrade check: data carries the package URL, whether the upgrade is forced or
 * optional, and the prompt text to show. toString prints all of it together with the inherited
 * code and message.
 */
package com.ixtero.oven.upgrade;

import com.ixtero.base.model.BaseResult;

/**
 * apps/upgrade-detect 的返回
 */
public class UpgradeBean extends BaseResult {

    public UpgradeData data;

    public static class UpgradeData {
        public String url;
        /** 0 强制升级, 1 可选升级 */
        public int upgrade_mode;
        public String upgrade_prompt;

        @Override
        public String toString() {
            return "UpgradeData{url='" + url + "', upgrade_mode=" + upgrade_mode + ", upgrade_prompt='" + upgrade_prompt + "'}";
        }
    }

    @Override
    public String toString() {
        return "UpgradeBean{data=" + data + ", code=" + code + ", message='" + message + "'}";
    }
}

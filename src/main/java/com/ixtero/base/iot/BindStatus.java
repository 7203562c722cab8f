/*
 * Holds a single flag that is set only by the constructor argument and is never changed
 * afterwards.
 */
package com.ixtero.base.iot;

/**
 * 设备绑定状态。注意：字段虽叫 isUnBindStatus，存的是“已绑定”，false 表示已解绑。
 */
public class BindStatus {
    public boolean isUnBindStatus;

    public BindStatus(boolean isBind) {
        isUnBindStatus = isBind;
    }
}

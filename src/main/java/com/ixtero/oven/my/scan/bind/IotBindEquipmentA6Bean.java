/*
 * Reply of the bind request: an untyped data payload plus the inherited code and message, all
 * printed by toString for logging.
 */
package com.ixtero.oven.my.scan.bind;

import com.ixtero.base.model.BaseResult;

public class IotBindEquipmentA6Bean extends BaseResult {
    public Object data;

    @Override
    public String toString() {
        return "IotBindEquipmentA6Bean{" +
                "data=" + data +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}

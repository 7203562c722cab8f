/*
 * Response whose data is a primitive boolean plus server time; a missing data reads false and a
 * missing time reads 0, indistinguishable from real values.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

import java.io.Serializable;

public class QQBean extends BaseResult  implements Serializable{

    public long sysTime;
    public boolean data;

    @Override
    public String toString() {
        return "QQBean{" +
                "sysTime=" + sysTime +
                ", data=" + data +
                ", code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }
}

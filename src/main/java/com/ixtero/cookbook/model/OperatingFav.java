/*
 * The response to favorite insert and delete calls. It extends Result and wraps a DataBean holding
 * favId, and the insert callbacks and the detail delete callback treat a null data as failure.
 */
package com.ixtero.cookbook.model;

import com.ixtero.base.analysis.Result;

public class OperatingFav extends Result{

    public DataBean data;

    @Override
    public String toString() {
        return "OperatingFav{" +
                "data=" + data +
                '}';
    }

    public static class DataBean {

        public String favId;

        @Override
        public String toString() {
            return "DataBean{" +
                    "favId='" + favId + '\'' +
                    '}';
        }
    }
}

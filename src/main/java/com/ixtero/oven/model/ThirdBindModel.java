/*
 * Response listing linked third-party accounts, each with user id and type as strings; data stays
 * null when absent.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

import java.io.Serializable;
import java.util.List;

public class ThirdBindModel extends BaseResult implements Serializable{


    public List<ThirdBindItem> data;

    public static class ThirdBindItem implements Serializable {

        public String user_id;
        public String third_type;
    }

}

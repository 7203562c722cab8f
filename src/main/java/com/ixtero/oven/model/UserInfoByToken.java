/*
 * Response holding basic user details (id, phone, nickname and photo) under data, along with
 * server time. Both classes are Serializable and print nested content through toString.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

import java.io.Serializable;

public class UserInfoByToken extends BaseResult implements Serializable{

    public UserDetailIndo data;
    public long sysTime;

    @Override
    public String toString() {
        return "UserInfoByToken{" +
                "data=" + data +
                ", sysTime=" + sysTime +
                ", code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }

    public static class UserDetailIndo implements Serializable {

        public long id;

        public String phone;

        public String nick_name;

        public String photo;

        @Override
        public String toString() {
            // Labels differ from field names: phone prints as telephone and nick_name as nickName,
            // so search logs by these labels.
            return "UserDetailIndo{" +
                    "id=" + id +
                    ", telephone='" + phone + '\'' +
                    ", nickName='" + nick_name + '\'' +
                    ", photo='" + photo + '\'' +
                    '}';
        }
    }
}

package com.ixtero.base.model;

import java.io.Serializable;

/**
 * 基础返回实体类
 */
public class BaseResult implements Serializable {

    //错误码
    public int code;

    //描述
    public String message;




}

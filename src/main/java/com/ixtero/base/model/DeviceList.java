package com.ixtero.base.model;

import java.util.List;

/**
 *
 * 设备列表
 */
public class DeviceList extends BaseResult {


    /**
     * bind_status : 设备绑定状态，1：主人，2：访客
     * bind_switch : mqtt消息开关(0:开启，2：关闭)
     * bind_time : 绑定时间
     * cook_finish_switch : 在炒制完成时是否发送通知
     * count_down_switch : 保温结束时是否发送通知
     * created_time
     * custom_device_name : 自定义的设备名称
     * device_app_version
     * device_ecu_version
     * device_id
     * device_os_version
     * device_status : 状态（0：在线，1：离线，3：未激活）
     * did
     * id : 序号
     * product_id : 产品id
     * product_model : 设备模式
     * product_pic_url :  图片信息
     * system_upgrade_switch : 是否判断为有新版本
     * updated_time
     * user_id
     * warm_up_switch : 是否开启开机结束通知
     */

    public List<DeviceListItem> data;

    /**
     * Prints data before the code and message inherited from BaseResult; each item uses
     * DeviceListItem.toString, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "DeviceList{" +
                "data=" + data +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}

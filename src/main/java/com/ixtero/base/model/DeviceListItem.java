/*
 * Holds one device entry of the list carried by DeviceList.data, with one public field per value
 * and a toString that renders every field as readable text.
 */
package com.ixtero.base.model;

public class DeviceListItem {
    /**
     * Numeric values use boxed types (Integer, Long), so a value never set stays null rather than
     * 0, and unboxing it throws NullPointerException.
     */
    public Integer bind_status;
    /**
     * The switch flags are kept as strings, not numbers, so compare them as text.
     */
    public String bind_switch;
    public String bind_time;
    public String cook_finish_switch;
    public String count_down_switch;
    public String created_time;
    public String custom_device_name;
    public String device_app_version;
    public String device_ecu_version;
    public Long device_id;
    public String device_os_version;
    public Integer device_status;
    public String did;
    public Long id;
    public Long product_id;
    public String product_model;
    public String product_pic_url;
    public String system_upgrade_switch;
    public String updated_time;
    public Long user_id;
    public String warm_up_switch;

    @Override
    public String toString() {
        // Concatenates every field in declaration order; string fields are wrapped in single
        // quotes and numeric ones are not, so a null string prints as 'null' while a null number
        // prints as null.
        return "DeviceListItem{" +
                "bind_status=" + bind_status +
                ", bind_switch='" + bind_switch + '\'' +
                ", bind_time='" + bind_time + '\'' +
                ", cook_finish_switch='" + cook_finish_switch + '\'' +
                ", count_down_switch='" + count_down_switch + '\'' +
                ", created_time='" + created_time + '\'' +
                ", custom_device_name='" + custom_device_name + '\'' +
                ", device_app_version='" + device_app_version + '\'' +
                ", device_ecu_version='" + device_ecu_version + '\'' +
                ", device_id=" + device_id +
                ", device_os_version='" + device_os_version + '\'' +
                ", device_status=" + device_status +
                ", did='" + did + '\'' +
                ", id=" + id +
                ", product_id=" + product_id +
                ", product_model='" + product_model + '\'' +
                ", product_pic_url='" + product_pic_url + '\'' +
                ", system_upgrade_switch='" + system_upgrade_switch + '\'' +
                ", updated_time='" + updated_time + '\'' +
                ", user_id=" + user_id +
                ", warm_up_switch='" + warm_up_switch + '\'' +
                '}';
    }
}

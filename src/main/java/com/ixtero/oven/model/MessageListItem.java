/*
 * Flat list-row model where every server value, the read marker included, is a String, plus a
 * boolean selection flag.
 */
package com.ixtero.oven.model;

public class MessageListItem {
    /**
     * 列表item类型
     */
    public String msgType;
    /**
     * 卡片通知消息文本
     */
    public String alert;
    /**
     * 标记通知消息是否已被点击查看
     */
    public String isRead;
    /**
     * 服务器默认的主键id（id）
     */
    public String id;
    /**
     * 用户id
     */
    public String userId;
    /**
     * 设备id
     */
    public String deviceId;
    /**
     * 卡片消息内容
     */
    public String content;
    /**
     * 卡片创建时间
     */
    public String timestamp;
    /** 卡片是否选中*/
    public boolean isCheck=false;
    @Override
    public String toString() {
        return "ListItem{" +
                "msgType = '" + msgType + '\'' +
                ",alert = '" + alert + '\'' +
                ",isRead = '" + isRead + '\'' +
                ",id = '" + id + '\'' +
                ",userId = '" + userId + '\'' +
                ",deviceId = '" + deviceId + '\'' +
                ",content = '" + content + '\'' +
                ",timestamp = '" + timestamp + '\'' +
                "}";
    }
}

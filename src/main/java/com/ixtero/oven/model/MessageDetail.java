/*
 * Response holding one message in detail: BaseResult's code and message plus a data body whose
 * fields match those of a message list record. The body is a non-static inner class, so it is tied
 * to an enclosing MessageDetail instance. Getters and setters copy references in and out without
 * checks.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

public class MessageDetail extends BaseResult{

    /**
     * Null until set or filled; callers must check before reading the body's fields.
     */
    private MessageDetailBody data;

    public MessageDetailBody getData() {
        return data;
    }

    public void setData(MessageDetailBody data) {
        this.data = data;
    }



    /**
     * Non-static, so creating one in code needs an outer object, as in detail.new
     * MessageDetailBody(), and each instance keeps a reference to that MessageDetail.
     */
    public class MessageDetailBody {

        /**
         * Ids are boxed Longs and may be null; only read_flag has a default value.
         */
        private Long id;
        private Long user_id;
        private String did;
        private Long message_id;
        /**
         * Created and updated times stay plain strings; ordering them by string comparison works
         * only if the server's format sorts that way.
         */
        private String created_time;
        private String updated_time;
        /**
         * Primitive boolean, unlike the Boolean in MessageData: when never set it reads false,
         * never null, and its getter is isRead_flag rather than getRead_flag.
         */
        private boolean read_flag;
        private String msg_type_name;
        private String message_type;
        private String icon_url;
        private String push_title;
        private String push_content;
        private String msg_tag;
        private Long push_id;

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public Long getMessage_id() {
            return message_id;
        }

        public void setMessage_id(Long message_id) {
            this.message_id = message_id;
        }

        public String getMessage_type() {
            return message_type;
        }

        public void setMessage_type(String message_type) {
            this.message_type = message_type;
        }

        public String getMsg_tag() {
            return msg_tag;
        }

        public void setMsg_tag(String msg_tag) {
            this.msg_tag = msg_tag;
        }

        public String getMsg_type_name() {
            return msg_type_name;
        }

        public void setMsg_type_name(String msg_type_name) {
            this.msg_type_name = msg_type_name;
        }

        public String getPush_content() {
            return push_content;
        }

        public void setPush_content(String push_content) {
            this.push_content = push_content;
        }

        public Long getPush_id() {
            return push_id;
        }

        public void setPush_id(Long push_id) {
            this.push_id = push_id;
        }

        public String getPush_title() {
            return push_title;
        }

        public void setPush_title(String push_title) {
            this.push_title = push_title;
        }

        /**
         * Returns false both for an unread message and for a body whose flag was never filled.
         */
        public boolean isRead_flag() {
            return read_flag;
        }

        public void setRead_flag(boolean read_flag) {
            this.read_flag = read_flag;
        }

        public String getUpdated_time() {
            return updated_time;
        }

        public void setUpdated_time(String updated_time) {
            this.updated_time = updated_time;
        }

        public Long getUser_id() {
            return user_id;
        }

        public void setUser_id(Long user_id) {
            this.user_id = user_id;
        }
    }
}

/*
 * Wraps one string, stored in the public nick_name field at construction.
 */
package com.ixtero.oven.my.event;

public class UpdateAliasEvent {
    public String nick_name;

    public UpdateAliasEvent(String nick_name) {
        this.nick_name = nick_name;
    }

}

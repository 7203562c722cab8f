package com.ixtero.xlog.interceptor;

/**
 * Drops the records whose tag is one of the blacklisted tags.
 */
public class BlacklistTagsFilterInterceptor extends com.elvishew.xlog.interceptor.BlacklistTagsFilterInterceptor {

    public BlacklistTagsFilterInterceptor(String... blacklistTags) {
        super(blacklistTags);
    }
}

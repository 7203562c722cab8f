/*
 * Wraps an xLog configuration so callers build it through the app's own type. Each Builder method
 * forwards to the xLog builder and returns this for chaining, and build wraps the result.
 */
package com.ixtero.xlog;

import com.elvishew.xlog.interceptor.Interceptor;

/**
 * Log level, default tag and interceptors of {@link XLog}.
 */
public class LogConfiguration {

    /**
     * Package-private so XLog.init can hand the wrapped configuration to xLog.
     */
    final com.elvishew.xlog.LogConfiguration configuration;

    private LogConfiguration(com.elvishew.xlog.LogConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class Builder {
        private final com.elvishew.xlog.LogConfiguration.Builder builder = new com.elvishew.xlog.LogConfiguration.Builder();

        public Builder logLevel(int logLevel) {
            builder.logLevel(logLevel);
            return this;
        }

        public Builder tag(String tag) {
            builder.tag(tag);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            builder.addInterceptor(interceptor);
            return this;
        }

        public LogConfiguration build() {
            return new LogConfiguration(builder.build());
        }
    }
}

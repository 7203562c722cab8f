package com.ixtero.iot.android.sdk.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SDK日志，基于java.util.logging（Android上同样输出到logcat）
 */
public class GLog {

    private final Logger logger;

    GLog(String tag) {
        this.logger = Logger.getLogger(tag);
    }

    public void debug(String msg) {
        logger.fine(msg);
    }

    public void info(String msg) {
        logger.info(msg);
    }

    public void warn(String msg) {
        logger.warning(msg);
    }

    public void warn(String msg, Throwable t) {
        logger.log(Level.WARNING, msg, t);
    }

    public void error(String msg) {
        logger.severe(msg);
    }

    public void error(String msg, Throwable t) {
        logger.log(Level.SEVERE, msg, t);
    }
}

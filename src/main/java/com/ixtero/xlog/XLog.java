/*
 * Static forwarding to xLog: init passes the unwrapped configuration and the printers, and tag and
 * d are handed on unchanged.
 */
package com.ixtero.xlog;

import com.ixtero.xlog.printer.Printer;

/**
 * The app's logger, handed on to the xLog library (com.elvishew:xlog).
 */
public class XLog {

    public static void init(LogConfiguration logConfiguration, Printer... printers) {
        com.elvishew.xlog.XLog.init(logConfiguration.configuration, printers);
    }

    public static com.elvishew.xlog.Logger.Builder tag(String tag) {
        return com.elvishew.xlog.XLog.tag(tag);
    }

    public static void d(String format, Object... args) {
        com.elvishew.xlog.XLog.d(format, args);
    }
}

package com.ixtero.xlog.printer;

/**
 * Where {@link com.ixtero.xlog.XLog} prints a log record.
 */
public interface Printer extends com.elvishew.xlog.printer.Printer {
}

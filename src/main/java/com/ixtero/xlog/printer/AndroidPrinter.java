package com.ixtero.xlog.printer;

/**
 * Prints log records to logcat.
 */
public class AndroidPrinter extends com.elvishew.xlog.printer.AndroidPrinter implements Printer {
}

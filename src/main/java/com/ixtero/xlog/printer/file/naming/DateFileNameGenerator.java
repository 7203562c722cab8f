package com.ixtero.xlog.printer.file.naming;

/**
 * Names each log file after the date of its records, so a new file starts every day.
 */
public class DateFileNameGenerator extends com.elvishew.xlog.printer.file.naming.DateFileNameGenerator {
}

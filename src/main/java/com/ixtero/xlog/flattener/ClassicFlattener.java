package com.ixtero.xlog.flattener;

/**
 * Flattens a record to one line: time, level, tag and message.
 */
public class ClassicFlattener extends com.elvishew.xlog.flattener.ClassicFlattener {
}

package com.ixtero.xlog.printer.file.clean;

/**
 * Cleans log files last modified longer ago than maxTimeMillis.
 */
public class FileLastModifiedCleanStrategy extends com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy {

    public FileLastModifiedCleanStrategy(long maxTimeMillis) {
        super(maxTimeMillis);
    }
}

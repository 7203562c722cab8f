/*
 * Wraps xLog's file printer behind the app's Printer interface, so it can be passed to XLog.init.
 * The Builder forwards the folder, file naming, cleaning and line format to the xLog builder, and
 * println hands each record to the built printer.
 */
package com.ixtero.xlog.printer.file;

import com.elvishew.xlog.flattener.Flattener2;
import com.elvishew.xlog.printer.file.clean.CleanStrategy;
import com.elvishew.xlog.printer.file.naming.FileNameGenerator;
import com.ixtero.xlog.printer.Printer;

/**
 * Prints log records to files in a folder, named by the file name generator and cleaned by the clean strategy.
 */
public class FilePrinter implements Printer {

    private final com.elvishew.xlog.printer.file.FilePrinter printer;

    /**
     * Private, so instances come only from Builder.build.
     */
    private FilePrinter(com.elvishew.xlog.printer.file.FilePrinter printer) {
        this.printer = printer;
    }

    @Override
    public void println(int logLevel, String tag, String msg) {
        printer.println(logLevel, tag, msg);
    }

    public static class Builder {
        private final com.elvishew.xlog.printer.file.FilePrinter.Builder builder;

        /**
         * The folder path is given here; the other settings are set by chained calls before build.
         */
        public Builder(String folderPath) {
            builder = new com.elvishew.xlog.printer.file.FilePrinter.Builder(folderPath);
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            builder.fileNameGenerator(fileNameGenerator);
            return this;
        }

        public Builder cleanStrategy(CleanStrategy cleanStrategy) {
            builder.cleanStrategy(cleanStrategy);
            return this;
        }

        public Builder flattener(Flattener2 flattener) {
            builder.flattener(flattener);
            return this;
        }

        public FilePrinter build() {
            return new FilePrinter(builder.build());
        }
    }
}

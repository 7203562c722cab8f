package com.huawei.hms.ml.scan;

/** Stand-in for the Huawei scan kit's options (see hmsscankit.ScanUtil): no option is read. */
public class HmsScanAnalyzerOptions {

    public static class Creator {
        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions();
        }
    }
}

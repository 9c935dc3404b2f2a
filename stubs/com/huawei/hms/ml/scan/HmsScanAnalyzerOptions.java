// Stand-in for Huawei scan kit's HmsScanAnalyzerOptions (com.huawei.hms.ml.scan), which no registry serves: only the members the app calls.
package com.huawei.hms.ml.scan;

/** The code types a scan looks for (HmsScan.*_SCAN_TYPE). */
public class HmsScanAnalyzerOptions {
    public final int scanTypes;

    private HmsScanAnalyzerOptions(int scanTypes) { this.scanTypes = scanTypes; }

    public static class Creator {
        private int types = HmsScan.ALL_SCAN_TYPE;

        public Creator setHmsScanTypes(int type, int... others) {
            types = type;
            for (int t : others) types |= t;
            return this;
        }

        public HmsScanAnalyzerOptions create() { return new HmsScanAnalyzerOptions(types); }
    }
}

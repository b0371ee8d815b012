// Stands in for the report engine's calculated cell set (com.runqian.report.engine.ExtCellSet).
// The engine is not part of this build: the licence file name is only kept, and no licence is
// read or accepted.
package com.runqian.report.engine;

public class ExtCellSet {

    private static String licenseFileName;

    public static void setLicenseFileName(String fileName) {
        licenseFileName = fileName;
    }
}

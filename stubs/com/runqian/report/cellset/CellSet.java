// Stands in for the report engine's cell set, the content of a report file
// (com.runqian.report.cellset.CellSet). The engine is not part of this build.
package com.runqian.report.cellset;

public class CellSet {
}

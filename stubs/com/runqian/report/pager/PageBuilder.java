// Stands in for the report engine's pager (com.runqian.report.pager.PageBuilder). The engine is
// not part of this build, so no report is paged.
package com.runqian.report.pager;

import com.runqian.report.engine.ExtCellSet;

public class PageBuilder {

    public PageBuilder(ExtCellSet cellSet) throws Exception {
        throw new Exception("no report engine in this build");
    }

    public int getPageCount() {
        throw new UnsupportedOperationException("no report engine in this build");
    }

    public ExtCellSet getPage(int page) {
        throw new UnsupportedOperationException("no report engine in this build");
    }
}

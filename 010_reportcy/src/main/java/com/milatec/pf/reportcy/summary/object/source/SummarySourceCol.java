/*
 * Concrete source column adding nothing to AbstractSourceCol's fields, XML or cloning.
 */
package com.milatec.pf.reportcy.summary.object.source;

public class SummarySourceCol extends AbstractSourceCol {
    private static final long serialVersionUID = -3113323895134746392L;

    public SummarySourceCol() {
        super();
    }
}

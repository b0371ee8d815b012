/*
 * Adds only a clone that casts the parent copy to this type.
 */
package com.milatec.pf.reportcy.summary.object.source;

public class SummaryDataSourceRelationsImpl extends
    AbstractDataSourceRelations {
    private static final long serialVersionUID = -7890968007727242855L;

    public SummaryDataSourceRelationsImpl() {
    }

    public Object clone() {
        SummaryDataSourceRelationsImpl inst = null;
        // No try block is needed because the parent clone declares no checked exception.
        inst = (SummaryDataSourceRelationsImpl) super.clone();
        return inst;
    }
}

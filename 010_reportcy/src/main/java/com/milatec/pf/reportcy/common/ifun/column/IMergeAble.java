/*
 * Gives a column a merge role, stored as an int code, and the names of the source and target
 * columns it pairs with.
 */
package com.milatec.pf.reportcy.common.ifun.column;

public abstract interface IMergeAble {
    /**
     * Named codes for the merge type: none, source and target. setMergeType takes a plain int, so
     * nothing here limits it to these three values.
     */
    public static final int MERGE_TYPE_NONE_0 = 0;
    public static final int MERGE_TYPE_SOURCE_1 = 1;
    public static final int MERGE_TYPE_TARGET_2 = 2;

    public abstract int getMergeType();

    public abstract void setMergeType(int paramInt);

    public abstract String getTargetColumnName();

    public abstract void setTargetColumnName(String paramString);

    public abstract String getSourceColumnName();

    public abstract void setSourceColumnName(String paramString);
}

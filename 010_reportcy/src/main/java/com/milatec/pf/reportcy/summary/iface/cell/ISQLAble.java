/*
 * Holds two select strings, a source ID, a source column ID and runtime roll-up info as plain
 * String properties. The interface itself builds no SQL.
 */
package com.milatec.pf.reportcy.summary.iface.cell;

/**
 * SQL接口
 */
public interface ISQLAble {
    public String getToSelect1();

    public void setToSelect1(String value);

    public String getToSelect2();

    public void setToSelect2(String value);

    public String getSourceColID();

    public void setSourceColID(String value);

    public String getSourceID();

    public void setSourceID(String value);

    public String getRuntimeRollUpInfo();

    public void setRuntimeRollUpInfo(String value);
}

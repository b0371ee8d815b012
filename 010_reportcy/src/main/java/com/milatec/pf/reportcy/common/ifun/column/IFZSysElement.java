/*
 * Extends the column contract with a code and a code ID, an element source string and level
 * settings. The level settings are a levels flag, a maximum level and an int array of total
 * levels. Each of these has a getter and a setter.
 */
package com.milatec.pf.reportcy.common.ifun.column;

public abstract interface IFZSysElement extends IFZColumn {
    public abstract String getCode();

    public abstract String getCodeID();

    public abstract void setCode(String paramString);

    public abstract void setCodeID(String paramString);

    public abstract boolean isLevels();

    public abstract int[] getTotalLevels();

    public abstract int getMaxLevel();

    public abstract String getEleSource();

    public abstract void setEleSource(String paramString);

    public abstract void setMaxLevel(int paramInt);

    public abstract void setTotalLevels(int[] paramArrayOfInt);

    public abstract void setLevels(boolean paramBoolean);
}

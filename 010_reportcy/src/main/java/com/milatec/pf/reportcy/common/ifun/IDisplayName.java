/*
 * Getter and setter pair for a display name string.
 */
package com.milatec.pf.reportcy.common.ifun;

/*
 * 用来显示中文名称
 */
public interface IDisplayName {

    public String getDisplayName();

    public void setDisplayName(String displayName);
}

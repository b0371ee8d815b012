/*
 * Extends IXMLAble with a getter and setter for a create-version string.
 */
package com.milatec.pf.reportcy.common.ifun.version;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;

/**
 * 设置版本信息的接口
 * 
 */

public interface IVersion extends IXMLAble {
    String getCreateVersion();

    void setCreateVersion(String createVersion);
}

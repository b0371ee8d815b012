/*
 * A local cache record that is XML-serialisable, releasable, and refreshed from a Report by
 * update.
 */
package com.milatec.pf.reportcy.common.ifun;

import com.fr.base.XMLable;
import com.fr.report.Report;

/**
 * 主要的作用是 用来记录相关本地常用的数据把
 */
public interface LocalCatchAble extends XMLable, IRelease {
    void update(Report report);
}

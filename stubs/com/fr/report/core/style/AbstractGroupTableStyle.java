// Stand-in for the outside report engine's class com.fr.report.core.style.AbstractGroupTableStyle.
package com.fr.report.core.style;

import com.fr.base.Style;

public abstract class AbstractGroupTableStyle {
    public void setDetailCellStyle(Style a0) {}
    public void setFooterCellStyle(Style a0) {}
    public void setGroupFooterCellStyle(Style a0) {}
    public void setGroupHeaderCellStyle(Style a0) {}
    public void setHeaderCellStyle(Style a0) {}
    public void setTitleCellStyle(Style a0) {}
}

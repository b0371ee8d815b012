/*
 * Configures a Grid for report design by registering a default cell editor for each of six value
 * classes in its constructor. It also supplies localized display names for the row regions of a
 * group report. The name getters are independent of each other and of the editors, and each looks
 * up one text key through Inter.getLocText.
 */
package com.milatec.pf.reportcy.common.gui.core;

import com.milatec.pf.reportcy.common.gui.editor.BiasTextPainterCellEditor;
import com.milatec.pf.reportcy.common.gui.editor.BooleanCellEditor;
import com.milatec.pf.reportcy.common.gui.editor.FormulaCellEditor;
import com.milatec.pf.reportcy.common.gui.editor.ImageCellEditor;
import com.milatec.pf.reportcy.common.gui.editor.ReportWindowCellEditor;
import com.milatec.pf.reportcy.design.gui2.core.DateCellEditor;
import com.fr.base.Inter;
import com.fr.cell.Grid;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.BiasTextPainter;

import java.awt.Image;
import java.util.Date;

/**
 * 设计器编报表时的表格
 */
public class DesignGrid extends Grid 
{
	private static final long serialVersionUID = 4067268663355748398L;
		
	/**
	 * 默认构造函数
	 */
	public DesignGrid()
	{
		// The base constructor runs first so the registrations below are made on a built grid.
		// Each setDefaultCellEditor call maps a value class (Formula, Date, BiasTextPainter,
		// Image, Boolean, WorkSheet) to a fresh editor instance, so no two grids share an editor
		// object.
		super();
        setSupportCellEditorDef(false);
        setDefaultCellEditor(Formula.class, new FormulaCellEditor());
        setDefaultCellEditor(Date.class, new DateCellEditor());
        setDefaultCellEditor(BiasTextPainter.class, new BiasTextPainterCellEditor());
        setDefaultCellEditor(Image.class, new ImageCellEditor());
        setDefaultCellEditor(Boolean.class, new BooleanCellEditor());
        setDefaultCellEditor(WorkSheet.class, new ReportWindowCellEditor());
	}

    /**
     * 得到组报表行域显示的明细域的名字
     */
    public String getGroupReportRowRegionNameDetail()
    {
        // Only the detail region's label gets a trailing ellipsis; every other region name is
        // returned exactly as looked up.
        return Inter.getLocText("Utils-Group_Detail") + "...";
    }
    
    /**
     * 得到组报表行域显示的群组脚域的名字
     */
    public String getGroupReportRowRegionNameGroupFooter()
    {
        return Inter.getLocText("Utils-Group_Footer");
    }
    
    /**
     * 得到组报表行域显示的群组头域的名字
     */
    public String getGroupReportRowRegionNameGroupHeader()
    {
        return Inter.getLocText("Utils-Group_Header");
    }
    
    /**
     * 得到组报表行域显示的报表尾域的名字
     */
    public String getGroupReportRowRegionNameReportFooter()
    {
        return Inter.getLocText("Utils-Report_Footer");
    }
    
    /**
     * 得到组报表行域显示的页脚名字
     */
    public String getGroupReportRowRegionNamePageFooter()
    {
        return Inter.getLocText("Utils-Page_Footer");
    }
    
    /**
     * 得到组报表行域显示的页眉名字
     */
    public String getGroupReportRowRegionNamePageHeader()
    {
        return Inter.getLocText("Utils-Page_Header");
    }
    
    /**
     * 得到组报表行域显示的报表头名字
     */
    public String getGroupReportRowRegionNameReportHeader()
    {
        return Inter.getLocText("Utils-Report_Header");
    }
}

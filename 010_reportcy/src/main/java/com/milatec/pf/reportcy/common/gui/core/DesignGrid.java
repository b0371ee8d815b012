package com.milatec.pf.reportcy.common.gui.core;

import com.milatec.pf.reportcy.common.gui.editor.BiasTextPainterCellEditor;
import com.milatec.pf.reportcy.common.gui.editor.BooleanCellEditor;
import com.milatec.pf.reportcy.common.gui.editor.FormulaCellEditor;
import com.milatec.pf.reportcy.common.gui.editor.ImageCellEditor;
import com.milatec.pf.reportcy.common.gui.editor.ReportWindowCellEditor;
import com.milatec.pf.reportcy.design.gui2.core.DateCellEditor;
import com.fr.base.Inter;
import com.fr.cell.Grid;

/**
 * 设计器编报表时的表格
 */
public class DesignGrid extends Grid 
{
	private static final long serialVersionUID = 4067268663355748398L;
		
	/**
	 * Each Class is resolved by name on the first construction and cached in these static fields,
	 * so later grids skip the lookup.
	 */
	static Class formulaClass;
    static Class dateClass;
    static Class biasTextPainterClass;
    static Class imageClass;
    static Class booleanClass;
    static Class workSheetClass;
    
	/**
	 * 默认构造函数
	 */
	public DesignGrid()
	{
		super();
        setSupportCellEditorDef(false);
        // Registers one editor per cell value type. If any class is not on the classpath,
        // construction fails with NoClassDefFoundError.
        setDefaultCellEditor(formulaClass == null ? (formulaClass = classForName("com.fr.report.cellElement.Formula")) : formulaClass, new FormulaCellEditor());
        setDefaultCellEditor(dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass, new DateCellEditor());
        setDefaultCellEditor(biasTextPainterClass == null ? (biasTextPainterClass = classForName("com.fr.report.painter.BiasTextPainter")) : biasTextPainterClass, new BiasTextPainterCellEditor());
        setDefaultCellEditor(imageClass == null ? (imageClass = classForName("java.awt.Image")) : imageClass, new ImageCellEditor());
        setDefaultCellEditor(booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass, new BooleanCellEditor());
        setDefaultCellEditor(workSheetClass == null ? (workSheetClass = classForName("com.fr.report.WorkSheet")) : workSheetClass, new ReportWindowCellEditor());
	}

    /**
     * 得到组报表行域显示的明细域的名字
     */
    public String getGroupReportRowRegionNameDetail()
    {
        // Only the detail region name gets "..." appended; the other region names return the
        // localized text unchanged.
        return new StringBuffer().append(Inter.getLocText("Utils-Group_Detail")).append("...").toString();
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

    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so the constructor's
     * inline lookups need no try block. The original message is kept, but the exception is not
     * attached as a cause.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

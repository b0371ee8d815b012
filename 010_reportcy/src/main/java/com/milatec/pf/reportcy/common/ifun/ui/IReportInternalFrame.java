/*
 * Internal report window contract. Besides the ICurrentReport methods, it exposes the design and
 * preview ReportPanes, an external panel, its changed and closed state, the report's name and
 * basic attributes, and a two-way link to the main designer frame.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.fr.cell.ReportPane;

import java.awt.event.ComponentListener;
import java.util.List;

import javax.swing.JComponent;

/**
 * @todo 单独对报表中心的提取..增加 IBussiness 退出关闭按钮
 */
public interface IReportInternalFrame extends ICurrentReport
{
	/**
	 * Size, component-listener, setVisible, dispose and isClosed match same-signature methods on
	 * Swing's JInternalFrame, so a subclass of it gets them through inheritance.
	 */
	public int getHeight();

	public int getWidth();

	public void addComponentListener(ComponentListener listener);

	public void removeComponentListener(ComponentListener listener);

	public ReportPane getReportPane();

	public JComponent getExternalPanel();

	public boolean isDataChanged();

	public void setVisible(boolean bln);

	public String getReportName();

	public void dispose();

	public IMainDesignerFrame getMainDesignerFrame();

	public void setMainDesignerFrame(IMainDesignerFrame mainDesignerFrame);

	public IReportBasicAttr getReportBasicAttr();

	/**
	 * Takes a raw List of parameters and returns a boolean result.
	 */
	public boolean displayParametersList(List list);

	public boolean isPreview();

	public ReportPane getPreviewReportPane();

	public boolean isClosed();//支持多窗口之后标识内部窗口是否关闭。		
}

/*
 * Preview panel contract that ties a client report to its on-screen preview, export and printing.
 * It receives a frame through initPreviewDisplayPanel and a report core through either
 * setReportCore overload. It then runs reports, fetches single pages or page ranges with or
 * without cached styles, builds pagination for screen or print, and prints to a PrintService. It
 * also tells the host which preview controls it needs and links back to an IFReportDisplay.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import com.milatec.pf.reportcy.common.ifun.IRelease;
import com.milatec.pf.reportcy.common.ifun.io.IExportAble;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportOperation;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.TraceBackRuntimeBean;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.report.op.RetroEvent;
import com.fr.cell.ReportPane;
import com.fr.report.Report;
import com.fr.report.ReportPage;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import javax.print.PrintService;
import javax.swing.JPanel;

public interface IPreviewDisplay extends IPluginPanel, IRelease, 
		IExportAble, IPreviewAble 
{
	/**
	 * <li> 初始化 PreviewPanel 控件 <li> 加入 PreviewPanel 监听 <li> 进行一般操作
	 */
	public void initPreviewDisplayPanel(IReportInternalFrame reportFrame);

	/** 将表格加入到容器中
	 *  
	 */
	public void displayReportPreview();

	/** 设置当前客户端报表内容工具
	 * @param pReportCore ReportCore
	 */
	public void setReportCore(ReportCore pReportCore);

	/** 设置当前客户端报表内容工具,新的接口。
	 * @param pReportCore ReportCore
	 */
	public void setReportCore(IClientReportOperation pReportCore);

	/** 引用代替預覽的位置
	 * @return 位置面板
	 */
	public JPanel getPositionPanel();
	/** 引用当前预览面板
	 * @return
	 */
	public Component getInnerPreviewComponent();

	/** 额外的查询面板，可能有用。
	 * @return
	 */
	public JPanel getQueryPanel();
	
	public void hightQuerySet();

	/**
	 * Returns the pane that shows the previewed content, which may differ from the design pane of
	 * the hosting frame.
	 */
	public ReportPane getReportPane();

	/** 获取当前的加载方式，cell加载还是pagecell 加载。
	 * @return
	 */
	public int getPrintViewIndex();

  /**
   * 指原始数据
   * @return
   */
	public Report getBakupReport();

  /**
   * 获取指定页的报表
   *
   * @param withCache
   * @param pageIndex
   * @return
   * @exception Exception
   */
	public Report getPageReport(boolean withCache,int pageIndex) throws Exception;

	/**
	 * 相对于预览报表的概念，这里的报表纯指的是底层的Report
	 * @param startIndex
	 * @param endIndex
	 * @return
	 * @throws Exception
	 */
	public Report getExportReport(int startIndex, int endIndex)
          throws Exception;

	public int getTotalPageCount();

  /**
   * The getter returns the IClientReportOperation type, not ReportCore, whichever setter was used.
   */
  public IClientReportOperation getReportCore();

  public void setReportDisplay(IFReportDisplay reportDisplay);

  public IFReportDisplay getReportDisplay();

  /**
   * This flag and isPeviewByDesign report the loading mode alongside getPrintViewIndex.
   */
  public boolean isPreviewByCell();

  public boolean isPeviewByDesign();

  /**
   * The host reads these capability flags to decide which preview buttons and panels to offer.
   */
  public boolean needPrintviewBtn();

  public boolean needPageNumberPanel();

  public boolean neebMarginBtn();

  public boolean needExportExcel();

  /**
   * One execute form returns the executed Report; the other runs with a parameter map and a user
   * name and returns nothing.
   */
  public Report execute(Report report) throws Exception;
  public void execute(Report report,Map parameters,String userName) throws Exception;

  public TraceBackRuntimeBean getOtherPreviewReport();

  /**
   * Pagination for one page index, with isPrint choosing the print variant.
   */
  public PaginationBean getPrintviewPaginationBean(int pageIndex, boolean isPrint) throws Exception;

  /**
   * Fetches one page, with separate flags for print, cell mode and whether styles are included.
   */
  public ReportPage getReportPage(int pageIndex, boolean isPrint,boolean isCell,boolean withStyle) throws Exception;

  public void doRentro(RetroEvent retroEvent);
  /**
   * Parameters of the current report as a raw List.
   */
  public List getParameterList();

  /**
   * Builds or prints the report on the given PrintService, optionally with page setup first.
   */
  public void createOrPrintReportPage(PrintService printService,
                                      Report report, boolean needPageSetup) throws Exception;

  public Report getCellPageReport();

  /**
   * Shows a report in cell form using a print-view index like the one getPrintViewIndex returns.
   */
  public void displayCell(Report report, int printViewIndex);
}

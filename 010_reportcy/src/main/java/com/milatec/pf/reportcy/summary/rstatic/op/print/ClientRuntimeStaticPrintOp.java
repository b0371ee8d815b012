/*
 * Drives client-side printing and preview of a paged report against a server-side print service
 * inherited from the superclass. executePrintReport serializes the Report, starts a server run and
 * creates two temp-file page caches, one plain and one with cached styles. getReportPage then
 * fills the matching cache in page order, fetching pages from the server as needed. Server work is
 * polled in loops that stop on timeout or cancel, and releaseServerData sets the cancel field so
 * later page requests return null. doPrint turns either the displayed report or a page-range
 * iterator into one or more print jobs.
 */
package com.milatec.pf.reportcy.summary.rstatic.op.print;

import com.milatec.pf.reportcy.common.GenerateRangIterator;
import com.milatec.pf.reportcy.common.exception.ReportPrintException;
import com.milatec.pf.reportcy.common.gui.listener.GridColumnChangeListenerMouseHandler;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.common.ifun.operator.IGetReportAble;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.util.BatchTempFile;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.PrinterHelper;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;
import com.milatec.pf.reportcy.object.ReportStateAndErrorBean;
import com.milatec.pf.reportcy.object.stylecache.StyleCacheByReport;
import com.milatec.pf.reportcy.report.op.print.ClientGroupReport_6_PrintService;
import com.milatec.pf.reportcy.report.op.print.FillCacheStyleOP;
import com.milatec.pf.reportcy.report.utils.ReportExecuteTime;
import com.fr.cell.GridColumn;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;

import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.print.PrintService;

/**
 * 
 * 此类是分页项目在客户端打印的主类<br>
 */
public class ClientRuntimeStaticPrintOp  extends ClientGroupReport_6_PrintService {
	
	/** 停止请求的标记 */
	protected boolean cancel = false;
	/** 获取请求报表的接口 */
	protected IGetReportAble getReportAble;
	/** 选中的页面 */
	protected int index = -1;
	/** 报表缓存 */
	protected BatchTempFile batchCatchFile;
	/** 带有样式的报表缓存 */
	protected BatchTempFile batchCatchFileAddedStyle;
	/** 样式缓存 */
	protected IStyleCacheAble styleCache;
	/** 累加的差异行 */
	protected Map eachTypeRowLocalCount = new HashMap();
	/** 是否执行过的标记 */
	protected boolean isExecuted = false;
	/** 
	 * 总页码
	 * */
	protected Integer totalPage = null;
	/** 报表的设置信息 */
	protected ReportSettings reportSettings = null;
	/** 是否使用缓存样式 */
	public boolean isUserStyle = true;
	/** 已添加列监听的表头 */
	private GridColumn listenedGridColumn = null;
	
	/**
	 * @描述：开始正常执行打印报表
	 * @返回值：Object
	 */
	public Object executePrintReport(Report report, boolean hasTotalPage) throws Exception {
		/*------返回值--------*/
		Object result = null;
		/*-----报表设置信息-----*/
		reportSettings = report.getReportSettings();
		// Clearing cancel here lets getReportPage work again after an earlier releaseServerData
		// set it.
		cancel = false;
		if (reportComponentUi != null) {
			GridColumn gridColumn2 = reportComponentUi.getReportPane().getGridColumn();
			// Comparing with listenedGridColumn means a given GridColumn gets the mouse listener
			// only once, even if executePrintReport runs many times on the same pane.
			if (gridColumn2 != listenedGridColumn) {
				GridColumnChangeListenerMouseHandler columnListener = new GridColumnChangeListenerMouseHandler(gridColumn2);
				columnListener.setReportPrintAble(this);
				gridColumn2.addMouseListener(columnListener);
				listenedGridColumn = gridColumn2;
			}
		}
		// The per-type row counts that FillCacheStyleOP builds up across pages start from empty
		// for each run.
		if (eachTypeRowLocalCount != null) {
			eachTypeRowLocalCount.clear();
		}
		// Both branches call reExecutePrintReport, so isExecuted does not change the path taken
		// here.
		if (isExecuted) {
			result = reExecutePrintReport(report, hasTotalPage);
		} else {
			result = reExecutePrintReport(report, hasTotalPage);
		}
		return result;
	}
	
	/**
	 * @描述：重新执行报表打印
	 * @返回值：Object
	 */
	private Object reExecutePrintReport(Report report, boolean hasTotalPage) throws Exception {
		// Stored so that the polling sleep time and getPaginationBean follow either the total-page
		// path or the one-by-one path for this run.
		this.hasTotalPage = hasTotalPage ;
		// Caches from a previous run are released and dropped first, so their pages are never
		// served again; a failed release is only logged.
		if (batchCatchFile != null) {
			try {
				batchCatchFile.release();
			} catch (Exception ex) {
				Log.logger.error("", ex);
			}
			batchCatchFile = null;
		}
		
		if (batchCatchFileAddedStyle != null) {
			try {
				batchCatchFileAddedStyle.release();
			} catch (Exception ex) {
				Log.logger.error("", ex);
			}
			batchCatchFileAddedStyle = null;
		}		
		// Both caches are null at this point, so fresh files are always created; the "_style"
		// suffix keeps the styled cache apart under the same report id, and getReportId throws
		// IllegalArgumentException when getReportAble is unset.
		if (batchCatchFile == null) {
			//原始样式
			batchCatchFile = new BatchTempFile(this.getReportId());
		}
		
		if (batchCatchFileAddedStyle == null) {
			//考虑缓存样式.ReportPage都是带有样式的
			batchCatchFileAddedStyle = new BatchTempFile(this.getReportId() + "_style");
		}
		// The report travels to the superclass as serialized bytes; isExecuted becomes true only
		// when that call returns without throwing.
		byte[] reportBytes = IoUtil.writeObjectToByteArray(report);
		super.setReportService(reportService);
		Object result = super.executePrintReport(super.getSysUserBean(), reportBytes, hasTotalPage);
		isExecuted = true;
		return result;
	}
	
	/**
	 * @描述：是否使用缓存样式
	 * @返回值：void
	 */
	public void setIsUserStyle(boolean isUserStyle) {
		this.isUserStyle = isUserStyle;
	}
	
	/**
	 * 获取当前页码.<br>
	 * @throws ReportPrintException 
	 */
	public int getCurrentPageIndex() throws ReportPrintException{
		return super.getCurrentPageIndex(super.getSysUserBean());
	}
	
	/**
	 * Deserialization errors are wrapped in ReportPrintException, while an object that is not a
	 * ReportPage gives null.
	 */
	private ReportPage getReportPageFromRemote(int index) throws ReportPrintException
	{
		byte[] byteArray = this.getPrintReportPageByte(index);
		Object object = null;
		try {
			object = IoUtil.readObjectFromByteArray(byteArray);
		} catch (Exception ex) {
			throw new ReportPrintException(ex);
		}
		if(object instanceof ReportPage)
		{
			return (ReportPage)object;
		}
		return null;
	}
	
	public ReportPage getReportPage(int index) throws ReportPrintException
	{
		// isUserStyle picks which cache getPageReport reads and fills.
		return getReportPage(index, isUserStyle);
	}
	
	/**
	 * getReportPage方法的一个重载方法，不管isUserStyle的值是什么，一定带上样式.<br>
	 * <br>
	 * @param index 
	 * @return
	 * @throws ReportPrintException
	 */
	public ReportPage getReportPageWithCacheStyle(int index) throws ReportPrintException
	{
		return getReportPage(index, true);
	}
	
	public ReportPage getReportPage(int index, boolean loadCacheStyle) throws ReportPrintException
	{
		// Once releaseServerData has set cancel, pages are neither read from cache nor fetched
		// until executePrintReport runs again.
		if (cancel) {
			return null;
		}
		this.index = index;
		ReportPage reportPage = null;
		try {
			reportPage = getPageReport(index, loadCacheStyle);
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw new ReportPrintException(ex);
		}
		return reportPage;
	}
	
	public byte[] getPrintReportPageByte(int index)throws ReportPrintException
	{
		this.index = index;
		// Only the first page waits for the server; any other index goes straight to the
		// superclass fetch.
		if(index==0)
		{
			//wait until the server reports that the first page can be fetched
			try {
				ReportExecuteTime reportExecuteTime = new ReportExecuteTime(sysUserBean, getReportPrintService());
				reportExecuteTime.start();
				// 10*1000*60 equals the 600000L used by the total-page polling loops.
				reportExecuteTime.setConnectTimeout(10*1000*60);
				long sleepTime = ReportExecuteTime.createSleepTime(hasTotalPage);
				// Each pass checks timeout first (releases server data, shows a message, returns
				// null), then a cancel from the timer, then page readiness, then this op's own
				// cancel, and then sleeps; an interrupted sleep is only logged and the loop goes
				// on.
				while (true) {
					if (reportExecuteTime.isTimeout()) {
						this.releaseServerData();
						MessageBox.showMessageDialog("查询超时.已取消.");
						return null;
					}
					if (reportExecuteTime.isCancel()) {
						return null;
					}
					if (reportExecuteTime.isGetPage()) {
						break;
					}
					if (isCancel()) {
						return null;
					}
					try {
						Thread.sleep(sleepTime);
					} catch (Exception ex) {
						Log.logger.error("", ex);
					}
					if (Log.isDebugEnabled()) {
						StringBuffer txt1 = new StringBuffer();
						txt1.append("");
						Log.logger.debug(txt1.toString());
					}
				}
			} catch (Exception ex) {
				Log.logger.error("", ex);
				throw new ReportPrintException(ex);
			}
		}
		// Reached after the wait loop breaks, or at once for any index other than 0.
		return super.getPrintReportPageByte(super.getSysUserBean(), index);
	}
	
	public byte[] getPrintReportPageByte(int[] indexScope)throws ReportPrintException
	{
		// Fetches several pages in one call, with no wait for the first page.
		return super.getPrintReportPageByteByIndexs(super.getSysUserBean(), indexScope);
	}
	
	/**
	 *@ 返回:ReportStateAndErrorBean
	 *@ 方法描述:获取报表执行状态
	 **/
	public ReportStateAndErrorBean getReportExecuteState()throws Exception 
	{
		return super.getReportExecuteState(super.getSysUserBean());
	}
	
	/**
	 * These locals shadow the fields of the same names; index 0 with newQuery true makes the
	 * total-page path start a fresh total-page query on the server.
	 */
	public int getTotalPage() throws ReportPrintException{
		/*----总页码----*/
		int totalPage = 0;
		/*----当前页码---*/
		int index = 0;
		/*----是否重新查询----*/
		boolean newQuery = true;
		
		if (hasTotalPage) {
			try {
				PaginationBean pb = getPaginationBean(index, newQuery);
				if(pb!=null){
					totalPage = pb.getTotalPageCount();
				}else{
					// A null bean, as after cancel or timeout, gives 0, while the thread path
					// below can give -1.
					return 0;
				}
			} catch (Exception ex) {
				throw new ReportPrintException(ex);
			}
		} else {
			try {
				totalPage = getTotalPageByThread();
			} catch (Exception ex) {
				throw new ReportPrintException(ex);
			}
		}
		return totalPage;
	}
	
	/**
	 * Setting cancel makes getReportPage return null until the next executePrintReport clears it.
	 */
	public boolean releaseServerData() {
		isExecuted = false; 
		cancel = true;
		return super.releaseServerData(super.getSysUserBean());
	}
	
	public boolean releaseTableData() {
		isExecuted = false;
		return super.releaseTableData(super.getSysUserBean());
	}
	
	/**
	 *@ 返回:void
	 *@ 方法描述:
	 * @param index
	 * @param newExecute
	 **/
	public void previewReport(int index, boolean newExecute)throws Exception 
	{
		// index and newExecute are unused; the nowReport field is read directly, so unlike
		// getNowReport nothing is loaded here.
		hasTotalPage = CellElementTools.hasTotalPageOfReport(this.nowReport);
		/*===执行页面查询====*/
		executePrintReport(nowReport, hasTotalPage);
	}
	
	/**
	 * 更新打印机配置信息
	 * 
	 * @param reportSettings input the reportSettings.
	 */
	public ReportSettings updateReportSettings(ReportSettings reportSettings)
	{
		// getNowReport throws when getReportAble is unset; the given settings are returned even
		// when there is no report to apply them to.
		Report report = getNowReport();
		if (report != null) {
			report.setReportSettings(reportSettings);
		}
		return reportSettings;
	}
	
	public void doPageSetup()
	{
	}
	
	/**
	 * 
	 * @描述：参数的报表是缓存过属性的报表
	 * @返回值：void
	 */
	public void doPrint(Report report, PrinterRuntimeBean printerRuntimeBean,IStepsValueAble progress) throws PrinterException
	{
		if (Log.isDebugEnabled())
		{
			StringBuffer strbuf = new StringBuffer();
			strbuf.append("").append("开始打印");
			Log.logger.debug(strbuf.toString());
		}
		if (eachTypeRowLocalCount != null) {
			eachTypeRowLocalCount.clear();
		}
		Iterator reportPageIterator = null;
		int printCount = 1;
		boolean isIndividuallyPrint = false;
		int copies = 1;
		int sizeOfBeginPrint = 10;
		PrintService printService = null;
		PageFormat pageFormat = null;
		// Individual printing gives printCount jobs with one copy each, otherwise one job with
		// printCount copies; for example a count of 3 gives jobs "name[1]" to "name[3]" or a
		// single job with copies 3. Without a bean there is one job of one copy with 10 pages to
		// begin.
		if (printerRuntimeBean != null) {
			/*----打印机----*/
			printService = printerRuntimeBean.getPrintService(); 
			isIndividuallyPrint = printerRuntimeBean.isIndividuallyPrint();
			if (isIndividuallyPrint) {
				copies = 1;
				printCount = printerRuntimeBean.getPrintCount();
			} else {
				copies = printerRuntimeBean.getPrintCount();
				printCount = 1;
			}
			pageFormat = printerRuntimeBean.getPageFormat();
			sizeOfBeginPrint = printerRuntimeBean.getNumberOfJobPageCount();
		}
		String reportName = ReportTools.getReportName(this.getNowReport());
		boolean numberOfJobPageCount = true;
		/*----PRINT BEGIN----*/
		for (int i = 0; i < printCount; i++) {
			// Range type 7 prints the report shown in the pane, with header and footer 0 copied
			// from the argument report or cleared; a null bean gives -1 and, like any other type,
			// uses GenerateRangIterator from 1 over this op.
			switch (printerRuntimeBean == null ? -1 : printerRuntimeBean.getPrintRangeType()) {
				case 7: {
					Report dispReport = reportComponentUi.getReportPane().getReport();
					if (printerRuntimeBean.getIsTotalOnDialog()) {
						dispReport.setFooter(0, report.getFooter(0));
						dispReport.setHeader(0, report.getHeader(0));
					} else {
						dispReport.setFooter(0, null);
						dispReport.setHeader(0, null);
					}
					// A new iterator is built on each pass because each print job consumes the one
					// it gets.
					reportPageIterator = dispReport.generateReportPageIterator();
					break;
				}
				default : {	
					reportPageIterator = new GenerateRangIterator(1, this, printerRuntimeBean,progress);
				}
				break;
			}
			String printJobName = "";
			/*----打印名称----*/
			if (printCount > 1) {
				printJobName = reportName + "[" + (i + 1) + "]";
			} else {
				printJobName = reportName;
			}
			PrinterHelper.print(reportPageIterator, printService, sizeOfBeginPrint, copies, numberOfJobPageCount, printJobName, pageFormat);
		}
	}
	
	public void printReportPage(boolean newExecute, boolean previewPrint, boolean previewAllPage)throws PrinterException{
	}
	
	/**
	 *@ 返回:PaginationBean
	 *@ 方法描述:获取带总页数的分页信息
	 * @param index
	 * @param newQuery
	 * @return
	 **/
	protected PaginationBean getPaginationBeanWithTotalPage(int index, boolean newQuery) throws Exception {
		if (isCancel()) {
			return null;
		}
		PaginationBean paginationBean = new PaginationBean();
		
		// A new query starts total-page work on the server, polls until the total is ready, and
		// stores the count in the totalPage field.
		if (newQuery) {
			executeReportTotalPage(sysUserBean);
			if (isCancel()) {
				return null;
			}
			ReportExecuteTime reportExecuteTime = new ReportExecuteTime(sysUserBean, this);
			reportExecuteTime.start();
			reportExecuteTime.setConnectTimeout(600000L);
			long sleepTime = ReportExecuteTime.createSleepTime(hasTotalPage);
			while (true) {
				if (reportExecuteTime.isTimeout()) {
					this.releaseServerData();
					MessageBox.showMessageDialog("查询超时.已取消.");
					return null;
				}
				if (reportExecuteTime.isCancel()) {
					return null;
				}
				if (reportExecuteTime.isToGetTotalPage()) {
					try {
						paginationBean = getPaginationBean(sysUserBean, index);
						totalPage = new Integer(paginationBean.getTotalPageCount());
					} catch (Exception e) {
						Log.logger.error("", e);
						throw e;
					}
					break;
				}
				if (isCancel()) {
					return null;
				}
				
				try {
					Thread.sleep(sleepTime);
				} catch (Exception ex) {
					Log.logger.error("", ex);
				}
				if (Log.isDebugEnabled()) {
					StringBuffer txt1 = new StringBuffer();
					txt1.append("");
					Log.logger.debug(txt1.toString());
				}
			}

		} else {
			// Without a new query the bean is built locally from the stored total: null counts as
			// 0, and -1 (a failed thread count) triggers getTotalPage again.
			int totalPageSize = totalPage == null ? 0 : totalPage.intValue();
			if (totalPageSize == -1) {
				totalPageSize = this.getTotalPage();
			}
			paginationBean.setTotalPageCount(totalPageSize);
			// With a total of 5: index 2 has previous and next; index 4 has no next and stays 4;
			// index 7 has no next and is clamped to 4; with a total of 0, index 0 becomes -1.
			if (index > 0) {
				paginationBean.setHasPrevious(true);
			} else {
				paginationBean.setHasPrevious(false);
			}
			if (index < totalPageSize -1) {
				paginationBean.setHasNext(true);
			} else {
				paginationBean.setHasNext(false);
				index = totalPageSize-1;
			}
		}
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("getPaginationBean 计算总页数 完成").append("totalPage=").append(paginationBean.getTotalPageCount());
			Log.logger.debug(txt1.toString());
		}
		// The index set here may be the clamped value from above.
		paginationBean.setPageIndex(index);
		return paginationBean;
	}
	
	/**
	 * @描述：获得下一页和上一页带有父类含义的PaginationBean
	 * @返回值：PaginationBean
	 */
	protected PaginationBean getPaginationBeanOneByOne(int index) throws Exception{
		
		PaginationBean paginationBean = null;
		
		try {
			// The superclass supplies previous/next state for one page at a time, and no total is
			// computed here.
			paginationBean = getPaginationBean(sysUserBean, index);
		} catch (Exception e) {
			throw e;
		}
		
		return paginationBean;
	}
	
	/**
	 * @描述：获得总页数
	 * @返回值：PaginationBean
	 */
	public PaginationBean getPaginationBean(int index, boolean newQuery) throws Exception  {
		
		PaginationBean paginationBean = null;
		
		// The hasTotalPage value stored by the last run picks the path.
		if (hasTotalPage) {
			paginationBean = getPaginationBeanWithTotalPage(index, newQuery);
		} else {
			paginationBean = getPaginationBeanOneByOne(index);
		}
		
		return paginationBean;
	}
	
	/**
	 * 根据指定页码获取数据.<br>
	 * <br>
	 * @param index
	 * @return
	 * @throws Exception
	 */
	private ReportPage getPageReport(int index, boolean loadCacheStyle) throws Exception {
		ReportPage reportPage = null;
		//考虑要不要缓存样式
		BatchTempFile batchCatchFile = null;
		// This local shadows the field of the same name and selects the styled or plain cache.
		if (loadCacheStyle) {
			batchCatchFile = batchCatchFileAddedStyle;
		} else {
			batchCatchFile = this.batchCatchFile;
		}
		long begin = 0;
		if (Log.isDebugEnabled()) {
			begin = System.currentTimeMillis();
		}
		try {
			if (batchCatchFile == null) {
				if (Log.isDebugEnabled()) {
					StringBuffer txt1 = new StringBuffer(" batchCatchFile 为null");
					Log.logger.debug(txt1.toString());
				}
			}
			// Pages are saved at slot getFileCount(), so the cache always holds pages 0 to
			// pageLength-1 with no gaps.
			int pageLength = (batchCatchFile==null?0:batchCatchFile.getFileCount());
			// A negative index is treated as the first page.
			if(index < 0){
				index = 0;
			}
			/*----用户所选的位置----*/
			int pageIndex = index;
			// On a miss, every page from pageLength up to index is fetched in order, so the shared
			// row-count map passes through each page once; for example, with 3 pages cached, index
			// 5 fetches pages 3, 4 and 5 and returns page 5.
			if (index >= pageLength) {
				for (int i = pageLength; i <= index; i++) {
					
					reportPage = getReportPageFromRemote(i);
					
					if (loadCacheStyle) {
						//进行缓存处理
						FillCacheStyleOP.fillCacheStyle(styleCache, eachTypeRowLocalCount, reportPage, i, isRowFirstPrint());
					}
					
					pageIndex = batchCatchFile.getFileCount();
					batchCatchFile.save(pageIndex, reportPage);
					
					// On cancel the loop stops early and the last fetched page is returned instead
					// of the requested one.
					if(isCancel()){
						break;
					}
				}
			} else {
				// A hit reads the stored page without contacting the server.
				reportPage = (ReportPage)batchCatchFile.read(index);
			}
			if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append("getPageReport(index=").append(index).append(")结束. ");
				Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
			}
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw ex;
		}
		return reportPage;
	}
	
	/**
	 * Returns -1 on cancel or timeout; if the superclass count call throws, the error is logged,
	 * -1 is returned and the totalPage field keeps its old value.
	 */
	protected int getTotalPageByThread() throws Exception{
		/*----终止查询----*/
		if (isCancel()) {
			return -1;
		}
		executeReportTotalPage(sysUserBean);
		if (isCancel()) {
			return -1;
		}
		ReportExecuteTime reportExecuteTime = new ReportExecuteTime(sysUserBean, this);
		reportExecuteTime.start();
		reportExecuteTime.setConnectTimeout(600000L);
		long sleepTime = ReportExecuteTime.createSleepTime(hasTotalPage);
		while (true) {
			if (reportExecuteTime.isTimeout()) {
				this.releaseServerData();
				MessageBox.showMessageDialog("查询超时.已取消.");
				return -1;
			}
			if (reportExecuteTime.isCancel()) {
				return -1;
			}
			if (reportExecuteTime.isToGetTotalPage()) {
				// The count is also kept in the totalPage field, where
				// getPaginationBeanWithTotalPage reads it on later calls without a new query.
				int count = -1;
				try {
					count = super.getTotalPage(super.getSysUserBean());
					totalPage = new Integer(count);
				} catch (Exception e) {
					Log.logger.error("", e);
				}
				if (Log.isDebugEnabled()) {
					StringBuffer txt1 = new StringBuffer();
					txt1.append("getPaginationBean 计算总页数 完成").append("totalPage=").append(totalPage);
					Log.logger.debug(txt1.toString());
				}
				return count;
			}
			if (isCancel()) {
				return -1;
			}
			try {
				Thread.sleep(sleepTime);
			} catch (Exception ex) {
				Log.logger.error("", ex);
			}
			if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append("");
				Log.logger.debug(txt1.toString());
			}
		}
	}
	
	public IStyleCacheAble getStyleCatchAble() {
		// The style cache is created on first request and reused after that.
		if (styleCache == null) {
			styleCache = new StyleCacheByReport();
		}
		return styleCache;
	}
	
	/**
	 * @描述：根据纸张方向判断是否按行优先打印
	 * @返回值：boolean
	 */
	private boolean isRowFirstPrint() {
		int orientation = 0;
		// reportSettings is set in executePrintReport, so this needs a run to have started;
		// orientation 1 means column-first, and any other value means row-first.
		orientation = reportSettings.getOrientation(); 
		if (orientation == 1) {
			return false;
		}
		return true;
	}
	
	public IGetReportAble getGetReportAble() {
		return getReportAble;
	}
	
	public void setGetReportAble(IGetReportAble getReportAble) {
		this.getReportAble = getReportAble;
	}
	
	public String getReportId() {
		// Every report lookup in this op depends on getReportAble being set at initialization.
		if (getReportAble == null) {
			throw new IllegalArgumentException("getReportAble对象不允许为null,请在对象初始化的时候设置");
		}
		return getReportAble.getReportId(); 
	}
	
	public Report getNowReport() {
		if (getReportAble == null) {
			throw new IllegalArgumentException("getReportAble对象不允许为null,请在对象初始化的时候设置");
		}
		// The report is fetched from getReportAble once and kept in nowReport after that.
		if (nowReport == null) {
			nowReport = getReportAble.getNowReport();
		}
		return nowReport;
	}
	
	public Report getServerReport(boolean isUseReport, boolean loadFirst) {
		if (getReportAble == null) {
			throw new IllegalArgumentException("getReportAble对象不允许为null,请在对象初始化的时候设置");
		}
		// Each call is passed on to getReportAble without caching.
		return getReportAble.getServerReport(isUseReport, loadFirst);
	}
}

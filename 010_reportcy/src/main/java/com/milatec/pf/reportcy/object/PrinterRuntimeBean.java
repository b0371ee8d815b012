/*
 * A mutable, serializable holder of print job settings: the printer by name and by PrintService, a
 * range type with its page indices, start and end pages or page text, the copy count, collation,
 * reverse order, the odd or even subset, the job page count and a PageFormat. Besides the
 * accessors, its only logic is isPageScopeOfOnePage, which combines the range type with the index
 * array, and a toString for logging.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.constants.PrintConstants;
import com.milatec.pf.reportcy.common.util.StringEx;

import java.awt.print.PageFormat;
import java.io.Serializable;

import javax.print.PrintService;

/**功能: 执行报表或打印运行时的参数登记对象
描述:或者 经过打印设置对话框之后返回的对象
*/
public class PrinterRuntimeBean implements Serializable {

	private static final long serialVersionUID = -2140816973065914703L;
	
	/**
	 * 打印服务名字
	 */
	private String printerServiceName;
	/**
	 * 打印服务对象
	 */
	private PrintService printService;
	
	/**
	 * 打印范围类型
	 */
	private int printRangeType = 0;
	/**
	 * 页码范围(下标从0开始)
	 */
	private int[] pageScopeIndex = null;
	/**
	 * 起始页(1开始)
	 */
	private int startPage = 0;
	/**
	 * 结束页(1开始)
	 */
	private int endPage = 0;
	/**
	 * 打印份数
	 */
	private int printCount = 1;
	/**
	 * 是否逐份打印
	 */
	private boolean isIndividuallyPrint = true;
	/**
	 * 内容类型
	 */
	private int contentType;
	
	/**
	 * 是否逆向打印
	 */
	private boolean isReversePrint = false;
	
	/**
	 * 打印子集范围类型, 奇数页、偶数页
	 */
	private int printRangeSubSetType = 0;
	
	/**
	 * 从起始页开始输出打印作业页数
	 */
	private int numberOfJobPageCount = 10;
	
	/**
	 * 页码文本
	 */
	private String pageScopeTxt;
	
	//是否为整表打印方式  
	private boolean isTotalOnDialog = false;

	
	/**
	 * Uses a get prefix rather than is; the flag starts as false.
	 */
	public boolean getIsTotalOnDialog() {
		return isTotalOnDialog;
	}

	public void setIsTotalOnDialog(boolean isTotalOnDialog) {
		this.isTotalOnDialog = isTotalOnDialog;
	}

	public boolean isIndividuallyPrint() {
		return isIndividuallyPrint;
	}

	public void setIndividuallyPrint(boolean isIndividuallyPrint) {
		this.isIndividuallyPrint = isIndividuallyPrint;
	}

	/**
	 * Starts at 1 copy.
	 */
	public int getPrintCount() {
		return printCount;
	}

	public void setPrintCount(int printCount) {
		this.printCount = printCount;
	}

	public String getPrinterServiceName() {
		return printerServiceName;
	}

	public void setPrinterServiceName(String printerServiceName) {
		this.printerServiceName = printerServiceName;
	}

	/**
	 * Starts at 0; isPageScopeOfOnePage and toString branch on this value.
	 */
	public int getPrintRangeType() {
		return printRangeType;
	}

	public void setPrintRangeType(int printRangeType) {
		this.printRangeType = printRangeType;
	}

	/**
	 * The field comment counts pages from 1, but the start value is 0.
	 */
	public int getStartPage() {
		return startPage;
	}

	public void setStartPage(int startPage) {
		this.startPage = startPage;
	}

	public int getEndPage() {
		return endPage;
	}

	public void setEndPage(int endPage) {
		this.endPage = endPage;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public PrintService getPrintService() {
		return printService;
	}

	public void setPrintService(PrintService printService) {
		this.printService = printService;
	}

	/**
	 * Indices are 0-based, null by default, and stored as given: the caller's array is kept, not
	 * copied.
	 */
	public int[] getPageScopeIndex() {
		return pageScopeIndex;
	}

	public void setPageScopeIndex(int[] pageScopeIndex) {
		this.pageScopeIndex = pageScopeIndex;
	}

	public boolean isReversePrint() {
		return isReversePrint;
	}

	public void setReversePrint(boolean isReversePrint) {
		this.isReversePrint = isReversePrint;
	}

	public int getPrintRangeSubSetType() {
		return printRangeSubSetType;
	}

	public void setPrintRangeSubSetType(int printRangeSubSetType) {
		this.printRangeSubSetType = printRangeSubSetType;
	}

	/**
	 * Starts at 10.
	 */
	public int getNumberOfJobPageCount() {
		return numberOfJobPageCount;
	}

	public void setNumberOfJobPageCount(int numberOfJobPageCount) {
		this.numberOfJobPageCount = numberOfJobPageCount;
	}
	
	/**
	 * 页码设置是否为一页
	 * @return
	 */
	public boolean isPageScopeOfOnePage(){
		// Checks only the range type and, for one type, the index array; startPage, endPage and
		// pageScopeTxt are not consulted.
		int printRangType = getPrintRangeType();
		switch(printRangType){
		// Type 5 counts as one page only when exactly one index is set: {3} gives true, while {3,
		// 4} or null give false.
		case 5:
			int[] pageScopeIndex = getPageScopeIndex();
			if(pageScopeIndex != null && pageScopeIndex.length == 1){
				return true;
			}
			break;
		// Type 7 is always one page. Any type other than 5 or 7 returns false.
		case 7:
			return true;
		}
		return false;
	}

	public String getPageScopeTxt() {
		return pageScopeTxt;
	}

	public void setPageScopeTxt(String pageScopeTxt) {
		this.pageScopeTxt = pageScopeTxt;
	}
	
	
	/**
	 * Logs the indices, the range and subset types formatted by PrintConstants, reverse order, the
	 * printer name and the copy count; the start and end pages are omitted.
	 */
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("pageScopeIndex=").append(StringEx.asList(pageScopeIndex));
		int printRangType = getPrintRangeType();
		buf.append("\tprintRangType=").append(PrintConstants.toStringPrintRangType(printRangType));
		buf.append("\t").append(PrintConstants.toStringPrintRangSubSetType(printRangeSubSetType));
		buf.append("\tisReversePrint").append(isReversePrint);
		buf.append("\tprinterServiceName=").append(printerServiceName);
		buf.append("\tprintCount=").append(printCount);
		
		return buf.toString();
	}
	
	/**
	 * 自定义报表样式
	 */
	private PageFormat pageFormat;
	
	/**
	 * Null until set.
	 */
	public PageFormat getPageFormat() {
		return pageFormat;
	}

	public void setPageFormat(PageFormat pageFormat) {
		this.pageFormat = pageFormat;
	}
}

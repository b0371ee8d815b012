/*
 * Drill-down note for a cell, returned by ICellGrid.getNote; it combines Note with XML support and
 * carries an IExpandAble.
 */
package com.milatec.pf.reportcy.summary.iface;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.summary.iface.expand.IExpandAble;
import com.fr.report.write.Note;

/**
 * 描述: 对应下钻
 */
public interface INote extends IXMLAble,Note{

	/**
	 * 下钻项描述 <br>
	 * 传递给下钻的 固定数据
	 */
	public IExpandAble getExpandAble();

	public void setExpandAble(IExpandAble expandAble);
	
	
	

}

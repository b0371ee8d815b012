/*
 * Adjusts a formula string for a row or column move by passing it to ScriptUtils.moveRow or
 * moveColumn, keeping any leading "=" intact.
 */
package com.milatec.pf.reportcy.common.script;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.operator.IUpdateContentAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.report.core.ScriptUtils;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public class DefaultUpdateContent implements IUpdateContentAble, Serializable {
	/**
	 * 根据索引算法来重新设置修改后的的位置
	 * 
	 * @param oldContent
	 * @param rowOrColumn
	 * @param rowColumnIndex
	 * @param step
	 * 
	 * @return String
	 */
	public String getMovedLocationContent(String oldContent, boolean rowOrColumn, int rowColumnIndex, int step) {
		if (StringEx.isEmpty(oldContent))
			return "";
		oldContent = StringUtils.trim(oldContent);
		String newContent = oldContent;
		boolean isRemove = false;
		// A leading "=" is stripped before the move and restored afterwards, so "=A1" is passed on
		// as "A1" and the result is prefixed with "=" again.
		if (oldContent.startsWith("=")) {
			oldContent = oldContent.substring(1);
			newContent = oldContent;
			isRemove = true;
		}
		// On a RuntimeException the error is logged and shown in a message box, and the trimmed
		// input comes back unmoved, with any "=" put back.
		try {
			// true selects row movement, false column movement.
			if (rowOrColumn) {
				newContent = ScriptUtils.moveRow(oldContent, rowColumnIndex, step);
			} else {
				newContent = ScriptUtils.moveColumn(oldContent, rowColumnIndex, step);
			}
		} catch (RuntimeException ex) {
			Log.logger.error(newContent, ex);
			MessageBox.showErrorMessge(ex, null);
		}
		return isRemove ? "=" + newContent : newContent;
	}
}

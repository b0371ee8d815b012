/*
 * Is the base for properties-pane listeners. It filters property change events down to the single
 * property name used for pane edits and hands each one to a subclass hook. When the hook reports a
 * change, it refreshes the report pane, records undo and returns focus to the report. Subclasses
 * implement only propertyPaneChange.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties.event;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.PropertiesPane;
import com.milatec.pf.reportcy.common.gui.basicpanel.properties.TableAttribute;
import com.fr.base.core.ComparatorUtils;
import com.fr.cell.ReportPane;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 *
 * <p>
 * Title:属性监听事件Listener的抽象类
 * </p>
 */
public abstract class PropertiesPaneListener implements PropertyChangeListener {

	/**
	 * It is read on every event through getPropertiesPane, so a pane set with setPropertiesPane
	 * takes effect from the next event.
	 */
	private PropertiesPane propertiesPane;

	public PropertiesPaneListener(PropertiesPane propertiesPane) {
		this.propertiesPane = propertiesPane;
	}

	/**
	 * 属性名为TableAttribute.PropChangeName时，属性值修改，进行相应的值的处理
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Events for any other property name are dropped before the report pane is looked up, so
		// subclasses see only TableAttribute.PropChangeName events.
		if (!ComparatorUtils.equals(TableAttribute.PropChangeName, evt
				.getPropertyName())) {
			return;
		}
		// 获得当前要操作的报表
		final ReportPane reportPane = getPropertiesPane().getReportPane();
		// Without a report pane there is nothing to refresh or record, so the hook is not called
		// at all.
		if (reportPane == null) {
			return;
		}
		// 需要执行属性变化命令
		boolean isChanged = propertyPaneChange(evt);
		if (isChanged) {
			
			// The change is announced first, then recorded for undo. Both happen only when the
			// hook returned true, so rejected values leave no undo entry.
			reportPane.fireReportDataChanged(); // 激活修改事件
			reportPane.undoRecord();// 修改属性后的操作记录
			// 报表面板重新获取焦点
			SwingUtilities.invokeLater(new Runnable() {
				// It is queued with invokeLater so focus moves back to the report after the
				// current event, which comes from the property editor, has finished.
				public void run() {
					reportPane.requestFocus();
				}
			});
		}
	}

	/**
	 * 属性面板值修改后，事件的响应。
	 * 
	 * @param evt
	 *            PropertyChangeEvent事件
	 * @return 是否完成相应的值改变的处理
	 */
	public abstract boolean propertyPaneChange(PropertyChangeEvent evt);

	/**
	 * 获得属性面板对象
	 * 
	 * @return 属性面板对象
	 */
	public PropertiesPane getPropertiesPane() {
		return propertiesPane;
	}
	
	/**
	 * 设置属性面板对象
	 */
	public void setPropertiesPane(PropertiesPane propertiesPane) {
		this.propertiesPane = propertiesPane;
	}
}

/*
 * Shows an editable combo box for the number of detail rows per page in a cell-report preview.
 * When a new value is selected, it re-runs the query with that row count through the
 * IQueryReportAble given to the constructor. refreshReport accepts values from 1 to 1000 and then
 * hands the query and its cancellation to a WaitThread window that shows progress.
 */
package com.milatec.pf.reportcy.report.ui.panel;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.WaitThread;
import com.milatec.pf.reportcy.common.ifun.IQueryReportAble;
import com.milatec.pf.reportcy.common.ifun.event.ICancelAbleAction;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>Title: 单元格表预览定制控制条件</p>
 * <p>Description: 文件用于控制单元格表预览显示</p>
 */
public class CellPreviewControlPanel extends BasePane {

	private static final long serialVersionUID = 2033280749831109110L;

	/**
	 * 数据查询接口.
	 */
	private IQueryReportAble queryReportAble;

	/**
	 * 数量组件.
	 */
	private JComboBox numberJcb;

	/**
	 * 构造函数.
	 * @param queryReportAble 数据查询接口参数.
	 */
	public CellPreviewControlPanel(IQueryReportAble queryReportAble) {
		// This check must come before initComponents, which calls into queryReportAble while
		// building the combo box.
		if (queryReportAble == null) {
			throw new IllegalArgumentException("queryReportAble\u5bf9\u8c61\u4e0d\u5141\u8bb8\u4e3anull.");
		}
		this.queryReportAble = queryReportAble;
		initComponents();
	}

	/**
	 * 页码和数量panel.
	 */
	protected JPanel getNumberPanel() {
		//页码和数量panel.
		JPanel numberOrPagePanel = new JPanel();
		numberOrPagePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		//数量组件.
		JLabel numberJlb = new JLabel("\u6bcf\u9875\u663e\u793a\u884c\u6570");
		numberOrPagePanel.add(numberJlb);
		numberOrPagePanel.add(getNumberJcb());
		return numberOrPagePanel;
	}

	/**
	 * 数量下拉组件的尺寸.
	 */
	protected Dimension updownDimension = new Dimension(50, 20);

	/**
	 * 数量下拉组件.
	 * @return JComboBox.数量下拉组件.
	 */
	private JComboBox getNumberJcb() {
		// The combo box is built lazily, once; later calls return the same instance, so the item
		// listener is attached only once.
		if (numberJcb == null) {
			int reportRow = queryReportAble.getPageBreakAfterDetailRepeatTimes();
			Object[] numberItem = null;
			int[] numberItemArry = queryReportAble.getNumberItemArray();
			// A custom item array is used only when it has at least two entries; a null, empty or
			// single-value array falls back to the overload that takes only the current row count.
			if (numberItemArry != null && numberItemArry.length > 1) {
				numberItem = StringEx.getNumberItem(reportRow, numberItemArry);
			} else {
				//如果用户没有设置基础序列，就解析参考.
				numberItem = StringEx.getNumberItem(reportRow);
			}
			numberJcb = new JComboBox(numberItem);
			numberJcb.setEditable(true);
			numberJcb.setPreferredSize(updownDimension);
			numberJcb.setMaximumSize(updownDimension);
			// The current count is selected as a String, which is the form refreshReport parses.
			// The listener is added after this selection, so setting the initial value does not
			// start a query.
			numberJcb.setSelectedItem(String.valueOf(reportRow));
			//设置行为组件.
			numberJcb.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Only SELECTED events start a query and the matching DESELECTED event for the
					// previous item is ignored, so one change of value gives one query.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						refreshReport();
					}
				}
			});
		}
		return numberJcb;
	}

	protected void refreshReport() {
		//获取文本框中的值并且验证文本框中的值.
		String numberStr = StringEx.sNullTrim(numberJcb.getSelectedItem());
		int tmpValue = 0;
		try {
			// The box is editable, so typed text may not be numeric; for example "abc" makes
			// parseInt throw, the user gets a message, and no query runs.
			tmpValue = Integer.parseInt(numberStr);
		} catch (NumberFormatException nfe) {
			MessageBox.showMessageDialog("\u5bf9\u4e0d\u8d77,\u8bf7\u5728\"\u6bcf\u9875\u663e\u793a\u884c\u6570\"\u4e2d\u8bf7\u8f93\u5165\u6570\u5b57.",
					this.getPluginComponent());
			return;
		}
		// Accepted values are 1 to 1000 inclusive: 0 or -5 is rejected here, 1001 is rejected by
		// the next check, and 50 passes both.
		if (tmpValue <= 0) {
			MessageBox.showMessageDialog("\u5bf9\u4e0d\u8d77,\"\u6bcf\u9875\u663e\u793a\u884c\u6570\"\u4e0d\u5141\u8bb8\u5c0f\u4e8e0.",
					this.getPluginComponent());
			return;
		}
		if (tmpValue > 1000) {
			MessageBox.showMessageDialog("\u5bf9\u4e0d\u8d77,\"\u6bcf\u9875\u663e\u793a\u884c\u6570\"\u4e0d\u5141\u8bb8\u5927\u4e8e1000.",
					this.getPluginComponent());
			return;
		}
		// The value is copied into a final local so the anonymous action below can use it.
		final int number = tmpValue;
		//当前状态.
		long now = 0;
		if (Log.isDebugEnabled()) {
			now = System.currentTimeMillis();
		}
		try {
			//回调结果
			WaitThread waitThread = WaitThread.showWindow(this.getPluginComponent(), "\u6309\u7167\u6bcf\u9875\u663e\u793a"
					+ numberStr + "\u884c\u67e5\u8be2..."
					, new ICancelAbleAction() {
						public void actionPerformed(IStepsValueAble progress) {
							// This is called by the WaitThread after start(), and queries again
							// with the validated rows-per-page count.
							queryReportAble.doQueryByDetailRepeatTimes(number);
						}

						public void cancel(Object event) {
							// Cancelling from the wait window is passed on to the query interface
							// together with its event.
							queryReportAble.cancel(event);
						}

					});
			waitThread.setShowProgress(true);
			if (waitThread.isShowProgress()) {
				waitThread.setUpdateProgressValueType(1);
			}
			waitThread.start();
		} catch (Exception ex) {
			//异常提示.
			MessageBox.showErrorMessge(ex, this.getPluginComponent());
		} finally {
			// This sits in finally, so the elapsed time is logged even when creating or starting
			// the wait window throws.
			if (Log.isDebugEnabled()) {
				Log.logger.debug(ReportTools.getLoggingTime("\u6bcf\u9875\u663e\u793a\u884c\u6570\u91cd\u65b0\u67e5\u8be2\u7ed3\u675f:", now));
			}
		}
	}

	/**
	 * 构造控制组件.
	 */
	@Override
	public void initComponents() {
		super.initComponents();
		// The row-count panel goes into the north pane created by the base class, right-aligned
		// with no gaps.
		JPanel controlPanel = super.createNorthPane();
		controlPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		controlPanel.add(getNumberPanel());
	}
}

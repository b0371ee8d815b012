/*
 * Swing panel for paging through a report: it offers previous and next buttons, a page-number
 * field with a confirm button, and a label showing the current and total page. Until the first
 * page is shown it can display a wait message instead. Every navigation path ends in
 * showReportPage, which runs showReportPageDo inside a cancelable WaitThread window. That method
 * asks the IDisplayReportPageAble to display the page, stores the returned PaginationBean and the
 * new pageIndex, then calls checkState to refresh the label and buttons. pageIndex is 0-based,
 * while the field and label show 1-based numbers.
 */
package com.milatec.pf.reportcy.report.ui.panel;

import com.milatec.pf.reportcy.common.exception.MaxNumOfOnlineUsersConnectException;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.WaitThread;
import com.milatec.pf.reportcy.common.ifun.IDisplayReportPageAble;
import com.milatec.pf.reportcy.common.ifun.event.ICancelAbleAction;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.fr.cell.core.JNumberField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PaginationControlPanel extends BasePane {
	/**
	 * Shared by the previous and next buttons as both preferred and maximum size, so the two stay
	 * the same width.
	 */
	protected Dimension updownDimension = new Dimension(70, 22);

	private static final long serialVersionUID = 5463359972580124221L;

	/**
	 * Shown by the wait panel's label when it is first built and again by displayWaittingTxt.
	 */
	protected static final String TXT_WAIT = "正在计算总页数,请稍候...";
	
	/**
	 * 显示分页Action
	 */
	private IDisplayReportPageAble displayReportPageAble;

	/**
	 * Container that holds either waitPanel or contrlPanel as its only child; refreshPagePanel
	 * swaps between them.
	 */
	private JPanel pagePanel;
	private JPanel waitPanel;
	private JPanel contrlPanel;

    /**
     * 下一页 按钮
     * */
    private JButton butNext;

    /**
     * 上一页 按钮
     * */
    private JButton btnPrevious;

    /**
     * 转到 按钮
     * */
    private JButton btnGoToPage;

    /**
     * 显示当前页索引的文本框
     * */
    private JNumberField txtInputPageNumber;

    /**
     * 显示当前页号的文本
     * */
    private JLabel labelPageMessage;

    /**
     * 当前页索引,从0开始
     * */
    private int pageIndex;
    
    /**
     * Last bean returned after a successful page display; it stays null until then, and doGotoPage
     * falls back to parsing the label while it is null.
     */
    private PaginationBean paginationBean;
    
    /**
     * Overrides the bean's total in doGotoPage and checkState only while isCurrentPage is true.
     */
    private int totalPageCount = 0;
    
    /**
     * 默认使用paginationBean来取，如果设置了该值，则使用此处设置的值
     */
    private boolean isCurrentPage = false;

    private static final String TXT_FORMAT_PAGE = "第{0}页";

    private static final String TXT_TOTAL_PAGE = "/共{1}页";
    
	/**
	 * A null argument is rejected here because every navigation path calls methods on this object.
	 */
	public PaginationControlPanel(IDisplayReportPageAble displayReportPageAble) {
		super();
		if (null != displayReportPageAble) {
			this.displayReportPageAble = displayReportPageAble;
		} else {
			throw new IllegalArgumentException("IPreviewAble参数不允许为null");
		}
	}

	public void setTotalPageCount(int totalPageCount) {
		this.totalPageCount = totalPageCount;
	}
	
	public void setIsCurrentPage(boolean isCurrentPage) {
		this.isCurrentPage = isCurrentPage;
	}

	/**
	 * FIX_PRINT reports always get the control panel. Other types get the wait panel when isFirst
	 * is true and the control panel otherwise. The panel is hidden during the swap, and the
	 * finally block makes it visible again even if adding fails.
	 */
	public JPanel refreshPagePanel(boolean isFirst) {
		JPanel pagePanel = getPagePanel();
		if (pagePanel == null) {
			return null;
		}
		boolean isFix = "FIX_PRINT".equalsIgnoreCase(displayReportPageAble.getReportType());
		try {
			pagePanel.setVisible(false);
			pagePanel.removeAll();
			if (isFix) {
				pagePanel.add(getContrlPanel());
			} else {
				pagePanel.removeAll();
				if (isFirst) {
					pagePanel.add(getWaitPanel());
				} else {
					pagePanel.add(getContrlPanel());
				}
			}
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex);
			Log.logger.error("", ex);
		} finally {
			pagePanel.repaint();
			pagePanel.setVisible(true);
		}
		return pagePanel;
	}

	public JButton getBtnPrevious() {
		if (btnPrevious == null) {
			btnPrevious = new JButton("上一页");
			btnPrevious.setPreferredSize(updownDimension);
			btnPrevious.setMaximumSize(updownDimension);
			btnPrevious.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					doGoToPrevPage();
				}
			});
		}
		return btnPrevious;
	}

	protected JButton getButNext() {
		if (butNext == null) {
			butNext = new JButton("下一页");
			butNext.setPreferredSize(updownDimension);
			butNext.setMaximumSize(updownDimension);
			butNext.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					doGoToNextPage();
				}
			});
		}
		return butNext;
	}

	/**
	 * Requests pageIndex + 1 with no upper bound check; checkButtonEnabled disables this button
	 * when checkState finds no next page. The start time is read only when debug logging is on, so
	 * the timing log and the read stay paired.
	 */
	public void doGoToNextPage() {
		long now = 0;
		if (Log.isDebugEnabled()) {
			now = System.currentTimeMillis();
		}
		showReportPage(pageIndex + 1);
		if (Log.isDebugEnabled()) {
			StringBuffer logBuffer = new StringBuffer();
			logBuffer.append(ReportTools.getLoggingTime(("下一页按钮的处理)结束.总耗时:"), now));
			Log.logger.debug(logBuffer.toString());
		}
	}

	/**
	 * Unlike the next-page path, exceptions from showReportPage are caught here and shown relative
	 * to panelRoot.
	 */
	public void doGoToPrevPage() {
		long now = 0;
		if (Log.isDebugEnabled()) {
			now = System.currentTimeMillis();
		}
		try {
			showReportPage(pageIndex - 1);
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex, panelRoot);
		}
		if (Log.isDebugEnabled()) {
			StringBuffer logBuffer = new StringBuffer();
			logBuffer.append(ReportTools.getLoggingTime(("上一页按钮的处理)结束.总耗时:"), now));
			Log.logger.debug(logBuffer.toString());
		}
	}

	/**
	 * The page count is taken from totalPageCount when isCurrentPage is set, else from the bean,
	 * else parsed from the label. For the label "第3页/共1,234页", the text between 共 and the last 页
	 * is "1,234", and stripping the comma gives 1234. A label written by
	 * showRunntingWithPageCountTxt contains no 共, so the count stays 0 and only the lower clamp
	 * applies.
	 */
	public void doGotoPage() {
		// The field holds a double and the cast truncates, so 3.7 becomes page 3, which is index
		// 2.
		double value = getTxtInputPageNumber().getValue();
		// The text field is 1-based and pageIndex is 0-based, so typing 5 requests index 4. The
		// index is clamped to the last page only when the count is known (greater than 0). An
		// index below 0 is clamped to the first page.
		int pageIndex = ((int) value - 1);
		int pageCount = 0;
		if (isCurrentPage) {
			pageCount = totalPageCount;
		} else {
			if (null != paginationBean) {
				pageCount = paginationBean.getTotalPageCount();
			} else {
				String totalPageTxt = getLabelPageMessage().getText();
				if (totalPageTxt.indexOf("共") >= 0) {
					totalPageTxt = totalPageTxt.substring((totalPageTxt.indexOf("共") + 1), totalPageTxt.lastIndexOf("页"));
				} else {
					totalPageTxt = "";
				}
				if (totalPageTxt.length() > 0) {
					totalPageTxt = totalPageTxt.replaceAll(",", "");
					pageCount = Integer.parseInt(totalPageTxt);
				}
			}
		}
		if (pageCount > 0) {
			if (pageIndex > (pageCount - 1)) {
				pageIndex = (pageCount - 1);
			}
		}
		if (pageIndex < 0) {
			pageIndex = 0;
		}
		showReportPage(pageIndex);
	}

	/**
	 * The WaitThread window is anchored to the window that contains panelRoot. The cancel handler
	 * tells the display object to cancel and restores the index saved when the action started,
	 * undoing any change showReportPageDo already made.
	 */
	public void showReportPage(final int toGotoPageIndex) {
		final WaitThread waitThread = WaitThread.showWindow(BuildPanelTools.getWindowAncestor(panelRoot),
				new ICancelAbleAction() {
					private int bakPageIndex = pageIndex;
					public void actionPerformed(IStepsValueAble progress) {
						// The saved index is refreshed here rather than only at construction, so
						// cancel restores the index that was current when the work actually began.
						bakPageIndex = pageIndex;
						showReportPageDo(toGotoPageIndex);
					}

					@Override
					public void cancel(Object event) {
						IDisplayReportPageAble able = getDisplayReportPageAble();
						able.cancel(event);
						pageIndex = bakPageIndex;
					}
				});
		int maximum = 100;
		// The progress bar gets a larger maximum only for jumps of more than five pages forward
		// from the current index. For example, going from index 2 to 9 gives a gap of 7 and uses
		// 500. Next and previous move by one page, so they always get 100.
		if ((toGotoPageIndex - pageIndex) > 5) {
			maximum = 500;
		}
		waitThread.setMaximum(maximum);
		waitThread.start();
	}

	/**
	 * The parameter shadows the field. If displayReportPage throws, the field and bean keep their
	 * old values. A MaxNumOfOnlineUsersConnectException gets its own message, and the finally
	 * block relays out and repaints the panel either way.
	 */
	private void showReportPageDo(int pageIndex) {
		try {
			if (Log.isDebugEnabled()) {
				StringBuffer logBuffer = new StringBuffer();
				logBuffer.append("pageIndex=").append(pageIndex);

				Log.logger.debug(logBuffer.toString());
			}
			IDisplayReportPageAble displayReportPageAble = getDisplayReportPageAble();

			displayReportPageAble.displayReportPage(pageIndex);
			paginationBean = displayReportPageAble.getPaginationBean(pageIndex, false);
			// checkState, called next, overwrites this value with the bean's own getPageIndex.
			this.pageIndex = pageIndex;
			checkState(paginationBean);
		} catch (Exception ex) {
			if (ex instanceof MaxNumOfOnlineUsersConnectException) {
				MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
			} else {
				MessageBox.showErrorMessge(ex);
			}
		} finally {
			panelRoot.invalidate();
			panelRoot.repaint();
		}
	}

	/**
	 * A null bean is ignored. The previous and next flags are written into the bean and then used
	 * for the buttons. For example, with 5 pages at index 4, hasPrevious is true and hasNext is
	 * false. With a count of -1, index 0 gives 0 < -2, which is false, so next is disabled.
	 */
	public void checkState(PaginationBean paginationBean) {
		if (paginationBean == null) {
			return;
		}
		if (Log.isDebugEnabled()) {
			StringBuffer logBuffer = new StringBuffer();
			logBuffer.append("_____________").append(paginationBean);
			Log.logger.debug(logBuffer.toString());
		}
		int pageCount = paginationBean.getTotalPageCount();
		if (isCurrentPage) {
			pageCount = totalPageCount;
		}
		pageIndex = paginationBean.getPageIndex();
		if (pageIndex > 0) {
			paginationBean.setHasPrevious(true);
		} else {
			paginationBean.setHasPrevious(false);
		}
		if (pageIndex < pageCount - 1) {
			paginationBean.setHasNext(true);
		} else {
			paginationBean.setHasNext(false);
		}

		// At the first page the wait panel is replaced by the controls, so the navigation buttons
		// appear once page 1 has been displayed.
		if (pageIndex < 1) {
			refreshPagePanel(false);
		}
		showPageCountTxt(pageIndex, pageCount);
		checkButtonEnabled(paginationBean.isHasPrevious(), paginationBean.isHasNext());
	}

	/**
	 * These formats are shared by all instances. {0} is the 1-based page and {1} is the total;
	 * MessageFormat groups digits, so 1234 prints as "1,234", which doGotoPage strips back out.
	 */
	public final static MessageFormat pageFormat = new MessageFormat("第{0}页");

	public final static MessageFormat pageTotalPageFormat = new MessageFormat("第{0}页/共{1}页");

	public final static MessageFormat runningTotalPageFormat = new MessageFormat("第{0}页/正在计算总页数({1}页)");

	/**
	 * A negative indexPage means the page is read from the text field, which is 1-based. A count
	 * of -1 prints only the page; any other count is raised to at least 1. For example, (2, 10)
	 * shows "第3页/共10页" and sets the field to 3, with both buttons enabled.
	 */
	public void showPageCountTxt(int indexPage, int pageCount) {
		long begin = 0;
		if (Log.isDebugEnabled()) {
			begin = System.currentTimeMillis();
		}
		int bakIndex = indexPage;
		if (indexPage <= -1) {
			indexPage = (int) getTxtInputPageNumber().getValue();
			bakIndex = indexPage - 1;
		} else {
			indexPage = indexPage + 1;
		}
		if (-1 == pageCount) {
			long formatBegin = 0;
			if (Log.isDebugEnabled()) {
				formatBegin = System.currentTimeMillis();
			}
			String format = pageFormat.format(new Integer[] { new Integer(indexPage) });
			if (Log.isDebugEnabled()) {
				StringBuffer logBuffer = new StringBuffer();
				logBuffer.append("pageFormat.");
				Log.logger.debug(ReportTools.getLoggingTime(logBuffer.toString(), formatBegin));
			}
			getLabelPageMessage().setText(format);
		} else {
			if (pageCount < 1) {
				pageCount = 1;
			}
			long totalBegin = 0;
			if (Log.isDebugEnabled()) {
				totalBegin = System.currentTimeMillis();
			}
			String format = pageTotalPageFormat.format(new Integer[] { new Integer(indexPage),
					new Integer(pageCount) });
			if (Log.isDebugEnabled()) {
				StringBuffer logBuffer = new StringBuffer();
				logBuffer.append("pageTotalPageFormat:");
				Log.logger.debug(ReportTools.getLoggingTime(logBuffer.toString(), totalBegin));
			}
			getLabelPageMessage().setText(format);
		}
		getTxtInputPageNumber().setValue(indexPage);
		boolean hasPrevious = false;
		boolean hasNext = false;
		// The flags use the 0-based bakIndex, while indexPage now holds the 1-based number shown
		// to the user.
		if (bakIndex > 0) {
			hasPrevious = true;
		} else {
			hasPrevious = false;
		}
		if (bakIndex < (pageCount - 1)) {
			hasNext = true;
		} else {
			hasNext = false;
		}
		checkButtonEnabled(hasPrevious, hasNext);
		if (Log.isDebugEnabled()) {
			StringBuffer logBuffer = new StringBuffer();
			logBuffer.append("showPageCountTxt结束");
			Log.logger.debug(ReportTools.getLoggingTime(logBuffer.toString(), begin));
		}
	}

	/**
	 * The buttons are touched only when at least one differs from its requested state; each button
	 * is then set to exactly that state.
	 */
	private void checkButtonEnabled(boolean hasPrevious, boolean hasNext) {
		if (hasPrevious != getBtnPrevious().isEnabled()
				|| hasNext != getButNext().isEnabled()) {
			getBtnPrevious().setEnabled(false);
			getButNext().setEnabled(false);
			if (hasPrevious) {
				getBtnPrevious().setEnabled(true);
			} else {
				getBtnPrevious().setEnabled(false);
			}
			if (hasNext) {
				getButNext().setEnabled(true);
			} else {
				getButNext().setEnabled(false);
			}
		}
	}

	/**
	 * Built once, and the order of the add calls is the left-to-right order inside the
	 * right-aligned flow.
	 */
	protected JPanel getContrlPanel() {
		if (null == contrlPanel) {
			contrlPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
			contrlPanel.add(getLabelPageMessage());// 第{0}页/共{1}页
			contrlPanel.add(getBtnPrevious());// 上一页
			contrlPanel.add(getButNext());// 下一页
			contrlPanel.add(new JLabel("到"));
			contrlPanel.add(getTxtInputPageNumber());// ...页
			contrlPanel.add(new JLabel("页"));
			contrlPanel.add(getBtnGoToPage());// "确定"
		}
		return contrlPanel;
	}

	/**
	 * Created lazily; it is the only child of waitPanel and carries the wait or cancel text.
	 */
	private JLabel labelTotalState = null;

	protected JPanel getWaitPanel() {
		if (null == waitPanel) {
			waitPanel = new JPanel();
			waitPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
			getLabelTotalState().setText(TXT_WAIT);
			waitPanel.add(getLabelTotalState());
		}
		return waitPanel;
	}

	public void displayWaittingTxt() {
		displayLabelTxt(TXT_WAIT);
	}

	public void displayCancelTxt() {
		displayLabelTxt("已取消查询!");
	}

	/**
	 * The wait panel is shown whenever the page panel is empty or its first child is something
	 * else. For FIX_PRINT reports, refreshPagePanel puts the control panel there instead, so the
	 * text is set but not visible.
	 */
	public void displayLabelTxt(String displayText) {
		getLabelTotalState().setText(StringEx.sNull(displayText));
		boolean isFirst = true;
		int count = getPagePanel().getComponentCount();
		if (count >= 1) {
			Component firstComponent = getPagePanel().getComponent(0);
			if (!(getWaitPanel() == firstComponent)) {
				refreshPagePanel(isFirst);
			}
		} else {
			refreshPagePanel(isFirst);
		}
		getLabelTotalState().repaint();
		if (Log.isDebugEnabled()) {
			Log.logger.debug("显示信息..count=" + count);
		}
	}

	protected JLabel getLabelTotalState() {
		if (labelTotalState == null) {
			labelTotalState = new JLabel();
		}
		return labelTotalState;
	}

	public String getLabelStateMessage() {
		return getLabelTotalState().getText();
	}

	protected JButton getBtnGoToPage() {
		if (btnGoToPage == null) {
			btnGoToPage = new JButton("确定");
			btnGoToPage.setPreferredSize(new Dimension(60, 22));
			btnGoToPage.setMaximumSize(new Dimension(60, 22));

			btnGoToPage.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					doGotoPage();
				}

			});

		}
		return btnGoToPage;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	protected JLabel getLabelPageMessage() {
		if (labelPageMessage == null) {
			labelPageMessage = new JLabel("");
		}
		return labelPageMessage;
	}

	/**
	 * Starts at 1.0 to match pageIndex 0. Pressing Enter in the field triggers the same jump as
	 * the confirm button.
	 */
	protected JNumberField getTxtInputPageNumber() {
		if (txtInputPageNumber == null) {
			txtInputPageNumber = new JNumberField();
			txtInputPageNumber.setValue(1.0);
			txtInputPageNumber.setPreferredSize(new Dimension(40, 20));
			txtInputPageNumber.setHorizontalAlignment(JTextField.CENTER);
			txtInputPageNumber.addKeyListener(new KeyListener() {
				public void keyPressed(KeyEvent evt) {
					if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
						doGotoPage();
					}
				}

				public void keyReleased(KeyEvent e) {
				}

				public void keyTyped(KeyEvent e) {
				}

			});

		}
		return txtInputPageNumber;
	}

	protected JPanel getPagePanel() {
		if (null == pagePanel) {
			pagePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		}
		return pagePanel;
	}

	protected PaginationBean getPaginationBean() {
		return paginationBean;
	}
	
	/**
	 * Must run before use: it places pagePanel in the centre of the inherited panelRoot, builds
	 * both panels eagerly and starts on the wait panel, or on the controls for FIX_PRINT.
	 */
	public void initComponents() {
		super.initComponents();
		panelRoot.add(getPagePanel(), BorderLayout.CENTER);
		pageIndex = 0;
		getWaitPanel();
		getContrlPanel();
		refreshPagePanel(true);
	}

	public IDisplayReportPageAble getDisplayReportPageAble() {
		return displayReportPageAble;
	}

	public void setDisplayReportPageAble(IDisplayReportPageAble displayReportPageAble) {
		this.displayReportPageAble = displayReportPageAble;
	}

	/**
	 * Works like showPageCountTxt but shows the count found so far. For example, (0, 12) shows
	 * "第1页/正在计算总页数(12页)" with previous disabled and next enabled.
	 */
	public void showRunntingWithPageCountTxt(int indexPage, int pageCount) {
		long begin = 0;
		if (Log.isDebugEnabled()) {
			begin = System.currentTimeMillis();
		}
		int bakIndex = indexPage;
		if (indexPage <= -1) {
			indexPage = (int) getTxtInputPageNumber().getValue();
			bakIndex = indexPage - 1;
		} else {
			indexPage = indexPage + 1;
		}
		if (-1 == pageCount) {
			getLabelPageMessage().setText(pageFormat.format(new Integer[] { new Integer(indexPage) }));
		} else {
			if (pageCount < 1) {
				pageCount = 1;
			}
			getLabelPageMessage().setText(
					runningTotalPageFormat.format(new Integer[] { new Integer(indexPage), new Integer(pageCount) }));
		}
		getTxtInputPageNumber().setValue(indexPage);
		boolean hasPrevious = false;
		boolean hasNext = false;
		if (bakIndex > 0) {
			hasPrevious = true;
		} else {
			hasPrevious = false;
		}
		if (bakIndex < (pageCount - 1)) {
			hasNext = true;
		} else {
			hasNext = false;
		}
		checkButtonEnabled(hasPrevious, hasNext);
		if (Log.isDebugEnabled()) {
			StringBuffer logBuffer = new StringBuffer();
			logBuffer.append("showPageCountTxt结束");
			Log.logger.debug(ReportTools.getLoggingTime(logBuffer.toString(), begin));
		}
	}

}

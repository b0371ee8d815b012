/*
 * Provides the wizard step for a function-filled report inside NewReportDialog: a card-layout
 * panel, a row of Prev/Next/OK/Cancel buttons, and the OK action that creates the report. Each
 * call to showCardLayer displays the ReportAttribute property panel and leaves OK as the only
 * visible navigation button, while recording the requested card id in currentLayer, which the
 * Prev/Next listener reads to pick the next request. getPluginComponent must run before check,
 * populate or getReportBasicAttr, since it creates the property panel. On OK the input is
 * validated, the dialog closed, and a new WorkSheet opened in the designer frame with the
 * collected attributes.
 */
package com.milatec.pf.reportcy.design.dialog.wizard;

import com.milatec.pf.reportcy.common.gui.uibean.ReportAttribute;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IEquals;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.ui.StepOneByOne;
import com.milatec.pf.reportcy.common.util.DefaultParaseEquals;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.dialog.NewReportDialog;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.fr.report.WorkSheet;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 
 * 这是新建报表的第二步 <br />
 * 
 * 
 */
public class FunctionFillStepImpl implements StepOneByOne {

	private static final long serialVersionUID = -8336506883944784708L;

	/**
	 * Card ids serve both as names in mainPanel's CardLayout and as values of currentLayer,
	 * compared ignoring case.
	 */
	private final String CARD_LAYER_1_IMAGE = "CARD_LAYER_1_IMAGE";

	private final String CARD_LAYER_2_DETAIL = "CARD_LAYER_2_DETAIL";

	private final String CARD_LAYER_3_TEST = "CARD_LAYER_3_TEST";

	/** 解析类接口 * */
	private IEquals iEquals = null;

	/** 弹出对话框 * */
	private NewReportDialog dialog;

	public FunctionFillStepImpl(NewReportDialog dialog) {
		super();
		this.dialog = dialog;
		// Created here because getPluginComponent installs this layout on mainPanel.
		this.cardLayout = new CardLayout();
		iEquals = new DefaultParaseEquals();
	}

	private JButton buttonOK, buttonCancel, buttonNext;

	private ActionListener btnListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {

			// Both panels are hidden and a wait cursor shown while the card changes; the finally
			// block restores them even when the catch returns early.
			try {

				// 设置为等待状态的鼠标
				dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				// 设置按钮板面为隐藏
				panelButtons.setVisible(false);

				// 设置主面板为隐藏
				mainPanel.setVisible(false);

				String command = e.getActionCommand();
				// PREV steps back one card id (detail to image, test to detail) and does nothing
				// on the image card; any other command steps forward from image or detail and does
				// nothing on test.
				if ("PREV".equalsIgnoreCase(command)) {

					if (!CARD_LAYER_1_IMAGE
							.equalsIgnoreCase(FunctionFillStepImpl.this.currentLayer)) {

						if (CARD_LAYER_2_DETAIL
								.equalsIgnoreCase(FunctionFillStepImpl.this.currentLayer)) {
							showCardLayer(CARD_LAYER_1_IMAGE);
						} else if (CARD_LAYER_3_TEST
								.equalsIgnoreCase(FunctionFillStepImpl.this.currentLayer)) {
							showCardLayer(CARD_LAYER_2_DETAIL);
						}

					}
				} else {

					if (CARD_LAYER_1_IMAGE
							.equalsIgnoreCase(FunctionFillStepImpl.this.currentLayer)) {
						showCardLayer(CARD_LAYER_2_DETAIL);
					} else if (CARD_LAYER_2_DETAIL
							.equalsIgnoreCase(FunctionFillStepImpl.this.currentLayer)) {
						showCardLayer(CARD_LAYER_3_TEST);
					}

				}

			} catch (Exception ex) {
				ex.printStackTrace();
				return;

			} finally {

				// 设置面板为可见
				mainPanel.setVisible(true);

				// 设置按钮板面为可见
				panelButtons.setVisible(true);

				// 设置为默认鼠标
				dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}

		}

	};

	private JButton getButtonNext() {
		if (buttonNext == null) {

			// "下一步"
			buttonNext = new JButton("下一步");

			buttonNext.addActionListener(this.btnListener);
			buttonNext.setActionCommand("NEXT");
		}
		return buttonNext;
	}

	/**
	 * 上一步
	 */
	private JButton buttonPrev;

	private JButton getButtonPrev() {
		if (buttonPrev == null) {

			// "上一步"
			buttonPrev = new JButton("上一步");
			buttonPrev.addActionListener(this.btnListener);
			buttonPrev.setActionCommand("PREV");
		}
		return buttonPrev;
	}

	private JPanel panelButtons;

	/**
	 * 获取按钮板面
	 * 
	 * @return
	 */
	public JPanel getButtons() {

		// Built once; the visibility set here and the one set by showCardLayer override each
		// other, so whichever runs last decides whether OK and Prev show.
		if (null == panelButtons) {

			panelButtons = new JPanel();
			panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

			panelButtons.add(getButtonPrev());
			panelButtons.add(getButtonNext());
			panelButtons.add(getButtonOK());
			panelButtons.add(getButtonCancel());

			getButtonPrev().setVisible(false);
			getButtonOK().setVisible(false);

		}
		return panelButtons;
	}

	private CardLayout cardLayout;
	private String currentLayer;

	/**
	 * 
	 * 获取界面
	 */
	public JComponent getPluginComponent() {
		if (null == this.mainPanel) {
			// mainPanel has to exist before showCardLayer, because getPanelSecond adds the
			// property panel to it.
			this.mainPanel = new JPanel();

			this.mainPanel.setLayout(this.cardLayout);

			// 第一层
			showCardLayer(CARD_LAYER_1_IMAGE);
		}

		return this.mainPanel;
	}

	private JPanel mainPanel;

	private ReportAttribute secondPanel;

	private JComponent getPanelSecond() {

		JComponent tmp = null;
		// Returns the component only on the first call, when the ReportAttribute is created,
		// loaded with the FUNC_FILL settings and added as the detail card; later calls return
		// null. The currentLayer set below is overwritten by showCardLayer right afterwards.
		if (this.secondPanel == null) {
			this.secondPanel = new ReportAttribute(true, "FUNC_FILL");
			// 初始化属性
			this.secondPanel.populate("FUNC_FILL");
			tmp = this.secondPanel.getPluginComponent();
			mainPanel.add(tmp, CARD_LAYER_2_DETAIL);
		}
		this.currentLayer = CARD_LAYER_2_DETAIL;
		return tmp;
	}

	private JPanel firstPanel;

	private JPanel getPanelFirst() {

		// Builds the image card once from a description text and an icon and registers it under
		// CARD_LAYER_1_IMAGE.
		if (null == firstPanel) {
			String text = "这里是函数填充型报表的描述信息。";
			NewReportPreveViewPanel view = new NewReportPreveViewPanel(text,
					DesignUtils.getIcon("/images/funfillreport.png"));

			firstPanel = view.getViewPanel();

			mainPanel.add(firstPanel, CARD_LAYER_1_IMAGE);
		}

		return firstPanel;
	}

	private JPanel panelThird;

	private JPanel getPanelThird() {
		// Built once and registered under CARD_LAYER_3_TEST.
		if (panelThird == null) {

			panelThird = new JPanel();
			panelThird.setLayout(new BorderLayout());
			panelThird.setBorder(BuildPanelTools
					.createTitledBorder("测试三页的时候的 上下 按钮:"));

			JLabel label = new JLabel("hello，这是第三页.");
			panelThird.add(label);
			mainPanel.add(panelThird, CARD_LAYER_3_TEST);
		}
		return panelThird;
	}

	/**
	 * 拔出层
	 * 
	 * @param cardLayoutID
	 */
	private void showCardLayer(String cardLayoutID) {

		// 总是显示属性层, 只记录请求的层标识
		getPanelSecond();

		cardLayout.show(mainPanel, CARD_LAYER_2_DETAIL);

		// Cancel is not touched here, so it stays visible next to OK.
		getButtonPrev().setVisible(false);
		getButtonNext().setVisible(false);
		getButtonOK().setVisible(true);

		currentLayer = cardLayoutID;
	}

	/**
	 * 检测
	 * 
	 * @return
	 */
	public boolean check() {

		// Validation is left to the property panel; on failure the step switches back to that card
		// so the user sees the fields to correct.
		if (!this.secondPanel.check()) {
			showCardLayer(CARD_LAYER_2_DETAIL);
			getButtonOK().setVisible(true);
			return false;
		}

		return true;
	}

	private ReportParameterBean reportParameterBean;

	/**
	 * 填充.
	 * 
	 * @param bean
	 */
	public void populate(ReportParameterBean bean) {

		// Keeps the bean and loads it into the property panel, which exists only after
		// getPluginComponent.
		reportParameterBean = bean;

		/** 填充属性面板 * */
		this.secondPanel.populate(bean);
	}

	/***
	 * 用于获取基本参数.
	 * 
	 * @return
	 */
	public IReportBasicAttr getReportBasicAttr() {

		// 设置是否为通用报表ID
		boolean isGerenalReportID = true;
		return this.secondPanel
				.getReportBasicAttr(isGerenalReportID);
	}

	public JButton getButtonCancel() {
		if (null == this.buttonCancel) {

			// 取消
			this.buttonCancel = new JButton("取消");
			this.buttonCancel.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					dialog.doCancel();
				}

			});
		}
		return this.buttonCancel;
	}

	public JButton getButtonOK() {

		if (null == this.buttonOK) {

			this.buttonOK = new JButton("确定");

			this.buttonOK.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					doOK();
				}

			});
		}
		return this.buttonOK;
	}

	private void doOK() {
		if (!check()) {
			return;
		}

		// 实例化下基本信息
		if (dialog != null) {
			dialog.setReturnValue(JOptionPane.OK_OPTION);
			dialog.setVisible(false);
			dialog.dispose();
		}
		// 获取实例对象
		final JFrame frame = DesignerContext.getDesignerFrame();
		try {

			if (frame != null) {
				frame.setCursor(Cursor
						.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}

			/** 初始化WorkSheet * */
			WorkSheet ws = new WorkSheet();

			/** 加快公式这里的运算 * */
			ws.setAutoRecalculate(false);

			// 基本参数设置界面
			IReportBasicAttr paremeterBean = this.getReportBasicAttr();

			// Only a ReportParameterBean gets the frame's parameters and system id merged in;
			// other attribute types go to newReport unchanged.
			if (paremeterBean instanceof ReportParameterBean) {

				ReportParameterBean rptBean = (ReportParameterBean) paremeterBean;

				// 从主界面获取参数
				if (DesignerContext.getDesignerFrame().getReportParas() != null
						&& DesignerContext.getDesignerFrame().getReportParas().length > 0) {
					ParameterBean[] reportParas = DesignerContext.getDesignerFrame()
							.getReportParas();

					// The frame's parameters are appended after any the bean already holds,
					// without removing duplicates. Example: 1 existing plus 2 from the frame gives
					// 3.
					List list = rptBean.getList() == null ? new LinkedList()
							: rptBean.getList();
					for (int i = 0; i < reportParas.length; i++) {
						list.add(reportParas[i]);
					}
					rptBean.setList(list);
				}

				// 获取处理类型
				if (DesignerContext.getDesignerFrame().getSysId() != null) {
					String sysId = DesignerContext.getDesignerFrame().getSysId();
					// A null or empty list is replaced by a new one, and the frame's sysId is
					// added only if not already present.
					List sysidList = ((rptBean.getSysidList() == null || rptBean
							.getSysidList().isEmpty()) ? new LinkedList()
							: rptBean.getSysidList());
					if (!sysidList.contains(sysId)) {
						sysidList.add(sysId);
						rptBean.setSysidList(sysidList);
					}
				}
			}

			DesignerContext.getDesignerFrame().newReport(ws, paremeterBean);
		} catch (Exception ex) {

			// Any failure, including one inside newReport, is reported in a message box; the
			// finally block still restores the default cursor.
			MessageBox.showErrorMessge(ex, frame);
			return;

		} finally {

			if (frame != null) {
				frame.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
}

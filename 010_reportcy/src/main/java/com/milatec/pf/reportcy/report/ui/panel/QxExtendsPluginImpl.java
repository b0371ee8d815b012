/*
 * Shows a panel for editing the extended assist attributes of a report parameter, with an
 * AssistPropertiesPane in the centre and a help text plus OK button below it. Callers construct
 * it, call initComponents, then populate with a ReportParameterBean; initComponents must come
 * first because populate hands the attributes straight to the pane it creates. On OK, the pane
 * contents are read into a fresh AssistExtendAttributes, whose bean array then replaces the one
 * held by the parameter bean. A report pane, if one was set, is flagged as changed.
 */
package com.milatec.pf.reportcy.report.ui.panel;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.basicpanel.assist.AssistPropertiesPane;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.object.AssistExtendAttributes;
import com.milatec.pf.reportcy.object.AssistExtendBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.fr.cell.ReportPane;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class QxExtendsPluginImpl extends BasePane implements
		IPluginPanelDataUpdate {

	private static final long serialVersionUID = -4140502814745323544L;
	/**
	 * This class's own root panel, created in the constructor and returned by getPluginComponent;
	 * initComponents fills it.
	 */
	private JPanel panelRoot;
	private List componetnList;
	private ReportParameterBean reportParameterBean;
	private AssistPropertiesPane assistPropertiesPane;
	private ReportPane reportPane;

	/**
	 * Creates the properties pane that populate and update depend on, so it must run before either
	 * of them.
	 */
	public void initComponents() {
		super.initComponents();
		assistPropertiesPane = new AssistPropertiesPane();
		panelRoot.add(assistPropertiesPane, BorderLayout.CENTER);
		panelRoot.add(createControlButtonPane(), BorderLayout.SOUTH);
	}

	/**
	 * The help text sits in the centre and stretches with the panel, while the right-aligned OK
	 * button keeps its size in the east slot.
	 */
	protected JPanel createControlButtonPane() {
		JPanel controlPane =  new JPanel();
		controlPane.setLayout(new BorderLayout());
		JPanel buttonsPane = new JPanel();
		controlPane.add(buttonsPane,BorderLayout.EAST) ;
		buttonsPane.setLayout(new FlowLayout(FlowLayout.RIGHT));

		// Explains the expected input: an SQL filter fragment with a [?parameterName|default?]
		// placeholder, which is appended to the query of controls that use that data source.
		JTextArea labelExample = new JTextArea(
				"例如:\tEN(预算单位),输入的值是:\" and chr_code like '[?parameterName|''?]%'\",其中parameterName就是报表参数的英文名称.\n"
						+ "\t系统会在引用EN为数据源的控件之前，把输入的这个权限SQL拼凑到控件内部查询数据的SQL语句中共同执行,起到过滤数据的功能。");
		labelExample.setLineWrap(true);
		labelExample.setEditable(false);
		// Two rows keep the strip short; the scroll pane makes the rest of the text reachable.
		labelExample.setRows(2);
		labelExample.setWrapStyleWord(true);
		JScrollPane scp = new JScrollPane(labelExample);
		controlPane.add(scp,BorderLayout.CENTER) ;
		buttonsPane.add(getOkButton());
		return controlPane;
	}

	private JButton inputParameterFormula = null;

	public JComponent getPluginComponent() {
		return panelRoot;
	}

	/**
	 * Only ReportParameterBean is accepted; any other type, null included since instanceof fails
	 * on null, throws a RuntimeException.
	 */
	public void populate(Object object) {
		if (object instanceof ReportParameterBean) {
			ReportParameterBean reportParameterBean = (ReportParameterBean) object;
			this.populate(reportParameterBean);
		} else {
			throw new RuntimeException(
					"populate 的数据类型需要是ReportParameterBean类型.");
		}
	}

	/**
	 * Remembers the bean for doOK, and attaches empty attributes when none exist so that the pane
	 * and later reads always get a non-null object.
	 */
	protected void populate(ReportParameterBean reportParameterBean) {
		if (reportParameterBean == null)
			return;
		this.reportParameterBean = reportParameterBean;
		AssistExtendAttributes assistExtendAttributes = reportParameterBean
				.getAssistExtendAttributes();
		if (assistExtendAttributes == null) {
			assistExtendAttributes = new AssistExtendAttributes();
			reportParameterBean
					.setAssistExtendAttributes(assistExtendAttributes);
		}
		populate(assistExtendAttributes);

	}

	protected void populate(AssistExtendAttributes assistExtendAttributes) {
		if (assistExtendAttributes == null)
			return;
		assistPropertiesPane.populate(assistExtendAttributes);
	}

	private IPluginPanelDataUpdate makeOneLine(AssistExtendBean assistExtendBean) {
		OneLinePluginImpl component = new OneLinePluginImpl();
		component.initComponents();
		component.populate(assistExtendBean);
		return component;
	}

	/**
	 * Unlike populate, a wrong type or null is ignored silently rather than rejected.
	 */
	public void update(Object object) {
		if (object instanceof AssistExtendAttributes) {
			AssistExtendAttributes assistExtendAttributes = (AssistExtendAttributes) object;
			this.update(assistExtendAttributes);
		}
	}

	/**
	 * Copies the pane's current values into the given object. doOK relies on any RuntimeException
	 * thrown from here reaching it so it can show the message.
	 */
	protected void update(AssistExtendAttributes assistExtendAttributes) {
		if (assistExtendAttributes == null)
			return;
		if (assistPropertiesPane == null)
			return;
		assistPropertiesPane.update(assistExtendAttributes);
	}

	public QxExtendsPluginImpl() {
		panelRoot = new JPanel(new BorderLayout());
	}

	/**
	 * Standalone demo that shows the panel in a frame with empty attributes.
	 */
	public static void main(String[] args) {
		QxExtendsPluginImpl applet = new QxExtendsPluginImpl();
		applet.initComponents();

		AssistExtendAttributes assistExtendAttributes = new AssistExtendAttributes();

		ReportParameterBean reportParameterBean = new ReportParameterBean();
		reportParameterBean.setAssistExtendAttributes(assistExtendAttributes);
		applet.populate(reportParameterBean);

		JFrame frame = new JFrame() {
			private static final long serialVersionUID = -5789803255816054121L;

			// Closing the demo window ends the whole JVM.
			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			// Turning on window events here is what lets processWindowEvent see the closing event;
			// main calls setTitle to trigger it.
			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet.getPluginComponent(),
				BorderLayout.NORTH);
		// Centring example: on a 1920x1080 screen the 500x546 frame goes to x=(1920-500)/2=710,
		// y=(1080-546)/2=267.
		frame.setSize(500, 546);
		// 取得屏幕的尺寸
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// 使窗口位于屏幕中央(水平居中，垂直居中)
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);
		frame.setVisible(true);

	}

	/**
	 * Does nothing beyond super.doOK until populate has stored a bean. The report is flagged as
	 * changed before the read, so that flag stays set even if the read then fails.
	 */
	protected void doOK() {
		super.doOK();
		if (reportParameterBean == null)
			return;

		if (reportPane != null) {
			ReportTools.updateReportDataChange(reportPane, true);
		}
		// Reading into a temporary object means a failing read leaves the parameter bean's
		// attributes untouched.
		AssistExtendAttributes assistBeanTmp = new AssistExtendAttributes();
		try {
			this.update(assistBeanTmp);
		} catch (RuntimeException ex) {
			MessageBox.showMessageDialog(ex.getMessage(), panelRoot);
			return;
		}
		AssistExtendAttributes assistExtendAttributes = reportParameterBean
				.getAssistExtendAttributes();
		// When attributes already exist, they are emptied and refilled rather than replaced, so
		// the same object stays attached to the bean.
		if (assistExtendAttributes == null) {
			reportParameterBean.setAssistExtendAttributes(assistBeanTmp);
		} else {
			assistExtendAttributes.clearAssistExtendBean();

			assistExtendAttributes.setAssistExtendBeanArary(assistBeanTmp
					.getAssistExtendBeanArary());
		}
	}

	public ReportPane getReportPane() {
		return reportPane;
	}

	/**
	 * Optional; while it is null, doOK skips flagging the report as changed.
	 */
	public void setReportPane(ReportPane reportPane) {
		this.reportPane = reportPane;
	}

	/**
	 * Built once on first call and cached; each click calls insertParamterFormulaToTxt.
	 */
	protected JButton getInputParameterFormula() {
		if (null == inputParameterFormula) {
			inputParameterFormula = new JButton("插入公式定义[?公式英文名称|默认值?]");
			inputParameterFormula.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					insertParamterFormulaToTxt();
				}
			});
		}
		return inputParameterFormula;
	}

	public void insertParamterFormulaToTxt()
	{
		
	}
}

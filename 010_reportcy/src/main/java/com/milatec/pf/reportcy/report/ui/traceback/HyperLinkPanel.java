/*
 * Builds a Swing editor for a cell hyperlink with four kinds: no link, a link to another report
 * (with title and parameter relations), a web address, or an email address. A radio button group
 * picks the kind, and one shared listener lazily creates the matching nested pane and swaps it
 * into the content area later on the event thread. populate selects the right button, fires that
 * listener directly and then copies the link's values into the pane. update reads the selected
 * pane back into a link object, and checkValid rejects missing required fields by throwing. The
 * nested panes read the report and column list from the outer panel when they are built, so those
 * must be set before a kind is first chosen.
 */
package com.milatec.pf.reportcy.report.ui.traceback;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IDisplayName;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.hyl.FZHyperlinkM;
import com.milatec.pf.reportcy.design.gui.ReportletParameterViewPane;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.object.HyperlinkParameterRelationBean;
import com.milatec.pf.reportcy.report.op.DoubleGroupReportBean;
import com.milatec.pf.reportcy.report.ui.SelectReportPluginPanel;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.FlowTableLayoutHelper;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.hyperlink.EmailHyperlink;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.hyperlink.ReportletHyperlink;
import com.fr.report.hyperlink.WebHyperlink;
import com.fr.report.parameter.Parameter;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

@SuppressWarnings("rawtypes")
public class HyperLinkPanel implements IPluginPanelDataUpdate{

	private static final long serialVersionUID = 8339670606195958471L;
	
	//--------------------------
	// define
	//--------------------------
	private JPanel panelRoot;
	
	/**
	 * Read by the WebPane and ReportletPane constructors, so setReport must run before either kind
	 * is first selected; later changes do not reach panes already built.
	 */
	private Report report;
	
	/**
	 * Handed to the web pane's parameter view when that pane is built; like the report, it is read
	 * only once.
	 */
	private List columnNameClassList;

	//控件
	private JRadioButton noRadioButton;
	private JRadioButton reportletRadioButton;
	private JRadioButton webRadioButton;
	private JRadioButton emailRadioButton;
	/**
	 * Each nested pane stays null until its kind is first selected, then is reused. Values typed
	 * into a pane survive switching to another kind and back.
	 */
	private NoPane noPane;
	private ReportletPane reportletPane;
	private WebPane webPane;
	private EmailPane emailPane;
	
	private JPanel contentPane;
	
	/**
	 * Standalone demo that shows the panel in a frame with no report or column list set.
	 */
	public static void main(String[] args) {
		HyperLinkPanel applet = new HyperLinkPanel();
		applet.initComponents();
		JFrame frame = new JFrame() {
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			// Enabling window events here lets processWindowEvent receive WINDOW_CLOSING; the
			// setTitle("") call below is what triggers it.
			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet.getPluginComponent(), BorderLayout.CENTER);
		frame.setSize(500, 546);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the frame on screen, e.g. a 1920x1080 screen and a 500x546 frame give a location
		// of (710, 267).
		frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}
	
	/**
	 * Only the root panel is created here. initComponents must run before populate, update or
	 * checkValid, because those read the radio buttons it creates.
	 */
	public HyperLinkPanel(){
		panelRoot = new JPanel(new BorderLayout());
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate#getPluginComponent()
	 */
	@Override
	public JComponent getPluginComponent() {
		return panelRoot;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate#populate(java.lang.Object)
	 */
	@Override
	public void populate(Object objectData) {
		// Anything that is not a Hyperlink is ignored, including null, so the panel keeps its
		// current kind.
		if (objectData instanceof Hyperlink){
			Hyperlink hyperlink = (Hyperlink)objectData;
			populate(hyperlink);
		}
	}
	
	/**
	 * Pane picked by the last selection; the deferred swap in typeSelectionAction reads it when it
	 * runs, not when it is queued.
	 */
	private  JPanel currentPane = null;
	
	private static final String TXT_HYPERLINK = "连接到...";
	public void initComponents() {
		// Calling initComponents again rebuilds the controls from scratch, but nested panes
		// created earlier are kept in their fields.
		if (panelRoot.getComponentCount()>0){
			panelRoot.removeAll();
		}
		JPanel defaultPane = panelRoot;

		JPanel controlPane =new JPanel();
		defaultPane.add(controlPane, BorderLayout.NORTH);
		controlPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Type") + ":"));
		controlPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		controlPane.add(Box.createHorizontalStrut(8));
		
		ButtonGroup bgroup = new ButtonGroup();
		
		JPanel controlPane1 = new JPanel();
		controlPane1.setLayout(new GridLayout(1, 2));
		controlPane.add(controlPane1);
		
		noRadioButton = new JRadioButton(DesignInter.getLocText("Hyperlink-No_Hyperlink"));
		controlPane1.add(noRadioButton);
		bgroup.add(noRadioButton);
		// setSelected does not fire an ActionEvent, so the content area stays empty until a button
		// is clicked or populate fires the listener itself.
		noRadioButton.setSelected(true);
		noRadioButton.addActionListener(typeSelectionAction);
		
		reportletRadioButton = new JRadioButton(TXT_HYPERLINK);
		controlPane1.add(reportletRadioButton);
		bgroup.add(reportletRadioButton);
		reportletRadioButton.addActionListener(typeSelectionAction);
		
		JPanel controlPane2 = new JPanel();
		controlPane.add(controlPane2);
		controlPane2.setLayout(new GridLayout(2, 1));
		
		webRadioButton = new JRadioButton(DesignInter.getLocText("Hyperlink-A_web_on_the_Internet"));
		bgroup.add(webRadioButton);
		webRadioButton.addActionListener(typeSelectionAction);
		
		emailRadioButton = new JRadioButton(DesignInter.getLocText("Hyperlink-An_email_address"));
		bgroup.add(emailRadioButton);
		emailRadioButton.addActionListener(typeSelectionAction);
		
		contentPane = new JPanel();
		defaultPane.add(contentPane, BorderLayout.CENTER);
		contentPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Definition") + ":"));
		contentPane.setLayout(new BorderLayout());
	}
	
	
	/**
	 * As a field initializer this object exists before the constructor body runs. It reads the
	 * radio button fields only when an event arrives, so it sees the buttons from the latest
	 * initComponents.
	 */
	ActionListener typeSelectionAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			Object targetObj = e.getSource();
			// The event source is compared with each button. An unknown source leaves currentPane
			// as it was and simply shows it again.
			if(targetObj.equals(noRadioButton)) {
				if(noPane==null) {
					noPane = new NoPane(HyperLinkPanel.this);
				}
				currentPane = noPane;
			}else if(targetObj.equals(webRadioButton)) {
				if(webPane==null) {
					webPane = new WebPane(HyperLinkPanel.this);
				}
				currentPane = webPane;
			}else if(targetObj.equals(emailRadioButton)){
				if(emailPane==null) {
					emailPane = new EmailPane(HyperLinkPanel.this);
				}
				currentPane = emailPane;
			}else if(targetObj.equals(reportletRadioButton)) {
				if(reportletPane==null) {
					reportletPane = new ReportletPane(HyperLinkPanel.this);
				}
				currentPane = reportletPane;
			}
			
			// The swap is deferred to the event thread. If two selections arrive before it runs,
			// both queued runnables show the latest currentPane.
			SwingUtilities.invokeLater( new Runnable() {
	              public void run() {
	            	  // After the children change, validate and repaint are needed or the old pane
	            	  // stays on screen.
	            	  contentPane.removeAll();
	            	  contentPane.add(currentPane,  BorderLayout.CENTER);
	            	  contentPane.validate();
	            	  contentPane.repaint();
	              }
			});
		}
	};
	
	/**
	 * reportletPane must already exist; populate(Hyperlink) ensures this by firing the reportlet
	 * selection first. Only the reportlet pane receives the data.
	 */
	public  void populate(FZHyperlinkM fzLink){
		String rptID = fzLink.getReportID();
		String rptName = fzLink.getReportName();
		reportletPane.populate(fzLink);
	}
	
	/**
	 * Populate Hyperlink
	 * @param hyperlink Hyperlink
	 */
	public void populate(Hyperlink hyperlink) {
		if(hyperlink==null) {
			noRadioButton.setSelected(true);
			// Calling the listener directly, not only setSelected, is what creates the nested
			// pane, so the populate call that follows never finds it null. The listener reads only
			// the event source.
			ActionEvent actionEvent = new ActionEvent(noRadioButton, 100, "");
			typeSelectionAction.actionPerformed(actionEvent);

		}else if(hyperlink instanceof FZHyperlinkM) {
			reportletRadioButton.setSelected(true);
			ActionEvent actionEvent = new ActionEvent(reportletRadioButton, 100, "");
			typeSelectionAction.actionPerformed(actionEvent);
			populate((FZHyperlinkM)hyperlink);
		}else if(hyperlink instanceof WebHyperlink) {
			webRadioButton.setSelected(true);
			ActionEvent actionEvent = new ActionEvent(webRadioButton, 100, "");
			typeSelectionAction.actionPerformed(actionEvent);
			webPane.populate((WebHyperlink)hyperlink);
		}else if(hyperlink instanceof EmailHyperlink) {
			emailRadioButton.setSelected(true);
			ActionEvent actionEvent = new ActionEvent(emailRadioButton, 100, "");
			typeSelectionAction.actionPerformed(actionEvent);
			emailPane.populate((EmailHyperlink)hyperlink);
		}else if(hyperlink instanceof ReportletHyperlink) {
			// A reportlet link that is not an FZHyperlinkM only switches to the reportlet pane; no
			// values are copied, and a debug message is logged.
			reportletRadioButton.setSelected(true);
			ActionEvent actionEvent = new ActionEvent(reportletRadioButton, 100, "");
			typeSelectionAction.actionPerformed(actionEvent);
			if(Log.isDebugEnabled()){
				StringBuffer txt1 = new StringBuffer();
				txt1.append("");
				txt1.append("这里不对啊.没有对应的类来进行匹配.");
				Log.logger.debug(txt1.toString());
			}
		}
	}
	
	/**
	 * Returns null for the no-link kind. The other kinds build a new link object from the visible
	 * pane on each call, so repeated calls give separate objects.
	 */
	public Hyperlink update() {
		if(noRadioButton.isSelected()) {
			return null;
		}else if(webRadioButton.isSelected()) {
			return webPane.update();
		}else if(emailRadioButton.isSelected()) {
			return emailPane.update();
		}else if(reportletRadioButton.isSelected()) {
			FZHyperlinkM link = new FZHyperlinkM();
			reportletPane.update(link);
			return link;
		}
		// Reached only if no button is selected.
		return null;
	}
	
	/**
	 * 检查是否所有选项都齐备了
	 * @throws Exception - 如果不齐备  这里抛异常
	 */
	public void checkValid() throws Exception{
		// The no-link kind always passes. A URL or email made only of spaces is rejected too,
		// since "  " trims to length 0.
		if(webRadioButton.isSelected()) {
			if(webPane.getURL()==null || webPane.getURL().trim().length()<=0) {
				throw new Exception(DesignInter.getLocText("Hyperlink-URL_cannot_be_null")  + ".");
			}
		}else if(emailRadioButton.isSelected()){
			if(emailPane.getEmail()==null || emailPane.getEmail().trim().length()<=0) {
				throw new Exception(DesignInter.getLocText("Hyperlink-Email_cannot_be_null") + ".");
			}
		}else if(reportletRadioButton.isSelected()) {
			// The reportlet check may show a message dialog before throwing.
			reportletPane.checkValid();
		}
	}
	
	/**
	 * Placeholder pane for the no-link kind: it shows only a large centered label.
	 */
	static class NoPane extends BasePane {

		private final HyperLinkPanel hyperLinkPanel;
		
		public NoPane(HyperLinkPanel hyperLinkPanel) {
			this.hyperLinkPanel = hyperLinkPanel;
			initComponents();
		}
		
		protected void initComponents() {
			setLayout(new BorderLayout());
			JLabel label = new JLabel(DesignInter.getLocText("Hyperlink-No_Hyperlink") + ".");
			// Style 0 is Font.PLAIN; the label is 20 points.
			label.setFont(new java.awt.Font("Dialog", 0, 20));
			label.setHorizontalAlignment(JLabel.CENTER);
			add(label, BorderLayout.CENTER);
		}
		
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
		}
	}
	/**
	 * Editor for a web link: URL, target frame (or the self frame) and a parameter table.
	 */
	static class WebPane extends BasePane {

		private JTextField urlTextField;
		JTextField targetFrameTextField;
		JCheckBox selfTargetCheckBox;
		private ReportletParameterViewPane parameterViewPane;
		ItemListener selfItemListener;

		private final HyperLinkPanel hyperLinkPanel;
		
		public WebPane(HyperLinkPanel hyperLinkPanel) {
			this.hyperLinkPanel = hyperLinkPanel;
			// The listener is created before initComponents, which registers it on the self check
			// box; in the other order the check box would get no listener.
			selfItemListener = new ItemListener() {
				public void itemStateChanged(ItemEvent evt) {
					if(selfTargetCheckBox.isSelected())
						targetFrameTextField.setEnabled(false);
					else
						targetFrameTextField.setEnabled(true);
				}
			};
			initComponents();
		}
	
		protected void initComponents() {
			setLayout(new BorderLayout());
			JPanel northPane = createNorthPane();
			northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
	
			FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();
	
			JPanel urlPane = new JPanel();
			urlPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
			urlPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
			urlTextField = new JTextField(24);
	
			urlPane.add(urlTextField);
			// Initial sample text that stays until populate replaces it.
			urlTextField.setText("www.reports.example");
	
			northPane.add(flowTableLayoutHelper.createLabelFlowPane(DesignInter.getLocText("URL") + ":", urlPane));
	
			JPanel targetPane = new JPanel();
			targetPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
	
			targetFrameTextField = new JTextField(16);
			targetPane.add(targetFrameTextField);
			// Starts disabled to match the checked self box. The item listener only reacts to
			// later changes.
			targetFrameTextField.setEnabled(false);
			selfTargetCheckBox = new JCheckBox(DesignInter.getLocText("Hyperlink-Self"));
			targetPane.add(selfTargetCheckBox);
			selfTargetCheckBox.setMnemonic('S');
			selfTargetCheckBox.setSelected(true);
			selfTargetCheckBox.addItemListener(selfItemListener);
			northPane.add(flowTableLayoutHelper.createLabelFlowPane(DesignInter.getLocText("Hyperlink-Target_Frame") + ":", targetPane));
	
			// Reads the outer panel's report and column list at this moment, which is why they
			// must be set before the web kind is first chosen.
			parameterViewPane = new ReportletParameterViewPane(hyperLinkPanel.report, hyperLinkPanel.columnNameClassList);
			parameterViewPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Parameters")));
			northPane.add(parameterViewPane);
	
			flowTableLayoutHelper.adjustLabelWidth();
		}
	
		public void populate(WebHyperlink webHyperlink) {
			urlTextField.setText((webHyperlink.getURL()));
			// A null or blank target frame means the self frame: the field is cleared and the box
			// is checked. Checking the box fires the item listener, which disables the field.
			if(webHyperlink.getTargetFrame()==null || webHyperlink.getTargetFrame().trim().length()<=0) {
				targetFrameTextField.setText("");
				selfTargetCheckBox.setSelected(true);
			}else {
				targetFrameTextField.setText((webHyperlink.getTargetFrame()));
				selfTargetCheckBox.setSelected(false);
			}
	
			// The list from the view is cleared and refilled, then the table model is told its
			// data changed so the table shows the new rows.
			List parameterList = parameterViewPane.getParameterList();
			parameterList.clear();
			Parameter[] parameters = webHyperlink.getParameters();
			if(parameters!=null) {
				for(int i = 0; i < parameters.length; i++)
					parameterList.add(parameters[i]);
			}
			((AbstractTableModel) parameterViewPane.getParametersTable().getModel()).fireTableDataChanged();
			// With at least one parameter, row 0 becomes the anchor and lead so the table has a
			// current row.
			if(parameterList.size() > 0){
				parameterViewPane.getParametersTable().getSelectionModel().setAnchorSelectionIndex(0);
				parameterViewPane.getParametersTable().getSelectionModel().setLeadSelectionIndex(0);
			}
		}
		
		/**
		 * Builds a new WebHyperlink each call and does not change any link passed to populate.
		 */
		public WebHyperlink update() {
			WebHyperlink webHyperlink = new WebHyperlink();
			webHyperlink.setURL(urlTextField.getText());
			// A checked self box stores a null target frame, matching how populate reads null or
			// blank as self.
			if(selfTargetCheckBox.isSelected())
				webHyperlink.setTargetFrame(null);
			else
				webHyperlink.setTargetFrame(targetFrameTextField.getText());
			List parameterList = parameterViewPane.getParameterList();
			// An empty list stores null, not an empty array. Two rows give a two-element array in
			// table order.
			if(parameterList.size()>0) {
				Parameter[] parameters = new Parameter[parameterList.size()];
				parameterList.toArray(parameters);
				webHyperlink.setParameters(parameters);
			}else
				webHyperlink.setParameters(null);
			return webHyperlink;
		}
		
		public String getURL() {
			return urlTextField.getText();
		}
		/**
		 * Enabling also re-enables the target frame field regardless of the self box state.
		 */
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
			urlTextField.setEnabled(enabled);
			targetFrameTextField.setEnabled(enabled);
			selfTargetCheckBox.setEnabled(enabled);
			parameterViewPane.setEnabled(enabled);
		}
	}
	/**
	 * Editor for an email link: address and target frame, with the same self check box behavior as
	 * the web pane.
	 */
	static class EmailPane extends BasePane {

		private JTextField emailTextField;
		JTextField targetFrameTextField;
		JCheckBox selfTargetCheckBox;
		ItemListener selfItemListener;

		private final HyperLinkPanel hyperLinkPanel;

		public EmailPane(HyperLinkPanel hyperLinkPanel) {
			this.hyperLinkPanel = hyperLinkPanel;
			
			selfItemListener =new ItemListener() {
				public void itemStateChanged(ItemEvent evt) {
					if(selfTargetCheckBox.isSelected())
						targetFrameTextField.setEnabled(false);
					else
						targetFrameTextField.setEnabled(true);
				}
			};
			initComponents();
		}
	
		protected void initComponents() {
			setLayout(new BorderLayout());
			JPanel northPane = createNorthPane();
			northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
	
			FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();
	
			JPanel emailPane = new JPanel();
			emailPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
			emailPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
	
			// "mailto:" is only a label; the text field holds the bare address, and update stores
			// the field text unchanged.
			JLabel httpLabel = new JLabel("mailto:");
			// Style 1 is Font.BOLD, 12 points.
			httpLabel.setFont(new java.awt.Font("Dialog", 1, 12));
			emailPane.add(httpLabel);
	
			emailTextField = new JTextField(24);
	
			emailPane.add(emailTextField);
			emailTextField.setText("sales@reports.example");
	
			northPane.add(flowTableLayoutHelper.createLabelFlowPane(DesignInter.getLocText("Email") + ":", emailPane));
	
			JPanel targetPane = new JPanel();
			targetPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
	
			targetFrameTextField = new JTextField(20);
			targetPane.add(targetFrameTextField);
			targetFrameTextField.setEnabled(false);
			selfTargetCheckBox = new JCheckBox(DesignInter.getLocText("Hyperlink-Self"));
			targetPane.add(selfTargetCheckBox);
			selfTargetCheckBox.setMnemonic('S');
			selfTargetCheckBox.setSelected(true);
			selfTargetCheckBox.addItemListener(selfItemListener);
	
			northPane.add(flowTableLayoutHelper.createLabelFlowPane(DesignInter.getLocText("Hyperlink-Target_Frame") + ":", targetPane));
	
			flowTableLayoutHelper.adjustLabelWidth();
		}
	
		/**
		 * Same target frame rule as the web pane: null or blank means self, with the field cleared
		 * and disabled through the item listener.
		 */
		public void populate(EmailHyperlink webHyperlink) {
			emailTextField.setText(webHyperlink.getEmail());
			if(webHyperlink.getTargetFrame()==null || webHyperlink.getTargetFrame().trim().length()<=0) {
				targetFrameTextField.setText("");
				selfTargetCheckBox.setSelected(true);
			}else {
				targetFrameTextField.setText(webHyperlink.getTargetFrame());
				selfTargetCheckBox.setSelected(false);
			}
		}
		
		/**
		 * Returns a new EmailHyperlink each call; null target frame when self is checked.
		 */
		public EmailHyperlink update() {
			EmailHyperlink emailHyperlink = new EmailHyperlink();
			emailHyperlink.setEmail(emailTextField.getText());
			if(selfTargetCheckBox.isSelected())
				emailHyperlink.setTargetFrame(null);
			else
				emailHyperlink.setTargetFrame(targetFrameTextField.getText());
			return emailHyperlink;
		}
		
		public String getEmail() {
			return emailTextField.getText();
		}
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
			emailTextField.setEnabled(enabled);
			targetFrameTextField.setEnabled(enabled);
			selfTargetCheckBox.setEnabled(enabled);
		}
	}
	/**
	 * Editor for a link to another report: a title, a report selector and a table of parameter
	 * relations. It implements IDisplayName so the selector can push a chosen report name into the
	 * title.
	 */
	static class ReportletPane extends BasePane  implements IDisplayName{

		private JTextField titleTextField;
		private JCheckBox titleByReportNameCheckBox;
		private HyperlinkParameterViewPane hyperlinkParameterViewPane ; //参数关系图  
		private DoubleGroupReportBean doubleGroupReportBean;;
		private SelectReportPluginPanel selectReportPluginPanel;
		
		
		private final HyperLinkPanel hyperLinkPanel;
		public ReportletPane(HyperLinkPanel hyperLinkPanel) {
			this.hyperLinkPanel = hyperLinkPanel;
			titleByReportNameCheckBox = null;
			selectReportPluginPanel = null;
			// One bean is shared by the report selector and the parameter relation view, so both
			// work on the same source and target report data.
			doubleGroupReportBean = new DoubleGroupReportBean();
			// Only a GroupReport becomes the source report; any other report, or null, leaves the
			// source unset.
			if(hyperLinkPanel.report instanceof GroupReport){
				doubleGroupReportBean.setSourceGroupReport((GroupReport)hyperLinkPanel.report);
			}
			initComponents();
		}
	

		protected void initComponents() {

			setLayout(new BorderLayout());
			JPanel northPane = createNorthPane();
			northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
			// The same 100 pixel label width is given to the title row and the selector so their
			// labels line up.
			int labelWidth=100;
			titleTextField = new JTextField();
			titleByReportNameCheckBox=new JCheckBox("报表名称作为标题");
			// Checked by default, so report names pushed through setDisplayName fill the title
			// until the user unchecks it.
			titleByReportNameCheckBox.setSelected(true);
			JPanel panel=new JPanel(new BorderLayout());
			panel.add(titleTextField, BorderLayout.CENTER);
			panel.add(titleByReportNameCheckBox, BorderLayout.EAST);
			northPane.add(BuildPanelTools.makeLabelPair("标题名称:", panel,labelWidth));
			selectReportPluginPanel=new SelectReportPluginPanel();
            selectReportPluginPanel.setDoubleGroupReportBean(doubleGroupReportBean);
            selectReportPluginPanel.setLabelWidth(labelWidth);
            // The check box already exists at this point, because setDisplayName reads it whenever
            // the selector reports a name.
            selectReportPluginPanel.setDisplayName(this);
            selectReportPluginPanel.initComponents();
			northPane.add(selectReportPluginPanel.getPanel());
			hyperlinkParameterViewPane=new HyperlinkParameterViewPane();
			// Gets the same bean the selector was given above.
			hyperlinkParameterViewPane.setDoubleGroupReportBean(doubleGroupReportBean);
			JComponent comp = hyperlinkParameterViewPane.getPluginComponent();
			comp.setBorder(BorderFactory.createTitledBorder("参数值关系"));
			northPane.add(comp);
		}


		@Override
		public String getDisplayName() {
			// Always returns null; this pane only receives names through setDisplayName.
			return null;
		}


		@Override
		public void setDisplayName(String displayName) {
			// When unchecked, a title the user typed is kept and the incoming name is dropped.
			if(titleByReportNameCheckBox.isSelected())
				titleTextField.setText(displayName);
		}
		

		/**
		 * Fills the selector, title and relation table from the link; the link itself is not
		 * changed.
		 */
		public void populate(FZHyperlinkM fzLink) {
			String reportID = fzLink.getReportID();
			String reportName = fzLink.getReportName();
			selectReportPluginPanel.populate(reportID, reportName);
			// The stored title is set after the selector is populated, so it is what remains even
			// if the selector pushes a report name through setDisplayName.
			String title = fzLink.getTitle();
			titleTextField.setText(title);
			Map relationMap = fzLink.getRelationMap();
			List parameterList = hyperlinkParameterViewPane.getParameterList();
			// The table list is cleared before being refilled from the link's relation map, so
			// rows from an earlier link do not stay behind.
			parameterList.clear();
			ArrayUtils.converMapToList(relationMap, parameterList);
			hyperlinkParameterViewPane.fireTableDataChanged();
			if(parameterList.size() > 0){
				hyperlinkParameterViewPane.getParametersTable().getSelectionModel().setAnchorSelectionIndex(0);
				hyperlinkParameterViewPane.getParametersTable().getSelectionModel().setLeadSelectionIndex(0);
			}
		}
		
		/**
		 * 用面板的值更新目标对象
		 * @param obj - 待更新的目标
		 */
		public void update(Object obj){
			// Any other type, including null, is ignored.
			if(obj instanceof FZHyperlinkM){
				update( (FZHyperlinkM) obj );
			}
		}
		
		/**
		 * 用面板的值更新目标对象
		 * @param reportletHyperlink - 待更新的目标
		 */
		public void update(FZHyperlinkM reportletHyperlink){
			// A null target is left alone and nothing is read from the pane.
			if(reportletHyperlink==null){
				return;
			}
			// 获取对象
			String reportID = selectReportPluginPanel.getReportID();
			reportletHyperlink.setReportID(reportID);
			String reportName = selectReportPluginPanel.getReportName();
			reportletHyperlink.setReportName(reportName);
			
			reportletHyperlink.setTitle(StringEx.sNullTrim(titleTextField.getText()));
			
			// Plain parameters are cleared; parameter relations travel only through the relation
			// map.
			reportletHyperlink.setParameters(null);
			List parameterList = hyperlinkParameterViewPane.getParameterList();
			// A null list stores a null map. An empty list stores an empty map, not null.
			if(parameterList==null){
				reportletHyperlink.setRelationMap(null); 
			}else{
				Map relationMap = new LinkedHashMap();
				reportletHyperlink.setRelationMap(relationMap);
				
				Iterator iter = parameterList.iterator();
				while (iter.hasNext()) {
					Object obj = iter.next();
					if(obj instanceof HyperlinkParameterRelationBean){
						HyperlinkParameterRelationBean bean=(HyperlinkParameterRelationBean)obj;
						if(bean!=null){
							// Keyed by target column in list order. A duplicate column replaces
							// the earlier bean but keeps its position, e.g. beans for x, y, x give
							// {x: third bean, y: second bean}.
							relationMap.put(bean.getTargetColumn(), bean);
						}
					}
				}
			}
		}

		
		
		/**
		 * Passes the enabled state to the selector, relation view, title field and check box as
		 * well as the pane itself.
		 */
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
			hyperlinkParameterViewPane.setEnabled(enabled);
			selectReportPluginPanel.setEnabled(enabled);
			titleTextField.setEnabled(enabled);
			titleByReportNameCheckBox.setEnabled(enabled);
		}
		
		public void checkValid() throws Exception{
			// Base checks run first, then the selector's own checks; an empty title is checked
			// last.
			super.checkValid();			
			//first check sub panel
			selectReportPluginPanel.checkValid();				
			if(StringEx.isEmpty(titleTextField.getText())){
				// The user sees the dialog text; the exception thrown after it carries no message.
				MessageBox.showMessageDialog("请输入\"标题名称\"");
				throw new Exception();
			}
			
		}
		
	}

	/*
	 * (non-Javadoc)
	 * @see com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate#update(java.lang.Object)
	 */
	@Override
	public void update(Object toUpdate) {
		// Acts only when the argument is an FZHyperlinkM; anything else, including null, is
		// ignored. With the no-link kind the argument is left unchanged.
		if (toUpdate instanceof FZHyperlinkM) {
			if(noRadioButton.isSelected()){
				return;
			}else if(webRadioButton.isSelected()) {
				webPane.update();
			}else if(emailRadioButton.isSelected()){
				emailPane.update();
			}else if(reportletRadioButton.isSelected()){
				// For the reportlet kind the given link is filled in place, not replaced.
				FZHyperlinkM link = (FZHyperlinkM)toUpdate;
				reportletPane.update(link);
			}
			return;
		}
	}

	//=========================================================================
	// set/get 
	//=========================================================================
	public List getColumnNameClassList() {
		return columnNameClassList;
	}

	/**
	 * Must be called before the web kind is first chosen; the web pane reads this list only once.
	 */
	public void setColumnNameClassList(List columnNameClassList) {
		this.columnNameClassList = columnNameClassList;
	}

	public Report getReport() {
		return report;
	}

	/**
	 * Must be called before the web or reportlet kind is first chosen, since those panes read the
	 * report only when they are built.
	 */
	public void setReport(Report report) {
		this.report = report;
	}
	
	/**
	 * The null checks allow calls before initComponents has created the buttons.
	 */
	public void setEnableRadilButton(boolean enable) {
		if (noRadioButton != null)
			noRadioButton.setEnabled(enable);
		if (reportletRadioButton != null)
			reportletRadioButton.setEnabled(enable);
		if (webRadioButton != null)
			webRadioButton.setEnabled(enable);
		if (emailRadioButton != null)
			emailRadioButton.setEnabled(enable);
	}

	/**
	 * Enables or disables the kind buttons and every nested pane built so far, then repaints the
	 * root panel.
	 */
	public void setEnable(boolean enable) {
		setEnableRadilButton(enable);
		setEnableDetailPanel(enable);
		panelRoot.repaint();
	}


	/**
	 * Only panes already created are changed; a pane created later by selecting its kind is not
	 * affected by an earlier call.
	 */
	public void setEnableDetailPanel(boolean enable) {
		if (noPane != null)
			noPane.setEnabled(enable);
		if (reportletPane != null)
			reportletPane.setEnabled(enable);
		if (webPane != null)
			webPane.setEnabled(enable);
		if (emailPane != null)
			emailPane.setEnabled(enable);
	}

}

/*
 * Builds the report-settings tab for defining trace-back hyperlinks: a list of links on the left
 * with new, edit, remove, move-up and move-down buttons, and a detail panel on the right that only
 * displays the selected link. populate walks from a ReportPane, Report or ReportParameterBean down
 * to the report's TraceBackRuntimeBean and loads its map into the list. New, edit and remove
 * change the list, using a modal HyperLinkDialog for new and edit, and then updateToReport writes
 * the whole list into a fresh map on the report's TraceBackRuntimeBean and flags the report as
 * changed. The move buttons receive whatever reportPane holds when initComponents builds the
 * toolbar, so setReportPane has to come first for them to see it.
 */
package com.milatec.pf.reportcy.report.ui.traceback;

import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ICheck;
import com.milatec.pf.reportcy.common.ifun.ui.IToolControl;
import com.milatec.pf.reportcy.common.ifun.ui.reportsetting.IReportPaneSettingTab;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.hyl.FZHyperlinkM;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.functionm.ui.listener.EditAction;
import com.milatec.pf.reportcy.functionm.ui.listener.JListUpDownButtonListener;
import com.milatec.pf.reportcy.functionm.ui.listener.NewAction;
import com.milatec.pf.reportcy.functionm.ui.listener.RemoveAction;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.TraceBackRuntimeBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.FRContext;
import com.fr.cell.ReportPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.report.hyperlink.Hyperlink;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 
 * 单元格追溯
 * 
 */
public class CellTraceBackImpl implements
		IReportPaneSettingTab, //
		ICheck, //
		IToolControl {
	private static final long serialVersionUID = -8250604577650621156L;

	/**
	 * Modal editor for one hyperlink, wrapping its own HyperLinkPanel bound to the owner's report;
	 * the owner's getReportPane() must be non-null before a dialog is built, because
	 * initComponents reads its report.
	 */
	static class HyperLinkDialog extends BaseDialog {
		private HyperLinkPanel attributePanel;
		
		private final CellTraceBackImpl cellTraceBackImpl;
		public HyperLinkDialog(final CellTraceBackImpl cellTraceBackImpl, Frame owner) {
			super(owner);
			this.cellTraceBackImpl = cellTraceBackImpl;
			this.attributePanel = null;
			BuildPanelTools.displayComponentSize(this);
			this.initComponents();
		}

		protected void initComponents() {
			super.initComponents();
			this.attributePanel = new HyperLinkPanel();
			this.attributePanel.setReport(cellTraceBackImpl.getReportPane().getReport());
			this.attributePanel.initComponents();

			final JPanel mainPanel = (JPanel) this.getContentPane();
			mainPanel.setLayout(new BorderLayout());
			mainPanel.add(this.attributePanel.getPluginComponent(), "Center");
			mainPanel.add(super.createControlButtonPane(), "South");
			super.setModal(true);
			this.setSize(600, 455);
			this.setResizable(true);
			BuildPanelTools.center(this);
		}

		protected void doCancel() {
			super.doCancel();
		}

		public void populate(final Object object) {
			this.attributePanel.populate(object);
		}

		/**
		 * A failed check shows the message and returns before super.doOK, so the dialog stays open
		 * for the user to correct the input.
		 */
		protected void doOK() {
			try {
				this.attributePanel.checkValid();
			} catch (final Exception ex) {
				MessageBox.showMessageDialog(ex.getMessage());
				return;
			}
			super.doOK(); //关闭dialog
		}

		public void checkValid() throws Exception {
			this.attributePanel.checkValid();
		}
		
		/**
		 * Builds a new Hyperlink from the panel's fields; doAdd uses it for a new list entry.
		 */
		public Hyperlink update(){
			return this.attributePanel.update();
		}
		
		/**
		 * Writes the panel's fields into an existing link object; doEdit uses it so the selected
		 * entry is changed in place.
		 */
		public void update(final Object obj){
			this.attributePanel.update(obj);
		}
	}

	private JPanel panelRoot = null;
	private HyperLinkPanel hyperLinkPanel;
	private EditAction editAction;
	private NewAction newAction;

	private RemoveAction removeAction;
	private JListUpDownButtonListener moveUpAction;
	private JListUpDownButtonListener moveDownAction;
	/**
	 * Target report; while it is null, updateToReport does nothing.
	 */
	private ReportPane reportPane;

	/**
	 * Creates the panels and list only; the toolbar and layout come from initComponents, which
	 * must run before getPluginComponent shows anything.
	 */
	public CellTraceBackImpl() {
		this.hyperLinkPanel = new HyperLinkPanel();
		this.panelRoot = new JPanel(new BorderLayout());
		this.list = new HyperLinkList();
		this.list.initComponents();
	}
	
	/**
	 * Shows the tab alone in a frame with no report pane; closing the frame exits the JVM, and on
	 * a 1920x1080 screen the 850x460 frame lands at (535, 310).
	 */
	public static void main(final String[] args) {
		final CellTraceBackImpl applet = new CellTraceBackImpl();
		final JFrame frame = new JFrame() {
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(final WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			// Enabling window events here makes processWindowEvent receive the closing event.
			public synchronized void setTitle(final String title) {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		BuildPanelTools.displayComponentSize(frame);
		frame.setTitle("");
		applet.initComponents();
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet.getPluginComponent(), "Center");
		frame.setSize(850, 460);
		final Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	public void initComponents() {
		this.hyperLinkPanel.initComponents();
		final JPanel panel = new JPanel(new BorderLayout());
		panel.add(this.getLeftList(), BorderLayout.WEST);
		panel.add(this.getRightPanel(), BorderLayout.CENTER);
		// The detail panel stays disabled so it only shows the selected link; editing goes through
		// the dialog.
		this.hyperLinkPanel.setEnable(false);
		this.panelRoot.add( panel,"Center");
	}

	/**
	 * The move-up and move-down listeners work on the list's JList directly and are given
	 * reportPane as it stands at this call.
	 */
	private JToolBar getToolBar() {
		moveUpAction = new JListUpDownButtonListener(true, list.getList(),reportPane);
		moveDownAction = new JListUpDownButtonListener(false, list.getList(),reportPane);

		this.editAction = new EditAction(this);
		this.newAction = new NewAction(this);
		this.removeAction = new RemoveAction(this);

		final JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT,0, 0));

		toolBar.add(this.newAction.getToolBarComponent());
		toolBar.add(this.editAction.getToolBarComponent());
		toolBar.add(this.removeAction.getToolBarComponent());

		toolBar.add(this.moveUpAction.getToolBarComponent());
		toolBar.add(this.moveDownAction.getToolBarComponent());

		return toolBar;
	}

	private HyperLinkList list = null;

	private JComponent getLeftList() {
		final JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BuildPanelTools.createLineBorder("可追溯链接"));
		final JToolBar toolBar = this.getToolBar();
		final JPanel panelLeft = new JPanel(new BorderLayout());

		panelLeft.setPreferredSize(new Dimension(200, 100)); 
		panelLeft.add(toolBar, BorderLayout.NORTH);
		panelLeft.add(this.list.getPluginComponent(), BorderLayout.CENTER);
		panel.add(panelLeft, BorderLayout.WEST);
		// Routes every selection change to doListSelection, which fills the detail panel.
		list.getList().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent evt) {
				CellTraceBackImpl.this.doListSelection(evt);
			}
		});
		return panel;
	}

	/**
	 * Shows the given link in the detail panel; doRemove passes null after deleting rows.
	 */
	protected void fill(final Hyperlink hyperlink) {
		this.hyperLinkPanel.populate(hyperlink);
		FRContext.getFRContext().getDefaultValues()
				.getFRFont();
	}

	private JComponent getRightPanel() {
		final JPanel panel = new JPanel(new BorderLayout());
		panel.add(this.hyperLinkPanel.getPluginComponent(), BorderLayout.CENTER);
		return panel;
	}

	public JComponent getPluginComponent() {
		return this.panelRoot;
	}

	/**
	 * Dispatches on the runtime type; each branch ends in populate(TraceBackRuntimeBean), and any
	 * other type is ignored.
	 */
	public void populate(final Object objectData) {
		if (objectData instanceof ReportPane) {
			this.populate(((ReportPane) objectData).getReport());
		} else if (objectData instanceof Report) {
			this.populate((Report) objectData);
		} else if (objectData instanceof ReportParameterBean) {
			this.populate((ReportParameterBean) objectData);
		} else if (objectData instanceof TraceBackRuntimeBean) {
			this.populate((TraceBackRuntimeBean) objectData);
		}
	}

	/**
	 * A null report leaves the list as it was.
	 */
	public void populate(final Report report) {
		if (null == report)
			return;
		final ReportParameterBean rpb = ReportTools
				.getReportParameterBean(report);
		this.populate(rpb);
	}

	public void populate(final ReportParameterBean reportParameterBean) {
		final TraceBackRuntimeBean tbrb = ReportTools
				.getTraceBackRuntimeBean(reportParameterBean);
		this.populate(tbrb);
	}

	/**
	 * A null bean leaves the list unchanged; otherwise its trace-back map is handed to the list.
	 */
	public void populate(final TraceBackRuntimeBean traceBackRuntimeBean) {
		if (null == traceBackRuntimeBean)
			return;
		final Map traceBaceMap = traceBackRuntimeBean.getTraceBaceMap();
		this.list.populate(traceBaceMap);
	}

	public void update(final Object toUpdate) {

	}

	public String getTabTitle() {
		return "定义追溯链接";
	}

	public Icon getTabIcon() {
		return null;
	}

	public String getTabTip() {
		return null;
	}

	public boolean isDisplay() {
		return true;
	}

	public void checkValid() throws ReportCheckValidException {
	}

	/**
	 * A selected index below zero means nothing is selected, so the user is told and nothing
	 * changes.
	 */
	public void doRemove() throws Exception {
		final int sel = this.list.getList().getSelectedIndex();
		if (sel < 0) {
			final String message = "请选择要删除的记录。";
			MessageBox.showMessageDialog(message);
			return;
		}
		final int[] sels = this.list.getList().getSelectedIndices();
		// Sets the number in the prompt: three selected rows give "这3条参数", while a single row
		// leaves the number out.
		final int count = (sels.length > 1) ? sels.length : 1;
		if (sels.length > 0) {
			final String message = "您确实要删除这"
					+ ((count == 1) ? "" : (count + "")) + "条参数吗？";
			final int i = MessageBox.showConfirmDialogYES_NO_OPTION(message);
			// Only yes removes the rows.
			if (JOptionPane.YES_OPTION == i) {
				// remove from the end so the earlier indices stay valid
				for (int index = sels.length - 1; index >= 0; index--) {
					this.list.getDefaultListModel().removeElementAt(sels[index]);
				}
			}
			// Runs whatever the answer was, so the detail panel is reset and the report rewritten
			// even when nothing was removed.
			this.fill(null);
			this.updateToReport();
		}
	}

	/**
	 * Creates a dialog owned by the main frame and fills it with the link; doAdd passes null for a
	 * blank form.
	 */
	private HyperLinkDialog shwoDialog(final Hyperlink hyperlink,
			final String title) {
		final HyperLinkDialog dialog = new HyperLinkDialog(this, MessageBox
				.getMainFrame());
		dialog.populate(hyperlink);
		dialog.setTitle(title);
		return dialog;
	}

	public void doAdd() throws Exception {
		final HyperLinkDialog dialog = this.shwoDialog(null, "新增追溯");
		// Blocks until the modal dialog closes, so the return value below is final.
		dialog.show();

		final int returnValue = dialog.getReturnValue();
		// Any return value other than OK leaves the list and the report untouched.
		if (returnValue != JOptionPane.OK_OPTION)
			return;

		final Hyperlink hyperlink = dialog.update();
		// A new FZHyperlinkM gets a generated hex key from StringEx before it is stored.
		if( hyperlink instanceof FZHyperlinkM ){
			((FZHyperlinkM)hyperlink).setKey( StringEx.generalHexString() );
		}
		this.list.getDefaultListModel().addElement(hyperlink);
		final boolean shouldScroll = true;
		// Selects and scrolls to the new entry, which also fires doListSelection and shows it in
		// the detail panel.
		this.list.getList().setSelectedValue(hyperlink, shouldScroll);
		this.updateToReport();
	}

	public void doEdit() throws Exception {
		final int sel = this.list.getList().getSelectedIndex();
		if (sel < 0) {
			final String message = "请选择要修改的记录。";
			MessageBox.showMessageDialog(message);
			return;
		}
		final Object selObj = this.list.getList().getSelectedValue();
		if (selObj instanceof Hyperlink) {
			final Hyperlink link = (Hyperlink) selObj;
			final HyperLinkDialog dialog = this.shwoDialog(link, "修改追溯设置");
			dialog.show();
			
			final int returnValue = dialog.getReturnValue();
			if (returnValue != JOptionPane.OK_OPTION)
				return;
			// The selected object itself is modified, so repainting the list refreshes its text
			// and fill refreshes the detail panel.
			dialog.update( link );
			this.fill(link);
			this.list.getList().repaint();
			this.updateToReport();
		}
	}

	public void doReload() throws Exception {
	}
	
	/**
	 * 追溯
	 * 添加到报表ReportParameterBean中
	 * @param tbrb
	 */
	public void update(final TraceBackRuntimeBean tbrb ) {
		if(tbrb ==null){
			return;
		}
		Map map = new LinkedHashMap();
		tbrb.setTraceBaceMap( map );
		this.list.update(map);
	}
	
	/**
	 * Fetches the bean from the report again on each call, writes the list into it, refreshes the
	 * bean's node in the designer's report tree when a designer frame exists, and marks the report
	 * as changed.
	 */
	public void updateToReport(){
		if( this.reportPane ==null )
			return; 
		final Report report = this.reportPane.getReport();
		final ReportParameterBean reportGlobalsParameterBean = ReportTools.getReportParameterBean(report);
		final TraceBackRuntimeBean tbrb = ReportTools.getTraceBackRuntimeBean(reportGlobalsParameterBean);
		this.update(tbrb);
		final DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		if( designerFrame !=null ){
			designerFrame.getReportManager().refreshNode( reportGlobalsParameterBean );
		}
		ReportTools.updateReportDataChange( reportPane ,true );
	}
	
	public ReportPane getReportPane() {
		return reportPane;
	}

	/**
	 * Also binds the detail panel to the new report so it reads that report's data.
	 */
	public void setReportPane(final ReportPane reportPane) {
		 this.reportPane = reportPane;
		if( this.hyperLinkPanel!=null && reportPane !=null )
			this.hyperLinkPanel.setReport( reportPane.getReport() );
	}
	
	/**
	 * Adjusting events are skipped so each finished selection fills the panel once; only Hyperlink
	 * values fill it, and the panel is disabled again after every selection.
	 */
	public void doListSelection( ListSelectionEvent evt){
		 if( !evt.getValueIsAdjusting() ){
			 final JList list = (JList)(evt.getSource());
			 final Object obj = list.getSelectedValue();
			 if( obj instanceof ReportParameterBean ){
				 final ReportParameterBean reportParameterBean = (ReportParameterBean) obj;
			 }else if( obj instanceof IParameter ){
				 final IParameter bean= (IParameter) obj;
			 }else if( obj instanceof Hyperlink  ){
				 this.fill((Hyperlink)obj);
			 }
			 this.hyperLinkPanel.setEnable(false);
		 } 
	 }
}

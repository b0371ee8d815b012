/*
 * Settings tab for the trace-back links of a summary report. It lists the links held in the
 * report's SummaryTraceBackRuntimeBean, previews the selected one in a disabled
 * SummaryHyperLinkPanel, and edits links through a modal SummaryHyperLinkDialog. populate loads
 * the bean's map into the list; doAdd, doEdit and doRemove change the list model, and add and
 * remove push the change into the bean through updateToReport, which then marks the report
 * changed. The report comes from reportPane, so setReportPane must be called before a dialog is
 * opened or a change is written back.
 */
package com.milatec.pf.reportcy.design.summary.ui.summaryRetro;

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
import com.milatec.pf.reportcy.design.summary.bean.SummaryTraceBackRuntimeBean;
import com.milatec.pf.reportcy.functionm.ui.listener.EditAction;
import com.milatec.pf.reportcy.functionm.ui.listener.JListUpDownButtonListener;
import com.milatec.pf.reportcy.functionm.ui.listener.NewAction;
import com.milatec.pf.reportcy.functionm.ui.listener.RemoveAction;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.TraceBackRuntimeBean;
import com.milatec.pf.reportcy.report.ui.traceback.HyperLinkList;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.ui.core.SummaryReportPane;
import com.fr.base.FRContext;
import com.fr.cell.ReportPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.hyperlink.Hyperlink;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 统计报表追溯链接设置
 */
public class SummaryCellTraceBackImpl implements IReportPaneSettingTab, ICheck, IToolControl  {
	
    private static final long serialVersionUID = -8250604577650621156L;
    
    /**
     * Root container handed out by getPluginComponent; it is filled only in initComponents.
     */
    private JPanel panelRoot = null;
    private SummaryHyperLinkPanel hyperLinkPanel;
    //toolbar 
    private EditAction editAction;
    private NewAction newAction;
    private RemoveAction removeAction;
    private JListUpDownButtonListener moveUpAction;
    private JListUpDownButtonListener moveDownAction;
    
    /**
     * Report being edited; while null, updateToReport does nothing and the dialog cannot be built.
     */
    private ReportPane reportPane;
    
    /**
     * Only the preview panel, root panel and link list are created here; layout waits for
     * initComponents, which needs the list to exist already.
     */
    public SummaryCellTraceBackImpl() {
        hyperLinkPanel = new SummaryHyperLinkPanel();
        panelRoot = new JPanel(new BorderLayout());
        
        list = new HyperLinkList();
        list.initComponents();
    }
    
    public void initComponents() {
        hyperLinkPanel.initComponents();
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(getLeftList(), BorderLayout.WEST);
        panel.add(getRightPanel(), BorderLayout.CENTER);
        // The preview stays disabled because it only shows the selected link; edits go through the
        // dialog.
        hyperLinkPanel.setEnable(false);
        panelRoot.add(panel, BorderLayout.CENTER);
    }

    /**
     * The move listeners receive reportPane as it is at this moment, so a pane set later does not
     * reach them. Only the new, edit and remove components are placed on the toolbar; the move
     * listeners are kept in fields.
     */
    private JToolBar getToolBar() {
    	
    	moveUpAction = new JListUpDownButtonListener(true,list.getList(),reportPane);
    	
    	moveDownAction = new JListUpDownButtonListener(false,list.getList(),reportPane);
   		editAction = new EditAction(this);
   		newAction = new NewAction(this);
   		removeAction = new RemoveAction(this);
        
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        toolBar.add(newAction.getToolBarComponent());
        toolBar.add(editAction.getToolBarComponent());
        toolBar.add(removeAction.getToolBarComponent());

        return toolBar;
    }

    
    protected HyperLinkList list = null;
    
    private JComponent getLeftList() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BuildPanelTools.createLineBorder("可追溯链接"));
        JToolBar toolBar = getToolBar();
        JPanel panelLeft = new JPanel(new BorderLayout());
        panelLeft.setPreferredSize(new Dimension(200, 100));
        panelLeft.add(toolBar, BorderLayout.NORTH);
        panelLeft.add(list.getPluginComponent(), BorderLayout.CENTER);
        panel.add(panelLeft, BorderLayout.WEST);
        // Selection changes are routed to doListSelection, which refreshes the preview.
        list.getList().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                doListSelection(evt);
            }
        });
        return panel;
    }
    
    
    /**
     * Passes the link, or null as sent by doRemove, to the preview panel.
     */
    protected void fill(Hyperlink hyperlink) {
        hyperLinkPanel.populate(hyperlink);
        FRContext.getFRContext().getDefaultValues().getFRFont();
    }
        
    private JComponent getRightPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(hyperLinkPanel.getPluginComponent(), BorderLayout.CENTER);
        return panel;
    }
    
    public JComponent getPluginComponent() {
        return panelRoot;
    }

    /**
     * Dispatches on the runtime type: a SummaryReportPane is unwrapped to its report, and objects
     * of any type not listed are ignored.
     */
    public void populate(Object objectData) {
        if (objectData instanceof SummaryReportPane) {
            populate(((SummaryReportPane) objectData).getReport());
        } else if (objectData instanceof Report) {
            populate((Report) objectData);
        } else if (objectData instanceof ReportParameterBean) {
            populate((ReportParameterBean) objectData);
        } else if (objectData instanceof SummaryTraceBackRuntimeBean) {
        	populate((SummaryTraceBackRuntimeBean) objectData);
        }
    }
    
    public void populate(Report report) {
    	if( null == report ){
    		return ;
    	}
        SummaryTraceBackRuntimeBean sourceSummaryTraceBackRuntimeBean = null;
    	// The bean is found only when the report's XMLable is an IReportQuerySource; otherwise
    	// null is passed on and the list is left unchanged.
    	Object sourceObj =  report.getXMLable();
        if (sourceObj instanceof IReportQuerySource) {
        	IReportQuerySource sourceIReportQuerySource = (IReportQuerySource)sourceObj;
        	sourceSummaryTraceBackRuntimeBean = sourceIReportQuerySource.getSummaryTraceBackRuntimeBean();
        }
        populate(sourceSummaryTraceBackRuntimeBean);
    }

    public void populate(ReportParameterBean reportParameterBean) {
        TraceBackRuntimeBean tbrb = ReportTools.getTraceBackRuntimeBean(reportParameterBean);
        populate(tbrb);
    }
    
    public void populate(SummaryTraceBackRuntimeBean traceBackRuntimeBean ) {
    	// A null bean leaves the current list contents untouched.
    	if( null == traceBackRuntimeBean ){
    		return ;
    	}
        Map traceBaceMap = traceBackRuntimeBean.getTraceBaceMap();
        list.populate(traceBaceMap);
    }
    
    public void update(Object toUpdate) {
        // should in caller
        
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
        // should in caller

    }

	public void doRemove() throws Exception {
			// With nothing selected the index is -1: a message is shown and nothing is removed.
			int sel = list.getList().getSelectedIndex();
			if (sel < 0) {
                String message = "请选择要删除的记录。";
                MessageBox.showMessageDialog(message);
				return;
			}
			int[]  sels =  list.getList().getSelectedIndices();
			// count is used only for the prompt: for 3 selected rows the number 3 is inserted, for
			// a single row no number is shown.
			int count = sels.length > 1 ? sels.length : 1;
            // The preview is cleared before the prompt appears.
            fill(null);
            // Only the first selected value is kept, read before removal since the model no longer
            // holds it afterwards.
            Object fZHyperlinkM = list.getList().getSelectedValue();
			if( sels.length > 0 ){
				String message =  "您确实要删除这" +(count == 1 ? "" : count + "" ) + "条参数吗？";
				int i = MessageBox.showConfirmDialogYES_NO_OPTION(message);
				if( JOptionPane.YES_OPTION == i ){
					// Only a yes answer deletes. Indices are removed from the highest down so
					// each removal does not shift the ones still to go.
					for( int index = (sels.length - 1) ; index >= 0 ; index-- ){
						list.getDefaultListModel().removeElementAt(sels[index] );
					}
				}
			}
			// For a link of type FZHyperlinkM, updateToReport with flag false drops every bean
			// entry that has the same report ID.
			if (fZHyperlinkM instanceof FZHyperlinkM) {
				updateToReport((FZHyperlinkM)fZHyperlinkM, false);
			}
	}
	
    /**
     * A null hyperlink opens an empty dialog for a new link; the dialog is parented to the main
     * frame.
     */
    protected SummaryHyperLinkDialog shwoDialog(Hyperlink hyperlink, String title) {
    	SummaryHyperLinkDialog dialog = new SummaryHyperLinkDialog(this, 
                MessageBox.getMainFrame());
        dialog.populate(hyperlink);
        dialog.setTitle(title);
        return dialog;
    }
	public void doAdd() throws Exception {
	    SummaryHyperLinkDialog dialog = shwoDialog(null, "新增追溯");
        // show blocks until the modal dialog closes; only an OK result continues.
        dialog.show();
        int returnValue = dialog.getReturnValue();
        if (returnValue != JOptionPane.OK_OPTION ) {
            return;
        }
        Hyperlink hyperlink = dialog.update();
        
        list.getDefaultListModel().addElement(hyperlink);
		if (hyperlink instanceof FZHyperlinkM) {
			((FZHyperlinkM)hyperlink).setKey(StringEx.generalHexString());
			updateToReport((FZHyperlinkM)hyperlink, true);
		}
        
		boolean shouldScroll = true;
		// Selecting and scrolling to the new link also fires doListSelection, so the preview shows
		// it.
		list.getList().setSelectedValue(hyperlink,shouldScroll);
		
	}
	public void doEdit() throws Exception {
		int sel = list.getList().getSelectedIndex();
		if (sel < 0) {
            String message = "请选择要修改的记录。";
            MessageBox.showMessageDialog(message);
			return;
		}
		Object selObj = list.getList().getSelectedValue();
		if (selObj instanceof Hyperlink) {
			Hyperlink link = (Hyperlink) selObj;
            SummaryHyperLinkDialog dialog = shwoDialog(link, "修改追溯设置");
            dialog.show();
            
            int returnValue = dialog.getReturnValue();
            if (returnValue != JOptionPane.OK_OPTION ) {
                return;
            }
            // The existing link object is changed in place, so the list model keeps the same
            // element; fill and repaint then show the new values.
            dialog.update(link);
            fill(link);
            list.getList().repaint();
		}
	}
	public void doReload() throws Exception {
	}
    
    /**
     * Replaces the trace back map of the bean with the links in the list.
     * 
     * @param tbrb
     */
    public void update(SummaryTraceBackRuntimeBean tbrb) {
        if (tbrb == null) {
            return;
        }
        // The bean receives the new LinkedHashMap before list.update gets it, so whatever
        // list.update writes lands in the bean, kept in insertion order.
        Map map = new LinkedHashMap();
        tbrb.setTraceBaceMap(map);
        list.update(map);
    }
    public void updateToReport(FZHyperlinkM fZHyperlinkM, boolean flag) {
    	// Without a report pane there is no bean to change, and the report is not marked changed.
    	if (reportPane == null ) {
    		return;
    	}
    	GroupReport sourceGroupReport = (GroupReport)reportPane.getReport();
        
        try {
        	Object obj = sourceGroupReport.getXMLable();
        	SummaryTraceBackRuntimeBean summaryTraceBackRuntimeBean = null;
            if (obj instanceof IReportQuerySource) {
            	IReportQuerySource iReportQuerySource = (IReportQuerySource)obj;
            	summaryTraceBackRuntimeBean = iReportQuerySource.getSummaryTraceBackRuntimeBean();
                if ( summaryTraceBackRuntimeBean != null ) {
                	Map traceBaceMap = summaryTraceBackRuntimeBean.getTraceBaceMap();
                	if (traceBaceMap != null) {
                		// Entries are dropped through the iterator so the map can change while it
                		// is walked without a ConcurrentModificationException. Report IDs compare
                		// case-insensitively: with entries for R01, r01 and R02, passing an R01
                		// link removes the first two.
                		Iterator it = traceBaceMap.entrySet().iterator();
                		while (it.hasNext()) {
                			Map.Entry entry = (Map.Entry) it.next();
                			Object objFZHyperlinkM = entry.getValue();
                			Object key = entry.getKey();
                			if (objFZHyperlinkM instanceof FZHyperlinkM) {
        			            //判断业务id是否相等
        			            FZHyperlinkM fZHyperlinkMTemp =  (FZHyperlinkM) objFZHyperlinkM;
        			            if (fZHyperlinkM.getReportID().equalsIgnoreCase(fZHyperlinkMTemp.getReportID()) ) {
        			            	it.remove();
        			            }
                			}
                		}
                	}
                	// With flag true the link is put back under its key, creating the map if the
                	// bean had none; with false it stays removed.
                	if (flag) {
                		if (traceBaceMap == null) {
                			traceBaceMap = new LinkedHashMap();
                		}
                		traceBaceMap.put(fZHyperlinkM.getKey(), fZHyperlinkM);
                		summaryTraceBackRuntimeBean.setTraceBaceMap(traceBaceMap);
                	}
                    // update then replaces the bean's map with a fresh one filled from the list,
                    // so the bean ends up holding what list.update writes.
                    update(summaryTraceBackRuntimeBean);
                }
            }
        } catch (Exception ex) {
        }
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        
        // The change flag is set only while a designer frame exists.
        if (designerFrame != null ) {
        	ReportTools.updateReportDataChange(reportPane, true);
        }
    }
    
    public ReportPane getReportPane() {
		return reportPane;
	}

	public void setReportPane(ReportPane reportPane) {
		this.reportPane = reportPane;
        // The preview panel is given the new report; a null pane leaves its previous report in
        // place.
        if (hyperLinkPanel != null && reportPane != null) {
			 hyperLinkPanel.setReport(reportPane.getReport());
		} 
	}

	public void doListSelection(ListSelectionEvent evt) {
        // Events that are still adjusting are skipped, so one selection change is handled once.
        if (evt.getValueIsAdjusting() == false) {
            JList list = (JList) evt.getSource();
            Object obj = list.getSelectedValue();
            // Only Hyperlink selections update the preview; parameter beans fall through with no
            // effect, and the preview is disabled either way.
            if (obj instanceof ReportParameterBean) {
                ReportParameterBean reportParameterBean = (ReportParameterBean) obj;
            }
            else if (obj instanceof IParameter) {
                IParameter bean = (IParameter) obj;
            }
            else if (obj instanceof Hyperlink) {
                fill( (Hyperlink) obj);
            }
        
            hyperLinkPanel.setEnable(false);
        }
    }
    
    /**
     * Modal editor with its own SummaryHyperLinkPanel bound to the owner's report; the owner's
     * report pane must be set before construction or initComponents fails.
     */
    static class SummaryHyperLinkDialog extends BaseDialog {
		private final SummaryCellTraceBackImpl owner;
		private SummaryHyperLinkPanel attributePanel;
        
        public SummaryHyperLinkDialog(SummaryCellTraceBackImpl owner, Frame parent) {
            super(parent);
            this.owner = owner;
            attributePanel = null;
            BuildPanelTools.displayComponentSize(this);
            initComponents();
        }
        
        protected void initComponents() {
            super.initComponents();
            attributePanel = new SummaryHyperLinkPanel();
            attributePanel.setReport( owner.getReportPane().getReport() );
            attributePanel.initComponents();
            JPanel mainPanel = (JPanel) getContentPane();
            mainPanel.setLayout(new BorderLayout());
            mainPanel.add(attributePanel.getPluginComponent(), BorderLayout.CENTER);
            mainPanel.add(super.createControlButtonPane(), BorderLayout.SOUTH);
            super.setModal(true);

            setSize(600, 455);
            setResizable(true);
            BuildPanelTools.center(this);
        }
        
        protected void doCancel() {
            super.doCancel();
        }
        
        public void populate(Object objectData) {
            attributePanel.populate(objectData);
        }
       
        /**
         * A failed check shows its message and returns without calling super.doOK, so the dialog
         * stays open for correction.
         */
        protected void doOK()
        {
            try {
                attributePanel.checkValid();
            }
            catch (Exception ex) {
                MessageBox.showMessageDialog(ex.getMessage());
                return;
            }

            super.doOK();
        }
        
        public void checkValid() throws Exception {
            attributePanel.checkValid();
        }
        
        /**
         * update() builds a new Hyperlink from the panel, as doAdd uses it; update(Object) writes
         * the panel into an existing link, as doEdit uses it.
         */
        public Hyperlink update() {
            return attributePanel.update();
        }
        
        public void update(Object obj) {
            attributePanel.update(obj);
        }
    }
    
}

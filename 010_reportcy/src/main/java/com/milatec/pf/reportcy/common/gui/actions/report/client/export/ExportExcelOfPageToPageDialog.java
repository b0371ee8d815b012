/*
 * Builds a modal dialog for exporting a report to Excel over a page range. It stacks labelled rows
 * in a grid: the page range, an optional rows-per-file setting, the save path, and a full or paged
 * export choice. initComponents creates every sub-panel, so it must run before populate or any
 * getter that reads those panels. After the dialog closes, the caller reads the choices back
 * through the getters, which forward to the sub-panels. doOK keeps the dialog open when validation
 * fails; otherwise it records 0, while cancel records 1.
 */
package com.milatec.pf.reportcy.common.gui.actions.report.client.export;

import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.reportcy.common.gui.basicpanel.export.EveryFileRowSizePanel;
import com.milatec.pf.reportcy.common.gui.basicpanel.export.PageToPagePanel;
import com.milatec.pf.reportcy.common.gui.basicpanel.export.SelectSavePathPanel;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IDisplayName;
import com.milatec.pf.reportcy.common.ifun.ui.IPreviewDisplay;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.fr.cell.ReportPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ExportExcelOfPageToPageDialog extends BaseDialog implements IDisplayName
{

	private static final String TXT_TITLE = "导出到Excel";
	private FRadioGroup rg = null;
	private static final long serialVersionUID = 6223406910060330417L;
    private PageToPagePanel pageToPagePanel;
    private SelectSavePathPanel selectSavePathPanel;
    private EveryFileRowSizePanel everyFileRowSizePanel;
    private IPreviewDisplay previewDisplayImpl;
    /**
     * Chooses the constructor from the parent's runtime type. Any parent that is not a Frame is
     * cast to Dialog, so the parent must be one of the two.
     */
    public static ExportExcelOfPageToPageDialog showWindow(Window parent,IPreviewDisplay iPreviewDisplay)
    {
        if(parent instanceof Frame)
        {
            return new ExportExcelOfPageToPageDialog((Frame)parent,iPreviewDisplay);
        }
        else
        {
            return new ExportExcelOfPageToPageDialog((Dialog)parent,iPreviewDisplay);
        }
    }

    protected ExportExcelOfPageToPageDialog(Frame parent,IPreviewDisplay iPreviewDisplay)
    {
        super(parent);
        this.previewDisplayImpl = iPreviewDisplay;
    }

    protected ExportExcelOfPageToPageDialog(Dialog parent,IPreviewDisplay iPreviewDisplay)
    {
        super(parent);
        this.previewDisplayImpl = iPreviewDisplay;
    }

    private static final String TXT = "    ";
    
    /**
     * Read only inside initComponents, so setShowEveryFileRowSizePanel has to be called before
     * initComponents to take effect.
     */
    private boolean isShowEveryFileRowSizePanel = true;
    public void initComponents()
    {
        super.initComponents();

        everyFileRowSizePanel = new EveryFileRowSizePanel();
        pageToPagePanel  = new PageToPagePanel();
        int pageCount = previewDisplayImpl==null?0:previewDisplayImpl.getTotalPageCount();
        JPanel panelByPage;
        JPanel panelRowSize;

        int width = 150;
        // The save-path panel gets this dialog as its display-name source, so it can call
        // getDisplayName and receive the "(start-end)" text.
        this.selectSavePathPanel = new SelectSavePathPanel();
        selectSavePathPanel.setDisplayNameImpl(this);

        // Each added row takes the next grid index. If the rows-per-file row is skipped, the path
        // row moves up to index 1 and the type row to index 2, with no gap.
        int row = 0;
        JPanel pane = new JPanel(new GridBagLayout());
        JPanel contentPane = (JPanel)getContentPane();
        contentPane.add(pane,BorderLayout.NORTH);
        contentPane.add(super.createControlButtonPane(),BorderLayout.SOUTH);

//    1.导出的页面范围
        panelByPage = BuildPanelTools.makeLabelPair("按页数导出:",pageToPagePanel.getFromToPagePanel(),width);
        pane.add(panelByPage,BuildPanelTools.gbcRowAdded(row++));
        
//    2.每个文件中的记录条数
        if (isShowEveryFileRowSizePanel)
        {
            everyFileRowSizePanel.initComponents();
            // TXT is four spaces, used as left padding so the sub-panels line up under their
            // labels.
            everyFileRowSizePanel.setLeftTxt(TXT);
            panelRowSize = everyFileRowSizePanel.getPanelPath();

            panelByPage = BuildPanelTools.makeLabelPair("每个文件中的记录条数:",panelRowSize,width);
            pane.add(panelByPage,BuildPanelTools.gbcRowAdded(row++));
        }
        JPanel panelPath;
//    3.保存路径
        selectSavePathPanel.setLeftTxt(TXT);
        selectSavePathPanel.initComponents();
//////// 稍微特殊处理下.        
        JPanel pa1 = new JPanel(new BorderLayout());
        GridBagLayout layout = new GridBagLayout();
        pa1.setLayout(layout);    
        GridBagConstraints bc = new GridBagConstraints();
        bc.gridx=0;
        bc.gridy=0;
        bc.gridwidth=1;
        bc.gridheight=1;
        bc.weightx=0.0;
        bc.weighty=0.0;
        bc.anchor=GridBagConstraints.WEST;
        bc.fill=GridBagConstraints.NONE;
        bc.ipadx=0;
        bc.ipady=0;        
        pa1.add(new JLabel(TXT),bc);
        bc=new GridBagConstraints();
        bc.gridx=1;
        bc.weightx=1;
        bc.fill=GridBagConstraints.HORIZONTAL;
        pa1.add(selectSavePathPanel.getPluginComponent(),bc);
        panelPath = BuildPanelTools.makeLabelPair("保存路径:", pa1,width);
        pane.add(panelPath,BuildPanelTools.gbcRowAdded(row++));
    
        rg = new FRadioGroup();
        // Value "0" is paired with the export-all label and "1" with the paged-export label.
        // isFull compares against "0", and "0" is preselected on the next line.
        rg.setRefModel("0#全部导出+1#分页导出");
        rg.setValue("0");
        JPanel panelExp = BuildPanelTools.makeLabelPair("导出类型:",rg,width);
        pane.add(panelExp,BuildPanelTools.gbcRowAdded(row++));
        
        
        setModal(true);
        setSize(580,170);
        setTitle(TXT_TITLE);
        BuildPanelTools.center(this);
        
    }
    /**
     * Needs initComponents to have run first, because selectSavePathPanel and
     * everyFileRowSizePanel are created there and are null before then.
     */
    public void populate(ReportPane reportPane)
    {
        Report report = reportPane.getReport();
        String reportName = ReportTools.getReportName(report);
        selectSavePathPanel.setReportName(reportName);
        everyFileRowSizePanel.populate(previewDisplayImpl);
    }
    protected void doOK()
    {
        // A failed check returns early and leaves the dialog open. The message has already been
        // shown inside checkValid.
        try
        {
            checkValid();
        }
        catch(Exception exp)
        {
            return;
        }
        setReturnValue(0);
        setVisible(false);
        dispose();
    }

    protected void doCancel()
    {
        setReturnValue(1);
        setVisible(false);
        dispose();
    }

    /**
     * Checks the page range, then the row size, then the save path, and stops at the first
     * failure. Page-range and path errors are shown in a message box before being rethrown.
     * Row-size errors propagate without a message box here.
     */
    public void checkValid() throws Exception
    {
        super.checkValid();
        try
        {
            pageToPagePanel.checkValid();
        }
        catch(Exception ex)
        {
            MessageBox.showMessageDialog(ex.getMessage());
            throw ex;
        }

        everyFileRowSizePanel.checkValid();

        try
        {
            selectSavePathPanel.checkValid();
        }
        catch(Exception ex)
        {
            MessageBox.showMessageDialog(ex.getMessage());
            throw ex;
        }

    }

    public int getEndValue()
    {
        return pageToPagePanel.getEndValue();
    }

    public JPanel getFromToPagePanel()
    {
        return pageToPagePanel.getFromToPagePanel();
    }
    public JPanel getFromToPagePanelHasBorder()
    {
        return pageToPagePanel.getFromToPagePanelHasBorder();
    }

    public int getStartValue()
    {
        return pageToPagePanel.getStartValue();
    }

    public String getPath()
    {
        return selectSavePathPanel.getPath();
    }
    /**
     * Returns null before initComponents has created the page panel. For example, start 3 and end
     * 7 give "(3-7)".
     */
    public String getDisplayName()
    {
        if (pageToPagePanel == null) return null;
        int start = pageToPagePanel.getStartValue();
        int end = pageToPagePanel.getEndValue();
        return "(" + start + "-" + end + ")";
    }

    public void setDisplayName(String displayName)
    {

    }

    public int getEveryFileRowSize()
    {
        return everyFileRowSizePanel.getRowSize();
    }

    public void setEndValue(int endValue)
    {
        pageToPagePanel.setEndValue(endValue);
    }

    public void setStartValue(int startValue)
    {
        pageToPagePanel.setStartValue(startValue);
    }

    public boolean isShowEveryFileRowSizePanel()
    {
        return isShowEveryFileRowSizePanel;
    }

    public void setShowEveryFileRowSizePanel(boolean showEveryFileRowSizePanel)
    {
        isShowEveryFileRowSizePanel = showEveryFileRowSizePanel;
    }

	/**
	 * True only when the selected radio value is "0". rg is created in initComponents, so this
	 * must not be called before it.
	 */
	public boolean isFull()
	{
		return rg.getValue().toString().equals("0");
	}
}

/*
 * Builds a modal dialog that gathers Excel export options. These are the print range, one or
 * several sheets, whether page headers and footers are exported once or repeatedly, the save path,
 * and whether to open the file after export. Most controls are created lazily by their getters, so
 * any getter can be called before or after initComponents, which only assembles them into panels.
 * populate and update load defaults from the report and from a PrinterRuntimeBean. checkValid
 * gates doOK, which sets return value 0 and closes; doCancel sets 1.
 */
package com.milatec.pf.reportcy.common.gui.actions.report.client.export;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.gui.basicpanel.export.SelectSavePathPanel;
import com.milatec.pf.reportcy.common.gui.basicpanel.print.PrintRangePluginPane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IDisplayName;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.operator.IGetObjectAble;
import com.milatec.pf.reportcy.common.util.FileEx;
import com.milatec.pf.reportcy.common.util.FilenameUtils;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;
import com.milatec.pf.reportcy.object.RegularExpression;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.fr.cell.ReportPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ExportExcelOptionDialog extends BaseDialog implements IDisplayName
{
    private static final String TXT_TITLE = "导出到Excel";

    private static final long serialVersionUID = 6223406910060330417L;

    private SelectSavePathPanel selectSavePathPanel;

    private IGetObjectAble getObjectAble;

    /**
     * Standalone launcher. A null parent makes showWindow fall back to the main frame, and closing
     * the dialog ends the JVM.
     */
    public static void main(String[] args)
    {
        ExportExcelOptionDialog dialog = ExportExcelOptionDialog.showWindow(null,null);
        dialog.initComponents(); 
        dialog.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                super.windowClosed(e);
                System.exit(0);
            }
        });
        dialog.show();
    }

    /**
     * Frame and Dialog parents are used directly. Any other parent, including null, is replaced by
     * MessageBox.getMainFrame().
     */
    public static ExportExcelOptionDialog showWindow(Window parent,IGetObjectAble getObjectAble)
    {
        if (parent instanceof Frame) { return new ExportExcelOptionDialog((Frame) parent,getObjectAble); }
        if (parent instanceof Dialog) { return new ExportExcelOptionDialog((Dialog) parent,getObjectAble); }
        return new ExportExcelOptionDialog(MessageBox.getMainFrame(),getObjectAble);
    }

    protected ExportExcelOptionDialog(Frame parent,IGetObjectAble getObjectAble)
    {
        super(parent);
        this.getObjectAble = getObjectAble;
    }

    protected ExportExcelOptionDialog(Dialog parent,IGetObjectAble getObjectAble)
    {
        super(parent);
        this.getObjectAble = getObjectAble;
    }

    private static final String TXT = "    ";
    protected JRadioButton rbSingleSheet = null;
    protected JRadioButton rbMultiSheet = null;

    protected JRadioButton rbExportHeaderFotterOnce = null;

    protected JRadioButton rbExportHeaderFotterMutil = null;

    /**
     * Layout puts the print-range pane in the center. Below it, a vertical stack holds a row with
     * the sheet-type and header/footer groups side by side, then the path panel, then the
     * open-after-export checkbox.
     */
    public void initComponents()
    {
        super.initComponents();
        JPanel pane = new JPanel(new BorderLayout());
        pane.add(getPrintRangePluginPane().getPluginComponent(), BorderLayout.CENTER);
        {
            JPanel line = new JPanel();
            pane.add(line, BorderLayout.SOUTH);
            line.setLayout(new BoxLayout(line, BoxLayout.Y_AXIS));
            {
                JPanel oneLine = new JPanel();
                oneLine.setLayout(new BoxLayout(oneLine, BoxLayout.X_AXIS));
                oneLine.add(createSheetType());
                oneLine.add(createReportHeaderFotterExportTime());
                line.add(oneLine);
            }
            line.add(createPathPanel());
            {
                JPanel oneLine = new JPanel(new FlowLayout(FlowLayout.LEFT));
                oneLine.add(getBoxsuccessOfOpen());
                line.add(oneLine);
            }
        }

        //所有控件在顶部.
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(pane, BorderLayout.NORTH);
        contentPane.add(super.createControlButtonPane(), BorderLayout.SOUTH);

        setModal(true);
        setSize(550, 400);
        setTitle(TXT_TITLE);
        BuildPanelTools.center(this);
        if (Log.isDebugEnabled())
        {
            BuildPanelTools.displayComponentSize(this);
        }
    }

    /**
     * Sets the report name on the path panel. It overrides the header/footer default only when the
     * report's basic attributes are a ReportParameterBean; otherwise the preselected "multiple"
     * stays.
     */
    public void populate(ReportPane reportPane)
    {
        Report report = reportPane.getReport();
        String reportName = ReportTools.getReportName(report);
        this.getSelectSavePathPanel().setReportName(reportName);

        IReportBasicAttr attr = ReportParameterTools.getReportBasicAttr(report, null);
        if (attr instanceof ReportParameterBean)
        {
            ReportParameterBean rpb = (ReportParameterBean) attr;
            boolean once = rpb.isExportOnceByReportHeaderFotter();
            setExportOnceByReportHeaderFotter(once);
        }
    }
    /**
     * Only a PrinterRuntimeBean is handled, and the cast routes it to the typed overload below.
     * Other objects, including null, are ignored.
     */
    public void update(Object toUpdate)
    {
        if (toUpdate instanceof PrinterRuntimeBean)
        {
            update((PrinterRuntimeBean) toUpdate);
        }

    }
    public void update(PrinterRuntimeBean  printerRuntimeBean)
    {
        // The print-range pane is updated for every range type; the switch below only adds the
        // page index calculation.
        getPrintRangePluginPane().update(printerRuntimeBean);
        int type = printerRuntimeBean.getPrintRangeType();
        switch (type)
        {
        // For these four range types, when the bean has no page index array yet, one is derived
        // from the scope text and stored on the bean. Other types leave the bean's index
        // untouched.
        case 0:
        case 2:
        case 5:
        case 7:
            int[] pageScopeIndex = printerRuntimeBean.getPageScopeIndex();
            if(pageScopeIndex == null)
            {
                try
                {
                    int total = getObjectAble.getTotalResult();
                    // The text is upper-cased so "end" in any letter case matches the replacement.
                    // For example, with 12 total results, "3-end" becomes "3-12" before parsing.
                    String scopeTxt = StringEx.sNull(printerRuntimeBean.getPageScopeTxt()).toUpperCase();
                    scopeTxt = StringEx.replace(scopeTxt,"END",total + "");
                    pageScopeIndex = RegularExpression.getPageScopeIndex(scopeTxt,true);
                    printerRuntimeBean.setPageScopeIndex(pageScopeIndex);
                }
                catch (ReportException ex)
                { 
                    // A parse failure is only logged, and the bean's page index stays null.
                    Log.logger.error("",ex);
                }
            }
            break;
        }
    }

    protected void doOK()
    {
        try
        {
            checkValid();
        }
        catch (Exception exp)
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
     * Validates the print range, then the save path, then, if open-after-export is ticked, the
     * file name. Any failure is rethrown, which makes doOK keep the dialog open. The range pane's
     * error is rethrown without a message box here; the path error is shown with this dialog as
     * the message parent.
     */
    public void checkValid() throws Exception
    {
        super.checkValid();
        try
        {
            getPrintRangePluginPane().checkValid();

        }
        catch (Exception ex)
        {
            throw ex;
        }

        try
        {
            getSelectSavePathPanel().checkValid();

        }
        catch (Exception ex)
        {
            MessageBox.showMessageDialog(ex.getMessage(),this);
            throw ex;
        }
        
        // The file-name rule applies only when the file will be opened after export. The checkbox
        // starts ticked, so the rule applies by default. Only the name part of the path is
        // checked, not its directories.
        if(isSuccessToOpenExcel())
        {
            String path = getPath();
            String filename = FilenameUtils.getName(path);
            if(!FileEx.isfileNameCanOpen(filename))
            {
                String message = "文件名称不符合要求.文件名\"" + filename + "\"中不允许出现:\n&()[]{}^=;!'+,`~和空格的符号.";
                MessageBox.showMessageDialog(message,this);
                // An empty ReportException is enough here, because the message has already been
                // shown and doOK ignores the exception's content.
                throw new ReportException();
            }
        }

    }

    public String getPath()
    {
        return getSelectSavePathPanel().getPath();
    }

    public String getDisplayName()
    {
        return "";
    }

    public void setDisplayName(String displayName)
    {

    }

    protected PrintRangePluginPane printRangePluginPane;

    /**
     * Created and initialized on first call; later calls return the same instance.
     */
    public PrintRangePluginPane getPrintRangePluginPane()
    {
        if (printRangePluginPane == null)
        {
            printRangePluginPane = new PrintRangePluginPane();
            printRangePluginPane.initComponents();
        }
        return printRangePluginPane;
    }

    protected JComponent createPathPanel()
    {
        JPanel panel = new JPanel(new BorderLayout());
        JLabel label = new JLabel("保存路径:");
        panel.add(label, BorderLayout.WEST);
        JComponent comp = getSelectSavePathPanel().getPluginComponent();
        panel.add(comp, BorderLayout.CENTER);
        panel.setBorder(BuildPanelTools.createTitledBorder(" "));
        return panel;
    }

    /**
     * The display-name source is set before initComponents, so the panel has it from the start.
     */
    public SelectSavePathPanel getSelectSavePathPanel()
    {
        if (selectSavePathPanel == null)
        {
            selectSavePathPanel = new SelectSavePathPanel();
            selectSavePathPanel.setDisplayNameImpl(this);
            selectSavePathPanel.initComponents();
        }
        return selectSavePathPanel;
    }

    /**
     * Both buttons share one ButtonGroup, so exactly one can stay selected. Preselecting single
     * sheet fires itemListener, which enables the header/footer options.
     */
    protected JComponent createSheetType()
    {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ButtonGroup bg = new ButtonGroup();
        bg.add(getRbSingleSheet());
        bg.add(getRbMultiSheet());
        getRbSingleSheet().setSelected(true);
        panel.add(getRbSingleSheet());
        panel.add(getRbMultiSheet());
        panel.setBorder(BuildPanelTools.createTitledBorder("导出方式"));
        return panel;
    }

    public JRadioButton getRbSingleSheet()
    {
        if (rbSingleSheet == null)
        {
            rbSingleSheet = new JRadioButton("一个SHEET");
            rbSingleSheet.addItemListener(itemListener);
        }
        return rbSingleSheet;
    }

    public JRadioButton getRbMultiSheet()
    {
        if (rbMultiSheet == null)
        {
            rbMultiSheet = new JRadioButton("多个SHEET");
            rbMultiSheet.addItemListener(itemListener);
        }
        return rbMultiSheet;
    }

    public boolean isMultiSheet()
    {
        return getRbMultiSheet().isSelected();
    }

    public JRadioButton getRbExportHeaderFotterMutil()
    {
        if (rbExportHeaderFotterMutil == null)
        {
            rbExportHeaderFotterMutil = new JRadioButton("导出多次");
        }
        return rbExportHeaderFotterMutil;
    }

    /**
     * Runs on the SELECTED event of either sheet button. Deselect events are skipped, because the
     * partner button's SELECTED event follows. The header/footer choice is enabled only in
     * single-sheet mode; choosing several sheets disables both options.
     */
    protected ItemListener itemListener = new ItemListener()
    {
        public void itemStateChanged(ItemEvent e)
        {
            if (ItemEvent.SELECTED == e.getStateChange())
            {
                Object source = e.getSource();

                if (getRbSingleSheet().isSelected())
                {
                    getRbExportHeaderFotterOnce().setEnabled(true);
                    getRbExportHeaderFotterMutil().setEnabled(true);
                }
                else
                {
                    getRbExportHeaderFotterOnce().setEnabled(false);
                    getRbExportHeaderFotterMutil().setEnabled(false);
                }
            }
        }
    };

    public JRadioButton getRbExportHeaderFotterOnce()
    {
        if (rbExportHeaderFotterOnce == null)
        {
            rbExportHeaderFotterOnce = new JRadioButton("导出一次");
        }
        return rbExportHeaderFotterOnce;
    }

    protected JComponent createReportHeaderFotterExportTime()
    {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ButtonGroup bg = new ButtonGroup();
        bg.add(getRbExportHeaderFotterOnce());
        bg.add(getRbExportHeaderFotterMutil());
        // "Multiple" is the default; populate may switch it to "once" from the report parameters.
        getRbExportHeaderFotterMutil().setSelected(true);
        panel.add(getRbExportHeaderFotterOnce());
        panel.add(getRbExportHeaderFotterMutil());
        panel.setBorder(BuildPanelTools.createTitledBorder("页表眉,页表脚导出次数"));
        return panel;

    }

    public boolean isExportOnceByReportHeaderFotter()
    {
        return getRbExportHeaderFotterOnce().isSelected();
    }

    protected JCheckBox boxsuccessOfOpen = null;

    /**
     * Selecting one button in the shared group clears the other, so this fully sets the choice
     * either way.
     */
    public void setExportOnceByReportHeaderFotter(boolean once)
    {
        if(once)
        {
            getRbExportHeaderFotterOnce().setSelected(true);
        }
        else
        {
            getRbExportHeaderFotterMutil().setSelected(true);
        }
    }


    public boolean isSuccessToOpenExcel()
    {
        return getBoxsuccessOfOpen().isSelected();
    }

    /**
     * Starts ticked, so checkValid's file-name check is active unless the user clears it.
     */
    public JCheckBox getBoxsuccessOfOpen()
    {
        if (boxsuccessOfOpen == null)
        {
            boxsuccessOfOpen = new JCheckBox("导出成功后打开.");
            boxsuccessOfOpen.setSelected(true);
        }
        return boxsuccessOfOpen;
    }
}

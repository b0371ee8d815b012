/*
 * A modal dialog that hosts a HyperLinkPanel for editing a hyperlink of a report. showWindow picks
 * a constructor by the owner's type. Each constructor gives the panel the report before the column
 * list and then builds the layout. populate loads a hyperlink into the panel and update reads it
 * back. doOK closes the dialog only when the panel's checkValid throws nothing.
 */
package com.milatec.pf.reportcy.report.ui.traceback;

import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.report.hyperlink.Hyperlink;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HyperlinkDialog extends BaseDialog {

    private static final long serialVersionUID = 63104253886495570L;
    private HyperLinkPanel hyperLinkPanel;


    /**
     * An owner that is neither a Frame nor a Dialog, null included, gives a dialog with no owner.
     */
    public static HyperlinkDialog showWindow(Window window, Report report, List columnNameClassList){
        if (window instanceof Frame) {
            return new HyperlinkDialog((Frame ) window, report,columnNameClassList);
        } else if (window instanceof Dialog) {
            return new HyperlinkDialog((Dialog ) window, report,columnNameClassList);
        }
        return new HyperlinkDialog((Frame ) null, report,columnNameClassList);
    }

    private HyperlinkDialog(Frame parent, Report report, List columnNameClassList) {
        super(parent);
        this.hyperLinkPanel = new HyperLinkPanel();
        // 这个地方要先设置report,后setcolumnName...
        this.hyperLinkPanel.setReport(report);
        this.hyperLinkPanel.setColumnNameClassList(columnNameClassList);
        this.initComponents(report, columnNameClassList);
    }

    /**
     * Same order as the Frame constructor: report first, then the column list, then layout.
     */
    private HyperlinkDialog(Dialog parent, Report report, List columnNameClassList) {
        super(parent);
        this.hyperLinkPanel = new HyperLinkPanel();
        this.hyperLinkPanel.setReport(report);
        this.hyperLinkPanel.setColumnNameClassList(columnNameClassList);
        this.initComponents(report, columnNameClassList);
    }

    /**
     * 初始化组件
     *
     * @param report    报表
     * @param columnNameClassList 当前报表列的有序集合
     */
    protected void initComponents(Report report, List columnNameClassList) {

        // The base dialog is built before its content pane is taken. The panel is initialized
        // before its component is added.
        super.initComponents();
        this.hyperLinkPanel.initComponents();

        JPanel defaultPane = (JPanel) this.getContentPane();

        // This "Type:" pane holds only an 8-pixel strut.
        JPanel controlPane = new JPanel();
        defaultPane.add(controlPane, BorderLayout.NORTH);
        controlPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Type") + ":"));
        controlPane.setLayout(new FlowLayout(FlowLayout.LEFT));
        controlPane.add(Box.createHorizontalStrut(8));
        defaultPane.add(this.hyperLinkPanel.getPluginComponent(), BorderLayout.CENTER);
        JPanel sourcePane = new JPanel();
        defaultPane.add(sourcePane, BorderLayout.SOUTH);
        sourcePane.setLayout(new BorderLayout(0, 4));
        sourcePane.add(new JLabel(DesignInter.getLocText("Hyperlink-Des1")), BorderLayout.CENTER);
        sourcePane.add(createControlButtonPane(), BorderLayout.SOUTH);
        this.setTitle(DesignInter.getLocText("Hyperlink"));
        this.setModal(true);
        // The size is set before centering, so the dialog is centered over its owner at 480x450.
        this.setSize(480, 450);
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
    }

    /**
     * 设置显示的超链
     *
     * @param populateHyperlink 超链
     */
    public void populate(Hyperlink populateHyperlink) {
        this.hyperLinkPanel.populate(populateHyperlink);
    }

    /**
     * 更新
     *
     * @return 超链
     */
    public Hyperlink update() {
        return this.hyperLinkPanel.update();
    }

    protected void doOK() {
        try {
            this.hyperLinkPanel.checkValid();
        } catch (Exception ex) {
            return;
        }
        super.doOK();
    }


}

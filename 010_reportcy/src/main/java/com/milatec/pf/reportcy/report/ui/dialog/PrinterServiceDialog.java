/*
 * Shows a modal print-settings dialog that wraps a PrintServiceImpl panel. The panel fills the
 * centre and the base dialog's control buttons sit below it. Each public instance method forwards
 * to that panel: populate loads settings into it, and update and the getters read back the chosen
 * print range type, start and end values, number, individual-print flag and page format.
 */
package com.milatec.pf.reportcy.report.ui.dialog;

import com.milatec.pf.reportcy.common.gui.basicpanel.print.PrintServiceImpl;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.print.PageFormat;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class PrinterServiceDialog extends BaseDialog {

    private static final long serialVersionUID = 8281599495109605555L;

    private PrintServiceImpl printServiceImpl;

    /** 测试方法 */
    public static void main(String[] args) {
        PrinterServiceDialog dialog =
                new PrinterServiceDialog(new JFrame());
        dialog.populate(null);
        BuildPanelTools.displayComponentSize(dialog);
        dialog.show();
    }

    /**
     * The window must be a Frame or a Dialog. Anything else falls to the Dialog cast and throws
     * ClassCastException. The parent only decides which constructor runs.
     */
    public static PrinterServiceDialog showWindow(Window window) {
        if (window instanceof Frame)
            return new PrinterServiceDialog((Frame)window);
        else
            return new PrinterServiceDialog((Dialog)window);
    }

    /**
     * Both constructors build the components straight after the base dialog is attached to its
     * parent. This means printServiceImpl exists before any delegating method can be called.
     */
    private PrinterServiceDialog(Frame parent) {
        super(parent);
        this.initComponents();
    }

    private PrinterServiceDialog(Dialog parent) {
        super(parent);
        this.initComponents();
    }

    // 初始化窗体上的组件
    protected void initComponents() {
        // Base setup runs first. The content pane's layout is then reset to BorderLayout so the
        // panel and buttons can be placed by region.
        super.initComponents();

        // The panel must have its own components initialised before getPluginComponent is taken
        // for the centre region.
        printServiceImpl = new PrintServiceImpl();
        printServiceImpl.initComponents();

        JPanel contentPane = (JPanel)getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(printServiceImpl.getPluginComponent(),
                                BorderLayout.CENTER);
        contentPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle("打印设置");

        // 设置大小
        this.setSize(615, 360);
        // Because the dialog is modal, showing it blocks the caller until it closes. Afterwards
        // the getters read the final choices.
        this.setModal(true);

        // 设置居中
        BuildPanelTools.setWindowCenter(this);
    }

    public void refreshTitlePrint(boolean titleShowOnce) {
        printServiceImpl.refreshTitlePrint(titleShowOnce);
    }

    public void refreshPritArea(boolean previewAllPage) {
        printServiceImpl.refreshPritArea(previewAllPage);
    }

    protected void doOK() {
        super.doOK();
    }

    public Object update() {
        return printServiceImpl.update();
    }

    public void populate(Object objectData) {
        printServiceImpl.populate(objectData);
    }

    public void update(Object toUpdate) {
        printServiceImpl.update(toUpdate);
    }

    public int getPrintType() {
        return printServiceImpl.getPrintRangeType();
    }

    public int getEndValue() {
        return printServiceImpl.getEndValue();
    }

    public int getStartValue() {
        return printServiceImpl.getStartValue();
    }

    public int getNumber() {
        return printServiceImpl.getNumber();
    }

    public boolean isIndividuallyPrint() {
        return printServiceImpl.isIndividuallyPrint();
    }

    public PageFormat getPageFormat() {
        return printServiceImpl.getPageFormat();
    }
}

/*
 * Shows a modal, resizable dialog that holds an HFEditPane above the base dialog's control
 * buttons. A caller creates it through showDialog or a constructor, calls populate to load a
 * ReportHF, makes it visible, then reads the edited result with update.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.headerfooter;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.fr.dialog.BaseDialog;
import com.fr.report.PaperSize;
import com.fr.report.ReportHF;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class ConcreteEditDialog extends BaseDialog {

    private static final long serialVersionUID = -6682695623645964322L;
    /**
     * 编辑Panel
     */
    private HFEditPane editPane;

    /**
     * 构造函数
     *
     * @param parentFrame 父Frame
     */
    public ConcreteEditDialog(Frame parentFrame) {
        super(parentFrame);
        initComponents();
    }

    /**
     * Picks the constructor that matches the parent window's type; any other window, or null,
     * gives a dialog whose owner frame is null.
     */
    public static ConcreteEditDialog showDialog(Window parentWindow) {
        if (parentWindow instanceof Frame) {
            return new ConcreteEditDialog((Frame) parentWindow);
        }
        if (parentWindow instanceof Dialog) {
            return new ConcreteEditDialog((Dialog) parentWindow);
        }
        return new ConcreteEditDialog((Frame) null);
    }

    /**
     * 构造函数
     *
     * @param parentDialog 父Dialog
     */
    public ConcreteEditDialog(Dialog parentDialog) {
        super(parentDialog);
        initComponents();
    }

    /**
     * Both constructors run this after the superclass constructor; editPane exists only after it,
     * so populate and update depend on it having run.
     */
    public void initComponents() {
        super.initComponents();
        this.editPane = new HFEditPane();
        JPanel jp = (JPanel) this.getContentPane();
        jp.setLayout(new BorderLayout());
        jp.add(this.editPane, BorderLayout.CENTER);
        jp.add(this.createControlButtonPane(), BorderLayout.SOUTH);
        this.setModal(true);
        this.setSize(540, 400);
        this.setResizable(true);

        BuildPanelTools.center(this);
    }

    /**
     * The width is the A4 paper width minus two 0.75 margins, times 72; for example, a width of
     * 8.27 gives (8.27 - 1.5) * 72 = 487.44. The height 38.16 is the same value HFPreviewPane uses
     * by default.
     */
    public void populate(ReportHF reporthf) {
        this.editPane.populate(
                reporthf,
                (PaperSize.PAPERSIZE_A4.getWidth() - 0.75 - 0.75) * 72,
                38.160000000000004
        );
    }

    public ReportHF update() {
        return this.editPane.update();
    }
}

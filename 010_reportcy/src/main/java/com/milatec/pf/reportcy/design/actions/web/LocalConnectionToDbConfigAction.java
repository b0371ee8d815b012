/*
 * Menu action that opens a modal dialog for configuring the client-side database connection pool.
 * actionPerformed builds an InitBaseDialog owned by the designer frame and shows it. The dialog
 * wraps a DefineDbConfig panel, whose component fills the top, while a Test button and the base
 * dialog's control buttons sit at the bottom. Validation chains the BaseDialog checks with the
 * DefineDbConfig checks. OK runs a connection test and reads the database properties, and any
 * failure is shown in an error box.
 */
package com.milatec.pf.reportcy.design.actions.web;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.DefineDbConfig;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.cell.ReportPane;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * 客户端数据库连接池配置
 */
public class LocalConnectionToDbConfigAction extends UpdateAction {
    private static final long serialVersionUID = -2582791309038330988L;

    public LocalConnectionToDbConfigAction() {
        this(null);
    }

    public LocalConnectionToDbConfigAction(ReportPane reportPane) {
        setReportPane(reportPane);
        setName("客户端,数据库连接池配置器");
        setSmallIcon(DesignUtils.getIcon("/images/file/datasource.png"));
    }

    static class InitBaseDialog extends BaseDialog {


        /**
         * Each constructor creates this before calling initComponents, which embeds its component
         * and whose Test button listener calls doTest on it.
         */
        DefineDbConfig defineDbConfig;
        private static final long serialVersionUID = 227187263556149851L;
        private final LocalConnectionToDbConfigAction action;

        public InitBaseDialog(LocalConnectionToDbConfigAction action, Dialog owner) {
            super(owner);
            this.action = action;
            defineDbConfig = null;
            defineDbConfig = new DefineDbConfig();
            // initComponents must run after defineDbConfig is assigned, because it calls
            // getPluginComponent on it; calling it earlier would throw a NullPointerException.
            initComponents();
        }

        public InitBaseDialog(LocalConnectionToDbConfigAction action, Frame owner) {
            super(owner);
            this.action = action;
            defineDbConfig = null;
            defineDbConfig = new DefineDbConfig();
            initComponents();
        }

        @Override
        public void checkValid() throws Exception {
            // The base checks run first, and an exception from either check stops validation and
            // propagates to the caller.
            super.checkValid();
            defineDbConfig.checkValid();
        }

        @Override
        protected void doCancel() {
            super.doCancel();
        }

        @Override
        protected void doOK() {
            super.doOK();
            // Errors from the test or from the property read are shown in an error box and not
            // rethrown, so they do not escape doOK.
            try {
                defineDbConfig.doTest();
                defineDbConfig.getDbProp();
            } catch (Exception e) {
                MessageBox.showErrorMessge(e);
            }


        }

        @Override
        protected void initComponents() {
            super.initComponents();
            JPanel defaultPane = (JPanel) this.getContentPane();
            defaultPane.setLayout( new BorderLayout());
            defaultPane.add(defineDbConfig.getPluginComponent(), BorderLayout.NORTH);
            JPanel panelButton = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            JButton buttonTest = new JButton("测试");
            buttonTest.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    try {
                        // The success message appears only when doTest returns without throwing;
                        // otherwise the exception is shown instead.
                        defineDbConfig.doTest();
                        MessageBox.showMessageDialog("测试连接成功!");
                    } catch (Exception e1) {
                        MessageBox.showErrorMessge(e1);
                    }

                }
            });
            panelButton.add(buttonTest);
            // The control buttons from BaseDialog follow the Test button in the right-aligned row.
            panelButton.add(this.createControlButtonPane());
            defaultPane.add(panelButton, BorderLayout.SOUTH);
            this.setModal(true);
            this.setTitle("客户端,数据库连接池配置器");
            this.setSize(640, 550);
            // The size is set before centering, so the centering helper sees the final 640x550
            // size.
            BuildPanelTools.setWindowCenter(this);
        }


    }

    private InitBaseDialog showWindow(Window frame) {
        if (frame instanceof Frame)
            return new InitBaseDialog(this, (Frame) frame);
        return new InitBaseDialog(this, (Frame) frame);
    }

    public void actionPerformed(ActionEvent e) {
        DesignerFrame designerFream = DesignerContext.getDesignerFrame();
        InitBaseDialog dialog = showWindow(designerFream);
        // The dialog is made modal in initComponents, so show() blocks here until the dialog
        // closes.
        dialog.show();
        dialog.getReturnValue();

    }
}

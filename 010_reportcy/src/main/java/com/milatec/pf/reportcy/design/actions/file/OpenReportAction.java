/*
 * Shows a file chooser filtered to cpt templates and, once the user approves a file, records its
 * folder and path in the designer environment settings, then opens it in the designer. The open is
 * posted with invokeLater, so it runs after the current action event and the chooser have
 * finished. At that point the designer frame is looked up again and the open is skipped if it is
 * gone.
 */
package com.milatec.pf.reportcy.design.actions.file;

import com.milatec.pf.reportcy.common.gui.env.DesignerEnvManager;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.dialog.TemplateFileChooser;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class OpenReportAction extends UpdateAction {
    private static final long serialVersionUID = 5003967066689378503L;

    public OpenReportAction() {
        setName(DesignInter.getLocText("M_File-Open_Report"));
        setMnemonic('O');
        setSmallIcon(DesignUtils.getIcon("/images/file/open.png"));
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));

    }

    public void actionPerformed(ActionEvent evt) {
        final JFileChooser templateFileChooser = new TemplateFileChooser("cpt");

        int returnValue = templateFileChooser.showOpenDialog(DesignerContext.getDesignerFrame());

        if (returnValue == JFileChooser.APPROVE_OPTION) {
            final File templateFile = templateFileChooser.getSelectedFile();
            // An approved chooser with no selected file returns before any settings are touched.
            if (templateFile == null) {
                return;
            }

            DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
            // The parent folder becomes the chooser's starting folder next time, and the full path
            // is added to the recently opened list.
            designerEnvManager.setOpenDialogCurrentDirectory(templateFile.getParent());
            designerEnvManager.addResentOpenedFilePath(templateFile.getPath());

            SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        // Fetched inside the Runnable rather than captured, so the check reflects
                        // the frame as it is when the queued task runs.
                        DesignerFrame designerFream = DesignerContext.getDesignerFrame();
                        if (designerFream == null) {
                            return;
                        }

                        designerFream.openReport(templateFile);
                    }
                }
            );
        }
    }
}

/*
 * Inserts a floating image read from disk: it opens a single-selection image chooser, loads the
 * chosen file, sizes a new float element to the image and adds it at the centre of the report
 * pane, then selects it. Unlike the shape actions it places the element at once instead of
 * starting a drawing mode, and it takes its pane from UndoableAction instead of the designer
 * frame.
 */
package com.milatec.pf.reportcy.design.actions.insert.flot;

import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.GraphHelper;
import com.fr.cell.ReportPane;
import com.fr.dialog.core.ImageFileChooser;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.core.ReportHelper;

import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.util.EventObject;

import javax.swing.JFileChooser;

public class ImageFloatAction extends UndoableAction {

    public ImageFloatAction() {
        super();
        super.setName(Inter.getLocText("M_Insert-Image"));
        super.setMnemonic('I');
        super.setSmallIcon(DesignUtils.getIcon("/images/report/image.png"));
    }

    /**
     * Entry point from UndoableAction; it reports false whenever no image was inserted.
     */
    public boolean executeAction(EventObject evt) {

        ReportPane reportPane = super.getReportPane();
        return executeAction(evt, reportPane);
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }

    public boolean executeAction(EventObject evt, ReportPane reportPane) {

        if (reportPane == null) {
            return false;
        }

        Report report = reportPane.getReport();

        ImageFileChooser imageChooser = new ImageFileChooser();
        imageChooser.setMultiSelectionEnabled(false);
        int returnValue = imageChooser.showOpenDialog(DesignerContext.getDesignerFrame());
        // Only the cancel result ends here; any other return value falls through to the file check
        // below.
        if (returnValue == JFileChooser.CANCEL_OPTION) {
            return false;
        }

        File file = imageChooser.getSelectedFile();
        // Stops when nothing was chosen or the path is not a regular file, such as a directory or
        // a missing file.
        if (file == null || !file.isFile()) {
            return false;
        }

        Image image = BaseUtils.readImage(file.getPath());
        // AWT's Image.getWidth and getHeight return -1 while the size is still unknown, so the
        // size set below relies on this wait.
        GraphHelper.waitForImage(image);
        FloatElement floatElement = new FloatElement(ReportHelper.createNextFloatElementName("Image", report), image);
        // The element takes the image's pixel size, so a 200 by 100 image gives a 200 by 100
        // element.
        floatElement.setSize(new Dimension(image.getWidth(null), image.getHeight(null)));

        DesignUtils.addFloatElementTheCenterOfReportPane(reportPane, floatElement);
        // Selection follows the add, so the new image is the active element when the method
        // returns true.
        reportPane.setSelectedFloatElement(floatElement);
        return true;
    }

}

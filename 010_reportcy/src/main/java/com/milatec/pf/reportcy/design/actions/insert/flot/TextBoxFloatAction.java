/*
 * Inserts a text float element into the report shown in the designer's active report frame. The
 * constructor sets the localized menu name, the mnemonic and the icon. actionPerformed finds the
 * current report, builds a float element named by ReportHelper.createNextFloatElementName for
 * "Text" and that report, and passes it to the inherited startDraw.
 */
package com.milatec.pf.reportcy.design.actions.insert.flot;

import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.core.ReportHelper;

import java.awt.event.ActionEvent;

public class TextBoxFloatAction extends AbstractShapeAction {

    public TextBoxFloatAction() {
        super();

        this.setName(Inter.getLocText("M_Insert-Text"));
        this.setMnemonic('B');
        this.setSmallIcon(DesignUtils.getIcon("/images/report/text.png"));

    }

    /**
     * 创建文本浮动元素并开始绘制
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        final DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        final JReportInternalFrame reportFrame = DesignerHelper
                .getReportFrame(designerFrame);
        if (reportFrame == null) {
            // 当reportFrame对象不存在时,直接返回不做任何操作.
            return;
        }
        // The pane's report is needed only as input to the name generator below.
        final ReportPane reportPane = reportFrame.getReportPane();
        final Report report = reportPane.getReport();

        final FloatElement floatElement = new FloatElement(ReportHelper
                .createNextFloatElementName("Text", report), "Text");
        // Drawing is left to the inherited startDraw; this method never adds the element to the
        // report itself.
        startDraw(floatElement);

    }
}

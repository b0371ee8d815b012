/*
 * Passes null to startDraw, so the active grid's drawing element is set to null and no float
 * element is built; without an open report frame nothing happens.
 */
package com.milatec.pf.reportcy.design.actions.insert.flot;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

public class NoneShapeFloatAction extends AbstractShapeAction {

    public NoneShapeFloatAction() {
        super();
        super.setName(Inter.getLocText("M_Insert-Shape_None"));
        super.setMnemonic('N');
        super.setSmallIcon(DesignUtils.getIcon("/images/default.png"));

    }


    public void actionPerformed(ActionEvent evt) {

        startDraw(null);
    }
}

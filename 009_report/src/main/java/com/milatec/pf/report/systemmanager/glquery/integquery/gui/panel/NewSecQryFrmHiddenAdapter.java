/*
 * Reacts to a component being hidden by reading shared state from the owning NewSecQryFrm. The
 * static intString is used twice: Integer.decode turns it into an index into returnListPam, and it
 * is matched against the component names of the text fields in leftPnlCenterChild. That parameter
 * entry and that field therefore receive the name and id held in idObject, and the two uses must
 * stay in step.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.panel;

import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReptPamProperty;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JTextField;

final class NewSecQryFrmHiddenAdapter extends ComponentAdapter {
     final NewSecQryFrm outer;

    NewSecQryFrmHiddenAdapter(NewSecQryFrm outer) {
        this.outer = outer;
    }

    // when the selection tree closes, copy the chosen element into the parameter and its text field
    public void componentHidden(ComponentEvent event) {
        ((ReptPamProperty) outer.returnListPam.get(Integer.decode(NewSecQryFrm.intString))).setdisp_value(outer.idObject.getName());
        ((ReptPamProperty) outer.returnListPam.get(Integer.decode(NewSecQryFrm.intString))).setvalue(outer.idObject.getId());
        ((ReptPamProperty) outer.returnListPam.get(Integer.decode(NewSecQryFrm.intString))).setpar_default_disp(outer.idObject.getName());
        // Only the first JTextField whose name equals intString is updated; the break ends the
        // scan there.
        for (int i = 0; i < outer.leftPnlCenterChild.getComponentCount(); i++) {
            if (outer.leftPnlCenterChild.getComponent(i) instanceof JTextField) {
                String name = outer.leftPnlCenterChild.getComponent(i).getName();
                if(name.equals(NewSecQryFrm.intString)){
                    ((JTextField) outer.leftPnlCenterChild.getComponent(i)).setText(outer.idObject.getName());
                    break;
                }
            }
        }
        // The tree window is disposed only after the parameter and the field have been updated.
        outer.selctTree.dispose();
    }
}

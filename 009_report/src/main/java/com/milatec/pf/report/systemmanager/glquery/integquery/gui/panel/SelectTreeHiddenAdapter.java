/*
 * Copies the tree selection back into the current report parameter when the selection tree window
 * is hidden. It joins the names and ids of the selected items with commas and writes them into the
 * `ReptPamProperty` at `view.compIndex` and into the parameter text field. It also replaces that
 * entry in the parameter list.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.panel;

import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReptPamProperty;
import com.milatec.pf.report.systemmanager.glquery.integquery.util.publicclass.IdObject;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JTextField;

final class SelectTreeHiddenAdapter extends ComponentAdapter {
	final NewSecQryFrmView view;
 SelectTreeHiddenAdapter(NewSecQryFrmView view_)
 {
  view=view_;
 }
 public void componentHidden(ComponentEvent e) {
  Vector selectValues = view.selctTree.getSelectValues();
  String disp_valueText="";
  String valueText="";

  // With no selection, nothing is updated and the tree is not disposed. For example, items
  // ("A","1") and ("B","2") give a display value of "A,B" and a value of "1,2".
  if (selectValues != null && selectValues.size()>0)
  {
  	IdObject ob = (IdObject) selectValues.get(0);
  	valueText+=ob.getId().trim();
    // If the first item's trimmed id is empty, both the display value and the value are cleared,
    // even when more items are selected.
    if(!valueText.equals(""))
    {
    	valueText = "";
    	for (int i =0; i <selectValues.size(); i++) {
    		ob= (IdObject) selectValues.get(i);
    		disp_valueText += ob.getName().trim() + ",";
    		valueText += ob.getId().trim() + ",";
    	}
    	disp_valueText = disp_valueText.substring(0, disp_valueText.length()
                - 1);
    	// Display text longer than 13 characters keeps its first 12 and gets "..." appended,
    	// giving 15 characters.
    	if (disp_valueText.length() > 13) {
           disp_valueText = disp_valueText.substring(0, 12) + "...";
    	}
    	valueText = valueText.substring(0, valueText.length() - 1);
    }else
    {
    	disp_valueText="";
    	valueText="";
    }
 	((ReptPamProperty) view.stringListPam.get(view.compIndex)).setdisp_value(disp_valueText);
 	((ReptPamProperty) view.stringListPam.get(view.compIndex)).setvalue(valueText);
 	((ReptPamProperty) view.stringListPam.get(view.compIndex)).setpar_default_disp(disp_valueText);
 	((JTextField) view.parValuePnl.getComponent(0)).setText(disp_valueText);
 	view.selctTree.dispose();
 	int cur = view.parList.getSelectedIndex();
 	// An empty default display is shown as 全部 in the list, while the stored value stays empty.
 	if(((ReptPamProperty) view.stringListPam.get(view.compIndex)).getpar_default_disp().equals(""))
 	{
 		((ReptPamProperty) view.stringListPam.get(view.compIndex)).setpar_default_disp("全部");
 	}
	((DefaultListModel) (view.parList.getModel())).setElementAt((ReptPamProperty) view.stringListPam.get(view.compIndex), cur);
  }
    
 }
}

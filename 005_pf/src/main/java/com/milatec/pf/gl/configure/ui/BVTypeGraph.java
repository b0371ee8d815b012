/*
 * JGraph subclass whose UI refuses in-place cell editing: updateUI installs EditorGraphUI, whose
 * startEditing always returns false.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.control.FDialog;

import java.awt.event.MouseEvent;

import javax.swing.event.CellEditorListener;

import org.jgraph.JGraph;
import org.jgraph.graph.GraphModel;
import org.jgraph.plaf.basic.BasicGraphUI;

public class BVTypeGraph extends JGraph{
	
	public BVTypeGraph() {
		super();
		// Only this constructor sets the flag, so an interrupted edit is stopped rather than
		// cancelled; graphs built with a model keep the default.
		setInvokesStopCellEditing(true);
	}
	
	public BVTypeGraph(GraphModel model){
		super(model);
	}
	
	public void updateUI(){
		setUI(new EditorGraphUI());
		invalidate(); 
	}
	
	public class EditorGraphUI extends BasicGraphUI{
		protected CellEditorListener cellEditorListener;
		
		protected FDialog editDialog = null;
		
		protected boolean startEditing(Object cell, MouseEvent event){
			return false;
		}
	}
}

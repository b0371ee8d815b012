/*
 * Dialog that builds no content of its own, since initComponents is overridden to do nothing;
 * showWindow picks the constructor that matches the owner window's type.
 */
package com.milatec.pf.reportcy.design.gui2.core;

import com.fr.dialog.BaseDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class ColumnValuePainterDialog extends BaseDialog{

	public static ColumnValuePainterDialog showWindow(Window window){
		// Any owner that is not a Frame is cast to Dialog, so other Window types fail with
		// ClassCastException.
		if (window instanceof Frame) {
			return new ColumnValuePainterDialog((Frame) window);
		} else {
			return new ColumnValuePainterDialog((Dialog) window);
		}
	}
	
	protected ColumnValuePainterDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	protected ColumnValuePainterDialog(Dialog parent) {
		super(parent);
		initComponents();
	}


	protected void initComponents(){
		
	}
	
}

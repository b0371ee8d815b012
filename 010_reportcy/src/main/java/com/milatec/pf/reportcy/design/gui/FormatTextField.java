/*
 * A read-only text field that shows the pattern of its current number or date format.
 */
package com.milatec.pf.reportcy.design.gui;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

import javax.swing.JTextField;

/**
 * 显示格式的TextField
 */
public class FormatTextField extends JTextField{
	/** 当前格式化对象 **/
	private Format format;
	
	public FormatTextField(int columns){
		super(columns);
		setEditable(false);
	}
	
	/**
	 * 获得当前的Format对象
	 * 
	 * @return 当前的Format对象
	 */
	public Format getFormat(){
		return format;
	}
	
	/**
	 * 设置新的format
	 * 
	 * @param format 新的Format对象
	 */
	public void setFormat(Format format){
		this.format = format;
		// A null format clears the text. A format that is neither DecimalFormat nor
		// SimpleDateFormat is stored, but the text shown before stays in place.
		if (this.format == null)
			setText("");
		else if (format instanceof DecimalFormat)
			setText(((DecimalFormat)format).toPattern());
		else if (format instanceof SimpleDateFormat)
			setText(((SimpleDateFormat)format).toPattern());
	}
}

/*
 * Offers the three page-break modes from PageUtils (NOPAGE, PAGE, REPAGE) as Integer items and
 * renders each one as its label: no paging, paging or page-number reset. Callers read and set the
 * mode as an Integer.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel;

import com.fr.report.core.PageUtils;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class PageInforComboBox extends JComboBox
{
	private static final String TXT_PAGE = "分页";
	private static final String TXT_NO_PAGE = "不分页";
	private static final String TXT_REPAGE = "页码重置";
	
	private static final long serialVersionUID = 7137295448836586635L;

	public PageInforComboBox()
	{		
		// PageInforArray is static, so it is already filled when the class loads, even though it
		// is declared below.
		this(PageInforArray);
	}
	
	public PageInforComboBox(Integer[] pageInforArray)
	{
		super();
		setModel(new DefaultComboBoxModel(pageInforArray));
		// The renderer is an instance field initializer, which runs right after super(), so it is
		// set by this point.
		setRenderer(pageInforCellRenderer);
	}

	/**
	 * 
	 * @return Integer
	 */
	public Integer getPageInfor()
	{
		return (Integer) getSelectedItem();
	}

	/**
	 * 
	 * @param pageInfor Integer
	 */
	public void setPageInfor(Integer pageInfor)
	{
		// Items are matched with equals, so any Integer of the same value selects; a value not in
		// the model leaves the selection unchanged while the box is not editable.
		setSelectedItem(pageInfor);
	}

	/**
	 * renderer to show a visual representation of the page setting
	 */
	DefaultListCellRenderer pageInforCellRenderer = new DefaultListCellRenderer()
	{
		private static final long serialVersionUID = -7508575366349261404L;

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Any value other than the three modes keeps the default text set by the superclass
			// call.
			if (value instanceof Integer)
			{
				Integer sortOrder = (Integer) value;
				if (sortOrder.intValue() == PageUtils.NOPAGE)
				{
					setText(TXT_NO_PAGE);
				}
				else if (sortOrder.intValue() == PageUtils.PAGE)
				{
					setText(TXT_PAGE);
				}	
				else if (sortOrder.intValue() == PageUtils.REPAGE)
				{
					setText(TXT_REPAGE);
				}				
			}
			return this;
		}
	};

	private static Integer[] PageInforArray = new Integer[] { new Integer(PageUtils.NOPAGE), new Integer(PageUtils.PAGE), new Integer(PageUtils.REPAGE)};
}

/*
 * Modal dialog for picking one enumeration name from an EnumerateTypeRuntimeBean. The bean is held
 * in a static field that showWindow sets before constructing, so initComponents can list the map's
 * keys on one side of a double list. The selected name sits on the other side. setEnumerateName
 * preselects a name, and doOK reads the chosen entry back into enumerateName for getEnumerateName.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.common.ifun.ui.IDoubleList;
import com.milatec.pf.reportcy.object.EnumerateTypeRuntimeBean;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ParameterSourceConfigDialog extends BaseDialog
{

	private static final long serialVersionUID = 6216093255449377436L;

	/**
	 * Static, so every instance shares it, and each showWindow call replaces the bean that later
	 * dialogs read.
	 */
	private static EnumerateTypeRuntimeBean enumerateTypeRuntimeBean;

	// 枚举名
	private String enumerateName;

	private IDoubleList doubleList;

	private JButton okJbt;

	private JButton cancelJbt;

	/**
	 * @param frame Frame
	 */
	public ParameterSourceConfigDialog(Frame frame)
	{
		super(frame);
		initComponents();
	}

	/**
	 * @param dialog Dialog
	 */
	public ParameterSourceConfigDialog(Dialog dialog)
	{
		super(dialog);
		initComponents();
	}

	/**
	 * The window must be a Frame or a Dialog; any other Window type fails the cast.
	 */
	public static ParameterSourceConfigDialog showWindow(Window window, EnumerateTypeRuntimeBean inputBean)
	{
		enumerateTypeRuntimeBean = inputBean;
		if (window instanceof Frame)
			return new ParameterSourceConfigDialog((Frame) window);
		else
			return new ParameterSourceConfigDialog((Dialog) window);
	}

	public void initComponents()
	{
		this.setSize(600, 450);
		this.setTitle("自定义数据源窗口");
		JPanel sourceConifgPanel = (JPanel) getContentPane();
		sourceConifgPanel.setLayout(new BorderLayout());
		// During construction enumerateName is still null, so the right-hand side always starts
		// empty.
		doubleList = getDoubleList();

		Object[] leftObject = getLeftObject();
		Object[] rightObject = getRightObject();

		doubleList.setLeftResource(leftObject);
		doubleList.setRightResource(rightObject);

		sourceConifgPanel.add(doubleList.getPluginComponent(), BorderLayout.CENTER);

		okJbt = new JButton("确定");
		cancelJbt = new JButton("取消");

		okJbt.addActionListener(okActionListener);
		cancelJbt.addActionListener(cancelActionListener);

		JPanel bottomPanel = new JPanel();
		bottomPanel.add(okJbt);
		bottomPanel.add(cancelJbt);

		sourceConifgPanel.add(bottomPanel, BorderLayout.SOUTH);

		this.setModal(true);
		GUICoreUtils.setWindowCenter(getOwner(), this);
	}

	public IDoubleList getDoubleList()
	{
		IDoubleList tempDoubleList = new DoubleList_new_for_single_select();
		tempDoubleList.setSortOrderComboBoxVisable(false);
		tempDoubleList.setLeftListTitle("已选择枚举对象");
		tempDoubleList.setRightListTitle("未选择枚举对象");
		return tempDoubleList;
	}

	/**
	 * Returns the map keys in the map's iteration order, or null when there is no bean or no map.
	 */
	private Object[] getLeftObject()
	{
		if (enumerateTypeRuntimeBean == null)
		{
			return null;
		}

		Map enumerateMap = enumerateTypeRuntimeBean.getEnumerateTypeMap();
		List leftList = new ArrayList();

		Iterator enumerateIterator = null;
		Object keyObject = null;
		if (enumerateMap == null)
		{
			return null;
		}

		enumerateIterator = enumerateMap.keySet().iterator();

		while (enumerateIterator.hasNext())
		{
			keyObject = enumerateIterator.next();
			leftList.add(keyObject);
		}

		Object[] leftObject = leftList.toArray();

		return leftObject;
	}

	/**
	 * Returns a one-element array holding enumerateName if it matches a key ignoring case, or else
	 * null. For keys {"Gender", "Region"}, "region" gives ["region"] in the caller's own spelling,
	 * while "City" or a null name gives null.
	 */
	private Object[] getRightObject()
	{
		boolean exist = false;
		Object[] rightObject = new Object[1];
		Object[] tempObject = getLeftObject();
		Object object = null;
		for (int i = 0; tempObject != null && i < tempObject.length; i++)
		{
			object = tempObject[i];
			if (object == null || enumerateName == null)
				continue;
			if (enumerateName.equalsIgnoreCase(object.toString()))
			{
				exist = true;
				break;
			}
		}
		if (exist)
		{
			rightObject[0] = enumerateName;
		}
		else
		{
			rightObject = null;
		}
		return rightObject;
	}

	private ActionListener okActionListener = new java.awt.event.ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			doOK();
		}
	};

	public void doOK()
	{
		// Takes only the first right-hand entry, and an empty list or a null first entry sets the
		// name back to null.
		List rightValue = doubleList.getRightResource();
		if (rightValue.size() > 0 && rightValue.get(0) != null)
		{
			enumerateName = rightValue.get(0).toString();
		}
		else
		{
			enumerateName = null;
		}
		super.doOK();
	}

	private ActionListener cancelActionListener = new java.awt.event.ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			doCancel();
		}
	};

	public String getEnumerateName()
	{
		return enumerateName;
	}

	/**
	 * Called after construction to preselect a name; the right list is rebuilt from the same key
	 * match.
	 */
	public void setEnumerateName(String enumerateName)
	{
		this.enumerateName = enumerateName;
		Object[] rightObject = getRightObject();

		doubleList.setRightResource(rightObject);
	}
}

/*
 * A JSpinner that reads and writes its value as an int. At construction it sets a tooltip giving
 * the minimum and maximum of a number or date model. The tooltip is built once in init, which both
 * constructors call after the model is set.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FZJSpinner extends JSpinner {


	private static final long serialVersionUID = 857735912550936892L;

	public FZJSpinner() {
		super();
		this.init();
	}

	public FZJSpinner(SpinnerModel model) {
		super(model);
		this.init();
	}

	/**
	 * Returns 0 for any value that is not an Integer. A SpinnerNumberModel holding the Double 2.5,
	 * for example, gives 0 rather than 2.
	 */
	public int getIntValue() {
		Object obj = this.getValue();
		if (obj instanceof Integer) {
			Integer value = (Integer) this.getValue();
			if (value == null) {
				return 0;
			}
			return value.intValue();
		} else {
			return 0;
		}
	}

	public void setIntValue(int value) {
		this.getModel().setValue(new Integer(value));
	}

	/**
	 * The tooltip is computed only here. Replacing the model later with setModel leaves the old
	 * bounds text in place.
	 */
	protected void init() {
		this.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent evt) {
				JSpinner spinner = (JSpinner) evt.getSource();

				SpinnerModel model = spinner.getModel();
				model.getNextValue();
				model.getPreviousValue();
				model.getValue();

				spinner.getValue();

			}
		});
		String tooltip = this.getToolTipText1();
		this.setToolTipText(tooltip);
	}

	/**
	 * For SpinnerNumberModel(5, 0, 10, 1) the text shows a minimum of 0 and a maximum of 10. The
	 * no-argument constructor's default number model has no bounds, so both print as "null". List
	 * and other models fall back to the current tooltip text.
	 */
	public String getToolTipText1() {
		SpinnerModel model = this.getModel();
		if (model instanceof SpinnerDateModel) {
			SpinnerDateModel date = (SpinnerDateModel) model;
			Comparable end = date.getEnd();
			Comparable start = date.getStart();
			return getToolTipText(start, end);
		} else if (model instanceof SpinnerListModel) {
			SpinnerListModel listmode = (SpinnerListModel) model;
			return super.getToolTipText();
		} else if (model instanceof SpinnerNumberModel) {
			SpinnerNumberModel number = (SpinnerNumberModel) model;

			Comparable max = (Comparable) number.getMaximum();
			Comparable min = (Comparable) number.getMinimum();
			return getToolTipText(min, max);
		} else {
			return super.getToolTipText();
		}
	}

	/**
	 * StringBuffer.append(Object) writes "null" for a missing bound. A tab separates the minimum
	 * part from the maximum part.
	 */
	private String getToolTipText(Object start, Object end) {
		StringBuffer text = new StringBuffer();
		text.append("最小值是:").append(start).append("\t");
		text.append("最大值是:").append(end);
		return text.toString();
	}

}

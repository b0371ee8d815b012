/*
 * Holds one spinner for the number of pages sent per print action, and moves that value between
 * the spinner and a PrinterRuntimeBean. The spinner and its model are built on first use and then
 * kept. populate copies the bean's count into the spinner, and update writes it back through
 * getNumber.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.print;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.PropertiesManager;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;

import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public  class AdvancedOptionsPlugin extends BasePane {
	
	private static final long serialVersionUID = -2002177076146095860L;

	private JSpinner numberSpinner;

	private SpinnerNumberModel numberSpinnerNumberModel;

	public SpinnerNumberModel getNumberSpinnerNumberModel() {
		if (numberSpinnerNumberModel == null) {
			// The starting value comes from the PRINT_NUMBER_OF_PAGES_ONE_JOB property, with 10 as
			// the fallback passed to getInt. The model allows 1 to 1001 in steps of 1.
			int sizeOfBeginPrint = PropertiesManager.getInt("PRINT_NUMBER_OF_PAGES_ONE_JOB", 10);
			numberSpinnerNumberModel = new SpinnerNumberModel(sizeOfBeginPrint, 1, 1001, 1);
		}
		return numberSpinnerNumberModel;
	}

	private JSpinner getNumberSpinner() {
		if (numberSpinner == null) {
			numberSpinner = new JSpinner(getNumberSpinnerNumberModel());
			// The editor's text field is four columns wide and centred.
			final JFormattedTextField endTextField = ((JSpinner.DefaultEditor) numberSpinner.getEditor()).getTextField();
			endTextField.setColumns(4);
			endTextField.setHorizontalAlignment(JFormattedTextField.CENTER);

			numberSpinner.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
				}

				// Commits typed text when focus leaves, so that text becomes the spinner value
				// before update reads it.
				public void focusLost(FocusEvent e) {
					commitEdit();
				}
			});

		}
		return numberSpinner;
	}

    public void initComponents() {
		super.initComponents();

		panelRoot.setBorder(BuildPanelTools.createTitledBorder("高级"));
		
		int index=0;

		JPanel northPanel = super.createNorthPane();
		northPanel.setLayout(new GridBagLayout());

		// The label part of the pair is 160 pixels wide.
		JPanel jobOfNumberPage = BuildPanelTools.makeLabelPair("每个打印动作的页面数量:", getNumberSpinner(), 160);
		
        JPanel panel = new JPanel();
        northPanel.add(panel,BuildPanelTools.gbcRowAdded(index++));
        // Two columns with an empty panel in the second keep the label pair at half the row width.
        panel.setLayout(new GridLayout(1,2));
        panel.add(jobOfNumberPage);
        panel.add(new JPanel());        
    }

	public void populate(Object object) {
		super.populate(object);

		if (object instanceof PrinterRuntimeBean) {
			populate(((PrinterRuntimeBean) object));
		}
	}

	public void update(Object toUpdate) {
		if (toUpdate instanceof PrinterRuntimeBean) {
			update((PrinterRuntimeBean) toUpdate);
		}
	}

	public void populate(PrinterRuntimeBean printerRuntimeBean) {
		if (printerRuntimeBean == null) {
			return;
		}

		int numberOfJobPageCount = printerRuntimeBean.getNumberOfJobPageCount();
		getNumberSpinner().setValue(new Integer(numberOfJobPageCount));
	}

	public void update(PrinterRuntimeBean printerRuntimeBean) {
		if (printerRuntimeBean == null) {
			return;
		}

		int numberOfJobPageCount = getNumber();
		printerRuntimeBean.setNumberOfJobPageCount(numberOfJobPageCount);
	}
	
	public int getNumber() {
		// Falls back to 10 when the spinner holds no value.
		Integer value = (Integer)getNumberSpinner().getValue();
		if (value == null) {
			return 10;
		}
		return value.intValue();
	}

	/**
	 * A ParseException is logged, and the spinner keeps its previous value.
	 */
	private void commitEdit() {
		try {
			getNumberSpinner().commitEdit();
		} catch (ParseException ex) {
			Log.logger.error("", ex);
		}
	}
}

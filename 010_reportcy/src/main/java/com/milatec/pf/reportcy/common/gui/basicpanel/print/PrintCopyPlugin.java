/*
 * Builds the copies section of the print dialog: a spinner for the number of copies and a collate
 * checkbox with an icon beside it. Each widget is created lazily by its getter and cached in a
 * field, so initComponents, the layout helper and the public accessors getNumber and
 * isIndividuallyPrint all share the same instances. Toggling the checkbox swaps the image on the
 * icon label. The checkbox starts selected, so the icon shows the selected state as soon as the
 * box exists.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.print;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * 打印对话框的副本插件类.
 */
class PrintCopyPlugin extends BasePane {
	private static final long serialVersionUID = 7517040502380085250L;

	public static final String TXT_NUMBER = "份数";
	public static final String TXT_INDIVIDUALLY_PRINT = "逐份打印";

	/**
	 * 逐份打印复选框.
	 * 
	 * @JFIELDCN 逐份打印复选框
	 */
	private JCheckBox individuallyPrintCheckBox;

	/**
	 * 逐份打印标签图标.
	 * 
	 * @Field individuallyPrintLabelImpage
	 */
	private JLabel individuallyPrintLabelImpage = null;

	/**
	 * 份数微调组件.
	 * 
	 * @JFIELDCN 份数微调组件
	 */
	private JSpinner numberSpinner;

	/**
	 * 份数微调组件数据模型.
	 * 
	 * @JFIELDCN 份数微调组件数据模型
	 */
	private SpinnerNumberModel numberSpinnerNumberModel;

	/**
	 * 获取份数微调组件数据模型.
	 * 
	 * @return 份数微调组件数据模型
	 */
	public SpinnerNumberModel getNumberSpinnerNumberModel() {
		// Lazily builds one shared model with initial value 1, minimum 1, maximum 20 and step 1,
		// so the spinner steps through whole counts from 1 to 20. The getter is public so callers
		// reach the same model the spinner uses.
		if (numberSpinnerNumberModel == null) {
			numberSpinnerNumberModel = new SpinnerNumberModel(1, 1, 20, 1);
		}
		return numberSpinnerNumberModel;
	}

	/**
	 * 获取份数微调组件.
	 * 
	 * @return 份数微调组件
	 */
	private JSpinner getNumberSpinner() {
		if (numberSpinner == null) {
			numberSpinner = new JSpinner(getNumberSpinnerNumberModel());
			// The cast relies on the spinner's default editor, which a JSpinner built on a
			// SpinnerNumberModel provides. Its text field is widened to four columns and centred.
			JFormattedTextField endTextField = ((JSpinner.DefaultEditor) numberSpinner.getEditor()).getTextField();
			endTextField.setColumns(4);
			endTextField.setHorizontalAlignment(JFormattedTextField.CENTER);
		}
		return numberSpinner;
	}

	/*
	 * @see com.milatec.pf.reportcy.common.gui.basicpanel.BasePane#initComponents()
	 */
	public void initComponents() {
		// The base setup runs before the inherited center pane and panelRoot are laid out and
		// given a border here.
		super.initComponents();
		JPanel centerPanel = super.createCenterPane();
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(getNumberComponents(), BorderLayout.CENTER);
		panelRoot.setBorder(BuildPanelTools.createTitledBorder("副本"));
	}

	/**
	 * 获取份数组件面板.
	 * 
	 * @return 份数组件面板
	 */
	private JComponent getNumberComponents() {
		// Two one-row, two-column grids are stacked in a BorderLayout. The top row pairs the
		// copies label with the spinner, and the row below pairs the collate icon label with the
		// checkbox.
		JPanel centerPanel = new JPanel(new BorderLayout());

		JPanel panel1 = new JPanel(new GridLayout(1, 2));
		centerPanel.add(panel1, BorderLayout.NORTH);
		panel1.add(new JLabel("份数"));
		panel1.add(getNumberSpinner());

		JPanel panel2 = new JPanel(new GridLayout(1, 2));
		centerPanel.add(panel2, BorderLayout.CENTER);
		panel2.add(getIndividuallyPrintLabelImpage());
		panel2.add(getIndividuallyPrintCheckBox());

		return centerPanel;
	}

	/**
	 * 获得逐份打印复选框.
	 * 
	 * @return 逐份打印复选框
	 */
	private JCheckBox getIndividuallyPrintCheckBox() {
		if (individuallyPrintCheckBox == null) {
			individuallyPrintCheckBox = new JCheckBox();
			individuallyPrintCheckBox.setText("逐份打印");
			// The listener is registered before the default selection below, so that selection
			// already fires it and replaces the blank placeholder with the selected image.
			individuallyPrintCheckBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					Icon icon = null;
					JLabel label = getIndividuallyPrintLabelImpage();
					// The label is hidden while its icon is swapped and shown again in the finally
					// block. That block also runs after the early return on an icon-loading
					// exception, so the label does not stay hidden.
					label.setVisible(false);
					try {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							icon = DesignUtils.getIcon("/images/file/individuallyPrint_true.png");
							label.setIcon(icon);
						} else {
							icon = DesignUtils.getIcon("/images/file/individuallyPrint_false.png");
							label.setIcon(icon);
						}
					} catch (Exception ex) {
						return;
					} finally {
						label.repaint();
						label.setVisible(true);
					}
				}
			});
			// 默认勾选逐份打印选择框
			getIndividuallyPrintCheckBox().setSelected(true);
		}
		return individuallyPrintCheckBox;
	}

	/**
	 * 获取逐份打印标签图标.
	 * 
	 * @return 逐份打印标签图标
	 */
	private JLabel getIndividuallyPrintLabelImpage() {
		if (individuallyPrintLabelImpage == null) {
			// Starts with a blank image, which the checkbox listener replaces on every state
			// change.
			individuallyPrintLabelImpage = new JLabel(DesignUtils.getIcon("/images/file/blank.gif"));
		}
		return individuallyPrintLabelImpage;
	}

	/**
	 * 获取打印的份数.
	 * 
	 * @return 打印的份数
	 */
	public int getNumber() {
    // Reads the spinner's current value from the shared model; a null value falls back to one
    // copy.
    Integer value = (Integer) getNumberSpinner().getValue();
		if (value == null) {
			return 1;
		}
		return value.intValue();
	}

	/**
	 * 是否逐份打印.
	 * 
	 * @return true：逐份打印；false：不逐份打印
	 */
	public boolean isIndividuallyPrint() {
		// Returns true while the box is ticked; it starts ticked, so collated printing is the
		// default.
		return getIndividuallyPrintCheckBox().isSelected();
	}
}

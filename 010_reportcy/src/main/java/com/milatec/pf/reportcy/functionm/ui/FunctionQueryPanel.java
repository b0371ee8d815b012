/*
 * Lays out a function query form: the constructor places a parameter-setting strip at the south
 * edge of an inner BorderLayout panel that fills the center. Each getter creates its component on
 * the first call and returns the same instance afterwards, and getPanelParameterSetting calls the
 * other getters to fill a four-row GridBagLayout. Because the getters are protected, a subclass
 * override changes what is placed in the grid. No listener is attached to the button here.
 */
package com.milatec.pf.reportcy.functionm.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FunctionQueryPanel extends JPanel
{
    /** 函数参数 */
    private JLabel labelFunctionParameters = null;
    private JTextField txtFunctionParameters = null;
    
    /** 返回函数 */
    private JLabel labelReturnParameter = null;
    private JButton btnParameterSetting = null;
    private JTextField txtReturnParameter = null;
	private JPanel panelParameterSetting = null;

    public FunctionQueryPanel()
    {
        this.setLayout(new BorderLayout());
        // Sets the current size, not the preferred size; when the panel is used as a content pane,
        // as in main, the root pane's layout sets its bounds instead.
        this.setSize(660, 559);
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        this.add(panel, BorderLayout.CENTER);
        
        // The center of the inner panel stays empty, so only the south strip holds components.
        panel.add(getPanelParameterSetting(), BorderLayout.SOUTH);
    }
    
    /**
     * Shows the panel in a 600 by 400 frame; no close operation is set, so the JFrame default
     * applies when the window is closed.
     */
    public static void main(String[] args)
    {
    	JFrame frame = new JFrame();
    	FunctionQueryPanel contentPane = new FunctionQueryPanel();
        frame.setContentPane(contentPane);
        frame.setSize(600, 400);
        frame.show();
    }
    
	/**
	 * This method initializes panelParameterSetting
	 * 
	 * @return JPanel
	 */
	protected JPanel getPanelParameterSetting()
	{
		// Built only once, so every caller gets the same panel; since a Swing component has a
		// single parent, adding it to a second container removes it from the first.
		if (this.panelParameterSetting == null)
		{
			this.panelParameterSetting = new JPanel();
			this.panelParameterSetting.setLayout(new GridBagLayout());
			// Resulting grid: row 0 holds the parameter label across 9 columns, row 1 the
			// parameter field across columns 0 to 6, row 2 the return label across 9 columns, and
			// row 3 the return field across columns 0 to 6 with the button at columns 8 and 9,
			// leaving column 7 empty.
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.anchor = GridBagConstraints.WEST;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.gridwidth = 7;
			gridBagConstraints2.gridy = 3;
			gridBagConstraints2.gridx = 0;
			GridBagConstraints gridBagConstraints1x = new GridBagConstraints();
			gridBagConstraints1x.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1x.weightx = 1.0;
			gridBagConstraints1x.gridwidth = 9;
			gridBagConstraints1x.gridx = 0;
			gridBagConstraints1x.gridy = 2;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5.weightx = 1.0;
			gridBagConstraints5.gridwidth = 7;
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.gridy = 1;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridwidth = 9;
			gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints4.weightx = 1.0;
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.gridy = 0;
			this.panelParameterSetting.add(getLabelFunctionParameters(), gridBagConstraints4);
			this.panelParameterSetting.add(getTxtFunctionParameters(), gridBagConstraints5);
			this.panelParameterSetting.add(getLabelReturnParameter(), gridBagConstraints1x);
			this.panelParameterSetting.add(getTxtReturnParameter(),  gridBagConstraints2);
			// No fill and zero weight, so the button keeps its preferred width while the fields
			// with weightx 1.0 share the extra horizontal space.
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.gridx = 8;
			this.panelParameterSetting.add(getBtnParameterSetting(),         gridBagConstraints);
		}
		return this.panelParameterSetting;
	}
	
	/**
	 * This method initializes txtReturnParameter
	 * 
	 * @return JTextField
	 */
	protected JTextField getTxtReturnParameter()
	{
		if (this.txtReturnParameter == null) this.txtReturnParameter = new JTextField();
		return this.txtReturnParameter;
	}
	/**
	 * This method initializes btnParameterSetting
	 * 
	 * @return JButton
	 */
	protected JButton getBtnParameterSetting()
	{
		if (this.btnParameterSetting == null)
		{
			this.btnParameterSetting = new JButton();
			this.btnParameterSetting.setText("参数设置");
		}
		return this.btnParameterSetting;
	}
	/**
	 * This method initializes labelReturnParameter
	 * 
	 * @return JLabel
	 */
	protected JLabel getLabelReturnParameter()
	{
		if (this.labelReturnParameter == null)
		{
			this.labelReturnParameter = new JLabel();
			this.labelReturnParameter.setText("返回函数");
		}
		return this.labelReturnParameter;
	}
	/**
	 * This method initializes txtFunctionParameters
	 * 
	 * @return JTextField
	 */
	protected JTextField getTxtFunctionParameters()
	{
		if (this.txtFunctionParameters == null) this.txtFunctionParameters = new JTextField("");
		return this.txtFunctionParameters;
	}
	/**
	 * This method initializes labelFunctionParameters
	 * 
	 * @return JLabel
	 */
	protected JLabel getLabelFunctionParameters()
	{
		if (this.labelFunctionParameters == null)
		{
			this.labelFunctionParameters = new JLabel();
			this.labelFunctionParameters.setText("函数参数");
		}
		return this.labelFunctionParameters;
	}
}

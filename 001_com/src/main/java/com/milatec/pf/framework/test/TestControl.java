/*
 * Builds a Swing window that shows most of the framework's input controls, each set up with a
 * different option (length limit, value range, hidden or adapted title, radio orientation
 * argument, reference model), for manual testing. Debug connection settings are loaded first from
 * an XML resource. Then the controls are created and placed into the content pane through a
 * RowPreferedLayout, each with its own TableConstraints. Listeners print values to standard
 * output, and a button at the end reads and overwrites several controls at once. Any exception
 * during setup shows its message in a dialog, after which the frame is still sized and shown with
 * whatever was added before the failure.
 */
package com.milatec.pf.framework.test;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FAssistComboBox;
import com.milatec.pf.dictionary.control.FTableAssistInput;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.DebugConnectionSet;

import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class TestControl {

	public TestControl() {
		
	}

	public static void main(String[] args) {
		JFrame f = null;
		try {
            RowPreferedLayout layout =new RowPreferedLayout(3);
            f = new JFrame("TestControl");
            f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            
            // Runs first, so the settings from this classpath resource are in place before any
            // control is created.
            DebugConnectionSet.debugSet("com/milatec/pf/framework/test/userinfoxml.xml");
		    
		    FTextField ftf = new FTextField("普通文本框");
		    ftf.setTitleAdapting(true);
		    ftf.setMaxLength(6);
		    
		    FTextField ftf1 = new FTextField("限制字符数的文本框");
		    ftf1.setMaxLength(5);
		    ftf1.setProportion(0.5f);
		    
		    FTextField ftf2 = new FTextField("文本框");
		    ftf2.setTitleVisible(false);
		    ftf2.setValue("标题隐藏的文本框");
		    
		    FCheckBox fcb = new FCheckBox("选择框");
		    fcb.setValue(Boolean.valueOf(true));
		    
		    FTextArea fta = new FTextArea("多行文本框");
		    
		    // Declared final, like fdf, fcx, time, treeAssistInput and fat, so anonymous listeners
		    // can read them; of these only fat is not read by any listener here.
		    final FIntegerField fif = new FIntegerField("任意整数的输入框");
		    FIntegerField fif1 = new FIntegerField("100到10000之间的整数框");
		    fif1.setProportion(0.6f);
		    // The same 100 and 10000 bounds are set on fdf1 below, passed as long values in both
		    // cases.
		    fif1.setMaxValue(10000L);
		    fif1.setMinValue(100L);
		    
		    final FDecimalField fdf = new FDecimalField("任意小数输入框");
		    fdf.setTitleAdapting(true);
		    fdf.setAlignment("left");
		    FDecimalField fdf1 = new FDecimalField("100到10000之间的小数框");
		    fdf1.setProportion(0.6f);
		    fdf1.setMaxValue(10000L);
		    fdf1.setMinValue(100L);
		    
		    FRadioGroup frg = new FRadioGroup("横向的单选按钮框", 0);
            // The model string lists entries as code#text joined by '+', and setValue passes a
            // code from that list: 3 here and 2 for frg1, which shares the model and differs only
            // in the constructor's second argument (1 instead of 0) and its proportion.
            frg.setRefModel("1#aaaa+2#bbbb+3#cccc+4#dddd");
            frg.setValue("3");
            
            FRadioGroup frg1 = new FRadioGroup("纵向的单选按钮框", 1);
            frg1.setProportion(0.6f);
            frg1.setRefModel("1#aaaa+2#bbbb+3#cccc+4#dddd");
            frg1.setValue("2");
		    
		    final FComboBox fcx = new FComboBox("组合框");
		    fcx.setEditable(true);
		    fcx.setRefModel("1#元+1000#千元+10000#万元");
		    fcx.setValue("2"); 
		    
            final FTimeChooser time = new FTimeChooser("选择日期");
             
		    time.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					System.out.println("选择日期 = " + time.getValue());
				}});
		    
		    DataSource dataSource = new DataSource();
		    
		    // 树形录入.
			final FTreeAssistInput treeAssistInput = new FTreeAssistInput("辅助录入树", "RG", false);
			dataSource.getTreeData();
			treeAssistInput.setTitle("辅助录入树");
			treeAssistInput.setSource("BI");
            treeAssistInput.setIsCheck(true);
            treeAssistInput.setOnlyLeafCanBeSelected(true);
            // Prints only on double clicks; single clicks reach this listener but fail the
            // click-count check.
            treeAssistInput.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    if(e.getClickCount() == 2) {
                        System.out.println("tree>>>mouseClicked");
                    }
                }});			
			
			// 测试表格录入
			FTableAssistInput aat01 = new FTableAssistInput("辅助录入表格");
			aat01.setSource("BI");
			aat01.setIsCheck(true);
	        
	        // 辅助录入的下拉框
	        final FAssistComboBox fat = new FAssistComboBox("辅助录入下拉框", "EN");
	        
	        // Constraints pair with controls by order in the add calls below: all are 1,1 except
	        // tc5 (4,2) for the text area, tc10 (1,2) for frg and tc11 (4,1) for frg1.
	        TableConstraints tc1 = new TableConstraints(1, 1, false);
	        TableConstraints tc2 = new TableConstraints(1, 1, false);
	        TableConstraints tc3 = new TableConstraints(1, 1, false);
	        TableConstraints tc4 = new TableConstraints(1, 1, false);
	        TableConstraints tc5 = new TableConstraints(4, 2, false);
	        TableConstraints tc6 = new TableConstraints(1, 1, false);
	        TableConstraints tc7 = new TableConstraints(1, 1, false);
	        TableConstraints tc8 = new TableConstraints(1, 1, false);
	        TableConstraints tc9 = new TableConstraints(1, 1, false);
	        TableConstraints tc10 = new TableConstraints(1, 2, false);
	        TableConstraints tc11 = new TableConstraints(4, 1, false);
	        TableConstraints tc12 = new TableConstraints(1, 1, false);
	        TableConstraints tc13 = new TableConstraints(1, 1, false);
	        TableConstraints tc14 = new TableConstraints(1, 1, false);
	        TableConstraints tc15 = new TableConstraints(1, 1, false);
	        TableConstraints tc16 = new TableConstraints(1, 1, false);
	        TableConstraints tc17 = new TableConstraints(1, 1, false);
	        
	        // The layout must be set before the adds so each TableConstraints is handed to
	        // RowPreferedLayout; the cast relies on JFrame's default content pane being a JPanel.
	        JPanel jp = (JPanel)f.getContentPane();
            jp.setLayout(layout);
		    jp.add(ftf, tc1);
		    jp.add(ftf1, tc2);
		    jp.add(ftf2, tc3);
		    jp.add(fcb, tc4);
		    jp.add(fta, tc5);
		    jp.add(fif, tc6);
		    jp.add(fif1, tc7);
		    jp.add(fdf, tc8);
		    jp.add(fdf1, tc9);
		    jp.add(frg, tc10);
		    jp.add(frg1, tc11);
		    jp.add(time, tc12);
		    jp.add(fcx, tc13);
		    jp.add(treeAssistInput, tc14);
		    jp.add(aat01, tc15);
		    jp.add(fat, tc16);
		    
		    FButton bnt01 = new FButton();            
		    bnt01.setText("setD"); 
		    // A MouseAdapter reacts to mouse clicks only, so activating the button from the
		    // keyboard does not run this handler.
		    bnt01.addMouseListener(new MouseAdapter() {

				public void mouseClicked(MouseEvent e) {
					time.setValue(null);

					// The decimal is printed before it is overwritten, so a second click prints
					// the 12345 set by the first.
					System.out.println("decimal1.getValue() = " + fdf.getValue());
					fdf.setValue(new Double("12345"));
					fif.setValue(new Integer(12345));
					
					System.out.println(">>>>>>>>>>>> combobox.getValue() = " + fcx.getValue());
					System.out.println(">>>>>>>>>>>> combobox.getText() = " + fcx.getText());
					
					// Checked for null before size is called, so the line prints either the
					// collection's size or the word null.
					if(treeAssistInput.getAllSelectedDatas() != null) 
					    System.out.println("tree.getSelectedData() = " + treeAssistInput.getAllSelectedDatas().size());
					else
					    System.out.println("tree.getSelectedData() = null");
				}});
		    jp.add(bnt01, tc17);
		    
			fcb.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					
				}});
			
        } catch(Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
        // Size is set before maximizing so the frame has 1024 by 750 to return to when restored;
        // setVisible comes last, after every component has been added.
        f.setSize(1024,750);
        f.setExtendedState(Frame.MAXIMIZED_BOTH);
        f.setVisible(true);
    }
}

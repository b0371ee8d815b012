/*
 * Opens a Swing window for trying out FInputPanel. It sets the cross-platform look and feel and
 * the debug connection, then creates the panel. Creation takes a form id, the code 261, a record
 * DTO with an entity id, and a list of control DTOs with ids bs_id and en_id. The panel goes into
 * an FPanel after an OK button, and the frame is shown centred. setAssComboxModel relies on jbinit
 * having already built ip with a bs_id sub-control.
 */
package com.milatec.pf.gl.test;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.dictionary.control.DefaultFAssistComboBoxModel;
import com.milatec.pf.dictionary.control.FAssistComboBox;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.DebugConnectionSet;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class TestView {
	FInputPanel ip=null;
	public TestView() throws Exception {
		jbinit();
	}
	public static void main(String [] args) throws Exception{
		new TestView();
	}
	public void jbinit() throws Exception{
		try {
			// A failure here is swallowed, so the default look and feel stays in use.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		}
		catch (Exception e) {
		}
		JFrame frame=new JFrame("TestView");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// The debug connection is set before the input panel is created.
		DebugConnectionSet.debugSet();
		try{
			ip=new FInputPanel();
			// Timestamps are printed before and after create, so the time panel creation takes can
			// be read from the output.
			System.out.println("aaaa:"+System.currentTimeMillis());
			Map aaa=new HashMap();
			aaa.put("per_code", "");
			FCtrlRecordDTO ctr = new FCtrlRecordDTO();
			ctr.setEn_id("{EDE9BB94-F137-413A-9043-160C304C1ED3}");
			FControlDTO con1 = new FControlDTO();
			con1.setId("bs_id");
			FControlDTO con = new FControlDTO();
			con.setId("en_id");
			List tmp_list=new ArrayList();
			tmp_list.add(con1);
			tmp_list.add(con);
			ip.create("{AE769FB5-C93F-444D-A6CB-7E1965AC0BB5}", "261", ctr,tmp_list);
			List list=new ArrayList();
			list.add(ctr);
			System.out.println("bbbb:"+System.currentTimeMillis());

			FPanel ap=new FPanel();
			FButton jbtnOk=new FButton();
			jbtnOk.setText("确定");
			jbtnOk.addMouseListener(new MouseListener(){
				public void mouseClicked(MouseEvent e) {
					try{
						Map aaa=new HashMap();
						aaa.put("per_code", "");
						FCtrlRecordDTO ctr = new FCtrlRecordDTO();
				        ctr.setEn_id("{5325DFEB-63BB-4A8D-985D-822CCC287AD7}");
				        // Exceptions in the click handler are printed and do not close the window.
				        FPanel ap=(FPanel)ip.getParent();
				        // A Swing component has only one parent, so ip is added back to the panel
				        // that already shows it.
				        ap.add(ip);
				        ap.validate();
					}catch(Exception ee){
						ee.printStackTrace();
					}
				}
				public void mousePressed(MouseEvent e) {}
				public void mouseReleased(MouseEvent e) {}
				public void mouseEntered(MouseEvent e) {}
				public void mouseExited(MouseEvent e) {}
			});
			ap.add(jbtnOk);
			ap.add(ip);
			frame.getContentPane().add(ap);
			Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
		    // Centres a 400 by 600 frame: on a 1920 by 1080 screen, x is (1920 minus 400) divided
		    // by 2, which is 760, and y is (1080 minus 600) divided by 2, which is 240.
		    frame.setBounds((screenSize.width-400)/2,(screenSize.height-600)/2,400,600);
		    frame.setVisible(true);
		}catch(ControlException ce){
			ce.printStackTrace();
		}
	}
	/**
	 * Casts the bs_id sub-control and its reference model to their concrete types. The casts throw
	 * if either has another type, and a NullPointerException follows if jbinit has not run. The
	 * model runs its query and refreshes its data, then it is set back on the combo box.
	 */
	public void setAssComboxModel(){
		FAssistComboBox ac=(FAssistComboBox)ip.getSubControl("bs_id");
		DefaultFAssistComboBoxModel comModel=(DefaultFAssistComboBoxModel)ac.getRefModel();
		comModel.excuteQuery();
		comModel.resetComboBoxData();
		ac.setRefModel(comModel);
	}
}

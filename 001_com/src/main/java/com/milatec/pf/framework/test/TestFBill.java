/*
 * Builds an FBill from an inline XML structure through a UIControlFactory given no configuration
 * resource, parses a second inline XML string into XMLData, and binds it with setData before
 * showing the bill in a centered 550 by 400 frame. The data keys line up with the structure's ids:
 * attributes text01, text02, textarea01 and text03 on the root element match the card's fields,
 * and each row element's code, disp_code, this_level and other attributes match the table's column
 * ids.
 */
package com.milatec.pf.framework.test;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.dictionary.control.FBill;
import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.XMLData;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class TestFBill {
    public TestFBill() {

    }

    public static void main(String[] args) {
		try
		{
			// Set before any component is created so the frame and the bill take the
			// cross-platform look; if this fails, the default look stays.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		}
		catch (Exception e)
		{
		    // do nothing
		}
		JFrame f = new JFrame("TestFBill") ;
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE) ;

		UIControlFactory ctrlFactory = new UIControlFactory(null);
		FBill fbill = null;
		
		try {
			String struXmlStr = 
	    		"<?xml version='1.0' encoding='gbk'?>"+
				"<bill id='bill01' heightReadjustable='true'>"+
				"\t <card id='card01' columns='2' cols='1' rows='5'>"+
				"\t\t<text id='text01' title='data_01' ref='ftf_temp'/>"+
				"\t\t<text id='text02' title='data_02' ref='ftf_temp'/>"+
				"\t\t<textarea id='textarea01' title='data_03' ref='fta_temp'/>"+
				"\t\t<text id='text03' title='data_04' ref='ftf_temp_02'/>"+
				"\t </card>"+
				"\t <table id='table01' isCheck='true' cols='1' rows='1'  heightReadjustable='true'>"+
				"\t\t<column id='disp_name' title='单位' columns='2' heightReadjustable='true'>"+
				"\t\t\t<column id='code' title='内码' editable='true'/>"+
				"\t\t\t<column id='disp_code' title='外码' editable='true'/>"+
				"\t\t</column>"+
				"\t\t<column id='this_level' title='级次码' editable='true'/>"+
				"\t\t<column id='other' title='其它信息' editable='true'/>"+
				"\t </table>"+
				"</bill>";
			
			fbill = (FBill)ctrlFactory.createControlByXmlStr(struXmlStr);
		} catch (ControlException ce) {
			ce.printStackTrace();
		}
		
		XMLData fbXMLData = null;
		try {
			String dataXmlStr = "<?xml version='1.0' encoding='gbk'?>"+
				"<data text01='1111' text02='22221' textarea01='dafasdfasddsgfasdf' text03='3333'>"+
				"\t\t<row code='1' disp_code='ddd' this_level='afafasdf' other='ffffffff'/>"+
				"\t\t<row code='2' disp_code='2dd' this_level='2afafasdf' other='2ffffffff'/>"+
				"\t\t<row code='3' disp_code='3dd' this_level='3afafasdf' other='3ffffffff'/></data>";
			
			
			fbXMLData = ParseXML.convertXmlToObj(dataXmlStr);
		} catch (Exception e) {
			System.out.println("存在以下错误:");
			System.out.println(e.getMessage());
		}

		fbill.setData(fbXMLData);

		f.getContentPane().add(fbill);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the window: on a 1920 by 1080 screen, x is (1920-550)/2 = 685 and y is
        // (1080-400)/2 = 340.
        f.setBounds((screenSize.width - 550) / 2,
                    (screenSize.height - 400) / 2, 550, 400);
		f.setVisible(true);
    }
}

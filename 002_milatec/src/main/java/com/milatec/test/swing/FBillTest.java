/*
 * JUnit 3 test that builds a bill control from an XML structure, fills it from an XML data
 * document and shows it in a centred frame for visual checking. setUp gives each test a fresh
 * plain FBill, a frame and a control factory. testGetData replaces that FBill with the XML-built
 * one and then runs testSetData on it.
 */
package com.milatec.test.swing;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.dictionary.control.FBill;
import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.XMLData;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.UIManager;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

public class FBillTest extends TestCase {
	FBill b = null;
	
	UIControlFactory ctrlFactory = null;
	
	XMLData billXMLData = null;
	
	JFrame frame = null;

	protected void setUp() throws Exception {
		b = new FBill();
        try
        {
            // A failure to switch look-and-feel is swallowed and the default stays in place.
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        }
        catch (Exception e)
        {
            
        }
        frame = new JFrame("单椐测试用例");
        // Closing the frame exits the JVM, ending the test runner with it.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        ctrlFactory = new UIControlFactory(null);
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}


	public void testFBill() {
		System.out.println("in the testFBill !");
	}

	public void testGetData() throws Exception{
		try{
			// The bill holds a card of four fields and a table whose disp_name column groups code
			// and disp_code beneath it; these ids are the keys the data document in testSetData
			// fills.
			String struXmlStr = "<?xml version='1.0' encoding='gbk'?>" +
				"<bill id='bill01' heightReadjustable='true'>" +
				"\t <card id='card01' columns='2' cols='1' rows='5'>" +
				"\t\t<text id='text01' title='data_01' ref='ftf_temp'/>" +
				"\t\t<text id='text02' title='data_02' ref='ftf_temp'/>" +
				"\t\t<textarea id='textarea01' title='data_03' ref='fta_temp'/>" +
				"\t\t<text id='text03' title='data_04' ref='ftf_temp_02'/>" +
				"\t </card>" +
				"\t <table id='table01' isCheck='false' cols='1' rows='1' " +
				" heightReadjustable='true'>" +
				"\t\t<column id='disp_name' title='单位' columns='2' heightReadjustable='true'>" +
				"\t\t\t<column id='code' title='内码' editable='true'/>" +
				"\t\t\t<column id='disp_code' title='外码' editable='true'/>" +
				"\t\t</column>" +
				"\t\t<column id='this_level' title='级次码' editable='true'/>" +
				"\t\t<column id='other' title='其它信息' editable='true'/>" +
				"\t </table>" +
				"</bill>";
			// If creation fails, the trace is printed and the exception fails the test.
			b = (FBill)ctrlFactory.createControlByXmlStr(struXmlStr);
		}catch(ControlException ce){
			ce.printStackTrace();
			throw ce;
		}
		// Called here so the data goes into the XML-built bill; run on its own, testSetData fills
		// the plain FBill from setUp instead.
		this.testSetData();
		System.out.println(b.getData());
	}

	public void testSetData() throws Exception{
		try{
			// Top-level attributes fill the card fields by id, and each row element supplies one
			// table row whose attributes are keyed by column id.
			String dataXmlStr = "<?xml version='1.0' encoding='gbk'?>" +
					"<data text01='文本一' text02='文本二' textarea01='文本域一' text03='文本三'>" +
					"\t\t<row code='1' disp_code='ddd' this_level='demouser01' other='space01'/>" +
					"\t\t<row code='2' disp_code='2dd' this_level='demouser02' other='space02'/>" +
					"\t\t<row code='3' disp_code='3dd' this_level='demouser03' other='space03'/>" +
					"</data>";
			// If parsing fails, the trace is printed and the exception fails the test.
			billXMLData = ParseXML.convertXmlToObj(dataXmlStr);
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
    	b.setData(billXMLData);
        frame.getContentPane().add(b);
        Toolkit kit = Toolkit.getDefaultToolkit();
        Dimension screenSize = kit.getScreenSize();
        int screenWidth = screenSize.width;
        int screenHeight = screenSize.height;
        // Centres a 550 by 400 frame: on a 1920 by 1080 screen the origin is ((1920-550)/2,
        // (1080-400)/2) = (685, 340).
        frame.setBounds((screenWidth - 550) / 2, (screenHeight - 400) / 2,
                550, 400);
        frame.setVisible(true);
	}
	
    /**
     * setUp here prepares a standalone instance; the graphical runner then builds its own
     * instances, each getting its own setUp.
     */
    public static void main(String[] args) throws Exception {
    	FBillTest fbt = new FBillTest();
    	fbt.setUp();
    	TestRunner.run(FBillTest.class);
    }

	

}

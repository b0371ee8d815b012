/*
 * JUnit 3 test that shows a card control, built from an XML structure listing many control types
 * and filled from an XML data document, in a centred frame for visual checking. setUp gives each
 * test a fresh empty FCard, a frame and a factory with no source, and testGetData only prints the
 * data of that empty card. Errors in building or parsing are printed and the test carries on.
 */
package com.milatec.test.swing;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.XMLData;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.UIManager;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

public class FCardTest extends TestCase {
	FCard f = null;
	UIControlFactory ctrlFactory = null;
	XMLData fcXMLData = null;
	JFrame frame = null;

	protected void setUp() throws Exception {
		f = new FCard();
		try
        {
            // set cross-platform Java L&F (also called "Metal")
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        }
        catch (Exception e)
        {
           
        }
        frame = new JFrame("卡片测试用例");
        // Closing the frame exits the JVM and the runner with it.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        ctrlFactory = new UIControlFactory(null);
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testGetData() {
		System.out.println(f.getData());
	}

	public void testSetData() {
		// The card declares one child per control type, each with an id; the data document below
		// supplies values by those ids.
		String struXmlStr = "<?xml version='1.0' encoding='gbk'?> <card id='test_card01' title='卡 片 测 试 01' columns='2' cols='1' rows='1' heightReadjustable='true'> <text id='text01' title='文本区_01' cols='4' rows='1'  /> <text id='text04' title='文本区_04' cols='1' rows='1'/> <int id='int01' title='整数输入区' cols='1' rows='1' maxvalue='123'/> <assist id='assist01' title='辅助录入' cols='2' rows='2'/> <date id='date01' title='date_01' cols='2' rows='2'/> <combobox id='combobox01' title='combobox_01' cols='1' rows='1' refModel='1#aaaa+2#bbbb+3#cccc+4#dddd' /> <decimal id='decimal01' title='小数输入区' cols='1' rows='1'  maxvalue='122222222'/> <radio id='radio01' title='单选按钮' cols='2' rows='2'/> <checkbox id='checkbox01' title='复选框' cols='1' rows='1'/> <textarea id='textarea01' title='文本域' cols='1' rows='1'/> <text id='text03' title='文本区_03' cols='1' rows='1'/> <date id='date03' title='日期区' cols='2' rows='2'/> <tree id='tree03' title='tree区' cols='2' rows='2'/> <card id='card03' title='卡片区' cols='2' rows='2'/> <panel id='panel03' title='panel区' cols='2' rows='2'/> <bill id='bill03' title='帐单区' cols='2' rows='2'/> <split id='split03' title='分隔线区' cols='2' rows='2'/> <button id='button03' title='普通按钮区' cols='1' rows='1'/> <toolbar id='toolbar03' title='工具条区' cols='1' rows='1'/> <tbseparator id='tbseparator03'  cols='1' rows='1'/> <pageroller id='pageroller03'  cols='3' rows='3'/> </card> ";
		try{
			// If creation throws, the trace is printed and f stays the empty FCard from setUp,
			// which then receives the data.
			f = (FCard)ctrlFactory.createControlByXmlStr(struXmlStr);
		}catch(ControlException ce){
			ce.printStackTrace();
		}
		try{
			String dataXmlStr = "<?xml version='1.0' encoding='gbk'?> <data text01='1111' text04='demouser'  text02='1' int01='1234' combobox01='2' date0='2006-05-03' decimal01='0.001'   checkbox01='true' textarea01='11dfafasdf11' text03='1333' blank03='hello' />";
			// A parse failure prints the message and leaves fcXMLData null, because JUnit runs
			// each test on a new instance whose field starts null; setData then gets null.
			fcXMLData = ParseXML.convertXmlToObj(dataXmlStr);
		}catch(Exception e){
			System.out.println("存在以下错误:");
			System.out.println(e.getMessage());
		}
		f.setData(fcXMLData);
		frame.getContentPane().add(f);
        Toolkit kit = Toolkit.getDefaultToolkit();
        Dimension screenSize = kit.getScreenSize();
        int screenWidth = screenSize.width;
        int screenHeight = screenSize.height;
        // Centres a 400 by 300 frame: a 1280 by 1024 screen gives the origin ((1280-400)/2,
        // (1024-300)/2) = (440, 362).
        frame.setBounds((screenWidth - 400) / 2, (screenHeight - 300) / 2,
                400, 300);
        frame.setVisible(true);
	}
	
    public static void main(String[] args) throws Exception {
        TestRunner.run(FCardTest.class);
    }

}

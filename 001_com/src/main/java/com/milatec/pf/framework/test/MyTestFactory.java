/*
 * Assembles a demo window from a control-definition XML. UIControlFactory builds panel01, and
 * nested controls are located inside it by single id or by dotted serial path. Each control is
 * filled with data from an XML file, the DataSource sample rows, an inline XML string, or another
 * control. Every data step depends on panel01 having been created, and the frame is shown only
 * after all controls are populated.
 */
package com.milatec.pf.framework.test;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.control.util.SubControlFinder;
import com.milatec.pf.dictionary.control.FBill;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.XMLObjectVisitor;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class MyTestFactory {

	public static void main(String[] args) {
		try {
			// A failure to set the cross-platform look and feel is ignored, leaving the default
			// one in place.
			UIManager
					.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) {
		}

		JFrame frame = new JFrame("MyTestFactory");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// 建立控件工厂，使用工厂按xml中的定义建立form所用的控件
		UIControlFactory ctrlFactory = new UIControlFactory(
				"com/milatec/pf/test/TestFactory.xml");
		// 取出将要放到新窗体中的一个面板
		FPanel panel01 = null;
		try {
			// If creation fails, the stack trace is printed and panel01 stays null, so the lookups
			// below receive a null panel.
			panel01 = (FPanel) ctrlFactory.createControlById("panel01");
		} catch (ControlException ce) {
			ce.printStackTrace();
		}

		// card
		XMLData fcXMLData = null;

		try {
			XMLObjectVisitor visitor = new XMLObjectVisitor();
			// The visitor collects the parsed file into an XMLData; if parsing fails, fcXMLData
			// stays null and is passed to setData as it is.
			ParseXML.convertXmlByFile("com/milatec/pf/test/TestCardData.xml", visitor);
			fcXMLData = visitor.getXmlObj();
		} catch (Exception e) {
			e.printStackTrace();
		}

		FCard fcard02 = (FCard) SubControlFinder.getSubControlBySingleId(
				panel01, "card02");
		fcard02.setData(fcXMLData);

		// table
		DataSource source = new DataSource();
		source.getTableData();

		FTable ftable02 = (FTable) SubControlFinder.getSubControlBySingleId(
				panel01, "table02");

		// Serial ids are dot-separated paths of control ids from panel01 downward, while single
		// ids such as card02 or text011 name one control.
		FTable ftable01 = (FTable) SubControlFinder.getSubControlBySerialId(
				panel01, "split01.tabpane01.tp01.table01");
		DataSource dssource = new DataSource();
		XMLData ft01_data = source.getTableData();

		ftable01.setData(ft01_data);

		FTable ftable04 = (FTable) SubControlFinder.getSubControlBySerialId(
				panel01, "split01.tabpane01.table04");

		// table01 and table04 receive the same XMLData object, produced by one getTableData call.
		ftable04.setData(ft01_data);

		// dictionary bill
		// 对得到的控件进行初始化赋值
		FBill bill03 = (FBill) SubControlFinder.getSubControlBySerialId(panel01,
				"bill03");
		XMLData billXmlData = new XMLData();
		try {
			String billXmlDataStr = "<?xml version='1.0' encoding='gbk'?>"
					+ "<data " + "text01='1111' "
					+ "com01='2' "
					+ "textarea01='dafasdfasddsgfasdf' "
					+ "text03='3333'>" + "\t\t<row "
					+ "code='1' " + "disp_code='ddd' "
					+ "this_level='afafasdf' "
					+ "other='ffffffff'/>" + "\t\t<row "
					+ "code='2' " + "disp_code='2dd' "
					+ "this_level='2afafasdf' "
					+ "other='2ffffffff'/>" + "</data>";
			// Attributes on the data element carry field values such as text01 and com01, and the
			// two row elements carry detail entries. If parsing throws, billXmlData remains the
			// empty XMLData created above.
			billXmlData = ParseXML.convertXmlToObj(billXmlDataStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		bill03.setData(billXmlData);

		fcard02.setData(fcXMLData);
		// text
		FTextField ftextfield01 = (FTextField) SubControlFinder
				.getSubControlBySerialId(panel01, "card01.text01");
		ftextfield01.setValue("rrrrrrrrrrrrrrr");

		FTextField ftextfield03 = (FTextField) SubControlFinder
				.getSubControlBySingleId(panel01, "text011");
		ftextfield03.setValue("eeeeeeee");

		// set value
		XMLData billXmlData03 = bill03.getData();
		FBill bill04 = (FBill) panel01.getSubControl("bill04");
		// bill04 gets whatever bill03 returns from getData after its setData above. It is found
		// through panel01's own getSubControl rather than SubControlFinder.
		bill04.setData(billXmlData03);

		// set icon
		FButton btn_001 = (FButton) SubControlFinder.getSubControlBySerialId(
				panel01, "button001");
		btn_001.setIcon(Resource.getImage("go.gif"));

		frame.getContentPane().add(panel01);
		frame.pack();
		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit()
				.getScreenSize();
		// pack sizes the frame first, then setBounds replaces that size with a fixed 800x650 frame
		// centred on screen; on a 1920x1080 screen the origin is (560, 215).
		frame.setBounds((screenSize.width - 800) / 2,
				(screenSize.height - 650) / 2, 800, 650);

		frame.setVisible(true);
	}
}

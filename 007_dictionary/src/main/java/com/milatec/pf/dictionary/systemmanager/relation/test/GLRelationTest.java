/*
 * Runs the dictionary service manually from a Swing frame's constructor. It sets the Windows look
 * and feel, loads debug user information, fetches the sys.dictionaryService bean through
 * SessionUtil and prints the results of a fixed sequence of lookups, inserts and one delete to
 * standard output.
 */
package com.milatec.pf.dictionary.systemmanager.relation.test;

import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.DebugConnectionSet;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class GLRelationTest extends JFrame
{
	private static final long	serialVersionUID	= -5039286898324608303L;

	public GLRelationTest()
	{
		try
		{
			// If the look and feel cannot be set, the stack trace is printed and construction
			// continues with the default look.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// 调试用的用户信息
		DebugConnectionSet.debugSet("com/milatec/pf/dictionary/test/userinfoxmltest.xml");
		try
		{
			// Any exception from a call ends the rest of the sequence, since every call shares one
			// try block.
			IDictionary dic = (IDictionary) SessionUtil
				.getServerBean("sys.dictionaryService");

			System.out.println(dic.findEleValues("bac", null, null, true, null,
				null, null));

			System.out.println(dic.getElementSet(" and enabled=1"));
			System.out.println(dic.getElementSetByCode("en"));
			System.out.println(dic.getEleValueIDByAlias("en", "201001"));
			System.out.println(dic.getMetaDataByCode("action_type"));

			System.out.println(dic.getPrimaryRelationElement("BS"));
			System.out.println(dic.getSlaveRelationElement("EN"));

			Map map = new HashMap();
			map.put("field_code", "Test");
			// The metadata field Test is inserted first so that the enum value inserted, read and
			// deleted under the same code has a field to belong to.
			System.out.println(dic.insertMetaData(map));

			Map enu = new HashMap();
			enu.put("chr_code", "1");
			enu.put("chr_name", "1");
			List list = new ArrayList();
			list.add(enu);
			System.out.println(dic.insertFieldEnumValue("Test", list));
			System.out.println(dic.findFieldEnumValueString("Test"));
			System.out.println(dic.deleteFieldEnumValue("Test", "1"));

			System.out.println(dic.findEleValueByCode("en", "dddd"));

			Map element = new HashMap();
			element.put("chr_code", "dddd1");
			element.put("set_year", "2006");
			element.put("chr_name", "dfd");
			// Inserts a value into element en with set_year 2006.
			System.out.println(dic.insertValue("en", element));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public static void main(String[] args)
	{
		new GLRelationTest();
	}
}

/*
 * Exercises the metadata client's read, insert and modify calls, one JUnit 3 test per call, and
 * prints each XMLData result. Inserts take a HashMap with field_name, tips and default_value.
 * testModifyMD inserts a row and then passes its "chr_id" with a second map to modifyMD. No test
 * asserts anything, and any Exception is printed and caught, so these tests pass unless setUp
 * fails.
 */
package com.milatec.test.dd.ele_sys.control;

import com.milatec.pf.dictionary.client.CDD_MetaData;
import com.milatec.pf.util.XMLData;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

public class CDD_MetaDataTest extends TestCase {
	CDD_MetaData c_md =null;
	XMLData xmlData = null;
	/**
	 * Runs before each test, so every test uses its own metadata client.
	 */
	protected void setUp() throws Exception {
		c_md = new CDD_MetaData();
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testGetMDInt() {
		try{
			xmlData = c_md.getMD(2);
			System.out.println(xmlData.asXML("data"));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void testGetMDIntIntStringArray() {
		try{
			// These are the column names requested from getMD.
			String[] array = {"field_name" , "tips" ,"default_value" , "chr_id"};
			xmlData = c_md.getMD(1, 15,array);
			System.out.println(xmlData.asXML("data"));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void testGetMDIntIntStringArrayString() {
		try{
			String array[] = {"field_name" , "tips" ,"default_value" , "chr_id"};
			// The fourth argument is a condition on field_name. The same column list is used as in
			// the previous test.
			xmlData = c_md.getMD(1,2,array, " field_name='22222222222' ");
			System.out.println(xmlData.asXML("data"));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void testGetMDById() {
		try{
			String test = "test";
			java.util.Date date = new Date(); 
	        long s = date.getTime();
			
			test = test+s;
			Map map = new HashMap();
			map.put("field_name","hello");
			map.put("tips","tester");
			map.put("default_value","wowo");
			// The insert result is printed in its "data" XML form.
			xmlData = c_md.insertMD(map);
			System.out.println(xmlData.asXML("data"));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void testGetMDByName() {
		try{
			String test = "test";
			java.util.Date date = new Date(); 
	        long s = date.getTime();
			
			test = test+s;
			
			// "hello" matches the field_name that testInsertMD and testGetMDById insert, so the
			// output depends on rows already stored.
			xmlData = c_md.getMDByName("hello");
			System.out.println(xmlData.asXML("data"));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void testInsertMD() {
		try{
			String test = "test";
			java.util.Date date = new Date(); 
	        long s = date.getTime();
			
			test = test+s;
			
			Map map = new HashMap();
			map.put("field_name","hello");
			map.put("tips","tester");
			map.put("default_value","tester");
			
			XMLData b = c_md.insertMD(map);
			System.out.println(b);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void testInsertMDGetId() {
		try{
			Map map = new HashMap();			
			map.put("field_name","dream");
			map.put("tips","tester_01");
			map.put("default_value","tester_01");
			
			// The id comes from the "chr_id" entry of the insert result.
			String id = (String) c_md.insertMD(map).get("chr_id");
			System.out.println(id);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void testModifyMD() {
		try{
			Map map = new HashMap();			
			map.put("field_name","ware");
			map.put("tips","tester_01");
			map.put("default_value","tester_01");
			
			// The id of the row just inserted is kept, so the modify below targets that row.
			String id = (String) c_md.insertMD(map).get("chr_id");
			Map map1 = new HashMap();
			// Only field_name differs from the inserted values, so a successful modify shows up as
			// the change to "TESTER".
			map1.put("field_name","TESTER");
			map1.put("tips","tester_01");
			map1.put("default_value","tester_01");	
			XMLData bb = c_md.modifyMD(id, map1);
			System.out.println(bb);
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	public void testGetMDByCode() {
		try{
			String test = "test";
			java.util.Date date = new Date(); 
	        long s = date.getTime();
			
			test = test+s;
			
			Map map = new HashMap();
			map.put("field_code",test);
			map.put("field_name","123");
			map.put("tips","tester_01");
			map.put("default_value","tester_01");
			XMLData b = c_md.insertMD(map);
			
			// The lookup value "123" equals field_name in the map above, while field_code holds
			// the timestamped string.
			xmlData = c_md.getMDByCode("123");
			System.out.println(xmlData.asXML("data"));
			System.out.println(b);
		}catch(Exception e){
			e.printStackTrace();
		}		
	}

}

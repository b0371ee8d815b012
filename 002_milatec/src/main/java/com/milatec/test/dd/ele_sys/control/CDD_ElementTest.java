/*
 * Exercises the dictionary client's element-set and element calls, one JUnit 3 test method per
 * call. Each test gets a fresh client from setUp. Most tests first insert a record built from a
 * HashMap of column values, then read, modify or delete it using the "chr_id" taken from the
 * insert result, and print what comes back. Codes get a millisecond suffix so that repeated runs
 * insert different values. Any Exception is printed and caught, so only the assertion in
 * testDeleteEle can fail a test.
 */
package com.milatec.test.dd.ele_sys.control;

import com.milatec.pf.dictionary.client.CDD_Element;
import com.milatec.pf.util.XMLData;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

public class CDD_ElementTest extends TestCase {
	/**
	 * JUnit 3 creates a new instance for each test method, so these fields start out null in every
	 * test and never carry results from one test to another.
	 */
	CDD_Element ele = null;
	XMLData xmlData = null;
	/**
	 * Runs before every test, so each test works on its own client and settings such as
	 * setTotalCount do not leak into the next test.
	 */
	protected void setUp() throws Exception {
		ele = new CDD_Element();
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testGetEleSetById() {
		try{
			// Timing starts before the insert, so the printed duration covers both the insert and
			// the lookup.
			long start = System.currentTimeMillis(); 
			String test = "test";
			java.util.Date date = new Date(); 
	        long s = date.getTime();
			
			// Appending the current milliseconds keeps chr_code distinct between runs, e.g. "test"
			// plus 12345 gives "test12345".
			test = test+s;
			Map map = new HashMap();			
			map.put("chr_name","tester_01");
			map.put("chr_code",test);
			map.put("disp_code","happy");			
			// The new row's id is read from the "chr_id" entry of the returned XMLData and cast to
			// String, then passed straight to the lookup.
			String id = (String) ele.insertEle("BI",map).get("chr_id");
			
			xmlData = ele.getEleSetById(id);
			long end = System.currentTimeMillis();
		    // Elapsed wall-clock milliseconds, e.g. start 1000 and end 1250 print 250.
		    long process = end -start; 
		    System.out.println(xmlData.asXML("data"));       
			System.out.println(process);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void testGetEleSetBySource() {
		try{
			long start = System.currentTimeMillis(); 
			// The count flag is set on this test's client before the query it should affect.
			ele.setTotalCount(true);
			xmlData = ele.getEleSetBySource("ELE_XXX");
			long end = System.currentTimeMillis();
		    long process = end -start; 
		    System.out.println(xmlData.asXML("data"));       
			System.out.println(process);
		}catch(Exception e){
			e.printStackTrace();
		}		
	}

	public void testInsertEleSet() {
		try{
			String test = "测试序列号";
			java.util.Date date = new Date(); 
	        long s = date.getTime();
			
			test = test+s;
			
			Map map = new HashMap();
			map.put("ele_code",test);
			map.put("level_name","流星雨");
			map.put("ele_name","披着羊皮的狼");
			map.put("ele_source","ELE_BUDGET_CATEGORY");
			// The returned XMLData is printed through its toString, not asXML, so the output
			// format differs from the read tests.
			XMLData b =  ele.insertEleSet(map);

			System.out.println(test);
			System.out.println(b);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void testInsertEleSetGetId() {
		try{
			String test = "测试集序列号";
			java.util.Date date = new Date(); 
	        long s = date.getTime();
			
			test = test+s;
			
			Map map = new HashMap();
			map.put("ele_code",test);
			map.put("level_name","一级部门/二级部门/底级单位");
			map.put("ele_name","预算单位");
			map.put("ele_source","haha");
			XMLData b =  ele.insertEleSet(map);
			System.out.println(b);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void testModifyEleSet() {
		try{
			String test = "测试集序列号";
			java.util.Date date = new Date(); 
	        long s = date.getTime();
			
			test = test+s;
			
			Map map = new HashMap();
			map.put("ele_code",test);
			map.put("level_name","一级部门/二级部门/底级单位");
			map.put("ele_name","预算单位");
			map.put("ele_source","haha");
			
			// The id of the set just created is used, so the modify targets a known row.
			String id = (String) ele.insertEleSet(map).get("chr_id");
			// The same map is passed again, so the row is rewritten with the values it was
			// inserted with.
			XMLData b =  ele.modifyEleSet(id, map);
			System.out.println(b);
			
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	public void testDeleteEleSet() {
		try{
			String test = "测试集序列号";
			java.util.Date date = new Date(); 
	        long s = date.getTime();
			
			test = test+s;
			
			Map map = new HashMap();
			map.put("ele_code",test);
			map.put("level_name","一级部门/二级部门/底级单位");
			map.put("ele_name","预算单位");
			map.put("ele_source","haha");
			
			String id = (String) ele.insertEleSet(map).get("chr_id");
			// The delete outcome is only printed here, not asserted.
			boolean b =  ele.deleteEleSet(id);
			System.out.println(b);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void testGetEleStringIntBoolean() {
		try{
			ele.setTotalCount(true);
			xmlData = ele.getEle("BI",1, false);
			System.out.println(xmlData.asXML("data"));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void testGetEleStringIntIntStringArrayBooleanStringMapString() {
		try{
			Map map = new HashMap();
			map = null;
			String [] disp = new String[]{"set_year","chr_code","chr_name"};
			// disp lists the three columns to return, and the last argument is a condition
			// fragment that begins with "and". The result is stored but not printed.
			xmlData = ele.getEle("BI", 1,12, disp, false, null, map, " and chr_name='2ttrys2t2' ");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void testGetEleById() {
		try{
			String test = "测试集序列号";
			java.util.Date date = new Date(); 
	        long s = date.getTime();
			
			test = test+s;
			
			Map map = new HashMap();
			map.put("chr_code",test);
			map.put("chr_name","tester");
			map.put("disp_code","tester");
			
			// The insert and the lookup use the same element name "BI", so the lookup targets the
			// row that was just inserted.
			String id = (String) ele.insertEle("BI",map).get("chr_id");
			xmlData = ele.getEleById("BI", id);
			System.out.println(xmlData.asXML("data"));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void testGetEleByCode() {
		try{
			String test = "测试序列号";
			java.util.Date date = new Date(); 
	        long s = date.getTime();
			
			test = test+s;
			Map map = new HashMap();
			map.put("ele_code",test);
			map.put("ele_name","tester");
			map.put("level_name","预算单位");
			map.put("ele_source","ELE_BUDGET_ITEM");
			// The insert result is discarded; the lookup below runs whether or not this row was
			// created.
			ele.insertEleSet(map);	
			
			ele.setTotalCount(true);
			xmlData = ele.getEleByCode("BI", "测试序列号1144838336663", false);
			System.out.println(xmlData.asXML("data"));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void testGetEleByCoa() {
		try{
			xmlData = ele.getEleByCoa("BI", "");
			System.out.println(xmlData.asXML("data"));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void testGetEleByRelation() {
		try{
			Map map = new HashMap();
			ele.setTotalCount(true);
			// An empty relation map is passed, so no relation values are supplied.
			xmlData = ele.getEleByRelation("BI", map, false);
			System.out.println(xmlData);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void testInsertEle() {
		try{
			String test = "测试序列号";
			java.util.Date date = new Date(); 
	        long s = date.getTime();
			
			test = test+s;
			Map map = new HashMap();			
			map.put("chr_code",test);
			map.put("chr_name","你我他");
			map.put("disp_code","tester");
			// The count flag is set before an insert, and the insert result is printed directly.
			ele.setTotalCount(true);
			System.out.println(ele.insertEle("BI", map));
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	public void testInsertEleGetId() {
		try{
			String test = "测试序列号";
			java.util.Date date = new Date(); 
	        long s = date.getTime();
			
			test = test+s;
			Map map = new HashMap();			
			map.put("chr_code",test);
			map.put("chr_name","资金性质");
			map.put("disp_code","tester");
			XMLData id = ele.insertEle("BI", map);
			System.out.println(id);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void testModifyEle() {
		try{
			String test = "测试序列号";
			java.util.Date date = new Date(); 
	        long s = date.getTime();
			
			test = test+s;
			Map map = new HashMap();			
			map.put("chr_code",test);
			map.put("chr_name","tester");
			map.put("disp_code","tester_01");
			
			String id = (String) ele.insertEle("BI", map).get("chr_id");
			// The modify reuses the insert map, so only the id decides which row changes.
			XMLData b = ele.modifyEle("BI", id, map);
			
			System.out.println(b);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void testDeleteEle() {
		try{
			String test = "test";
			java.util.Date date = new Date(); 
	        long s = date.getTime();
			
			test = test+s;
			Map map = new HashMap();			
			map.put("chr_name","tester");
			map.put("chr_code",test);
			map.put("disp_code","wowo");
			String id = (String) ele.insertEle("BI", map).get("chr_id");
			
			
			boolean b = ele.deleteEle("BI", id);
			// assertTrue throws AssertionFailedError, which is an Error rather than an Exception,
			// so the catch below does not hide a false result.
			assertTrue("true", b);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void testGetEleSetByCode() {
		try{
			ele.setTotalCount(true);
			// This lookup uses a fixed code, so its output depends on data already stored.
			xmlData = ele.getEleSetByCode("MK");
			System.out.println(xmlData.asXML("data"));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}

/*
 * JUnit 3 tests that read XML files from fixed paths on the D: drive, decode them as GBK and pass
 * the text to ParseXML conversions, mostly printing the results. setUp creates a new ParseXML
 * before every test method, so no parser state carries over between tests. Each test reassigns the
 * fl field to its own file. Only testConvertXmlByFile and testParseError make assertions; the
 * other methods pass unless an exception is thrown.
 */
package com.milatec.test.dd.control;

import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.XMLSQLVisitor;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

public class ParseXMLTest extends TestCase {

  ParseXML p = null;
  File fl = null;

  public ParseXMLTest() {
  }

  protected void setUp() throws Exception
  {
    super.setUp();
    // JUnit calls setUp before each test method, so every test gets its own parser.
    p = new ParseXML();
  }
  protected void tearDown() throws Exception
  {
    super.tearDown();
  }

  public void testParseXML()
  {
  }

  public void testConvertXmlToQuerySQL() throws Exception
  {
    fl = new File("D:/test.xml");
	FileInputStream fs = new FileInputStream(fl);
	// The buffer is sized from the file length cast to int, so it matches the file's size in
	// bytes.
	byte[] byteFile = new byte[(int)fl.length()];
	fs.read(byteFile);
	fs.close();

	// Decoded with the GBK charset; the files must be stored in that encoding for the text to come
	// through intact.
	String xml = new String(byteFile,"GBK");
    System.out.println(p.convertXmlToQuerySQL(xml));
  }

  public void testCovertXmlToDeleteSQL() throws Exception
  {
	fl = new File("D:/deletesql.xml");
    FileInputStream fs = new FileInputStream(fl);
  	byte[] byteFile = new byte[(int)fl.length()];
  	fs.read(byteFile);
  	fs.close();

  	String xml = new String(byteFile,"GBK");
    System.out.print(p.covertXmlToDeleteSQL(xml));
  }

  public void testCovertXmlToInsertSQL() throws Exception
  {
    fl = new File("D:/insertsql.xml");
  	FileInputStream fs = new FileInputStream(fl);
    byte[] byteFile = new byte[(int)fl.length()];
    fs.read(byteFile);

    String xml = new String(byteFile,"GBK");
    System.out.print(p.covertXmlToInsertSQL(xml));
  }

  public void testCovertXmlToModifySQL() throws Exception
  {
    fl = new File("D:/updatesql.xml");
  	FileInputStream fs = new FileInputStream(fl);
    byte[] byteFile = new byte[(int)fl.length()];
    fs.read(byteFile);

    String xml = new String(byteFile,"GBK");
    System.out.println(p.covertXmlToModifySQL(xml));
    
    System.out.println("111111111111111hello hello");
  }

  public void testConvertXmlToSQL() throws Exception
  {
    fl = new File("D:/insertsql.xml");
  	FileInputStream fs = new FileInputStream(fl);
    byte[] byteFile = new byte[(int)fl.length()];
    fs.read(byteFile);

    String xml = new String(byteFile,"GBK");
    System.out.print(p.covertXmlToInsertSQL(xml));
  }

  public void testConvertXmlToObj() throws Exception
  {
    fl = new File("D:/insertsql.xml");
  	FileInputStream fs = new FileInputStream(fl);
    byte[] byteFile = new byte[(int)fl.length()];
    fs.read(byteFile);
    fs.close();
    String xml = new String(byteFile,"GBK");

    // Four keys are added after parsing; D holds a nested empty XMLData, which is printed both as
    // a value and by its hashCode.
    XMLData xd = p.convertXmlToObj(xml);
    xd.put("A",new Integer(1));
    xd.put("B",new Integer(2));
    xd.put("C",new Integer(3));
    xd.put("D",new XMLData());
    XMLData xd1 = new XMLData();
    // Prints the size and string form of a fresh XMLData, for comparison with the parsed and
    // extended one.
    System.out.println(xd1.size() + ""+ xd1.toString());
    System.out.println(xd.size() + " Object " + xd.get("A"));
    System.out.println(xd.size() + " Object " + xd.get("B"));
    System.out.println(xd.size() + " Object " + xd.get("C"));
    System.out.println(xd.size() + " Object " + xd.get("D"));
    System.out.println(xd.size() + " Object " + xd.get("D").hashCode());
  }

  public void testGetSubObjectOfXml() throws Exception
  {
    fl = new File("D:/deletesql.xml");
    FileInputStream fs = new FileInputStream(fl);
  	byte[] byteFile = new byte[(int)fl.length()];
  	fs.read(byteFile);
    String xml = new String(byteFile,"GBK");

    // The cast requires getSubObjectOfXml to return a HashMap for the key "par"; any other Map
    // type throws ClassCastException.
    Map subObject = (HashMap)p.getSubObjectOfXml(xml,"par");
    System.out.println("6666666666666666" + subObject);
  }

  public void testConvertObjToXml() throws Exception
  {
    fl = new File("D:/insertsql.xml");
  	FileInputStream fs = new FileInputStream(fl);
    byte[] byteFile = new byte[(int)fl.length()];
    fs.read(byteFile);
    String xml = new String(byteFile,"GBK");

    XMLData xd = p.convertXmlToObj(xml);
    xd.put("A",new Integer(1));
    xd.put("B",new Integer(2));
    xd.put("C",new Integer(3));
    // D and E hold nested empty XMLData values, so the output shows how convertObjToXml writes
    // nested entries under the name "data".
    xd.put("D",new XMLData());
    xd.put("E",new XMLData());
    System.out.println(p.convertObjToXml(xd,"data"));
  }

  public void testConvertXml() throws Exception
  {
    fl = new File("D:/deletesql.xml");
    FileInputStream fs = new FileInputStream(fl);
  	byte[] byteFile = new byte[(int)fl.length()];
  	fs.read(byteFile);
  	fs.close();
  }

  public void testConvertXmlByFile() throws Exception
  {
    XMLSQLVisitor visitor = new XMLSQLVisitor();
    // The SQL type must be set on the visitor before the file is parsed. The SQL built up is then
    // read from getTotalSQL, and the assertion checks only that it is not null.
    visitor.setSqlType("delete");
    p.convertXmlByFile("D:/deletesql.xml",visitor);
    System.out.println("in testConvertXmlByFile()" + visitor.getTotalSQL());

    assertNotNull("It maybe be null!",visitor.getTotalSQL());
  }

  public void testParseError()
  {
    XMLSQLVisitor visitor = new XMLSQLVisitor();
    // Codes 1 to 128 are each a power of two, and parseError must map each one to exactly this
    // message, trailing semicolon included.
    assertEquals("Error 1","未正确设置操作对应表表名;",visitor.parseError(1));
    assertEquals("Error 2","查询多表时请添加外键描述;",visitor.parseError(2));
    assertEquals("Error 4","插入、删除、修改只能针对单表进行;",visitor.parseError(4));
    assertEquals("Error 8","未正确设置插入、修改赋值字段名;",visitor.parseError(8));
    assertEquals("Error 16","未正确设置插入、修改字段值;",visitor.parseError(16));
    assertEquals("Error 32","未正确设置过滤条件对应编码;",visitor.parseError(32));
    assertEquals("Error 64","未正确设置过滤条件对应值;",visitor.parseError(64));
    assertEquals("Error 128","未正确设置自定义显示字段;",visitor.parseError(128));


  }

  public void testObject()
  {

  }

  public void testGetClass()
  {
    
  }

  public void testHashCode()
  {

  }

  public void testEquals()
  {

  }

  public void testClone()
  {

  }

  public void testToString()
  {

  }

  public void testNotify()
  {

  }

  public void testNotifyAll()
  {

  }

  public void testWaitLong()
  {

  }

  public void testWaitLongInt()
  {

  }

  public void testWait()
  {

  }

  public void testFinalize()
  {

  }
}

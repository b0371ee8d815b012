/*
 * Converts lists to and from text with java.beans XMLEncoder and XMLDecoder. convertXmlString
 * wraps a copy of the list in the DataList bean, encodes it and reads the bytes as UTF-8.
 * convertStringDataList reverses this and expects the first decoded object to be a DataList.
 */
package com.milatec.pf.gl.core;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据列表与 XML 文本的互转(java.beans 长期持久化格式)。
 * 列表包在 DataList 中编码，导入时按 "DataList" 识别出数据部分。
 */
public class XmlHandler {

  /**
   * 列表的容器，编码后的文本中含有类名 DataList
   */
  public static class DataList {
    /**
     * The public getter and setter are what make XMLEncoder write the list as a property.
     */
    private List list = new ArrayList();

    public List getList() {
      return list;
    }

    public void setList(List list) {
      this.list = list;
    }
  }

  /**
   * 列表转为 XML 文本(带 XML 头)
   * @param list List 元素须为 javabean
   * @return String
   */
  public static String convertXmlString(List list) {
    DataList dataList = new DataList();
    // A copy is encoded, so a null list becomes an empty ArrayList and the caller's list class is
    // not written.
    dataList.setList(list == null ? new ArrayList() : new ArrayList(list));
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    XMLEncoder encoder = new XMLEncoder(stream);
    encoder.writeObject(dataList);
    encoder.close();
    try {
      // XMLEncoder writes UTF-8 by default, which matches the charset used here and when decoding.
      return new String(stream.toByteArray(), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * convertXmlString 生成的文本还原为列表
   * @param xmlString String
   * @return List
   */
  public static List convertStringDataList(String xmlString) {
    try {
      XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xmlString.getBytes("UTF-8")));
      try {
        // If the first object is not a DataList, a ClassCastException is thrown.
        return ((DataList) decoder.readObject()).getList();
      } finally {
        decoder.close();
      }
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }

}

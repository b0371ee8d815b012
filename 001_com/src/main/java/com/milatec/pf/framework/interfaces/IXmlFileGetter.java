/*
 * Contract for fetching a named document from the server as a String, failing with IOException or
 * DocumentException.
 */
package com.milatec.pf.framework.interfaces;

import java.io.IOException;

import org.dom4j.DocumentException;

/**
 * <p>Description: 从服务器上接收 XML文档的接口 </p>
 */
public interface IXmlFileGetter {

	public String getDocumentAtServer( String document_name ) throws IOException,DocumentException;

}

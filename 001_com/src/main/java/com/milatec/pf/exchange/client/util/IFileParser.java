package com.milatec.pf.exchange.client.util;

import java.io.File;

import org.dom4j.Document;

/**
 * <p>Description: IFileParser)</p>
 */

public interface IFileParser {

  /**
   * getDocument(读取文件生成一DOM文档)
   * @param f File
   * @throws FileParserException
   * @return Document
   */
	public Document getDocument(File f) throws FileParserException;
}

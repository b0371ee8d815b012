/*
 * Parses the first non-directory entry of a ZIP archive into a dom4j document, with external
 * entities disabled on the SAX reader. Later entries are ignored. An archive with no entries
 * returns null, and failures surface as FileParserException.
 */
package com.milatec.pf.exchange.client.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;

/**
 * <p>Description: ZipFileParser)</p>
 */

public class ZipFileParser implements IFileParser {

  /**
   * Constructor ZipFileParser(build class)
   */
  public ZipFileParser() {
  }

  /**
  * getDocument(读取压缩文件返回一个Document对象)
  * @param file File
  * @throws FileParserException
  * @return Document
  */
  public Document getDocument(File file) throws FileParserException {
    SAXReader reader = new SAXReader();
    Document doc = null;
    InputStream in = null;
    ZipFile zipFile = null;
    try {
      // Unlike the JAR parser, a rejected feature here ends the call through the outer catch.
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      zipFile = new ZipFile(file);
      Enumeration en = zipFile.entries();
      // an archive without any entries yields no document
      if (!en.hasMoreElements()) {
        return doc;
      }
      ZipEntry entry;
      while (en.hasMoreElements()) {
        entry = (ZipEntry) en.nextElement();
        // The first file entry decides the result; the method returns from inside the loop after
        // reading it.
        if (!entry.isDirectory()) {
          in = zipFile.getInputStream(entry);
          try {
            doc = reader.read(in);
          }
          catch (Exception ex) {
            throw new FileParserException("压缩文件中数据文件的格式错误.");
          }
          finally {
            try {
              if (zipFile != null)
                zipFile.close();
              if (in != null)
                in.close();
            }
            catch (IOException ex) {
              ex.printStackTrace();
            }
          }
          return doc;
        }
      }
      // Reached only when every entry is a directory.
      throw new FileParserException("压缩文件中没有数据的文件.");
    }
    catch (Exception ex) {
      // Wraps failures from opening the archive, setting features or reading an entry in a new
      // FileParserException.
      throw new FileParserException(ex);
    }
    finally {
      try {
        if (zipFile != null)
          zipFile.close();
        if (in != null)
          in.close();
      }
      catch (IOException ex1) {
        ex1.printStackTrace();
      }
    }
  }
}

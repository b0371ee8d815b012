/*
 * Reads selected element texts from an XML exchange file or stream into a map by running a
 * ReadWriteXML SAX handler over the data decoded as GBK. The file variant can first pass the
 * stream through ComAndEnc.notComAndEnc when the caller marks the data as encrypted. Both variants
 * disable external entities, print any failure, and return the map they have, which is empty if
 * parsing did not finish.
 */
package com.milatec.pf.exchange.client.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * <p>Description: XMLMain)</p>
 */

public class XMLMain {

  /**
   * getHeaderArr(解析XML格式的交换数据，返回HeaderMap)
   * @param fileName String
   * @param Ele String[]
   * @param ISCrypted boolean
   * @return Map
   */
  public Map getHeaderArr(String fileName, String[] Ele, boolean ISCrypted) {
      Map al = new HashMap();
      InputStream fileStream = null;
      try {
          fileStream = new FileInputStream(fileName);
          if (ISCrypted) {
              try {
                  new ComAndEnc();
                  // If this call fails, the error is printed and fileStream still refers to the
                  // raw file stream, which is then parsed as is.
                  fileStream = ComAndEnc.notComAndEnc(fileStream,"002","002");
              }
              catch (Exception exception) {
                  exception.printStackTrace();
              }
          }
          ReadWriteXML rwx = new ReadWriteXML();
          rwx.setad(Ele);
          SAXParserFactory spf = SAXParserFactory.newInstance();
          spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
          spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          SAXParser sp = spf.newSAXParser();
          // Because the parser receives a character stream, the bytes are decoded as GBK whatever
          // encoding the XML prolog declares.
          Charset charset = Charset.forName("GBK");
          Reader r = new InputStreamReader(fileStream,charset);
          InputSource source = new InputSource(r);
          sp.parse(source, rwx);
          // Holds the text of each listed element found: Ele {"a"} with <a>1</a> gives {a=1}.
          al = rwx.getHs();
      } catch (Exception exception) {
          exception.printStackTrace();
      } finally{
          if(fileStream != null){
              try {
                  fileStream.close();
              }
              catch (IOException ex) {
                  ex.printStackTrace();
              }
          }
      }
      return al;
  }

  /**
   * getHeaderArr(解析XML格式的交换数据，返回HeaderMap)
   * @param fileStream InputStream
   * @param Ele String[]
   * @return Map
   */
  public Map getHeaderArr(InputStream fileStream, String[] Ele) {
      // The caller keeps ownership of fileStream; this variant does not close it.
      Map al = new HashMap();
      try {
          ReadWriteXML rwx = new ReadWriteXML();
          rwx.setad(Ele);
          SAXParserFactory spf = SAXParserFactory.newInstance();
          spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
          spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          SAXParser sp = spf.newSAXParser();
          Charset charset = Charset.forName("GBK");
          Reader r = new InputStreamReader(fileStream,charset);
          InputSource source = new InputSource(r);
          sp.parse(source, rwx);
          al = rwx.getHs();
      } catch (Exception exception) {
          exception.printStackTrace();
      }
      return al;
  }

}

/*
 * Loads XML files into dom4j Documents, decoding the bytes as GBK and parsing them with external
 * entity and external DTD loading switched off. A static map keyed by path remembers every
 * document loaded, and getDocument reuses an entry only when asked to. The getRootElement
 * overloads sit on top of getDocument.
 */
package com.milatec.pf.control;

import com.milatec.pf.util.FileUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

class XMLDocumentManager {
    /**
     * Keyed by url. Every load writes its result here, including loads that skipped the cache, so
     * a fresh read replaces any older entry.
     */
    private static HashMap cach = new HashMap();
    public static Document getDocument(String url, boolean useCach) throws IOException, DocumentException {
        if (useCach && cach.containsKey(url))
            return (Document) cach.get(url);
        Document doc = getDocumentAtLocal(url);
        cach.put(url, doc);
        return doc;
    }
    private static Document getDocumentAtLocal(String url) throws IOException, DocumentException {
        byte[] byteFile = FileUtil.file2Bytes(url);
        // The bytes are decoded as GBK before parsing, so an encoding declaration inside the file
        // does not change how they are read.
        String content = new String(byteFile, "GBK");
        if (content == null)
            throw new IOException("Can't read file " + url);
        // 不解析外部实体
        SAXReader reader = new SAXReader();
        try {
            // These features must be set before read. If the parser rejects any of them, loading
            // fails with a DocumentException instead of parsing with them on.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            throw new DocumentException(e.getMessage(), e);
        }
        return reader.read(new StringReader(content));
    }
    /**
     * The single-argument forms never use the cache and always read the file again.
     */
    public static Document getDocument(String url) throws IOException, DocumentException {
        return XMLDocumentManager.getDocument(url, false);
    }
    public static Element getRootElement(String url, boolean useCache) throws IOException, DocumentException {
        Document doc = XMLDocumentManager.getDocument(url, useCache);
        return doc.getRootElement();
    }
    public static Element getRootElement(String url) throws IOException, DocumentException {
        return XMLDocumentManager.getRootElement(url, false);
    }
}

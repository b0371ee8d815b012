/*
 * Reads a file by its server-side path, decodes the bytes as GBK text, parses the text with dom4j
 * and returns the parsed document serialized back to an XML string.
 */
package com.milatec.pf.framework.service.ctrlfac;

import com.milatec.pf.framework.interfaces.IXmlFileGetter;
import com.milatec.pf.util.FileUtil;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.io.IOException;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;

public class XmlFileGetterBO implements IXmlFileGetter {

    GeneralDAO dao = null;


    public GeneralDAO getDao() {

        return dao;
    }

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    public String getDocumentAtServer(String url) throws IOException, DocumentException {
        byte[] byteFile = FileUtil.file2Bytes(url);
        String content = new String(byteFile, "GBK");
        if (content == null) {
            throw new IOException("Can't read file " + url);
        }

        // parseText throws DocumentException on text that is not well-formed XML, so a successful
        // return is always well-formed.
        Document doc = DocumentHelper.parseText(content);

        return doc.asXML();

    }



}

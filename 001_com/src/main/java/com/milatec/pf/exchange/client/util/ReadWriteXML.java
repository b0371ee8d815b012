package com.milatec.pf.exchange.client.util;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects, into a HashMap keyed by element name, the text of elements whose
 * names are in a configured list. startElement sets a flag on a match. characters handles only the
 * first chunk of text after that match, storing it if it is not blank and then clearing the flag.
 * A later element with the same name overwrites the earlier value.
 */
public class ReadWriteXML extends DefaultHandler {
    HashMap hm = new HashMap();
    boolean isHello1 = false;
    String s1 = "";
    /**
     * setad must replace this array before parsing. Its default entries are null, and equals never
     * matches null.
     */
    String[] att_name = new String[20];

    public void setad(String[] names) {
        this.att_name = names;
    }

    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        isHello1 = false;
        for (int i = 0; i < att_name.length; i++) {
            if (qName.equals(att_name[i])) {
                s1 = att_name[i];
                isHello1 = true;
            }
        }
    }

    public void endElement(String uri, String localName, String qName)
            throws SAXException {
    }

    public void characters(char[] ch, int start, int length)
            throws SAXException {
        if (isHello1) {
            String s = new String(ch, start, length);
            if (!(s == null || s.toString().trim().equals("")))
                hm.put(s1, s);
            isHello1 = false;
        }
    }

    public HashMap getHs() {
        return hm;
    }
}

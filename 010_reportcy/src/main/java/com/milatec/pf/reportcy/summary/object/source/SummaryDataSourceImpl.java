/*
 * Uses the AbstractDataSource XML reading, writing and cloning unchanged, and adds its own
 * writeXML, which renders asXML into a buffer and prints it followed by a line terminator.
 */
package com.milatec.pf.reportcy.summary.object.source;

import com.milatec.pf.reportcy.summary.util.AsXMLUtil;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class SummaryDataSourceImpl extends AbstractDataSource {
    private static final long serialVersionUID = -4128526084737408147L;

    public SummaryDataSourceImpl() {
    }

    public void asXML(StringBuffer buffer) {
        super.asXML(buffer);
    }

    public void readXML(Element element) {
        super.readXML(element);
    }

    public void writeXML(PrintWriter writer) {
        if (writer == null) {
            return;
        }

        StringBuffer buffer = AsXMLUtil.createStringBuffer(1024);

        this.asXML(buffer);

        writer.println(buffer);
    }

    /**
     * Returns whatever the parent clone produces, typed as Object.
     */
    public Object clone() {
        return super.clone();
    }
}

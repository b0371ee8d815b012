/*
 * Data source that keeps a new-query SQL string, empty until set, beside the inherited state; its
 * XML reading and writing defer to the superclass.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.summary.object.source.AbstractDataSource;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class DefaultDataSourceImpl extends AbstractDataSource {

	private String newQuerySql = "";
	
	private static final long serialVersionUID = -4128526084737408147L;
	
	public void asXML(StringBuffer buffer) {
		super.asXML(buffer);
	}
	
	public void readXML(Element element) {
        super.readXML(element);
	}

	public void writeXML(PrintWriter writer) {
		if (writer == null)
		{
			return;
		}
		// The full XML text is built in one buffer from AsXMLUtil and printed as a single line; a
		// null writer writes nothing.
		StringBuffer buffer = AsXMLUtil.createStringBuffer(1024);
		asXML(buffer);
		writer.println(buffer);
	}
	
	public String getNewQuery() {
		return this.newQuerySql;
	}

	/**
	 * @param newQuerySql the newQuery to set
	 */
	public void setNewQuery(String newQuerySql) {
		this.newQuerySql = newQuerySql;
	}
	
	public Object clone()
	{
	    return super.clone();
	}

}

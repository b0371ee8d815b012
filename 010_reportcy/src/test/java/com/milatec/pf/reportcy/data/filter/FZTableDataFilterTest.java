/*
 * Round-trips a filter through its XML form. Two named columns are set on one filter, written to a
 * string, parsed with the JDK DOM parser and read into a fresh filter, whose column array and
 * column map are then checked. Neither column is given an index, which is the shared-index case
 * the check is about.
 */
package com.milatec.pf.reportcy.data.filter;

import com.fr.data.core.define.SelectionColumn;
import com.milatec.pf.reportcy.object.FZSelectionColumn;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;

import junit.framework.TestCase;

/**
 * A saved filter is read back with all its columns, even when two share a column index.
 */
public class FZTableDataFilterTest extends TestCase {

	public void testColumnsSharingAnIndexAreReadBack() throws Exception {
		SelectionColumn[] saved = new SelectionColumn[] { new FZSelectionColumn(), new FZSelectionColumn() };
		saved[0].setName("A");
		saved[1].setName("B");
		FZTableDataFilter filter = new FZTableDataFilter();
		filter.setSelectionColumnArray(saved);
		StringWriter out = new StringWriter();
		filter.writeXML(new PrintWriter(out, true));

		FZTableDataFilter read = new FZTableDataFilter();
		// The written output is parsed as a whole document, so its root element is what readXML
		// receives.
		read.readXML(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(out.toString().getBytes("UTF-8"))).getDocumentElement());

		SelectionColumn[] columns = read.getSelectionColumnArray();
		assertEquals("A", columns[0].getName());
		assertEquals("B", columns[1].getName());
		// A map size of 2 means reading kept both columns as separate entries rather than one
		// replacing the other.
		assertEquals(2, read.getSelectionColumnMap().size());
	}
}

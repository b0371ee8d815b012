/*
 * Writes an enum source holding a DefaultAuthorityByPlatform into a StringBuffer with asXML and
 * wraps it in an EnumSource root. The wrapped text is parsed and read into a new source, whose
 * authority must come back as the same class.
 */
package com.milatec.pf.reportcy.summary.object.enumer;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

import com.milatec.pf.reportcy.summary.object.authority.DefaultAuthorityByPlatform;

import junit.framework.TestCase;

/**
 * An enum source with an authority is saved and read back with its authority.
 */
public class SummaryEnumSourceImplTest extends TestCase {

	public void testAuthorityReadBack() throws Exception {
		SummaryEnumSourceImpl source = new SummaryEnumSourceImpl();
		source.setAuthority(new DefaultAuthorityByPlatform());
		StringBuffer buffer = new StringBuffer();
		// asXML appends to the given buffer rather than returning text.
		source.asXML(buffer);

		SummaryEnumSourceImpl read = new SummaryEnumSourceImpl();
		read.readXML(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader("<EnumSource>" + buffer + "</EnumSource>")))
				.getDocumentElement());
		// Only the authority's class is checked, not any of its values.
		assertTrue(read.getAuthority() instanceof DefaultAuthorityByPlatform);
	}
}

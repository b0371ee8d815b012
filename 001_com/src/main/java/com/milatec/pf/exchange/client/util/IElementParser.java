package com.milatec.pf.exchange.client.util;

import org.dom4j.Document;

/**
 * <p>Description: IElementParser provides a interface that use to access the elements from the DOM.</p>
 */

public interface IElementParser {

	/**
	 * These are the element and attribute names looked for in exchange documents. The string
	 * values, not the constant names, must match the XML exactly.
	 */
	public final static String DATA_ELEMENT_NAME = "data";

	public final static String DATATYPE_ATTRIBUTE_NAME = "data_type";

	public final static String ENTERPRISE_ATTRIBUTE_NAME = "en_code";

	public final static String PROXYBANK_ATTRIBUTE_NAME = "pb_code";

	public final static String CLEARBANK_ATTRIBUTE_NAME = "cb_code";

	public final static String INCOMEBANK_ATTRIBUTE_NAME = "ib_code";

	public final static String REGION_ATTRIBUTE_NAME = "rg_code";

	/**
	 * getValueFromDocument(find the value from Document d)
	 * @param d Document
	 * @param keyArray String[]
	 * @return String[]
	 */
	public String[] getValueFromDocument(Document d, String[] keyArray);

}

/*
 * Holds three optional QueryResultSettingBean objects and round-trips them through XML under the
 * child tags dis, print and expExcel. readXML builds a fresh bean for each matching child element,
 * and writeXML wraps each non-null bean in its tag. clone makes a deep copy so the copy and the
 * original never share a setting bean. The dis getter creates a default bean on first use and so
 * never returns null; the print and expExcel getters can return null.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.util.Log;
import com.fr.base.XMLable;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LocalCatchQueryResultBean implements XMLable {

	private static final long serialVersionUID = -5359235272312805655L;

	private QueryResultSettingBean disQueryResultSettingBean;

	private QueryResultSettingBean printQueryResultSettingBean;

	private QueryResultSettingBean expExcelQueryResultSettingBean;

	@Override
	public Object clone() {
		// super.clone copies only the references, so each non-null bean is then replaced by its
		// own clone. Because getDisQueryResultSettingBean creates a default on demand, the dis
		// bean is always cloned, and calling clone also fills the original's dis field if it was
		// unset.
		try {
			LocalCatchQueryResultBean localCatchQueryResultBean = (LocalCatchQueryResultBean) super
					.clone();
			if (getDisQueryResultSettingBean() != null) {
				QueryResultSettingBean cloneLocal = (QueryResultSettingBean) getDisQueryResultSettingBean()
						.clone();
				localCatchQueryResultBean.setDisQueryResultSettingBean(cloneLocal);
			}
			if (getPrintQueryResultSettingBean() != null) {
				localCatchQueryResultBean.setPrintQueryResultSettingBean(
						(QueryResultSettingBean) getPrintQueryResultSettingBean().clone());
			}
			if (getExpExcelQueryResultSettingBean() != null) {
				localCatchQueryResultBean.setExpExcelQueryResultSettingBean(
						(QueryResultSettingBean) getExpExcelQueryResultSettingBean().clone());
			}
			return localCatchQueryResultBean;
		} catch (CloneNotSupportedException e) {
			// Callers receive null rather than an exception when cloning fails, so they must check
			// the result.
			Log.logger.error("",e);
			return null;
		}
	}

	@Override
	public void readXML(Element element) {
		// A null element leaves all three beans unchanged.
		if (element == null) {
			return;
		}
		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			// Text and other non-element nodes are skipped. Tag names match case-insensitively, so
			// <DIS> is read as dis. If a tag appears twice, the later one wins. A tag that is
			// absent leaves that field's current value as it was.
			if (node instanceof Element) {
				Element childElement = (Element) node;
				String name = childElement.getNodeName();
				if ("dis".equalsIgnoreCase(name)) {
					setDisQueryResultSettingBean(readQueryResultSettingBean(childElement));
				} else if ("print".equalsIgnoreCase(name)) {
					setPrintQueryResultSettingBean(readQueryResultSettingBean(childElement));
				} else if ("expExcel".equalsIgnoreCase(name)) {
					setExpExcelQueryResultSettingBean(readQueryResultSettingBean(childElement));
				}
			}
		}

	}

	/**
	 * A new bean is built on each call, so reading replaces an existing setting rather than
	 * merging into it.
	 */
	private QueryResultSettingBean readQueryResultSettingBean(Element element) {
		QueryResultSettingBean bean = new QueryResultSettingBean();
		bean.readXML(element);
		return bean;
	}

	@Override
	public void writeXML(PrintWriter writer) {
		// The getter never returns null, so a <dis> block is always written, while print and
		// expExcel are left out when unset. readXML does not depend on the order of the blocks.
		QueryResultSettingBean dis = getDisQueryResultSettingBean();
		if (dis != null) {
			writer.println("<dis>");
			dis.writeXML(writer);
			writer.println("</dis>");
		}
		QueryResultSettingBean print = getPrintQueryResultSettingBean();
		if (print != null) {
			writer.println("<print>");
			print.writeXML(writer);
			writer.println("</print>");
		}
		QueryResultSettingBean expExcel = getExpExcelQueryResultSettingBean();
		if (expExcel != null) {
			writer.println("<expExcel>");
			expExcel.writeXML(writer);
			writer.println("</expExcel>");
		}
	}

	/**
	 * On the first call with an unset field, this stores a new bean with display type 2, each-line
	 * number 3 and interval column number 1. Setting the field back to null makes the next call
	 * rebuild these defaults.
	 */
	public QueryResultSettingBean getDisQueryResultSettingBean() {
		if (null == disQueryResultSettingBean) {
			disQueryResultSettingBean = new QueryResultSettingBean();
			disQueryResultSettingBean.setDisplayType(2);
			disQueryResultSettingBean.setEachLineNumber(3);
			disQueryResultSettingBean.setIntervalColumnNumber(1);
		}
		return disQueryResultSettingBean;
	}

	public void setDisQueryResultSettingBean(QueryResultSettingBean disQueryResultSettingBean) {
		this.disQueryResultSettingBean = disQueryResultSettingBean;
	}

	public QueryResultSettingBean getExpExcelQueryResultSettingBean() {
		return expExcelQueryResultSettingBean;
	}

	public void setExpExcelQueryResultSettingBean(
			QueryResultSettingBean expExcelQueryResultSettingBean) {
		this.expExcelQueryResultSettingBean = expExcelQueryResultSettingBean;
	}

	public QueryResultSettingBean getPrintQueryResultSettingBean() {
		return printQueryResultSettingBean;
	}

	public void setPrintQueryResultSettingBean(
			QueryResultSettingBean printQueryResultSettingBean) {
		this.printQueryResultSettingBean = printQueryResultSettingBean;
	}

}

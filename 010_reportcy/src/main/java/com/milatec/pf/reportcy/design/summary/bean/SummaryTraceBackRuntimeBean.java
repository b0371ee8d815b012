/*
 * Keeps an insertion-ordered map of trace-back entries and stores it in XML inside a
 * ReportTraceBack element using TextXML helpers. writeXML writes the begin tag, the map and the
 * end tag. readXML swaps in the map parsed from that element. getFirstHyperlikM picks the first
 * FZHyperlinkM value from the map, and asXML adds nothing to the buffer.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.milatec.pf.reportcy.data.hyl.FZHyperlinkM;
import com.fr.base.XMLable;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SummaryTraceBackRuntimeBean implements XMLable{

	private Map traceBaceMap = null;

	public SummaryTraceBackRuntimeBean(){
		traceBaceMap = new LinkedHashMap();
	}

	/**
	 * The shallow copy from Object.clone shares the same map instance, so entries put through one
	 * bean are seen by the other.
	 */
	public Object clone(){
		try{
			return super.clone();
		}catch(CloneNotSupportedException ex){
			Log.logger.error("",ex);
			return null;
		}
	}

	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength();
		Node node;
		for(int i = 0; i < length; i ++){
			node = nodeList.item(i);
			if(!(node instanceof Element)){
				continue;
			}
			Element tmpElem = (Element) node;
			String tmpName = tmpElem.getTagName();
			if("ReportTraceBack".equalsIgnoreCase(tmpName)){
				// The map is replaced, not merged. With no matching child it stays as it was, and
				// with several matches the last one wins. The tag name is compared ignoring case.
				traceBaceMap = TextXML.readMap(tmpElem);
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		TextXML.xmlElemBegin(writer, "ReportTraceBack");
		TextXML.xmlTagEnd(writer);
		TextXML.writeMap(writer, traceBaceMap);
		TextXML.xmlElemEnd(writer, "ReportTraceBack");
	}

	public void asXML(StringBuffer buffer) {
		if(buffer == null){
			return;
		}
	}

	private static final long serialVersionUID = -9125366644636857550L;

	public Map getTraceBaceMap()
	{
		return traceBaceMap;
	}

	public void setTraceBaceMap(Map traceBaceMap)
	{
		this.traceBaceMap = traceBaceMap;
	}

	public FZHyperlinkM getFirstHyperlikM(){
		FZHyperlinkM linkm = null;
		Iterator iter;
		// A null map, which setTraceBaceMap can install, yields null instead of an exception.
		// Values of any other type are skipped while iterating in insertion order.
		if(traceBaceMap != null){
			iter = traceBaceMap.keySet().iterator();
			while(iter.hasNext()){
				Object key = iter.next();
				Object element = traceBaceMap.get(key);
				if(element instanceof FZHyperlinkM){
					linkm = (FZHyperlinkM)element;
					if(linkm != null){
						return linkm;
					}
				}
			}
		}
		return linkm;
	}

}

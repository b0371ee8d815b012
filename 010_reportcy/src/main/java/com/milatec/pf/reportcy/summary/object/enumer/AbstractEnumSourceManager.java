/*
 * Keeps an array of IEnumSource entries, looks them up by enumID, and converts them to and from
 * XML. The form is an EnumSourceArray element with a length attribute, holding one EnumSource
 * element per non-null entry that names the entry's class. asXML builds that into a buffer, while
 * writeXML prints the same element names straight to the writer and lets each entry write itself
 * through its own writeXML. readXML hands the EnumSourceArray child to ReportIO and casts each
 * result. clone gives the copy a new array of cloned entries.
 */
package com.milatec.pf.reportcy.summary.object.enumer;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.milatec.pf.reportcy.summary.util.ReportIO;
import com.fr.base.FCloneable;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractEnumSourceManager implements IEnumSourceManager {
	protected IEnumSource[] enumSourceArray;
	
	public IEnumSource[] getEnumSourceArray() 
	{
		return enumSourceArray;
	}
	
	/**
	 * Linear scan returning the first entry whose enumID equals name, so with duplicate IDs the
	 * earlier entry wins. Returns null when the array is null or nothing matches. name must not be
	 * null, since equals is called on it.
	 */
	public	IEnumSource getEnumSourceByID(String name) {
		if(enumSourceArray == null) {
			return null;
		}
		for(int i=0;i<enumSourceArray.length;i++) {
			IEnumSource ie = enumSourceArray[i];
			if(name.equals(ie.getEnumID())) {
				return ie;
			}
		}
		return null;
	}

	public void asXML(StringBuffer buffer) 
	{
		if(buffer==null)
		{
			return;
		}
		IEnumSource[] enumSourceArray = getEnumSourceArray();
		
		if(enumSourceArray != null)
		{
			// length counts every slot, including null ones that produce no EnumSource element.
			buffer.append("<EnumSourceArray");
			int length  = enumSourceArray.length;
			AsXMLUtil.append(buffer,"length",length).append(">");
			for (int i = 0; i < length; i++) 
			{
				IEnumSource source = enumSourceArray[i];
				if(source != null)
				{
					buffer.append("<EnumSource");
					AsXMLUtil.appendClass(buffer,source.getClass().getName()).append(">");
					source.asXML(buffer);
					buffer.append("</EnumSource>");
				}
			}
			buffer.append("</EnumSourceArray>");
		}
	}

	/**
	 * element must not be null. A null result from ReportIO leaves the current array untouched,
	 * and each object read must be an IEnumSource or the cast throws.
	 */
	public void readXML(Element element) 
	{
		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength();
		for(int i=0; i<length; i++)
		{
			Node node = nodeList.item(i);
			if( node instanceof Element )
			{
				Element child = (Element)node;
				String tmpName = child.getNodeName();
				if("EnumSourceArray".equals(tmpName))
				{
					IXMLAble[] xmlArray = ReportIO.readXMLAbleArray(child, "EnumSource");
					if(xmlArray!= null)
					{
						IEnumSource[] enumSourceArray = new IEnumSource[xmlArray.length] ;
						for (int j = 0; j < xmlArray.length; j++) 
						{
							enumSourceArray[j] = (IEnumSource)xmlArray[j];
						}
						setEnumSourceArray(enumSourceArray);
					}
				}
			}
		}
	}

	/**
	 * A null writer is ignored. Each entry writes itself through its own writeXML rather than
	 * asXML.
	 */
	public void writeXML(PrintWriter writer) 
	{
		if(writer==null)
		{
			return;
		}
		IEnumSource[] enumSourceArray = getEnumSourceArray();
		
		if(enumSourceArray != null)
		{
			int length  = enumSourceArray.length;
			writer.print("<EnumSourceArray length=\""+length+"\">");
			for (int i = 0; i < length; i++) 
			{
				IEnumSource source = enumSourceArray[i];
				if(source != null)
				{
					writer.print("<EnumSource");
					TextXML.appendClass(writer,source.getClass().getName());
					writer.print(">");
					source.writeXML(writer);
					writer.print("</EnumSource>");					
				}
			}
			writer.print("</EnumSourceArray>");
		}
	}

	/**
	 * Each entry is cloned through FCloneable into a new array; on CloneNotSupportedException the
	 * error is logged and inst is returned as it stands.
	 */
	public Object clone() 
	{
		AbstractEnumSourceManager inst = null;
		try 
		{
			inst = (AbstractEnumSourceManager) super.clone();
			IEnumSource[] enumSourceArray = getEnumSourceArray();
			if(enumSourceArray!=null)
			{
				IEnumSource[] tmpArray = new IEnumSource[enumSourceArray.length];		
				for(int i = 0;i<tmpArray.length;i++)
				{
					tmpArray[i] = (IEnumSource)((FCloneable)enumSourceArray[i]).clone();
				}
				inst.setEnumSourceArray(tmpArray);
			}
		} 
		catch (CloneNotSupportedException ex) 
		{
			Log.logger.error("", ex );
		}
		return inst;
	}

	public void setEnumSourceArray(IEnumSource[] enumSourceArray) 
	{
		this.enumSourceArray = enumSourceArray;
	}
}

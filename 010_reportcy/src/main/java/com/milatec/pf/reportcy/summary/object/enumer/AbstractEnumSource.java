/*
 * Describes an enumeration source through ten string attributes, a source text, an IDictionary and
 * an IAuthority, and converts it to and from XML. asXML writes an Attributes element, then Source
 * as CDATA, then Dictionary and Authority elements; each of those three is written only when
 * non-null, and the last two carry their implementing class name and the nested object's own XML.
 * readXML reverses this, creating the dictionary and authority reflectively from the class
 * attribute before letting them read themselves. clone gives the copy its own dictionary and
 * authority clones, and writeXML prints asXML's output.
 */
package com.milatec.pf.reportcy.summary.object.enumer;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.summary.iface.IAuthority;
import com.milatec.pf.reportcy.summary.iface.IDictionary;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.core.FRCoreContext;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class	AbstractEnumSource implements IEnumSource
{
	/**
	 * Raw source text, serialized as CDATA inside a Source element.
	 */
	protected	String			source;
	/**
	 * Nested objects whose class names go into the XML so readXML can instantiate the same types
	 * reflectively.
	 */
	protected	IDictionary		dictionary;
	protected	IAuthority		authority;

	protected	String			enumType;
	protected	String			enumID;
	protected	String			name;

	protected	String			sourceType;

	protected	String			enumSourceAlais;
	protected	String			enumName;
	protected	String			levelInfo;
	protected	String			levelName;
	protected	String			levelCode;
	protected	String			pk;

	public	IAuthority				getAuthority()
	{
		return authority;
	}

	public	IDictionary		getDictionary()
	{
		return dictionary;
	}

	/**
	 * buffer must not be null, as it is used without a check. The attribute names here must match
	 * the ones readXML looks up, or a value written here is dropped on reading.
	 */
	public void asXML(StringBuffer buffer)
	{
		//属性
		buffer.append("<Attributes");
		AsXMLUtil.append(buffer, "enumID", enumID);
		AsXMLUtil.append(buffer, "name", name);
		AsXMLUtil.append(buffer, "enumType", enumType);
		AsXMLUtil.append(buffer, "sourceType", sourceType);
		AsXMLUtil.append(buffer, "enumSourceAlais", enumSourceAlais);
		AsXMLUtil.append(buffer, "enumName", enumName);
		AsXMLUtil.append(buffer,"levelInfo",levelInfo);
		AsXMLUtil.append(buffer,"levelName",levelName);
		AsXMLUtil.append(buffer,"levelCode",levelCode);
		AsXMLUtil.append(buffer,"pk",pk);
		buffer.append("/>");

		//Source
		String	source	= getSource();
		// Uses the getter, so a subclass override decides what is written; with no source, no
		// Source element appears and readXML leaves source as it was.
		if(source != null)
		{
			buffer.append("<Source>");
			AsXMLUtil.appendCDATA(buffer, source);
			buffer.append("</Source>");
		}

		//Dictionary
		IDictionary	dictionary	= getDictionary();
		if(dictionary != null)
		{
			buffer.append("<Dictionary");
			// The class name is recorded so readXML can load and instantiate the same
			// implementation before asking it to read its own XML.
			AsXMLUtil.appendClass(buffer, dictionary.getClass().getName()).append(">");
			dictionary.asXML(buffer);
			buffer.append("</Dictionary>");
		}

		//Authority
		IAuthority	authority	= getAuthority();
		if(authority != null)
		{
			buffer.append("<Authority");
			AsXMLUtil.appendClass(buffer, authority.getClass().getName()).append(">");
			authority.asXML(buffer);
			buffer.append("</Authority>");
		}
	}

	/**
	 * element must not be null. Children are handled by name in document order, and unrecognized
	 * ones are skipped.
	 */
	public	void				readXML					(Element		element	)
	{
		NodeList	nodeList	= element.getChildNodes();
		int			length		= nodeList.getLength();
		for(int i=0; i<length; i++)
		{
			Node	node	= nodeList.item(i);
			if( node instanceof Element )
			{
				Element	child	= (Element)node;
				String	tmpName	= child.getNodeName();
				if("Attributes".equals(tmpName))//Attributes
				{
					// An absent attribute leaves its field unchanged rather than clearing it.
					String	tmpVal	= null;
					if((tmpVal	= BaseUtils.getAttrValue(child, "enumID"))!=null)
					{
						setEnumID(tmpVal);
					}
					if((tmpVal	= BaseUtils.getAttrValue(child, "name"))!=null)
					{
						setName(tmpVal);
					}
					if((tmpVal	= BaseUtils.getAttrValue(child, "enumType"))!=null)
					{
						setEnumType(tmpVal);
					}
					if((tmpVal	= BaseUtils.getAttrValue(child, "sourceType"))!=null)
					{
						setSourceType(tmpVal);
					}
					if((tmpVal	= BaseUtils.getAttrValue(child, "enumSourceAlais"))!=null)
					{
						setEnumSourceAlais(tmpVal);
					}
					if((tmpVal	= BaseUtils.getAttrValue(child, "enumName"))!=null)
					{
						setEnumName(tmpVal);
					}
					if((tmpVal= BaseUtils.getAttrValue(child,"levelInfo"))!=null)
					{
						setLevelInfo(tmpVal);
					}
					if((tmpVal = BaseUtils.getAttrValue(child, "levelName"))!=null)
					{
						setLevelName(tmpVal);
					}
					if((tmpVal = BaseUtils.getAttrValue(child,"levelCode"))!=null)
					{
						setLevelCode(tmpVal);
					}
					if((tmpVal = BaseUtils.getAttrValue(child,"pk"))!=null)
					{
						setPk(tmpVal);
					}
				}
				else if("Source".equals(tmpName))//Source
				{
					// Replaces source with whatever BaseUtils returns for the element's value.
					String	tmpVal	= BaseUtils.getElementValue(child);
					setSource(tmpVal);
				}
				else if("Dictionary".equals(tmpName))//Dictionary
				{
					String	tmpVal	= null;
					// Without a class attribute the element is skipped. newInstance needs an
					// accessible no-argument constructor. A loaded object that is not an
					// IDictionary is dropped silently, and any exception is logged while the
					// current dictionary is kept.
					if((tmpVal=BaseUtils.getAttrValue(child, "class"))!= null )
					{
						try
						{
							Class	clazz	= FRCoreContext.classForName(tmpVal);
							Object	value	= clazz.newInstance();
							if(value instanceof IDictionary)
							{
								IDictionary	dictionary	= (IDictionary)value;
								dictionary.readXML(child);
								setDictionary(dictionary);
							}
						}
						catch(Exception e)
						{
							Log.logger.error("", e);
						}
					}
				}
				else if("Authority".equals(tmpName))//Authority
				{
					String	tmpVal	= null;
					// Same reflective scheme as Dictionary, requiring the instance to be an
					// IAuthority.
					if((tmpVal=BaseUtils.getAttrValue(child, "class"))!= null )
					{
						try
						{
							Class	clazz	= FRCoreContext.classForName(tmpVal);
							Object	value	= clazz.newInstance();
							if(value instanceof IAuthority)
							{
								IAuthority	authority	= (IAuthority)value;
								authority.readXML(child);
								setAuthority(authority);
							}
						}
						catch(Exception e)
						{
							Log.logger.error("", e);
						}
					}
				}
			}
		}
	}

	/**
	 * A null writer is ignored; output is exactly asXML's, followed by a line break.
	 */
	public	void				writeXML				(PrintWriter	writer)
	{
		if(writer == null)
		{
			return;
		}
		StringBuffer	buffer	= AsXMLUtil.createStringBuffer(1024);
		asXML(buffer);
		writer.println(buffer);
	}

	/**
	 * Strings are shared with the copy, while dictionary and authority are each replaced by their
	 * own clone. Both must implement FCloneable, or the cast throws a ClassCastException that is
	 * not caught here. On CloneNotSupportedException the error is logged and inst is returned as
	 * it stands.
	 */
	public	Object				clone					()
	{
		AbstractEnumSource inst = null;
		try
		{
			inst = (AbstractEnumSource)super.clone();

			IDictionary		dictionary	= getDictionary();
			if(dictionary != null)
			{
				IDictionary cloneVal	= (IDictionary)((FCloneable)dictionary).clone();
				inst.setDictionary(cloneVal);
			}
			IAuthority		authority		= getAuthority();
			if(authority != null)
			{
				IAuthority cloneVal = (IAuthority)((FCloneable)authority).clone();
				inst.setAuthority(cloneVal);
			}
		}
		catch (CloneNotSupportedException ex)
		{
			Log.logger.error("", ex);
		}
		return inst;
	}

	public String getEnumID()
	{
		return enumID;
	}

	public void setEnumID(String enumID)
	{
		this.enumID = enumID;
	}

	public String getEnumName() {
		return enumName;
	}

	public void setEnumName(String enumName) {
		this.enumName = enumName;
	}

	public String getEnumSourceAlais() {
		return enumSourceAlais;
	}

	public void setEnumSourceAlais(String enumSourceAlais) {
		this.enumSourceAlais = enumSourceAlais;
	}

	public String getEnumType() {
		return enumType;
	}

	public void setEnumType(String enumType) {
		this.enumType = enumType;
	}

	public String getLevelCode() {
		return levelCode;
	}

	public void setLevelCode(String levelCode) {
		this.levelCode = levelCode;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getLevelInfo() {
		return levelInfo;
	}

	public void setLevelInfo(String levelInfo) {
		this.levelInfo = levelInfo;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	/**
	 * Stores the reference as given; asXML and clone read it back through getAuthority.
	 */
	public void setAuthority(IAuthority authority)
	{
		this.authority = authority;
	}

	public void setDictionary(IDictionary dictionary)
	{
		this.dictionary = dictionary;
	}
}

/*
 * Holds a platform authority setting, made of an authority type, a name and an array of
 * IAuthorityAble items, and uses it to turn a data SQL into an authority-filtered SQL through the
 * platform operation factory. getAuthorityFullSQLByPlatform hands the type and the array to a
 * table-data object. asXML and readXML carry all three values through an Attributes element and an
 * AuthorityAbleArray element. clone copies them and gives each array item its own clone, and
 * writeXML prints what asXML builds.
 */
package com.milatec.pf.reportcy.summary.object.authority;

import com.milatec.pf.reportcy.common.ifun.IAuthorityAble;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.op.CommonOpFactory;
import com.milatec.pf.reportcy.common.util.KeyValueBean;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.AuthoritySqlBean;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.summary.iface.IAuthority;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.milatec.pf.reportcy.summary.util.ReportIO;
import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  采用公司平台权限处理逻辑的抽象类。</br>
 */
public class AbstractAuthorityByPlatform implements IAuthority {
	private static final long serialVersionUID = 5093626367987344631L;

	public Object clone() {
		try {
			// super.clone copies fields shallowly, so the array is replaced below with one holding
			// clones; a null array stays null in the copy.
			AbstractAuthorityByPlatform inst = (AbstractAuthorityByPlatform) super.clone();
			
			IAuthorityAble[] authorityAbleArray = getAuthorityAbleArray();
			if (authorityAbleArray != null) {
				IAuthorityAble[] tmpArray = new IAuthorityAble[authorityAbleArray.length];
				// Every slot must be non-null and implement FCloneable, since the cast and the
				// clone call below are applied to each slot without a check.
				for (int i = 0; i < authorityAbleArray.length; i++) {
					// 克隆IAuthorityAble
					tmpArray[i] = (IAuthorityAble) ((FCloneable)authorityAbleArray[i]).clone();
				}
				inst.setAuthorityAbleArray(tmpArray);
			}
			return inst;
		} catch (CloneNotSupportedException ex) {
			Log.logger.error("", ex);
		}
		// Reached only when super.clone throws; the error is logged and the caller gets null
		// instead of an exception.
		return null;
	}

	/**
	 * 获得FullSQL。 <br>
	 * 
	 * @param roleID
	 *            角色ID
	 * @param userID
	 *            用户ID
	 * @param hasAuthorityLogoSQL
	 *            有权限标志的SQL(即数据SQL)
	 * @return
	 */
	public String getAuthorityFullSQLByPlatform(String userID, String roleID, String hasAuthorityLogoSQL)
			throws Exception {
		// 1.这里只要有ITableData就可以了,同时设置对应的权限
		// 1.1.构造ITableData
		ITableData tableData = new FZClientTableData();
		// The data SQL and this object's authority array and type go onto the table data before it
		// is passed to getDataAuthoritySQL, which receives the whole table data along with the
		// user and role IDs.
		tableData.setQuery(hasAuthorityLogoSQL);
		tableData.setAuthorityAbleArray(getAuthorityAbleArray());
		tableData.setAuthorityType(getAuthorityType());

		// The bean is built from the prepared table data and is given the platform's authority
		// info before getNewQuery is read, and that query is what this method returns.
		AuthoritySqlBean sqlBean = new AuthoritySqlBean(tableData);
		// 获取信息
		KeyValueBean keyValueBean = CommonOpFactory.getOP().getDataAuthoritySQL(userID, roleID, tableData);

		sqlBean.setAuthorityInfoBean(keyValueBean);
		String query = sqlBean.getNewQuery();

		return query;
	}

	public String getSqlBusiRight(String userID, String roleID, String tableAlias) {
		return null;
	}

	/**
	 * 名称。
	 */
	protected String name = "";

	/**
	 * Getter
	 */
	public String getName() {
		return name;
	}

	/**
	 * Setter
	 */
	public void setName(String name) {
		this.name = name;
	}

	// ==============================================
	// 工具方法
	// ==============================================

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.milatec.pf.reportcy.common.ifun.io.IXMLAble#asXML(java.lang.StringBuffer
	 * )
	 */
	public void asXML(StringBuffer buffer) {
		if (buffer == null) {
			return;
		}

		// Attribute
		buffer.append("<Attributes");
		// authorityType
		AsXMLUtil.append(buffer, "authorityType", getAuthorityType());
		// name
		AsXMLUtil.append(buffer, "name", getName());
		// The Attributes element is self-closing and carries authorityType and name, the two
		// attributes readXML reads back from it.
		buffer.append("/>");

		// AuthorityAble
		IAuthorityAble[] authorityAbleArray = getAuthorityAbleArray();
		if (authorityAbleArray != null) {
			// AuthorityAbleArray
			buffer.append("<AuthorityAbleArray");
			// length
			int length = authorityAbleArray.length;
			// length records the full array length while null slots are skipped below, so an array
			// {a, null, b} gets length 3 but only two IAuthorityAble children.
			AsXMLUtil.append(buffer, "length", length).append(">");

			for (int i = 0; i < length; i++) {
				IXMLAble source = authorityAbleArray[i];
				if (source != null) {
					buffer.append("<IAuthorityAble");
					// class
					AsXMLUtil.appendClass(buffer, source.getClass().getName()).append(">");
					source.asXML(buffer);
					buffer.append("</IAuthorityAble>");
				}
			}
			buffer.append("</AuthorityAbleArray>");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.milatec.pf.reportcy.common.ifun.io.IXMLAble#readXML(org.w3c.dom.Element
	 * )
	 */
	public void readXML(Element element) {
		// Only element children named Attributes or AuthorityAbleArray are used, and a field whose
		// attribute or element is absent keeps its current value.
		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element childElement = (Element) node;
				String tmpName = childElement.getNodeName();
				if ("Attributes".equals(tmpName)) {
					// Attributes
					String tmpVal = null;

					// authorityType
					if ((tmpVal = BaseUtils.getAttrValue(childElement, "authorityType")) != null) {
						setAuthorityType(StringEx.parseInt(tmpVal));
					}
					// name
					if ((tmpVal = BaseUtils.getAttrValue(childElement, "name")) != null) {
						setName(tmpVal);
					}
				}
				if ("AuthorityAbleArray".equals(tmpName)) {
					// AuthorityAbleArray
					// IAuthorityAble
					Object[] xmlArray = ReportIO.readXMLAbleArray(childElement, "IAuthorityAble");
					// Items come back as Object and are cast one by one, so each must implement
					// IAuthorityAble; when the helper gives null, the current array is left as it
					// is.
					if (xmlArray != null) {
						IAuthorityAble[] authorityAbleArray = new IAuthorityAble[xmlArray.length];
						for (int j = 0; j < xmlArray.length; j++) {
							authorityAbleArray[j] = (IAuthorityAble) xmlArray[j];
						}
						setAuthorityAbleArray(authorityAbleArray);
					}
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.milatec.pf.reportcy.common.ifun.io.IXMLAble#writeXML(java.io.PrintWriter
	 * )
	 */
	public void writeXML(PrintWriter writer) {
		if (writer == null) {
			return;
		}
		// The whole XML is built in memory first and printed with a single println; a null writer
		// writes nothing.
		StringBuffer buffer = AsXMLUtil.createStringBuffer(1024);
		asXML(buffer);
		writer.println(buffer);
	}

	// ==============================
	// IAuthorityType

	/**
	 * IAuthorityAble
	 */
	protected IAuthorityAble[] authorityAbleArray = null;

	/**
	 * Getter 获得 IAuthorityAbled
	 */
	public IAuthorityAble[] getAuthorityAbleArray() {
		return authorityAbleArray;
	}

	/**
	 * Setter
	 */
	public void setAuthorityAbleArray(IAuthorityAble[] authorityAbleArray) {
		// The array is stored as given, not copied, so later changes to the caller's array show up
		// here.
		this.authorityAbleArray = authorityAbleArray;
	}

	/**
	 * 权限级别。
	 */
	protected int authorityType = 0;

	/**
	 * Getter
	 */
	public int getAuthorityType() {
		return authorityType;
	}

	/**
	 * Setter
	 */
	public void setAuthorityType(int authorityType) {
		this.authorityType = authorityType;
	}

}

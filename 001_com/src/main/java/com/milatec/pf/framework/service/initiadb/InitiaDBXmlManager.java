/*
 * Finds the database connection details for an accounting year, and registers a data source for a
 * new year, by reading and editing the Spring bean file public-context.xml and the WebLogic
 * config.xml. getCurrentDBInformation maps the year through the multiDataSource bean's dataSources
 * map to a bean. A BasicDataSource bean supplies the host, port, SID, user and password directly,
 * while a JndiObjectFactoryBean yields a JNDI name that is then looked up in config.xml.
 * ModifyPublicContextXml points the default and the year's map entry at a bean named "datasource"
 * plus the year, adds that bean if it is absent, and rewrites the file. Every lookup goes through
 * getMatchElement, which searches direct children only.
 */
package com.milatec.pf.framework.service.initiadb;

import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.exception.InitiaDBException;
import com.milatec.pf.util.sec.InitiaDBDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

public class InitiaDBXmlManager {

	/**
	 * Name handed to ParseXML.parseFileToDocument for reading; writing uses the full path built by
	 * getPublicContextPath instead.
	 */
	private final String DB_XML = "public-context.xml";

	/**
	 * Attribute in config.xml whose value must equal the JNDI name to find the data source
	 * element.
	 */
	private final String JNDI_NAME = "JNDIName";

	/**
	 * Attribute in config.xml whose value must equal that element's PoolName to find the pool.
	 */
	private final String POOL_NAME = "Name";

	/**
	 * Class attribute values that getJndiName distinguishes; any other class yields nothing.
	 */
	private final String JNDI_DATASOURCE = "org.springframework.jndi.JndiObjectFactoryBean";

	private final String BASIC_DATASOURCE = "org.apache.commons.dbcp.BasicDataSource";

	/**
	 * 获取当前会计年度的数据源
	 * 
	 * @param dbYear
	 * @return 当前会计年度的数据源信息
	 * @throws InitiaDBException
	 */
	public InitiaDBDTO getCurrentDBInformation(String dbYear)
			throws InitiaDBException {

		// dbDto carries the year in and every result out; getJndiName may already fill it.
		InitiaDBDTO dbDto = new InitiaDBDTO();
		// dbHost is set only when a BasicDataSource url splits into three parts; otherwise
		// config.xml is consulted, with jndiName null if the bean was neither class.
		dbDto.setDbYear(dbYear);

		// 从public-context.xml中获取当前数据库jndi名称
		String jndiName = getJndiName(dbDto);

		// 从weblogic配置文件中获取相关信息
		if (null == dbDto.getDbHost() || "".equals(dbDto.getDbHost()))
			initiaDataSourceInformation(dbDto, jndiName);

		return dbDto;
	}

	/**
	 * 获取jndi名
	 * 
	 * @param dbDto
	 * @return jndi名
	 * @throws InitiaDBException
	 */
	private String getJndiName(InitiaDBDTO dbDto) throws InitiaDBException {
		// Remains null unless the bean's class is JndiObjectFactoryBean.
		String jndiName = null;
		try {
			// 读取public-context.xml文件
			Document doc = ParseXML.parseFileToDocument(DB_XML);
			Element root = doc.getRootElement();

			// 1、读取multiDataSource
			Element multiEle = this.getMatchElement(root, "id",
					"multiDataSource");

			// 1.1、读取:dataSources
			Element dataSources = this.getMatchElement(multiEle, "name",
					"dataSources");
			Element map = dataSources.element("map");
			// The year must equal the key attribute of a direct child of map; if none matches,
			// this is null and the next line throws a NullPointerException, reported as
			// INITIA_00005.
			Element dbYearEle = this.getMatchElement(map, "key", dbDto
					.getDbYear());
			Element ref = dbYearEle.element("ref");
			Attribute dbBeanNameAtt = ref.attribute("bean");

			// 数据库配置信息
			Element dataSource = this.getMatchElement(root, "id", dbBeanNameAtt
					.getValue());

			// 判断数据源标签的class属性
			Attribute clazz = dataSource.attribute("class");
			// A class value matching neither constant leaves dbDto untouched and returns null.
			String v = clazz.getValue().toString();
			if (v.equals(BASIC_DATASOURCE)) {

				// 获取数据源本地参数
				List props = dataSource.elements();
				int len = props.size();
				for (int i = 0; i < len; i++) {
					Element tempEle = (Element) props.get(i);
					Attribute nameAtt = tempEle.attribute("name");
					Attribute valueAtt = tempEle.attribute("value");
					// Each property is checked against all three names, so order within the bean
					// does not matter.
					if (null != nameAtt
							&& nameAtt.getValue().equals("url"))
						parseDBInfoByString(valueAtt.getValue(), dbDto);
					if (null != nameAtt
							&& nameAtt.getValue().equals(
									"username"))
						dbDto.setDbUser(valueAtt.getValue());
					if (null != nameAtt
							&& nameAtt.getValue().equals(
									"password"))
						dbDto.setDbPassword(valueAtt.getValue());
				}
			} else if (v.equals(JNDI_DATASOURCE)) {
				// 获取jndi名,用于读取config.xml文件相关信息
				Element tempEle = dataSource.element("property").element(
						"value");
				// Takes the text of the first property's first value child, which is where
				// addNewDataSource writes the JNDI name.
				jndiName = tempEle.getText();
			}

			return jndiName;
		} catch (Exception de) {
			// Every failure, including a missing element or attribute, is reported under one code.
			throw new InitiaDBException("INITIA_00005",
					"读取public-context.xml文件中的数据库配置信息出错!", de);
		}
	}

	/**
	 * 初始化数据源信息
	 * 
	 * @param dbDto
	 * @param jndiName
	 * @throws InitiaDBException
	 */
	private void initiaDataSourceInformation(InitiaDBDTO dbDto, String jndiName)
			throws InitiaDBException {

		// 读取weblogic配置文件
		String configPath = this.getWeblogicDomainPath();
		File configFile = new File(configPath);
		SAXReader saxReader = new SAXReader();
		try {
			// 不解析外部实体
			saxReader.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			saxReader.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			saxReader.setFeature(
					"http://apache.org/xml/features/nonvalidating/load-external-dtd",
					false);
			// The features above must be set before read so that the file's external entities and
			// DTD are not loaded.
			Document doc = saxReader.read(configFile);
			Element root = doc.getRootElement();

			// 获取连接池
			Element poolName = this.getMatchElement(root, JNDI_NAME, jndiName);
			// Two-step lookup: the element whose JNDIName matches gives a PoolName, which then
			// names the pool element through its Name attribute.
			Attribute poolNameAtt = poolName.attribute("PoolName");
			String name = poolNameAtt.getValue();
			Element pool = this.getMatchElement(root, POOL_NAME, name);

			// 获取url
			Attribute att = pool.attribute("URL");
			if (null != att)
				this.parseDBInfoByString(att.getValue(), dbDto);

			// 获取用户名
			att = pool.attribute("Properties");
			if (null != att) {
				String userStr = att.getValue().toString();
				// Properties is read as a single key=value pair, e.g. "user=scott" gives "scott";
				// with no '=' or '=' first, the whole string becomes the user.
				int inx = userStr.indexOf("=");
				if (inx > 0) {
					dbDto.setDbUser(userStr.substring(inx + 1, userStr.length()));
				} else {
					dbDto.setDbUser(userStr);
				}
			}

			// 获取driver
			att = pool.attribute("DriverName");
			if (null != att)
				dbDto.setDbDriver(att.getValue());

		} catch (DocumentException de) {
			throw new InitiaDBException("INITIA_00006",
					"读取config.xml文件中的数据库配置信息出错!", de);
		} catch (SAXException se) {
			throw new InitiaDBException("INITIA_00006",
					"读取config.xml文件中的数据库配置信息出错!", se);
		} catch (NullPointerException ne) {
			throw new InitiaDBException("INITIA_00006",
					"读取config.xml文件中的数据库配置信息出错!", ne);
		}
	}

	/**
	 * 根据会计年度新建数据源信息
	 * 
	 * @param dbDto
	 * @throws InitiaDBException
	 */
	public void ModifyPublicContextXml(InitiaDBDTO dbDto)
			throws InitiaDBException {

		// Year 2010 gives "datasource2010", which becomes the bean id, the JNDI name and the pool
		// name.
		String newDataBeanName = this.getNewDataSourceName(dbDto
				.getDbNewYear());
		Document doc;
		try {
			// 编辑public-context.xml文件
			doc = ParseXML.parseFileToDocument(DB_XML);
			// Both edits below change the document in memory; nothing is written until both
			// succeed.
			Element root = doc.getRootElement();

			// 1、编辑multiDataSource
			this.modifyMultiDataSource(root, dbDto.getDbNewYear(),
					newDataBeanName);

			// 2、新建数据源
			this.addNewDataSource(root, newDataBeanName);

			XMLWriter writer = null;
			OutputFormat format = OutputFormat.createPrettyPrint();
			// The rewritten file is encoded in GB2312, which the XML declaration will state.
			format.setEncoding("GB2312");
			try {
				// Overwrites the file at getPublicContextPath, not the location ParseXML read
				// from.
				writer = new XMLWriter(new FileOutputStream(new File(
						this.getPublicContextPath())), format);
				writer.write(doc);
			} finally {
				// Closes the stream even if write fails.
				if (null != writer)
					writer.close();
			}
			
			// Set only after the file is written, so a failure leaves dbDto's names unchanged.
			dbDto.setPoolName(newDataBeanName);
			dbDto.setJndiName(newDataBeanName);
		} catch (DocumentException de) {
			throw new InitiaDBException("INITIA_00004", "读取public-context.xml文件出错!",
					de);
		} catch (Exception e) {
			// Any error other than DocumentException, such as an I/O error or a missing element,
			// is reported as INITIA_000012.
			throw new InitiaDBException("INITIA_000012",
					"修改public-context.xml文件配置新年度数据库信息出错!", e);
		}
	}

	/**
	 * 修改多源配置
	 * 
	 * @param root
	 * @param dbNewYear
	 * @param newDataBeanName
	 */
	private void modifyMultiDataSource(Element root, String dbNewYear,
			String newDataBeanName) {

		// 1.1、编辑:defaultDataSource
		Element multiEle = this.getMatchElement(root, "id", "multiDataSource");
		Element defaultEle = this.getMatchElement(multiEle, "name",
				"defaultDataSource");
		Element ref = defaultEle.element("ref");
		Attribute bean = ref.attribute("bean");
		// Retargeting defaultDataSource makes the new year's bean the default.
		bean.setValue(newDataBeanName);

		// 1.2、编辑:dataSources
		Element dataSources = this.getMatchElement(multiEle, "name",
				"dataSources");
		Element map = dataSources.element("map");

		// 将新年度的数据库加入<multiDataSource>标签中
		Element dbNewEle = this.getMatchElement(map, "key", dbNewYear);
		// An existing entry for the year is retargeted rather than duplicated, so repeated calls
		// leave one entry per year.
		if (null != dbNewEle)
			dbNewEle.element("ref").attribute("bean").setValue(newDataBeanName);
		else {
			dbNewEle = map.addElement("entry");
			dbNewEle.addAttribute("key", dbNewYear);
			dbNewEle.addElement("ref").addAttribute("bean", newDataBeanName);
		}
	}

	/**
	 * 新建数据源
	 * 
	 * @param root
	 * @param newDataBeanName
	 */
	private void addNewDataSource(Element root, String newDataBeanName) {
		Element newDataSourceEle = this.getMatchElement(root, "id",
				newDataBeanName);
		// An existing bean keeps its attributes; only its first property value is reset to the
		// name.
		if (null == newDataSourceEle) {
			newDataSourceEle = root.addElement("bean");
			newDataSourceEle.addAttribute("id", newDataBeanName).addAttribute(
					"class",
					"org.springframework.jndi.JndiObjectFactoryBean")
					.addAttribute("lazy-init", "default").addAttribute(
							"autowire", "default").addAttribute(
							"dependency-check", "default");
			// The jndiName value equals the bean id, which getJndiName reads back as the JNDI
			// name.
			Element firstProperty = newDataSourceEle.addElement("property")
					.addAttribute("name", "jndiName");
			Element firstVaule = firstProperty.addElement("value");
			firstVaule.setText(newDataBeanName);
		} else {
			newDataSourceEle.element("property").element("value").setText(
					newDataBeanName);
		}
	}

	/**
	 * 
	 * 获取匹配的节点
	 * 
	 * @param parentEle
	 * @param name
	 * @param value
	 */
	private Element getMatchElement(Element parentEle, String name, String value) {

		Element ele = null;
		// A null name or value returns null at once; for a null jndiName the caller then fails on
		// poolName.
		if (null == name || null == value)
			return ele;

		// Walks direct children in document order, skipping non-element nodes, and returns the
		// first match.
		int len = parentEle.nodeCount();
		Node node = null;
		for (int i = 0; i < len; i++) {
			node = parentEle.node(i);
			if (node instanceof Element) {
				ele = (Element) node;
				Attribute att = ele.attribute(name);
				if (null != att && value.equals(att.getValue()))
					return ele;
			}
			// Cleared each pass so that a scan with no match returns null rather than the last
			// element examined.
			ele = null;
		}
		return ele;
	}

	/**
	 * 解析字符串中的数据库信息
	 * 
	 * @param dbInfoStr
	 */
	private void parseDBInfoByString(String dbInfoStr, InitiaDBDTO dbDto) {

		// 取得@后面的字符串
		int inx = dbInfoStr.indexOf("@");
		// "jdbc:oracle:thin:@dbhost:1521:orcl" becomes "dbhost:1521:orcl", giving host, port and
		// SID; an '@' at index 0 is not stripped.
		if (inx > 0)
			dbInfoStr = dbInfoStr.substring(inx + 1, dbInfoStr.length());

		String[] infos = dbInfoStr.split(":");
		// Anything other than exactly three parts leaves dbDto untouched; split never returns
		// null.
		if (null == infos || infos.length != 3)
			return;

		dbDto.setDbHost(infos[0]);
		dbDto.setDbPort(infos[1]);
		dbDto.setDbSid(infos[2]);
	}

	/**
	 * 获取weblogic域的绝对路径
	 */
	private String getWeblogicDomainPath() {

		String root = SessionUtil.getWebPath();
		if (null == root)
			return null;

		// Cuts at the first "applications", e.g. "/domain/applications/app" gives
		// "/domain/config.xml"; if it is absent or at index 0, the whole path is kept.
		int index = root.indexOf("applications");
		if (index > 0)
			root = root.substring(0, index);

		StringBuffer sb = new StringBuffer();
		sb.append(root);
		sb.append("config.xml");
		return sb.toString();
	}

	/**
	 * 获取public-context文件路径
	 */
	private String getPublicContextPath() {

		String root = SessionUtil.getWebPath();
		if (null == root)
			return null;

		StringBuffer sb = new StringBuffer();
		sb.append(root);
		// Uses the platform separator between the web root, classes and the file name.
		sb.append(System.getProperties().getProperty("file.separator"));
		sb.append("classes");
		sb.append(System.getProperties().getProperty("file.separator"));
		sb.append("public-context.xml");
		return sb.toString();
	}

	/**
	 * 获取数据源名称
	 * 
	 * @param newYear
	 */
	private String getNewDataSourceName(String newYear) {

		StringBuffer sb = new StringBuffer();
		sb.append("datasource");
		sb.append(newYear);
		return sb.toString();
	}

	/**
	 * Empty entry point; running it does nothing.
	 */
	public static void main(String[] args) {

	}
}

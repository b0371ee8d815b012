/*
 * Reads the server's database connection settings (driver class, URL, user name, password) from an
 * XML bean-definition file found on the classpath. The file name comes from the
 * DATASOURCE_PROPFILE_NAME property, and the bean id comes from DATASOURCE_BEAN_ID. getDbProp
 * parses that file once per instance through readXML and readXMLForProp and caches the resulting
 * DbProp; setDbPropAtServer can replace or clear it. A separate static Spring XmlBeanFactory over
 * public-context.xml serves getBean and getPropertyValue. The default login user name is cached
 * statically; it comes from FunctionDAO first and falls back to the parsed DbProp.
 */
package com.milatec.pf.reportcy.functionm.bs;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.util.ClassLoaderUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.PropertiesManager;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.bs.dao.FunctionDAO;
import com.milatec.pf.reportcy.functionm.ibs.IReadServerProptertyFile;
import com.milatec.pf.reportcy.object.DbProp;
import com.fr.base.BaseUtils;
import com.fr.base.core.BaseCoreUtils;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.PropertyValue;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * Title:读取服务器参照文件
 * <p>
 * Description:从服务器读取参照文件
 */
public class ReadServerProptertyLogic implements IReadServerProptertyFile {
    /**
     * Cached per instance; null means the next getDbProp call reads the XML again.
     */
    private DbProp prop = null;
    /**
     * Shared by every instance and built at most once, on the first getFactory call.
     */
    private static XmlBeanFactory factory = null;
    // 服务端默认的login用户名
    private static String userNameAtServerDbConnection;

    public ReadServerProptertyLogic() {
    }

    /**
     * 读取JAR包中的属性文件,读取指定id的bean中的数据源配置信息
     * (driverClassName、url、username、password)
     *
     * @param beanID
     * @return
     * @throws Exception
     */
    public DbProp readXML(String beanID) throws Exception {
        // parseXmlFile already throws when the resource is missing, so this null check only covers
        // a parser that returns no document.
        Document doc = parseXmlFile(true);// 得到Document

        if (doc == null) {
            return null;
        }

        Element element = doc.getDocumentElement();

        return readXML(element, beanID);
    }

    /**
     * use org.w3c.dom.xml parse the xml file.
     */
    public void readXMLByw3c() throws Exception {
        Document doc = parseXmlFile(true);

        if (doc == null) {
            return;
        }

        Element element = doc.getDocumentElement();

        String nodeName = element.getNodeName();

        if (nodeName == null) {
            return;
        }
        readXML(element);
    }

    @SuppressWarnings("unchecked")
	public DbProp readXML(Element element, String beanID) {
        // An empty id stops the search at once; otherwise only the direct children of the root
        // element are scanned.
        String tmp = StringEx.sNull(beanID);
        if ("".equalsIgnoreCase(tmp)) {
            return null;
        }

        NodeList nodelist = element.getChildNodes();
        String idValue;
        for (int i = 0, length = nodelist.getLength(); i < length; i++) {
            Node node = nodelist.item(i);
            if (!(node instanceof Element)) {
                continue;
            }

            Element childElement = (Element) node;

            childElement.getNodeName();

            if ((idValue = BaseUtils.getAttrValue(childElement, "id")) != null) {
                // The first child in document order whose id equals beanID, ignoring case, wins.
                // For example, asking for "DATASOURCE_DEV" matches id="datasource_dev".
                if (tmp.equalsIgnoreCase(idValue)) {
                    return readXMLForProp(childElement);
                } else {
                    // A child whose id exactly equals the configured file name is also returned,
                    // even when beanID names a different bean, if it appears before the requested
                    // one.
                    String propXMLName = PropertiesManager.getString(
                            "DATASOURCE_PROPFILE_NAME",
                            "public-context.xml");
                    if ((StringEx.sNull(propXMLName)).equals(idValue)) {
                        return readXMLForProp(childElement);
                    }
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
	private void readXML(Element element) {
        NodeList nodelist = element.getChildNodes();
        String idValue;
        for (int i = 0, length = nodelist.getLength(); i < length; i++) {
            Node node = nodelist.item(i);
            if (!(node instanceof Element)) {
                continue;
            }

            Element childElement = (Element) node;

            childElement.getNodeName();

            if ((idValue = BaseUtils.getAttrValue(childElement, "id")) != null) {
                // This overload only looks for children with the fixed id datasource_dev, whatever
                // DATASOURCE_BEAN_ID is set to.
                if ("datasource_dev".equalsIgnoreCase(idValue)) {
                    readXMLForProp(childElement);
                }
            }
        }
    }

    public static Document parseXmlFile(boolean validating) throws Exception {
        InputStream inStream = null;
        // Create a builder factory
        javax.xml.parsers.DocumentBuilderFactory factory = DocumentBuilderFactory
                .newInstance();
        factory.setValidating(validating);

        // The same property key and default as readXML(Element, String), so the file that is
        // parsed and the id fallback stay consistent.
        String propXMLName = PropertiesManager.getString(
                "DATASOURCE_PROPFILE_NAME", "public-context.xml");

        if (Log.isDebugEnabled()) {
            StringBuffer txt = new StringBuffer();
            txt.append("配置文件路径是:").append(propXMLName);
            Log.logger.debug(txt.toString());
        }

        // Looks the resource up relative to this class's loader; a missing file ends in a
        // ReportException that names the file.
        inStream = ClassLoaderUtil.getResourceAsStream(propXMLName,
                ReadServerProptertyLogic.class);

        if (inStream == null) {
            throw new ReportException("无法读取数据库连接池的配置文件:" + propXMLName);
        }

        org.w3c.dom.Document document = null;
        document = BaseCoreUtils.parseXML(inStream);

        return document;
    }

    public DbProp getDbProp() throws Exception {
        // A null result from makeDbPropByDataSource is not cached, so later calls retry the parse.
        if (prop == null) {
            prop = makeDbPropByDataSource();
        }

        return prop;
    }

    public static void mainLobader(String[] args) {
        String beanID = "mysessionFactoryLocalDebug";
        beanID = "generalDAOLocalDebug";
    }

    public Object getBean(String beanID) {
        return getFactory().getBean(beanID);
    }

    public XmlBeanFactory getFactory() {
        if (factory == null) {
            // Always loads public-context.xml, even when DATASOURCE_PROPFILE_NAME points the DOM
            // reader at another file.
            ClassPathResource res = new ClassPathResource(
                    "public-context.xml");
            factory = new XmlBeanFactory(res);
        }

        return factory;
    }

    public PropertyValue getPropertyValue(String beanID, String propertyName) {
        // Returns the raw property holder from the bean definition without creating the bean. Null
        // comes back for an empty id, for a definition or property list that is absent, or for a
        // property name that is not defined.
        if ("".equalsIgnoreCase(beanID)) {
            return null;
        }

        BeanDefinition beanDefinition = getFactory().getBeanDefinition(beanID);

        if (beanDefinition == null) {
            return null;
        }

        MutablePropertyValues value = beanDefinition.getPropertyValues();
        if (value == null) {
            return null;
        }

        return value.getPropertyValue(propertyName);
    }

    @SuppressWarnings("unchecked")
	private DbProp readXMLForProp(Element element) {
        DbProp prop = new DbProp();
        NodeList nodelist = element.getChildNodes();
        String name, value;
        for (int i = 0, length = nodelist.getLength(); i < length; i++) {
            Node node = nodelist.item(i);
            if (!(node instanceof Element)) {
                continue;
            }

            Element childElement = (Element) node;
            childElement.getNodeName();// 子节点的节点名

            // Only property children that carry both name and value attributes count. Names are
            // matched ignoring case, unknown names are skipped, and a repeated name overwrites the
            // earlier value.
            if ((name = BaseUtils.getAttrValue(childElement, "name")) != null) {
                if ((value = BaseUtils.getAttrValue(childElement, "value")) != null) {
                    if ("driverClassName".equalsIgnoreCase(name)) {
                        prop.setDriverClassName(value);
                    } else if ("url".equalsIgnoreCase(name)) {
                        prop.setUrl(value);
                    } else if ("username".equalsIgnoreCase(name)) {
                        prop.setUsername(value);
                    } else if ("password".equalsIgnoreCase(name)) {
                        prop.setPassword(value);
                    }
                }
            }
        }
        if (Log.isDebugEnabled()) {
            StringBuffer TXT = new StringBuffer();
            TXT.append("prop=").append(prop);
            Log.logger.debug(TXT);
        }
        return prop;
    }

    /**
     * 返回服务端的数据连接
     *
     * @return
     */
    public DbProp getDbPropAtServer() throws Exception {
        return getDbProp();
    }

    private DbProp makeDbPropByDataSource() throws Exception {
        DbProp prop = null;

        // The bean id defaults to datasource_dev when the property is unset; the chosen id then
        // goes through readXML's case-insensitive match.
        String beanID = PropertiesManager.getString("DATASOURCE_BEAN_ID",
                "datasource_dev");
        prop = this.readXML(beanID);

        return prop;
    }

    /**
     * 返回服务端Db连接使用的默认的Login时的用户名
     */
    public String getUserNameAtServerDbConnection() throws Exception {
        // The cached name is static, so every instance shares it even though each instance has its
        // own DbProp.
        if (userNameAtServerDbConnection == null) {
            userNameAtServerDbConnection = FunctionDAO.getDbUserID();

            // An empty user id from the DAO falls back to the username parsed from the XML. If
            // both are empty or null, nothing usable is cached and the next call asks again.
            if (StringEx.isEmpty(userNameAtServerDbConnection)) {
                DbProp prop = getDbProp();
                if (prop != null) {
                    userNameAtServerDbConnection = prop.getUsername();
                }
            }
        }

        return userNameAtServerDbConnection;
    }

    /**
     * 设置服务端Db连接使用的默认的Login时的用户名(当前不做任何处理)
     */
    public void setUserNameAtServerDbConnection(String userName) {
    }

    /**
     * 设置服务端的连接， 当参数为null时，退回到采用prop对象
     *
     * @param dbProp
     */
    public void setDbPropAtServer(DbProp dbProp) {
        // Passing null clears the cached settings, so the next getDbProp reparses the XML file.
        prop = dbProp;
    }
}// ~Class ReadServerProptertyLogic

/*
 * Creates controls from their type names. createControlInstance scans controltype.xml for the
 * child element whose name matches the type, ignoring case, and instantiates the class named in
 * its class attribute through the no-argument constructor. getDocument loads the optional layout
 * XML named at construction. Both print the stack trace and turn read, parse and reflection
 * failures into a ControlException.
 */
package com.milatec.pf.control;

import java.io.IOException;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * 按界面配置文件创建控件的工厂的基类。配置文件中每个元素的名字是控件类型，
 * controltype.xml 给出每种类型对应的控件类。
 */
public class ControlFactory {

    /** 元素中给出控件ID的属性 */
    protected final static String ID_STRING = "id";

    /** 控件类型与控件类的对照文件 */
    private final static String CONTROL_TYPE_FILE = "com/milatec/pf/control/controltype.xml";

    /** 界面配置文件（classpath 中的路径），可以为null */
    private String xmlFile;

    /** 是否为公共的界面配置文件；只记下，创建控件时不区别 */
    private boolean isPublic;

    public ControlFactory(String xml) {
        this(xml, false);
    }

    public ControlFactory(String xml, boolean isPublic) {
        this.xmlFile = xml;
        this.isPublic = isPublic;
    }

    public String getXMLFile() {
        return xmlFile;
    }

    /**
     * 读入界面配置文件；没有配置文件时返回null
     */
    public Document getDocument() throws ControlException {
        // A factory built with a null file has no layout document and reports this as null rather
        // than as an error.
        if (xmlFile == null)
            return null;
        try {
            return XMLDocumentManager.getDocument(xmlFile);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ControlException("无法读取界面配置文件" + xmlFile);
        } catch (DocumentException e) {
            e.printStackTrace();
            throw new ControlException("读取界面配置文件" + xmlFile + "出错:" + e.getMessage());
        }
    }

    /**
     * 按控件类型（元素名，不区分大小写）创建一个控件
     */
    public Control createControlInstance(String type) throws ControlException {
        Element root;
        try {
            root = XMLDocumentManager.getRootElement(CONTROL_TYPE_FILE, true);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ControlException("无法读取" + CONTROL_TYPE_FILE + "控件类型映射文件");
        } catch (DocumentException e) {
            e.printStackTrace();
            throw new ControlException("读取" + CONTROL_TYPE_FILE + "控件类型映射文件出错:");
        }
        // The first element whose name matches wins; later elements for the same type are never
        // used.
        for (Iterator it = root.elementIterator(); it.hasNext();) {
            Element typeNode = (Element) it.next();
            if (!typeNode.getName().equalsIgnoreCase(type))
                continue;
            String className = typeNode.attributeValue("class");
            try {
                // A missing class attribute, an unknown class, a class without a public
                // no-argument constructor, or one that does not implement Control all end in the
                // catch below.
                Control control = (Control) Class.forName(className).newInstance();
                // a layout's tree starts empty, under a root its renderers can read (a JTree's own
                // start is Swing's sample tree of strings)
                if (control instanceof javax.swing.JTree)
                    ((javax.swing.JTree) control).setModel(new javax.swing.tree.DefaultTreeModel(
                            new javax.swing.tree.DefaultMutableTreeNode(new PfTreeNode())));
                return control;
            } catch (Exception e) {
                e.printStackTrace();
                throw new ControlException("无法创建" + type + "类型的控件" + className);
            }
        }
        // Reached only when no element name matches the type.
        throw new ControlException(CONTROL_TYPE_FILE + "中没有" + type + "类型的控件");
    }
}

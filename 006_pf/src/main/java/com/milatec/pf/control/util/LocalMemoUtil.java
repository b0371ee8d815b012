/*
 * Keeps per-user control settings in Java Preferences and merges a remembered XML over a
 * configured one. getSet reads the stored text from a child node named by the type, under the
 * given key. calcSet parses both texts and walks every element of the remembered tree. For each
 * element that has an id, it copies all its attributes onto the first configured element with that
 * id, found depth-first, and then returns the configured root as text.
 */
package com.milatec.pf.control.util;

import java.util.Iterator;
import java.util.prefs.Preferences;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 控件在本机记住的设置（如表格各列的宽度、可见性），存放在本机用户的 Preferences 中，
 * 按类型（如 "FTable"）和键（如 年度_模块_表格ID）区分，内容是一段XML。
 */
public class LocalMemoUtil {

    /**
     * One node per package in the current user's preference tree; each type is stored as a child
     * node of it.
     */
    private Preferences root = Preferences.userNodeForPackage(LocalMemoUtil.class);

    /**
     * 记下的设置，没有时为空串
     */
    public String getSet(String type, String key) {
        return root.node(type).get(key, "");
    }

    /**
     * 把记下的设置合到配置的XML上：记下的XML中每个有 id 的元素，其属性覆盖配置XML中 id
     * 相同的元素的同名属性。配置XML解析不了时原样返回。
     */
    public String calcSet(String configXML, String memoXML) {
        try {
            Document config = DocumentHelper.parseText(configXML);
            Document memo = DocumentHelper.parseText(memoXML);
            merge(config.getRootElement(), memo.getRootElement());
            return config.getRootElement().asXML();
        } catch (DocumentException e) {
            // A remembered text that fails to parse also ends up here, so nothing is merged and
            // the configuration is used as it is.
            return configXML;
        }
    }

    private void merge(Element config, Element memo) {
        if (memo.attributeValue("id") != null) {
            Element target = findById(config, memo.attributeValue("id"));
            if (target != null) {
                for (Iterator it = memo.attributeIterator(); it.hasNext();) {
                    Attribute attr = (Attribute) it.next();
                    target.addAttribute(attr.getName(), attr.getValue());
                }
            }
        }
        // Each child is merged against the configured root again, not against the matching
        // element, so remembered nesting need not follow configured nesting: memo <a><c id="x"
        // w="9"/></a> sets w on config's element x wherever it sits.
        for (Iterator it = memo.elementIterator(); it.hasNext();)
            merge(config, (Element) it.next());
    }

    private Element findById(Element element, String id) {
        // Pre-order, depth-first: the element itself is checked first, then its children in
        // document order, so when ids repeat the first one met wins.
        if (id.equals(element.attributeValue("id")))
            return element;
        for (Iterator it = element.elementIterator(); it.hasNext();) {
            Element found = findById((Element) it.next(), id);
            if (found != null)
                return found;
        }
        return null;
    }
}

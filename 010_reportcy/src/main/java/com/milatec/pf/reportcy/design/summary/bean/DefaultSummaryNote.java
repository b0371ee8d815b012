package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.common.gui.util.GraphicsTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.summary.iface.INote;
import com.milatec.pf.reportcy.summary.iface.expand.IExpandAble;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.Style;
import com.fr.base.core.FRCoreContext;
import com.fr.report.write.AbstractNote;

import java.awt.Color;
import java.awt.Graphics;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Class DefaultSummaryNote.
 */
public class DefaultSummaryNote extends AbstractNote implements INote {


	/**
	 * Serialized as a nested ExpandAble element that carries its class name, and recreated from
	 * that name by readXML.
	 */
	protected IExpandAble expandAble;
	
	private static final long serialVersionUID = 8644590640399524192L;

	/** The dispname. */
	public String dispName;

	
	/**
	 * The base note is painted first, so the expand marker is drawn over it.
	 */
	public void paint(Graphics g,
			double mulRate,
			double mulTextRate,
			Style defaultStyle) {
		super.paint(g,
				mulRate,
				mulTextRate,			
				defaultStyle);
		
		paintReportHeaderAreaStyle(g,mulRate,mulTextRate);
	}

	/**
	 * As xml.
	 *
	 * @param sb the sb
	 */
	public void asXML(StringBuffer sb) {
		// Only expandAble is written, and nothing at all when it is null. dispName is not written,
		// so it does not survive a write and read.
		IExpandAble o = getExpandAble();
		if (o != null) {
			sb.append("<ExpandAble");
			AsXMLUtil.appendClass(sb, o.getClass().getName()).append(">");
			o.asXML(sb);
			sb.append("</ExpandAble>");
		}

	}
	
	/**
	 * Read xml.
	 *
	 * @param dataEl the data el
	 */
	public void readXML(Element dataEl) {
		// dataEl must not be null here, unlike the null check in writeXML.
		NodeList nl = dataEl.getChildNodes();
		int length = nl.getLength();
		for (int i = 0; i < length; ++i) {
			Node n = nl.item(i);
			if (!(n instanceof Element)) {
				continue;
			}
			Element e2 = (Element) n;
			String tmpName = e2.getNodeName();
			if ("ExpandAble".equals(tmpName)) {
				String tmpVal;
				// The class is built through its no-arg constructor. Objects that are not
				// IExpandAble are silently dropped, and any failure is logged and leaves
				// expandAble unchanged. If several ExpandAble elements exist, the last valid one
				// wins.
				if ((tmpVal = BaseUtils.getAttrValue(e2, "class")) != null) {
					try {
						Class utClass = FRCoreContext.classForName(tmpVal);
						Object obj = utClass.newInstance();
						if (obj instanceof IExpandAble) {
							IExpandAble tmp = (IExpandAble) obj;
							tmp.readXML(e2);
							setExpandAble(tmp);
						}
					} catch (Exception e) {
						Log.logger.error("", e);
					}
				}
			}
		}
	}

	/**
	 * Write xml.
	 *
	 * @param pw the pw
	 */
	public void writeXML(PrintWriter pw) {
		if (pw == null)
			return;

		StringBuffer sb = AsXMLUtil.createStringBuffer(1024);
		asXML(sb);
		pw.println(sb);
	}
	

	/**
	 * Clone, including a copy of the expand able.
	 *
	 * @return the cloned object, or null if cloning failed
	 */
	public Object clone() {
		DefaultSummaryNote o = null;
		try {
			// o is assigned before the expandAble copy. If that copy fails, for example because
			// expandAble is not FCloneable, the clone is still returned but shares the original's
			// expandAble.
			o = (DefaultSummaryNote) super.clone();
			if (this.getExpandAble() != null) {
				o.setExpandAble((IExpandAble) ((FCloneable) this.getExpandAble()).clone());
			}
		} catch (Exception e) {
			Log.logger.error("", e);
		}
		return o;
	}

	/**
	 * Gets the expand able.
	 *
	 * @return the expand able
	 */
	public IExpandAble getExpandAble() {
		return expandAble;
	}

	/**
	 * Sets the expand able.
	 *
	 * @param expandAble the new expand able
	 */
	public void setExpandAble(IExpandAble expandAble) {
		this.expandAble = expandAble;
	}

	
	
	
	/**
	 * Gets the dispname.
	 *
	 * @return the dispname
	 */
	public String getDispName() {
		return dispName;
	}

	/**
	 * Sets the dispname.
	 *
	 * @param dispName the new dispname
	 */
	public void setDispName(String dispName) {
		this.dispName = dispName;
	}

	/**
	 * To string.
	 *
	 * @return the string
	 */
	public String toString(){
		// May return null when no display name has been set.
		return this.getDispName();
	}

	public void paintReportHeaderAreaStyle(Graphics g, double mulRate, double mulTextRate) {
			// The red arrow is drawn only while an expandAble exists and reports itself expanded.
			if(this.getExpandAble() != null && this.getExpandAble().isExpand())
			{
				GraphicsTools.dwawString(g,mulRate,"---->",Color.RED,0);
			}			
	}
}

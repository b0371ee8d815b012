/*
 * A concrete subclass of AbstractGroupBean that adds only a serialVersionUID.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.summary.object.cellvalue.AbstractGroupBean;

/**
 * 分组对象的实现对象
 * 
 */
public class SummaryGroupBeanImpl extends AbstractGroupBean {
	private static final long serialVersionUID = -9100728714122741185L;
}

/*
 * Bundles an entity field with a hyperlink parameter relation as two public fields, set by the
 * constructor without any null check and freely reassignable afterwards.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl.IEntityField;

public class SummaryPair{
	/**关联参数的指标实体*/
	public IEntityField field;
	/**汇总表间参数的值*/
	public SummaryHyperlinkParameterRelationBean relation;

	public SummaryPair(IEntityField field,SummaryHyperlinkParameterRelationBean relation){
		this.field=field;
		this.relation=relation;
	}
}

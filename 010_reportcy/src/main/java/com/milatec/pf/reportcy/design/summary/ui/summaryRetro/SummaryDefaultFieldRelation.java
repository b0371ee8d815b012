/*
 * Holds one relation between a field of one entity and a field of another, with an operator that
 * defaults to "like" and a flag saying whether the relation was created automatically. The
 * constructor fills only the from side; the to side is filled through setters afterwards.
 */
package com.milatec.pf.reportcy.design.summary.ui.summaryRetro;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl.IFieldRelation;

public class SummaryDefaultFieldRelation implements IFieldRelation {
	private static final long serialVersionUID = -9166560088753218737L;

	/**
	 * Concatenates without spaces; for example, from "A"/"x", op "like" and to "B"/"y" gives
	 * "A(x)likeB(y):" followed by a newline and a tab. Parts not yet set print as "null".
	 */
	public String toString() {
		StringBuffer txt = new StringBuffer(128);
		txt.append("").append(this.fromEntityName).append("(").append(
				this.fromEntityFieldName).append(")").append(op).append(
				this.toEntityName).append("(").append(this.toEntityFieldName)
				.append("):").append("\n\t");
		return txt.toString();
	}

	public SummaryDefaultFieldRelation(String sourceEntityName,
			String sourceEntityFieldName) {
		super();
		this.setFromEntityName(sourceEntityName);
		this.setFromEntityFieldName(sourceEntityFieldName);
	}

	/**
	 * Operator text kept as given; the default "like" applies until setOp is called.
	 */
	protected String op = "like";

	/**
	 * Stays false unless setAutomaticallyCreated changes it.
	 */
	protected boolean isAutomaticallyCreated = false;

	public boolean isAutomaticallyCreated() {
		return isAutomaticallyCreated;
	}

	public void setAutomaticallyCreated(boolean isAutomaticallyCreated) {
		this.isAutomaticallyCreated = isAutomaticallyCreated;
	}

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}
	protected String fromEntityName;

	public String getFromEntityName() {
		return fromEntityName;
	}

	public String getFromEntityFieldName() {
		return fromEntityFieldName;
	}

	public String getToEntityName() {
		return toEntityName;
	}

	public String getToEntityFieldName() {
		return toEntityFieldName;
	}

	public void setFromEntityName(String sourceEntityName) {
		this.fromEntityName = sourceEntityName;
	}

	public void setFromEntityFieldName(String sourceEntityFieldName) {
		this.fromEntityFieldName = sourceEntityFieldName;
	}

	public void setToEntityName(String targetEntityName) {
		this.toEntityName = targetEntityName;
	}

	public void setToEntityFieldName(String targetEntityFieldName) {
		this.toEntityFieldName = targetEntityFieldName;
	}

	protected String fromEntityFieldName;

	protected String toEntityName;

	protected String toEntityFieldName;
}

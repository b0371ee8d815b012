package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl;

/**
 * One condition between a source entity field and a target entity field, joined by op, which
 * defaults to "=".
 */
public class DefaultFieldRelation implements IFieldRelation
{
	// SerialVersionUID
	private static final long serialVersionUID = -9166560088753218737L;

	public String toString()
	{
		// With from A(x), op "=" and to B(y), this gives "A(x)=B(y):" followed by a newline and a
		// tab. Unset parts print as "null".
		StringBuffer txt = new StringBuffer(128);
		txt.append("")
				.append(this.fromEntityName).append("(")
				.append(this.fromEntityFieldName).append(")")
				.append(this.op).append(this.toEntityName).append("(")
				.append(this.toEntityFieldName).append("):")
				.append("\n\t");
		return txt.toString();
	}
	/**
	 * Constructor for DefaultFieldRelation.
	 */
	public DefaultFieldRelation(String sourceEntityName,String sourceEntityFieldName)
	{
		// Only the source side is set here. The target entity and field stay null until their
		// setters are called.
		setFromEntityName(sourceEntityName);
		setFromEntityFieldName(sourceEntityFieldName);
	}
	protected String op = "=";
	protected boolean isAutomaticallyCreated = false;

	protected String fromEntityName;
	protected String fromEntityFieldName;
	protected String toEntityName;
	protected String toEntityFieldName;

	/**
	 * Returns the isAutomaticallyCreated.
	 * @return boolean
	 */
	public boolean isAutomaticallyCreated()
	{
		return this.isAutomaticallyCreated;
	}

	/**
	 * Sets the isAutomaticallyCreated.
	 * @param isAutomaticallyCreated The isAutomaticallyCreated to set
	 */
	public void setAutomaticallyCreated(boolean isAutomaticallyCreated)
	{
		this.isAutomaticallyCreated = isAutomaticallyCreated;
	}

	/**
	 * Returns the operation between the columns.
	 * @return String
	 */
	public String getOp()
	{
		return op;
	}

	/**
	 * Sets the operation between the columns.
	 * @param op The op to set
	 */
	public void setOp(String op)
	{
		this.op = op;
	}

	/**
	 * Returns the fromEntityName.
	 * @return String
	 */
	public String getFromEntityName()
	{
		return this.fromEntityName;
	}

	/**
	 * Returns the fromEntityFieldName.
	 * @return String
	 */
	public String getFromEntityFieldName()
	{
		return this.fromEntityFieldName;
	}

	/**
	 * Returns the toEntityName.
	 * @return String
	 */
	public String getToEntityName()
	{
		return this.toEntityName;
	}

	/**
	 * Returns the toEntityFieldName.
	 * @return String
	 */
	public String getToEntityFieldName()
	{
		return this.toEntityFieldName;
	}

	/**
	 * Sets the fromEntityName.
	 * @param sourceEntityName The fromEntityName to set
	 */
	public void setFromEntityName(String sourceEntityName)
	{
		this.fromEntityName = sourceEntityName;

	}

	/**
	 * Sets the fromEntityFieldName.
	 * @param sourceEntityFieldName The fromEntityFieldName to set
	 */
	public void setFromEntityFieldName(String sourceEntityFieldName)
	{
		this.fromEntityFieldName = sourceEntityFieldName;
	}

	/**
	 * Sets the toEntityName.
	 * @param targetEntityName The toEntityName to set
	 */
	public void setToEntityName(String targetEntityName)
	{
		this.toEntityName = targetEntityName;
	}

	/**
	 * Sets the toEntityFieldName.
	 * @param targetEntityFieldName The toEntityFieldName to set
	 */
	public void setToEntityFieldName(String targetEntityFieldName)
	{
		this.toEntityFieldName = targetEntityFieldName;
	}
}

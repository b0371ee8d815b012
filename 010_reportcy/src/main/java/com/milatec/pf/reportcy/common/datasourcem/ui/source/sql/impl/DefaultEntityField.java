package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl;

import com.milatec.pf.reportcy.common.util.StringEx;

/**
 * A named field of an IEntity. Equality is by owning entity plus name; the display name is
 * ignored.
 */
public class DefaultEntityField implements IEntityField
{
	//SerialVersionUID
	private static final long serialVersionUID = 8467995706782034117L;
	protected IEntity entity;
	protected String name;
	protected String displayName;

	public boolean equals(Object obj)
	{
		if(obj instanceof DefaultEntityField)
		{
			DefaultEntityField field = (DefaultEntityField)obj;
			IEntity entityT = field.getEntity();
			// The owning entities are compared with their own equals. For DefaultEntity that means
			// by name only.
			if(entity.equals(entityT) &&
					StringEx.sNull(this.name).equals(field.getName()))
			{
				return true;
			}
		}
		return false;
	}

	public int hashCode()
	{
		// Hashes by name only, so it stays consistent with equals whatever the entity hashes to.
		return StringEx.sNull(this.name).hashCode();
	}

	public IEntity getEntity()
	{
		return entity;
	}

	/**
	 * Returns the name.
	 * @return String
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the name.
	 * @param name The name to set
	 */
	public void setName(String name)
	{
		this.name = name;
	}


	public String getDisplayName()
	{

		// An empty display name falls back to the field name.
		return (StringEx.isEmpty(displayName))?getName():displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	/**
	 * Constructor for DefaultEntityField.
	 */
	public DefaultEntityField(IEntity entity,String name)
	{
		this.entity = entity;
		this.name = name;
	}

}

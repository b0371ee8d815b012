/*
 * A JList of entity fields, linked to the EntityComponent that owns it, that can select a row by
 * field name. setSelectedField reduces a field to its name and passes it to
 * setSelectedFieldByName. That method scans the model for the first IEntityField whose name
 * matches, ignoring case, and selects that index. Items of any other type are skipped, and their
 * class is logged at debug level.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;

import javax.swing.JList;
import javax.swing.ListModel;

public class EntityFieldList extends JList
{
	private static final long serialVersionUID = -974772542033384894L;
	private EntityComponent entityComponent;

	/**
	 * Constructor for EntityFieldList.
	 */
	public EntityFieldList(EntityComponent EntityComponent)
	{
		super();
		this.setEntityComponent(EntityComponent);
	}
	/**
	 * Constructor for EntityFieldList.
	 * @param dataModel
	 */
	public EntityFieldList(EntityComponent EntityComponent, ListModel dataModel)
	{
		super(dataModel);
		this.setEntityComponent(EntityComponent);
	}

	public EntityComponent getEntityComponent()
	{
		return this.entityComponent;
	}

	public void setEntityComponent(EntityComponent EntityComponent)
	{
		this.entityComponent = EntityComponent;
	}

	/**
	 * Sets the selectedField.
	 */
	public void setSelectedField(IEntityField sqlColumn)
	{
		// A null field leaves the current selection unchanged.
		if(sqlColumn == null)
		{
			return;
		}
		String columnName = StringEx.sNull(sqlColumn.getName());
		setSelectedFieldByName(columnName);
	}

	/**
	 * Sets the selectedFieldByName
	 */
	public void setSelectedFieldByName(String columnName)
	{
		// Comparison ignores case, so "id" selects a row holding field "ID"; if no row matches,
		// the selection is left as it was.
		String name = StringEx.sNull(columnName);
		int size = this.getModel().getSize();
		for (int index = 0; index < size; index++)
		{
			Object item = this.getModel().getElementAt(index);
			if (item instanceof IEntityField)
			{
				IEntityField columnTmp = (IEntityField) item;
				if (name.equalsIgnoreCase(columnTmp.getName()))
				{
					this.setSelectedIndex(index);
					this.setAutoscrolls(true);
					return;
				}
			}
			else
			{
				if (Log.isDebugEnabled())
					{
					StringBuffer txt1 = new StringBuffer();
					txt1.append("item class=").append(item.getClass().getName());
					Log.logger.debug(txt1.toString());
				}
			}
		}
	}
}

package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.dnd;

import com.fr.data.source.sql.SQLColumn;
import com.fr.data.source.sql.SQLTable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Carries one table and one of its columns from a column-list drag to a drop target.
 */
public class RelationTransferableObject  implements Transferable
{
	/**
	 * Drop targets accept a drag only when this flavor is offered. Both sides must compare against
	 * this same constant, which is built from this class.
	 */
	public static final DataFlavor
	entityFieldDataFlavor
			= new DataFlavor( RelationTransferableObject.class, RelationTransferableObject.class.getName() );

	SQLTable sqlTable = null;
	SQLColumn sqlColumn = null;
	DataFlavor[] flavors = { entityFieldDataFlavor };

	public RelationTransferableObject(SQLTable sqlTable,SQLColumn sqlColumn)
	{
		this.sqlTable = sqlTable;
		this.sqlColumn=sqlColumn;
	}
	/* （非 Javadoc）
	 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	 */
	public DataFlavor[] getTransferDataFlavors()
	{
		return flavors;
	}
	/* （非 Javadoc）
	 * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		for (int i = 0; i < flavors.length; i++)
		{
			DataFlavor df = flavors[i];
			if (df.equals(flavor))
			{
				return true;
			}
		}
		return false;
	}
	/* （非 Javadoc）
	 * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
	 */
	public Object getTransferData(DataFlavor df)
			throws UnsupportedFlavorException, IOException
	{
		// The drop listener casts element 0 to SQLTable and element 1 to SQLColumn, so this order
		// must not change.
		return (new Object[]{this.sqlTable,this.sqlColumn});
	}
	/**
	 * Returns the sqlColumn.
	 * @return SQLColumn
	 */
	public SQLColumn getSqlColumn()
	{
		return sqlColumn;
	}

	/**
	 * Sets the sqlColumn.
	 * @param sqlColumn The sqlColumn to set
	 */
	public void setSqlColumn(SQLColumn sqlColumn)
	{
		this.sqlColumn = sqlColumn;
	}

	/**
	 * Returns the sqlTable.
	 * @return SQLTable
	 */
	public SQLTable getSqlTable()
	{
		return sqlTable;
	}

	/**
	 * Sets the sqlTable.
	 * @param sqlTable The sqlTable to set
	 */
	public void setSqlTable(SQLTable sqlTable)
	{
		this.sqlTable = sqlTable;
	}

}

/*
 * Data source manager whose clone builds a fresh instance and fills it with clones of each
 * relation and each data source, so the copy shares no element objects with the original.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.iface.source.IDataSourceRelations;
import com.milatec.pf.reportcy.summary.object.source.AbstractDataSourceManager;
import com.fr.base.FCloneable;

public class DefaultDataSourceManagerImpl extends AbstractDataSourceManager
{

	private static final long serialVersionUID = 7618462376481039142L;

	public Object clone()
    {
        try
        {
            DefaultDataSourceManagerImpl inst = new DefaultDataSourceManagerImpl();
            IDataSourceRelations[] dataSourceRelationsArray = getDataSourceRelationsArray();
            // A null array leaves the new instance's array as its constructor set it.
            if (dataSourceRelationsArray != null)
            {
                IDataSourceRelations[] tmpArray = new IDataSourceRelations[dataSourceRelationsArray.length];
                for (int i = 0; i < tmpArray.length; i++)
                {
                    // Each relation must be FCloneable; any failing element clone ends the whole
                    // copy, which is logged and returned as null.
                    tmpArray[i] = (IDataSourceRelations) ((FCloneable) dataSourceRelationsArray[i]).clone();
                }
                inst.setDataSourceRelationsArray(tmpArray);
            }
            IDataSource[] dataSourceArray = getDataSourceArray();
            if (dataSourceArray != null)
            {
                IDataSource[] tmpArray = new IDataSource[dataSourceArray.length];
                for (int i = 0; i < tmpArray.length; i++)
                {
                    // Null slots stay null and keep their positions: a source array [a, null, b]
                    // becomes [a', null, b'].
                    if (dataSourceArray[i] == null)
                    {
                        continue;
                    }
                    tmpArray[i] = (IDataSource) ((FCloneable) dataSourceArray[i]).clone();
                }
                inst.setDataSourceArray(tmpArray);
            }
            return inst;
        }
        catch (CloneNotSupportedException ex)
        {
            Log.logger.error("", ex);
            return null;
        }
    }

}

package com.milatec.pf.reportcy.common.gui.uibean;

import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.source.sql.SQLColumn;

/**
 * 报表数据参数
 */
public class FZReportDataParamColumns extends SQLColumn {
	
	private static final long serialVersionUID = -3754224294866667327L;
	
	private int type = 0;                  //0查询条件，1设置表达式

	/**
	 * The selection column and parameter bean start null and are set only through their setters.
	 * Nothing here keeps them consistent with type.
	 */
	private SelectionColumn selectionColumn;
	
	private IParameter parameterBean;

	public FZReportDataParamColumns(String name) {
		// Only the name is passed on. type keeps its default 0.
		super(name);
	}

	public FZReportDataParamColumns(String name, String displayName,
			Class classType, String sqlTableName, String sqlTableDisplayName,
			String sqlTableAlias) {
		// All column details go to SQLColumn. type stays 0.
		super(name, displayName, classType, sqlTableName, sqlTableDisplayName,
				sqlTableAlias);
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the parameterBean
	 */
	public IParameter getParameterBean() {
		return parameterBean;
	}

	/**
	 * @param parameterBean the parameterBean to set
	 */
	public void setParameterBean(IParameter parameterBean) {
		this.parameterBean = parameterBean;
	}

	/**
	 * @return the selectionColumn
	 */
	public SelectionColumn getSelectionColumn() {
		return selectionColumn;
	}

	/**
	 * @param selectionColumn the selectionColumn to set
	 */
	public void setSelectionColumn(SelectionColumn selectionColumn) {
		this.selectionColumn = selectionColumn;
	}
}

/*
 * Wraps a query result that is either a ReportPage or a Report, with an int code naming which: 0
 * for a page, 1 for a report. The constructors and setResult keep the code in step with the
 * object, and isReport and isReportPage read only the code.
 */
package com.milatec.pf.reportcy.object;

import com.fr.report.Report;
import com.fr.report.ReportPage;

import java.io.Serializable;

/**
 * 封装查询结果的对象, 可为ReportPage或Report
 */
public class QueryResult implements Serializable
{
	/**
	 * 查询结果
	 */
	protected Object result = null;

	/**
	 * 查询结果类型: 0为ReportPage, 1为Report
	 */
	protected int resultType = 0;

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -3361123189716535903L;

	public QueryResult(ReportPage reportPage)
	{
		result = reportPage;
		setResultType(0);
	}

	public QueryResult(Report report)
	{
		result = report;
		setResultType(1);
	}

	public boolean isReport()
	{
		return this.getResultType() == 1;
	}

	public boolean isReportPage()
	{
		return this.getResultType() == 0;
	}

	public int getResultType()
	{
		return resultType;
	}

	public void setResultType(int resultType)
	{
		this.resultType = resultType;
	}

	public Object getResult()
	{
		return result;
	}

	/**
	 * Any other object is still stored, but the type code keeps its previous value.
	 */
	public void setResult(Object result)
	{
		if (result instanceof ReportPage)
		{
			this.setResultType(0);
		}
		else if (result instanceof Report)
		{
			this.setResultType(1);
		}

		this.result = result;
	}

	public String toString()
	{
		StringBuffer str = new StringBuffer(100);

		str.append("resultType=").append(resultType);

		switch (resultType)
		{
			case 0:
			{
				str.append("(").append("page").append(")");
				break;
			}
			case 1:
			{
				str.append("(").append("报表").append(")");
				break;
			}
		}

		// The result follows the label directly, e.g. resultType=1(报表) and then the report's own
		// text.
		str.append(result);

		return str.toString();
	}

}

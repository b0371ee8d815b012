/*
 * Computes a value for each cell function by rewriting its SQL and running it. Each [?name?]
 * placeholder is replaced by a quoted value from getFuncParams, and '全部' stands in for a blank or
 * missing value. Any and/or condition ending in '全部' is then cut out, and a leading and after the
 * table list becomes where. The first column of the first row goes to setValue. Connections come
 * from the FunctionDAO data source and are closed in the finally block after each function.
 */
package com.milatec.pf.reportcy.functionm.core;

import com.milatec.pf.reportcy.functionm.bs.dao.FunctionDAO;
import com.milatec.pf.reportcy.functionm.ibs.IFunStrategy;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.core.ComparatorUtils;
import com.fr.report.parameter.Parameter;
import com.fr.util.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class StrategySQL implements IFunStrategy
{

	public StrategySQL()
	{
	}

	/**
	 * Functions are handled in list order. Any exception inside the try sets that function's value
	 * to "" and the loop goes on to the next function.
	 */
	public void execute(List cellFuns, Parameter args[])
	{
		Iterator it = cellFuns.iterator();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		while(it.hasNext()) 
		{
			CellFunction cellFun = (CellFunction)it.next();
			try
			{
				String sql = cellFun.getSql();
				IParameter parameters[] = cellFun.getFuncParams();
				if(parameters != null && parameters.length > 0)
				{
					// Replace each [?name|...?] placeholder with the quoted value of the first parameter of that name
					StringBuffer newQueryBuf = new StringBuffer(256);
					int startIndex = 0;
					
					do
					{
						int lastIndex = startIndex;
						startIndex = sql.indexOf("[?", startIndex);
						if(startIndex < 0)
						{
							newQueryBuf.append(sql.substring(lastIndex));
							break;
						}
						newQueryBuf.append(sql.substring(lastIndex, startIndex));
						// A [? with no closing ?] makes indexOf return -1, so the rest of the
						// query is copied unchanged and scanning stops.
						int endIndex = sql.indexOf("?]", startIndex + 2);
						if(endIndex <= startIndex)
						{
							newQueryBuf.append(sql.substring(startIndex));
							break;
						}
						// For [?org|x?] this text is org|x, and the name is the first piece, org.
						// An empty [??] appends nothing and drops out of the query.
						String newParamNameValue = sql.substring(startIndex + 2, endIndex);
						if(newParamNameValue != null && newParamNameValue.length() > 0)
						{
							String paramName = newParamNameValue;
							String splittedNameValues[] = Utils.splitString(newParamNameValue, "|");
							if(splittedNameValues.length > 0)
								paramName = splittedNameValues[0];

							int bufLen = newQueryBuf.length();
							for(int i = 0; i < parameters.length; i++)
							{
								if(parameters[i] == null || !ComparatorUtils.equals(paramName, parameters[i].getName()))
									continue;

								// Values that trim to empty or to '' become '全部'. Others are
								// quoted with each single quote doubled, so O'Neil becomes
								// 'O''Neil'. A null value throws here, and the catch sets the
								// value to "".
								if(parameters[i].getValue().toString().trim().equals("")||parameters[i].getValue().toString().trim().equals("''"))
									newQueryBuf.append("'全部'");
								else
									newQueryBuf.append("'"
									  + StringUtils.replace(String.valueOf(parameters[i].getValue()), "'", "''")
									  + "'");
								break;
							}
							// An unchanged length means no parameter of that name matched, which
							// also yields '全部'.
							if(newQueryBuf.length() == bufLen)
								newQueryBuf.append("'全部'");

						}
						startIndex = endIndex + 2;
					} while(true);
					sql = newQueryBuf.toString();
				}
				// A null SQL skips the query and leaves the value as it was. When parameters are
				// present, the indexOf above has already thrown for a null SQL.
				if(sql != null)
				{
					// Drop and/or conditions whose value is '全部'
					Pattern pattern = Pattern.compile("\\s+(and|or)\\s+([\\s\\S](?!\\s(and|or|where)\\s))*?('全部'|\\('全部'\\))", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
					// The matcher keeps scanning the query as it stood before this loop, while
					// each match is cut from the current text. The lookahead stops a match from
					// crossing another and, or or where. So in where a=1 and b='全部' only and
					// b='全部' is removed, which leaves where a=1. StringUtils.replace removes every
					// copy of that condition.
					for(Matcher matcher = pattern.matcher(sql); matcher.find();)
					{
						String tempStr = matcher.group().trim();
						sql = StringUtils.replace(sql, tempStr, " ");

						int beIndex = sql.indexOf(tempStr);
						if(beIndex > 0)
						{
							StringBuffer sb = new StringBuffer(sql.substring(0, beIndex));
							sb.append(sql.substring(beIndex + tempStr.length(), sql.length()));
							sql = sb.toString();
						}
					}

					// A condition left directly after the table list starts with "and": turn it into "where"
					Pattern tempPattern = Pattern.compile("from\\s+(\\w+\\s+(\\w*\\s*\\,?)?\\s+)+and", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
					// Only the first match is rewritten. In from t1 a and x=1, the matched text
					// loses its last three characters, and, and gains where, giving from t1 a
					// where x=1.
					Matcher tempMatcher = tempPattern.matcher(sql);
					if(tempMatcher.find())
					{
						String tempStr = tempMatcher.group();
						int beIndex = sql.indexOf(tempStr);
						StringBuffer sb = new StringBuffer(sql.substring(0, beIndex));
						int endIndex = beIndex + tempStr.length();
						tempStr = tempStr.substring(0, tempStr.length() - 3) + "where";
						sb.append(tempStr);
						sb.append(sql.substring(endIndex, sql.length()));
						sql = sb.toString();
					}

					con  = FunctionDAO.getDataSource().getConnection();
					ps = con.prepareStatement(sql.toString());
					rs = ps.executeQuery();
					boolean isExistValue = false;
					// Only row one, column one is read, and an empty result sets "".
					if(rs.next())
					{
						isExistValue = true;
						cellFun.setValue(rs.getObject(1));
					}
					if(!isExistValue)
						cellFun.setValue("");
				}
			}
			catch(Exception sqle)
			{
				cellFun.setValue("");
			}finally{
				try {
					if (ps!=null)
						ps.close();
					if (rs != null)
						rs.close();
					if (con!=null)
						con.close();
				} catch (Exception e) {
				}
			}

		}

	}

}

/*
 * Turns a SQL query containing authority markers of the form [!name|table!] into runnable SQL
 * according to an authority type. The constructor parses the table data's query into one
 * AuthorityByPlatformBean per distinct marker name. It then takes the type from the table data
 * and, for type 2, copies filter settings from its entries with the same name. getNewQuery applies
 * the type only after setAuthorityInfoBean has supplied the condition fragments; otherwise every
 * closed marker becomes 1=1.
 */
package com.milatec.pf.reportcy.data;

import com.milatec.pf.reportcy.common.ifun.IAuthorityAble;
import com.milatec.pf.reportcy.common.ifun.IAuthorityByPlatform;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.util.KeyValueBean;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.AuthorityByPlatformBean;
import com.fr.base.core.ComparatorUtils;
import com.fr.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthoritySqlBean {
	private static final long serialVersionUID = -9164429394440187454L;
	private ITableData tableData = null;
	private String query;
	private KeyValueBean authorityInfoBean;

	public AuthoritySqlBean(ITableData tableData) {
		this.tableData = tableData;

		// This must run before converFormTableData, which reads the array built here; otherwise no
		// filter settings would be copied.
		setQuery(tableData.getNewQuery());

		converFormTableData(tableData);

	}

	/**
	 * An empty query is stored as "" and returns early, so the array from an earlier call is kept
	 * rather than cleared.
	 */
	public void setQuery(String query) {
		if (StringEx.isEmpty(query)) {
			this.query = "";
			return;
		}

		this.query = query;

		// try to get authority makers
		int startIndex = 0;
		List authorityList = new ArrayList();

		while (true) {

			// For "a [!r1|t1!] b", startIndex is 2 and endIndex is 9, giving the content "r1|t1".
			startIndex = query.indexOf("[!", startIndex);

			if (startIndex < 0) {
				break;
			}

			int endIndex = query.indexOf("!]", startIndex + 2);

			// A marker without a closing "!]" ends the scan; markers found before it are kept.
			if (endIndex <= startIndex) {
				break;
			}

			String newAuthorityNameValue = query.substring(startIndex + 2, endIndex);

			if (newAuthorityNameValue != null && newAuthorityNameValue.length() > 1) {

				String authority = null;
				String tableName = null;
				String[] splittedNameValues = Utils.splitString(newAuthorityNameValue, "|");

				if (splittedNameValues.length > 0)
					authority = splittedNameValues[0];

				if (splittedNameValues.length > 1)
					tableName = splittedNameValues[1];

				// Content without a "|" part has no table name and adds no entry.
				if (authority != null && tableName != null) {

					// not add two authorities with the same name
					boolean isContainParamName = false;
					// When a name repeats, only the first marker's table name is kept.
					for (int i = 0; i < authorityList.size(); i++) {

						if (ComparatorUtils.equals(authority, ((IAuthorityByPlatform) authorityList.get(i)).getName())) {
							isContainParamName = true;
							break;
						}
					}

					if (!isContainParamName) {
						
						authorityList.add(new AuthorityByPlatformBean(authority, tableName));
					}
				}

				startIndex = endIndex + 2;
				continue;
			}

			startIndex = endIndex + 2;
		}

		int size = authorityList.size();

		if (size > 0) {
			IAuthorityAble[] authorityArray = new IAuthorityAble[size];
			authorityList.toArray(authorityArray);
			this.setAuthorityAbleArray(authorityArray);
		} else {
			// If no valid markers are found, the array is reset to null.
			this.setAuthorityAbleArray(null);
		}
	}

	public String getQuery() {
		return query;
	}

	/**
	 * The type is adopted only when the source has a non-empty authority array; otherwise it keeps
	 * its current value, 0 by default.
	 */
	public void converFormTableData(ITableData iTableData) {

		if (iTableData == null)
			return;

		IAuthorityAble[] authorityAbleArray = iTableData.getAuthorityAbleArray();
		IAuthorityAble[] newAuthorityAbleArray = getAuthorityAbleArray();

		if (authorityAbleArray == null || authorityAbleArray.length < 1)
			return;

		// set authority type
		int type = iTableData.getAuthorityType();
		this.setAuthorityType(type);

		if (type == 2) {

			if (newAuthorityAbleArray == null)
				return;

			// match IAuthorityByPlatform by name, and copy some information
			// from old IAuthorityByPlatform when match ok.
			for (int j = 0, length = newAuthorityAbleArray.length; j < length; j++) {

				IAuthorityAble authority = newAuthorityAbleArray[j];

				if (authority instanceof IAuthorityByPlatform) {

					IAuthorityByPlatform authorityBy = (IAuthorityByPlatform) authority;

					if (authorityBy.getName() == null)
						continue;

					for (int i = 0; i < authorityAbleArray.length; i++) {

						IAuthorityAble oldAuthority = authorityAbleArray[i];
						IAuthorityByPlatform oldAuthorityBy = oldAuthority instanceof IAuthorityByPlatform ? (IAuthorityByPlatform) oldAuthority : null;

						// The inner loop does not break, so if several old entries share the name,
						// the last match's settings win.
						if (oldAuthority instanceof IAuthorityByPlatform && ComparatorUtils.equals(authorityBy.getName(), oldAuthorityBy.getName())) {
							// copy other properties.
							authorityBy.setAuthorityFilterType(oldAuthorityBy
									.getAuthorityFilterType());
							authorityBy.setHasCCIDWhenAuthorityFilter(oldAuthorityBy.hasCCIDWhenAuthorityFilter());							
						}
					}
				}
			}

		}
	}

	public String getNewQuery() {
		
		// Without an info bean, markers become 1=1 whatever the type is, and an empty query yields
		// "" rather than the null returned below.
		if(this.authorityInfoBean == null){
			return deleteAuthorityMaker(getQuery());
		}

		int type = this.getAuthorityType();

		String fillParameSql = this.getQuery();

		
		if (StringEx.isEmpty(fillParameSql))
			return null;

		StringBuffer buffer = new StringBuffer();

		// no authority: replace makers with 1=1
		if (type == 0) {

			return deleteAuthorityMaker(fillParameSql);

		} else if (type == 1) {

			// get external sql template
			String sqlTemp = authorityInfoBean.getStringValue("EXTERNAL");
			
			String defineSql = this.deleteAuthorityMaker(fillParameSql);

			StringBuffer sqlBuffer = new StringBuffer();

			// A query that already mentions temp_use_table after its first character is used as it
			// is. Any other query is wrapped in a derived table, so the external fragment can
			// follow "where 1=1".
			if (defineSql.indexOf("temp_use_table") > 0) {

				sqlBuffer.append(defineSql).append(" ");

			} else {

				sqlBuffer.append("select * from ( ");

				sqlBuffer.append(defineSql);

				sqlBuffer.append(" ) temp_use_table where 1=1 ");

			}

			// don't append when sqlTemp is null or has appended.
			if (sqlBuffer.indexOf(StringEx.sNull(sqlTemp)) < 0)
				sqlBuffer.append(StringEx.sNull(sqlTemp));

			return sqlBuffer.toString();

		} else if (type == 2) {

			// get filter sql by make
			int startIndex = 0;

			// try to find [!...|table!]
			while (true) {
				// lastIndex marks where copying resumes, so text between markers is carried over
				// verbatim.
				int lastIndex = startIndex;
				startIndex = fillParameSql.indexOf("[!", startIndex);

				if (startIndex < 0) {
					buffer.append(fillParameSql.substring(lastIndex));
					break;
				}

				else {

					buffer.append(fillParameSql.substring(lastIndex, startIndex));
				}

				int endIndex = fillParameSql.indexOf("!]", startIndex + 2);

				// An unclosed marker is copied literally, together with the rest of the query.
				if (endIndex <= startIndex) {
					buffer.append(fillParameSql.substring(startIndex));
					break;
				}

				String newAuthorityNameValue = fillParameSql.substring(startIndex + 2, endIndex);

				// The threshold here is 2, unlike 1 in setQuery. Shorter content advances past the
				// marker without appending anything, so the marker vanishes.
				if (newAuthorityNameValue != null && newAuthorityNameValue.length() > 2) {

					// append the new value.
					String name = null;
					String[] splittedNameValues = Utils.splitString(newAuthorityNameValue, "|");

					if (splittedNameValues.length > 0)
						name = splittedNameValues[0];

					if (name == null){
						continue;
					}
					
					// The fragment is looked up by marker name; with r1 mapped to "dept=3",
					// [!r1|t1!] becomes dept=3.
					String sqlTmp = authorityInfoBean.getStringValue(name);

					// no authority sql: use an always-true condition
					if (StringEx.isEmpty(sqlTmp)){
						
						sqlTmp = "1=1";
						
					}else{
						
						//如果权限SQL语句以and或or开头，则替换掉这些词
						Pattern pattern = Pattern.compile("^\\s*(and|or)");
					    Matcher m = pattern.matcher(sqlTmp);
					    StringBuffer buffer1 = new StringBuffer();

					    if (m.find()) {

					    	m.appendReplacement(buffer1, "");
					    }

					    m.appendTail(buffer1);

					    // buffer1 is empty only when the whole fragment matched, for example "
					    // or". In that case the original text is kept.
					    if(buffer1.length() > 0){
					    	
					    	sqlTmp = buffer1.toString();
					    }
					    
					}

					buffer.append(sqlTmp);

					startIndex = endIndex + 2;
					continue;
				}

				startIndex = endIndex + 2;

			}

			return buffer.toString();
		}

		// Any other type value returns the query with its markers untouched.
		return fillParameSql;
	}

	/**
	 * Every closed marker becomes 1=1, so "where [!r1|t1!] and x=1" becomes "where 1=1 and x=1".
	 * An unclosed marker stays as written.
	 */
	static public String deleteAuthorityMaker(String sql) {

		if (StringEx.isEmpty(sql))
			return "";

		StringBuffer buffer = new StringBuffer();

		// try to get authority makers
		int startIndex = 0;

		// try to find [!...|table!]
		while (true) {

			int lastIndex = startIndex;
			startIndex = sql.indexOf("[!", startIndex);

			if (startIndex < 0) {
				buffer.append(sql.substring(lastIndex));
				break;
			} else
				buffer.append(sql.substring(lastIndex, startIndex));

			int endIndex = sql.indexOf("!]", startIndex + 2);

			if (endIndex <= startIndex) {
				buffer.append(sql.substring(startIndex));
				break;
			}
			// delete maker
			buffer.append("1=1");

			startIndex = endIndex + 2;
		}

		return buffer.toString();
	}

	/**
	 * Filled by setQuery with one entry per distinct marker name, or null when there are none.
	 */
	protected IAuthorityAble[] authorityAbleArray = null;

	public IAuthorityAble[] getAuthorityAbleArray() {
		return authorityAbleArray;
	}

	public void setAuthorityAbleArray(IAuthorityAble[] authorityAbleArray) {
		this.authorityAbleArray = authorityAbleArray;
	}

	/**
	 * getNewQuery treats 0 as no filtering, 1 as the wrapped external condition, and 2 as a
	 * per-marker substitution.
	 */
	protected int authorityType = 0;

	public int getAuthorityType() {
		return authorityType;
	}

	public void setAuthorityType(int authorityType) {
		this.authorityType = authorityType;
	}

	/**
	 * Must be called before getNewQuery for the authority type to take effect.
	 */
	public void setAuthorityInfoBean(KeyValueBean authorityInfoBean) {
		this.authorityInfoBean = authorityInfoBean;		
	}	
}

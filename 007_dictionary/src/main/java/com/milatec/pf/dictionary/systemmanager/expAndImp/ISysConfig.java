package com.milatec.pf.dictionary.systemmanager.expAndImp;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据库相关操作接口
 * 
 */
public interface ISysConfig {
	/**
	 * 数据集成需要，得到所有的有效的基本数据表
	 * 
	 * @param tableTypes
	 *            如果数据集成需要得到所有需要进行集成的数据表，请传入null
	 * @return List 操作结果<br>
	 *         存放XMLData，该XMLData中的chr_name键对应值为当前数据表的中文别名，chr_code键对应值为当前数据表名称。<br>
	 *         如果成功,List不为空；失败，则返回null
	 */
	public List getBaseDataTables(String tableTypes);

	/**
	 * 根据基本数据表名得到其对应的id
	 * 
	 * @param tableName 基本数据表名
	 * @param subSysId
	 * @return Set 操作结果<br>
	 *         null表示基本数据表不存在或该数据表中没有数据
	 */
	public Set getBaseDataChrCode(String tableName, String subSysId);

	/**
	 * 得到指定基本数据表所有有效的字段名
	 * 
	 * @param tableName：基本数据表名
	 * @return List 操作结果<br>
	 *         存放String，String为相关基本数据表有效字段名<br>
	 *         如果成功，List不为空；失败，则为空
	 */
	public List getBaseDataFields(String tableName);

	/**
	 * 数据集成需要，得到某张基本数据表中的所有或某些指定的数据
	 * 
	 * @param tableNames：需要得到所有数据的基本数据表的表名的List
	 * @param subSysId:子系统ID；参数没有实际意义，可以传入null
	 * @param appId
	 * @return List 操作结果<br>
	 *         存放XMLData，其中键值对应为相应数据表所需导出/导入的字段名，字段值对应为相应数据表字段值<br>
	 *         如果成功，list不为空。<br>
	 *         如果是失败，list或为空或list中XMLData的键值对中的键或值有为空的情况。
	 */
	public List getBaseData(List tableNames, String subSysId, String appId);

	/**
	 * 数据集成需要，得到某枚举类字段值的所有枚举类名称
	 * 
	 * @param tableName：表名
	 * @param fieldName：字段名
	 * @return Map 操作结果<br>
	 *         存放XMLData，其中键值对应为相应枚举类字段值，字段值对应为相应枚举类字段值名称<br>
	 *         如果成功，map不为空。<br>
	 *         如果是失败，map或为空或map中XMLData的键值对中的键或值有为空的情况。
	 */
	public Map getEnumerateValue(String tableName, String fieldName);

	/**
	 * 通过枚举类名称找枚举类值
	 * 
	 * @param enumName:枚举类名称
	 * @return List 操作结果<br>
	 *         存放String，String为相应枚举类数据表中枚举类名称
	 *         如果成功，List不为空；失败，则为空
	 */
	public List getEnumerateName(String enumName);

	/**
	 * 判断某个表名是否有效表名
	 * 
	 * @param tableName
	 *            表名
	 * @param tableType
	 *            表类型
	 * @return boolean 操作结果<br>
	 *         true：有效表名 ,false:无效表名
	 */
	public boolean isValidateTableName(String tableName, String tableType);

	/**
	 * 判断导入的数据的表集合是否可以导入到数据库中
	 * 
	 * @param tableNameList
	 * @return
	 */
	public List validateImportTableName(List tableNameList);

	/**
	 * 将一定的数据导入到相应的基本表中
	 * 
	 * @param dataList：要导入的数据列表
	 * @param tableName：要导入的某张表的表单
	 * @return List 操作结果
	 * @throws Exception 
	 */
	public List importContentIntoTable(List dataList,
			List fieldList, String tableName, String subSysId, boolean clearTable, boolean hasUnexistedData) throws Exception;

	/**
	 * 判断导入的数据的字段名集合是否可以导入到相应导入表中
	 * 
	 * @param fieldNameList
	 * @param tableName
	 *            当前进行验证的表名
	 * @param tableType
	 *            表类型
	 * @return List 操作结果<br>
	 *         true：有效字段名，false：无效字段名
	 */
	public List validateImportTableFieldName(List fieldNameList,
			String tableName, String tableType);

	/**
	 * 为指定表建立父子关系，不过前提必须是在该表中存在p_chr_id或parent_id这两个字段或者有一个存在
	 * 
	 * @param tableName
	 *            :表名
	 * @param subSysId
	 * @return
	 */
	public void buildEleDataParentChildrenRelation(String tableName,
			String subSysId);

	/**
	 * 得到枚举字段的所有字段名称。
	 * 
	 * @param tableName 表名
	 * @return Set 操作结果<br>
	 *         存放String，String为枚举字段的字段名称，存放格式为：表名.字段名。<br>
	 *         如果成功，Set不为空；失败，则为null
	 */
	public Set getEnumerateFieldNames(String tableName);

	/**
	 * 得到基本数据表指定表字段所有非空的字段名
	 * 
	 * @param tableName：基本数据表名
	 * @param subSysId：子系统ID号，参数没用，可以传null
	 * @return List<br>
	 *         存放String，String为相关基本数据表非空字段名<br>
	 */
	public List getIsMustFieldNames(String tableName, String subSysId);

	/**
	 * 得到数据库中所有银行信息表中的所有银行代码和名称
	 * 
	 * @return 得到所有银行代码和所对应的银行名称的一些列List。<br>
	 *         存放XMLData，其中键值对应为相应基本数据表的basecode<br>
	 *         ，字段值对应为相应基本数据表中basecode所对应的basevalue<br>
	 *         如果成功，list不为空。<br>
	 *         如果是失败，list或为空或list中HashMap的键值对中的键或值有为空的情况。
	 */
	public List getBankCode();

	/**
	 * 得到数据库中所有的操作员代码和名称
	 * 
	 * @return 得到所有的操作员ID于操作员名称相对应的一系列List。<br>
	 *         存放XMLData，其中键值对应为相应基本数据表的chr_id<br>
	 *         ，字段值对应为相应基本数据表中chr_id所对应的chr_name<br>
	 *         如果成功，list不为空。<br>
	 *         如果是失败，list或为空或list中XMLData的键值对中的键或值有为空的情况。
	 */
	public List getUserRightDTOs();

	/**
	 * 得到数据库中所有能导入/导出的表的信息
	 * 
	 * @return 包含所有可导入/导出表的集合，dto为 ExpimpTablesDTO。
	 */
	public List getExpimpTablesInfo();

	/**
	 * 根据给定的表名，在数据库中导入/导出字段表(expimp_fields)得到相关配置信息
	 * 
	 * @param tableName：需要导入/导出的表名
	 * @return 根据给定的表名，得到的被配置信息表中字段信息的集合，dto为 ExpimpFieldsDTO。
	 *         如果成功，list会含有相应条目，失败，list会为空。
	 */
	public List getExpimpTableFieldsInfo(String tableName);

	/**
	 * 加强版的getExpimpTableFieldsInfo()方法
	 * 
	 * @param tableName：需要导入/导出的表名
	 * @param exportType
	 *            ：导入/导出类别
	 * @return 根据给定的表名和导入/导出的类别，得到的被配置信息表中字段信息的集合，dto为
	 *         ExpimpFieldsDTO。
	 */
	public List getExpimpTableFieldsInfoEx(String tableName, String exportType);

	/**
	 * 得到数据库中所有的字典数据表
	 * 
	 * @return 表名的集合
	 */
	public List getEleTableNames();

	/**
	 * 得到数据库中特定字典表中所有字段
	 * 
	 * @param tableName
	 *            :字典表表名
	 * @return 字段名的集合
	 */
	public List getEleTableFieldNames(String tableName);

	/**
	 * 读取相应的配置文件得到字典表的所有字段信息
	 * 
	 * @param tableName
	 *            表名
	 * @param sysConfigFile
	 *            配置文件名
	 * @return
	 */
	public List getEleTableFieldNamesViaConfig(String tableName,
			String sysConfigFile);

	/**
	 * 根据给定的expimpTables表中的配置码查询数据库中是否存在相应的记录
	 * 
	 * @param configCode
	 *            临时表配置码
	 * @return 如果存在有效的expimp表配置记录，则为true；否则为false。
	 */
	public boolean isConfigTableCodeExist(String configCode);

	/**
	 * 根据给定的expimp表配置码，表场信息，以及toid，插入或更新数据库中的表和字段信息
	 * 
	 * @param configCode
	 * @param realTableName
	 * @param exputilHeader
	 * @param toId
	 * @param paramLi
	 */
	public void saveExpimpConfig(String configCode, String realTableName,
			String exputilHeader, String toId, List paramLi);

	/**
	 * 删除数据库中的所有与相应的配置码有关的临时表和相应字段信息
	 * 
	 * @param configCode
	 *            表配置码
	 */
	public void deleteExpimpConfig(String configCode);

	/**
	 * 执行一个数据库存储过程
	 * 
	 * @param procedureName
	 *            数据库存储过程名称
	 */
	public void excecuteReportProcedure(String procedureName)
			throws SQLException;

	/**
	 * 删除相应的数据库临时表，该临时表是相对于系统表而言。
	 * 
	 * @param orgVersionId
	 *            该参数并无实际意义
	 * @throws SQLException
	 */
	public void deleteTempData(String orgVersionId) throws SQLException;

	/**
	 * 得到数据库中数据表的记录条数。该方法效率较高。
	 * 
	 * @param tableName
	 *            数据表名
	 * @param orgVersionId
	 *            机构版本代码，该参数并没有实际意义。
	 * @return 数据表的记录条数，如果出错，则返回null，否则返回相应的List类，其中含有一条大于零的长整型数据
	 */
	public List getTableRowsCount(String tableName, String orgVersionId);

	/**
	 * 根据表名和字段名生成SQL处理语句，并执行
	 * 
	 * @param dataList
	 * @param orgVersionId
	 * @param tableName
	 *            表名
	 * @param startRow
	 *            开始行
	 * @param rowCount
	 *            终止行
	 * @return 返回表查询列表编号，分类字段相关内容以及个数
	 */
	public List getBaseDataByGroup(List dataList, String orgVersionId,
			String tableName, int startRow, int rowCount);

	/**
	 * 获取所有表的Code，主要用于数据有效性检查
	 * @return
	 */
	public List getTableNames();
	
	/**
	 * 获取所有字段，用于数据有效性检查
	 * @return
	 */
	public List getElement();
	
	/**
	 * 该字段是否是枚举字段
	 * @return
	 */
	public boolean isEnumerationField(String fieldName);
	
	/**
	 * 根据机构编码，获取对应的机构数据
	 * @param orgCodeField 
	 * @param tableCode
	 * @return
	 */
	public List getOrg(String orgCodeField, String tableCode);
	
	
	/**
	 * Like getOrg, this takes the code of the table to read and returns the matching organisation
	 * data as a List.
	 */
	public List getOrgByName(String orgName, String tableCode);
	
	/**
	 * Same shape as getOrgByName, but keyed by an organisation code instead of a name.
	 */
	public List getOrgByCode(String orgCode, String tableCode);
	
	/**
	 * Takes only the table code; no name or code narrows the result.
	 */
	public List getAllOrg(String tableCode);
}

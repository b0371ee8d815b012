package com.milatec.pf.dictionary.systemmanager.expAndImp;

/**
 * 基础数据导入配置类
 * 
 *  
 */
public class ImportConfig
{
	// 文件类型描述
	String fileTypeName = "";

	// 文件类型后缀名
	String fileTypeExc = "";

	// 导入实现的Bean
	IConfigureImportor importBean = null;

	// ///////////////////
	// Get,Set Model/////
	// //////////////////
	/**
	 * 得到文件类型后缀名
	 * 
	 * @return String 文件类型后缀名
	 */
	public String getFileTypeExc()
	{
		return fileTypeExc;
	}

	/**
	 * 得到文件类型描述
	 * 
	 * @return String 文件类型描述
	 */
	public String getFileTypeName()
	{
		return fileTypeName;
	}

	/**
	 * 设置文件类型后缀名
	 * 
	 * @param fileTypeExc
	 */
	public void setFileTypeExc(String fileTypeExc)
	{
		this.fileTypeExc = fileTypeExc;
	}

	/**
	 * 设置文件类型描述
	 * 
	 * @param fileTypeName
	 */
	public void setFileTypeName(String fileTypeName)
	{
		this.fileTypeName = fileTypeName;
	}

	/**
	 * 得到导入实现的Bean
	 * 
	 * @return
	 */
	public IConfigureImportor getImportBean()
	{
		return importBean;
	}

	/**
	 * Until this is called getImportBean returns null, since the field starts as null.
	 */
	public void setImportBean(IConfigureImportor importBean)
	{
		this.importBean = importBean;
	}
}

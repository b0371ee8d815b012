package com.milatec.pf.dictionary.interfaces;

import com.milatec.pf.dictionary.coa.CoaService;
import com.milatec.pf.gl.exceptions.IllegalEleLevelOfDownStreamCoaException;
import com.milatec.pf.gl.exceptions.LackEleOfDownStreamCoaException;
import com.milatec.pf.util.XMLData;

import java.util.List;

/**
 * Coa ids are passed as String here, but as long in validateDownStreamCoaLevel.
 */
public interface ICoa extends CoaService {

	//获取科目要素的级次
	public String getEleLevelNum(String coaId,String eleCode,String eleValue);
	
	//获取选中要素值的所有科目
	public XMLData getCoalist(String eleValue) ;
	
	//根据Id获取科目编码、名称等
	public XMLData getCoabyID(String coaId) ;
	
	//获取所有的科目
	public List getAllCoa();
    /**
     * Takes a data record id, not a coa id like most methods here.
     */
    public String getCreateUser( String dataid );
    
    /**
     * Takes the coa id, as loadManualCcidInfo does when it loads manually generated CCIDs from the
     * temporary area.
     */
    public int checkTempTable(String coaId);
    
    /**
     * 装载人工生成的CCID(临时区)
     * @param coaId
     * @return
     */
    public List loadManualCcidInfo(String coaId);
    /**
     * 插入新CCID
     * @param coaId
     * @param coaData
     */
    public void insertNewCcid(String coaId,List coaData);
    
    /**
     * 加载CCID数据
     * @param coaId
     * @param ccid
     * @return
     */
    public List loadCcid(String coaId,String ccid);
    
    /**
     * 根据要素编码和值获取
     * @param eleCode
     * @param eleValue
     * @return
     */
    public String getCCIDbyELEvalue(String eleCode,String eleValue) throws Exception;
    
    /**
     * 获取科目明细
     * @param detailCode
     * @return
     */
    public String getCCIDDetail(String detailCode) ;
    
    /**
     * 科目比较
     * @param coaId1
     * @param coaId2
     * @return
     * @throws Exception
     */
    public int compareCoa(String coaId1,String coaId2) throws Exception;
    
	/**
     * 科目比较功能
     * @param compareType 0:判断新增科目 1：判断删除科目 2：判断相同的科目  3：判断不同科目 4：判断科目并集
     * @param coaId1 科目ID
     * @param coaId2 科目ID
     * @return
     */
    public List getCoaCompareList(int compareType,String coaId1,String coaId2);
    
    /**
	 * 校验下级科目的级次<br/>
	 * 如果存在下级科目级次小于上级科目的级次，则认为下级科目的级次错误并提示<br/>
	 * 下级科目的的要素缺失，与上级科目的要素级次完全不匹配<br/>
	 * 如果下级科目使用 * 做为所有有要素的级次，则也不允许<br/>
	 * 如果上级科目的某一要素级次为 -2 ，下级科目必须包含这一要素，且级次为 -2
	 * @param upStreamCoaId
	 * @param downStreamCoaId
	 */	
    
 	public boolean validateDownStreamCoaLevel(long upStreamCoaId, long downStreamCoaId) throws IllegalEleLevelOfDownStreamCoaException, LackEleOfDownStreamCoaException;
 	
 	/**
	 * 根据备份信息的XML文件，重新安装科目（集团）<br/>
	 * 要考虑其他电算化模块是否已最科目明细账进行了初始化<br/>
	 * 要考虑其他电算化模块是否已对科目设置选项进行了设置<br/>
	 * 如果是由于这两部分原因导致的安装科目出现问题，则打印出来相应提示信息。
	 * @param coaList
	 */
	public void reinstallCoa(List coaList) throws Exception;
	

}

package com.milatec.pf.gl.interfaces;

import com.milatec.pf.gl.dto.FBillTypeDTO;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;

import java.util.List;

/**
 * Contract for loading UI layout XML and keeping advanced query conditions. Another IUIConfigure
 * exists in the uiconfigure.ibs package, so imports must name the package.
 */
public interface IUIConfigure {

	/**
	 * 从服务器获取XML字串 UIId:界面标识号
	 * 
	 * @return XML字串
	 */
	public abstract String getXMLByUIId(String uiId) throws Exception;

	/**
	 * 从服务器获取XML字串 UIId:界面标识号 UIClass:界面类型 fCtrlRecord:当前选中的帐套
	 * 
	 * @return XML字串
	 */
	public abstract String getXMLByAllUIParam(String uiCode, String uiClass,
			FCtrlRecordDTO fCtrlRecord, List relateInfo) throws Exception;

	/**
	 * 从服务器获取COA标识号 UICode: 界面标识号
	 * 
	 * @return COA标识号
	 */
	public abstract String getCoaId(String UICode) throws Exception;

	/**
	 * 从服务器获取COA信息 COA:会计科目类型
	 * 
	 * @return
	 * @throws Exception
	 */
	public abstract FBillTypeDTO getCoaInfo(String COA) throws Exception;

	/**
	 * 清空服务器缓存
	 */
	public abstract void clearViewServerCache(String strCommand);
	
	/**
	 * 获取高级查询条件
	 * @return
	 */
	public List getAdvanceQueryConditions(String Ui_code,String ui_info)throws Exception;
	
	/**
	 * 添加一个高级查询条件
	 * @param data
	 * @throws Exception
	 */
	public void addAdvanceQueryConditions(XMLData data) throws Exception;
	
	/**
	 * 删除一个高级查询条件
	 * @param ui_code
	 * @param ui_info
	 * @param division_name
	 * @throws Exception
	 */
	public void deleteAdvanceQueryConditions(String ui_code,String ui_info,String division_name)throws Exception;
	
	/**
	 * 更据一个ui_id 去到他的UI_Code
	 * @param ui_id
	 * @return
	 */
	public String getUiCode(String ui_id) throws Exception;

	/**
	 * Declares only AppException, whereas the other throwing methods declare Exception and
	 * clearViewServerCache declares none.
	 */
	public boolean checkSearchConditionAvailability(String sql) throws AppException;
}

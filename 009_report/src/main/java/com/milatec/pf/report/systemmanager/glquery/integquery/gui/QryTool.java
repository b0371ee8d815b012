package com.milatec.pf.report.systemmanager.glquery.integquery.gui;

/**
 * Static builders for the XML fragments passed to the report engine. Each attribute is appended as
 * "' name='" plus its value, so each append also writes the closing quote of the previous value.
 */
public class QryTool{

    /**
     * Widget type codes for query parameters.
     */
    public static int SIMPEMU = 0;
    public static int MULEMU = 1;
    public static int DROPLIST = 2; //通过下拉框选择
    public static int TEXT = 10;
    public static int DATE = 11;
    public static int YEAR = 12;
    public static int MONTH = 13;
    public static int NUMBER = 20;
    public static int CHECKBOX = 33;//复选框

    /**
     * 字符串转换
     * @param tmpString 源字符串
     * @return  处理后字符串
     */
    public static String dealStringNull(String tmpString) {
      // Returns "" for null and any other string unchanged. The assignment only changes the local
      // parameter.
      return tmpString = tmpString == null ? "" : tmpString;
    }

    /**
     * 生成Head信息
     * @param Rep_ID String
     * @param Rep_Name String
     * @param intPage_Index int
     * @param is_temp int
     * @param mode int
     * @param tmp_Table String
     * @param report_code String
     * @param is_valueonlydisp int
     * @param link_id String
     * @return String
     */
    public static String makeParHeadXML(String Rep_ID,String Rep_Name, int intPage_Index,int is_temp,int mode ,String tmp_Table,String report_code,int is_valueonlydisp,String link_id,int int_type) {

        // Opens a Condition element without closing it, e.g. <Condition rep_id='R1' ...
        // int_type='0'>. The caller appends child elements and the end tag.
        StringBuffer strCell = new StringBuffer("");
        //生成HEAD信息
        strCell.append("<Condition");
        strCell.append(" rep_id='").append(Rep_ID);
        strCell.append("' rep_name='").append(Rep_Name);
        strCell.append("' link_id='").append(link_id);

        strCell.append("' intpage_index='").append(intPage_Index);
        strCell.append("' is_tmptable='").append(is_temp);

        strCell.append("' mode='").append(mode);
        strCell.append("' tmp_tablename='").append(tmp_Table);
        strCell.append("' report_code='").append(report_code);
        strCell.append("' is_valueonlydisp='").append(is_valueonlydisp);
        // The last attribute is the only one that writes its own closing quote, before the '>'.
        strCell.append("' int_type='").append(int_type).append("'");
        strCell.append(">");

        return strCell.toString();
    }
    /**
     * 生成用户登录信息
     * @param App_system String
     * @param busi_system String
     * @param set_year String
     * @param usercode String
     * @return String
     */
    public static String makeLoginXML(String App_system, String busi_system, String set_year, String usercode,String roleCode,String orgtype,String orgid) {

        // Writes a self-closing User element. Null values become empty attributes rather than the
        // text "null" that StringBuffer.append writes for a null String.
        StringBuffer strCell = new StringBuffer("");
        //生成用户信息
        strCell.append("<User");
        strCell.append(" app_system='").append( App_system == null ? "" : App_system );
        strCell.append("' busi_system='").append( busi_system == null ? "" : busi_system);
        strCell.append("' set_year='").append( set_year == null ? "" : set_year);
        strCell.append("' user_id='").append( usercode== null ? "" : usercode);
        strCell.append("' role_id='").append( roleCode== null ? "" : roleCode);
        strCell.append("' orgtype='").append( orgtype== null ? "" : orgtype);
        strCell.append("' orgid='").append( orgid== null ? "" : orgid).append("'/>");

        return strCell.toString();
    }

    /**
     * 通用过程取到的Condition部分
     * @param Par_Code String
     * @param Par_Name String
     * @param par_Value String
     * @param par_DispValue String
     * @param IS_Display int
     * @param is_visual int
     * @return String
     */
    public static String makeParConditionXML(String Par_Code, String Par_Name, String par_Value,
                                             String par_DispValue, int IS_Display, int is_visual, int par_index,int par_type,String selectSource) {
        StringBuffer strCell = new StringBuffer("");
        strCell.append("<Para ");
        strCell.append("par_code='").append(Par_Code);
        strCell.append("' par_name='").append(Par_Name);
        strCell.append("' par_value='").append(par_Value);
        strCell.append("' par_dispvalue='").append(par_DispValue);
        strCell.append("' is_display='").append(IS_Display);
        strCell.append("' is_visual='").append(is_visual);
        strCell.append("' par_index='").append(par_index);
        strCell.append("' par_type='").append(par_type);
        // Escapes '&' so the attribute stays well-formed, e.g. "a&b" becomes "a&amp;b".
        // selectSource must not be null, because equals is called on it.
        selectSource=selectSource.equals("")?selectSource:selectSource.replaceAll("&","&amp;");
        strCell.append("' select_source='").append(selectSource).append("'/>");
        return strCell.toString();
    }



    /**
     * 通用过程取到的Display部分
     * @param Col_Code String
     * @param ENABLE int
     * @param B_Level int
     * @param E_Level int
     * @param Col_Index int
     * @param IS_Cross int
     * @param col_type int
     * @param col_name String
     * @param Col_Align String
     * @param IS_Visual int
     * @param ELE_DispMode String
     * @param IS_DISPOther int
     * @param IS_Total int
     * @return String
     */
    public static String makeParDisPlayXML(String Col_Code, int ENABLE, int B_Level,int E_Level,int Col_Index,int IS_Cross,int col_type,
                                              String col_name, String Col_Align,int IS_Visual,String ELE_DispMode,int IS_DISPOther,int IS_Total) {

        StringBuffer strCell = new StringBuffer("");
        strCell.append("<Col col_code='").append(Col_Code);
        strCell.append("' enable='").append(ENABLE);
        strCell.append("' b_level='").append(B_Level);
        strCell.append("' e_level='").append(E_Level);
        strCell.append("' col_index='").append(Col_Index);
        strCell.append("' is_cross='").append(IS_Cross);
        strCell.append("' col_type='").append(col_type);
        strCell.append("' col_name='").append(col_name);
        strCell.append("' col_align='").append(Col_Align);
        strCell.append("' is_visual='").append(IS_Visual);

        // ele_dispmode is the only string value here that is mapped from null to "".
        ELE_DispMode=ELE_DispMode==null?"":ELE_DispMode;
        strCell.append("' ele_dispmode='").append(ELE_DispMode);

        strCell.append("' is_dispother='").append(IS_DISPOther);
        strCell.append("' is_total='").append(IS_Total).append("'/>");

        return strCell.toString();
    }

	/**
	 * 生成Head信息
	 * @param Rep_ID String
	 * @param Rep_Name String
	 * @param intPage_Index int
	 * @param is_temp int
	 * @param mode int
	 * @param tmp_Table String
	 * @param REPORT_Code String
	 * @param IS_ValueOnlyDISP int
	 * @param IS_disAdvance int
     * @param is_checkBill int
	 * @return String
	 */
	public static String getParHeadXML(String Rep_ID,String Rep_Name, int intPage_Index,int is_temp,int mode ,String tmp_Table,String REPORT_Code,int IS_ValueOnlyDISP,int IS_disAdvance,String link_id,int int_type,int is_checkBill) {

		// Same open Condition element as makeParHeadXML, but it writes is_disadvance and
		// is_checkbill after is_valueonlydisp and writes no int_type attribute.
		StringBuffer strCell = new StringBuffer("");
		//生成HEAD信息
		strCell.append("<Condition");
		strCell.append(" rep_id='").append(Rep_ID);
		strCell.append("' rep_name='").append(Rep_Name);
		strCell.append("' link_id='").append(link_id);
		strCell.append("' intpage_index='").append(intPage_Index);
		strCell.append("' is_tmptable='").append(is_temp);
		strCell.append("' mode='").append(mode);
		strCell.append("' tmp_tablename='").append(tmp_Table);
		strCell.append("' report_code='").append(REPORT_Code);
		// From here each attribute closes its own quote, so the next one starts with a space
		// instead of "'".
		strCell.append("' is_valueonlydisp='").append(IS_ValueOnlyDISP).append("'");
		strCell.append(" is_disadvance='").append(IS_disAdvance).append("'");
        strCell.append(" is_checkbill='").append(is_checkBill).append("'");
		strCell.append(">");

		return strCell.toString();
	}


	/**
	 * 通用过程取到的Condition部分
	 * @param Par_Code String
	 * @param Par_Name String
	 * @param par_Value String
	 * @param par_DispValue String
	 * @param IS_Display int
	 * @param IS_Visual int
	 * @param Par_Index int
	 * @return String
	 */
	public static String getParConditionXML(String Par_Code, String Par_Name, String par_Value,
										String par_DispValue, int IS_Display, int IS_Visual,int Par_Index,int Par_TYPE,String select_source) {
		// Writes a self-closing Para element whose last attribute is par_index.
		StringBuffer strCell = new StringBuffer("");
		strCell.append("<Para ");
		strCell.append("par_code='").append(Par_Code);
		strCell.append("' par_name='").append(Par_Name);
		strCell.append("' par_value='").append(par_Value);
		strCell.append("' par_dispvalue='").append(par_DispValue);
		strCell.append("' is_display='").append(IS_Display);
		strCell.append("' is_visual='").append(IS_Visual);
		strCell.append("' par_index='").append(Par_Index).append("'/>");
		return strCell.toString();
	}

	/**
	 * 通用过程取到的Display部分
	 * @param Col_Code String
	 * @param ENABLE int
	 * @param B_Level int
	 * @param E_Level int
	 * @param Col_Index int
	 * @param IS_Cross int
	 * @param col_type int
	 * @param col_name String
	 * @param Col_Align String
	 * @param IS_Visual int
	 * @param ELE_DispMode String
	 * @param IS_DISPOther int
	 * @return String
	 */
	public static String getParDisPlayColXML(String Col_Code, int ENABLE, int B_Level,int E_Level,int Col_Index,int IS_Cross,int col_type,
												String col_name, String Col_Align,int IS_Visual,String ELE_DispMode,int IS_DISPOther,int IS_Total) {

		StringBuffer strCell = new StringBuffer("");
		strCell.append("<Col col_code='").append(Col_Code);
		strCell.append("' col_name='").append(col_name);
		strCell.append("' col_index='").append(Col_Index);

		// col_type 2 gets the level, cross, display-mode, other-display and total attributes. Any
		// other type gets only alignment and visibility. enable is written in both branches.
		if (col_type==2){
			strCell.append("' enable='").append(ENABLE);
			strCell.append("' b_level='").append(B_Level);
			strCell.append("' e_level='").append(E_Level);
			strCell.append("' is_cross='").append(IS_Cross);
			strCell.append("' ele_dispmode='").append(ELE_DispMode);
			strCell.append("' is_dispother='").append(IS_DISPOther);
			strCell.append("' is_total='").append(IS_Total);
		}else{
			strCell.append("' col_align='").append(Col_Align);
			strCell.append("' is_visual='").append(IS_Visual);
			strCell.append("' enable='").append(ENABLE);
		}
		// Closes the quote of whichever attribute came last in the branch, then self-closes the
		// element.
		strCell.append("'/>");

		return strCell.toString();
	}


	/**
	 * 生成Retro部分
	 * @param retro_code String
	 * @param enable int
	 * @param disp_name String
	 * @param retro_index int
	 * @param retro_report_id String
	 * @param retro_col String
	 * @param retro_replace String
	 * @param retro_id String
	 * @return String
	 */
	public static String getParRetroXML(String retro_code,int enable,String disp_name,int retro_index,
										String retro_report_id,String retro_col,String retro_replace,String retro_id) {

		// Writes a Retro element with a start tag and an end tag and no content.
		StringBuffer strCell = new StringBuffer("");
		strCell.append("<Retro ");
		// The space before '=' is allowed by XML, so parsers still read retro_code.
		strCell.append("retro_code ='").append(retro_code);
		strCell.append("' retro_id='").append(retro_id);
		strCell.append("' disp_name='").append(disp_name);
		strCell.append("' enable='").append(enable);
		strCell.append("' retro_index='").append(retro_index).append("'>");
		strCell.append("</Retro>");

		return strCell.toString();
	}

}

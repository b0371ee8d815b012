package com.milatec.pf.report.service.reportengine.reportbusiness;

import com.milatec.pf.report.service.reportengine.reportdao.TableOperation;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Builds the SQL fragments and XML for cross-tab report columns, walking the
 * element hierarchy and emitting column definitions for each node.
 */
public class DWSQLMaker {

   //默认报表数据源表名
   private static String DEFAULT_REPORT_SOURCE = "";

   //操作对象定义
   private TableOperation busiTableOper;
   private ReportInitor repInitor;
   private ErrorMessage errMessage = new ErrorMessage();


   //列间构建规则定义
   //尾加列定义
   private Vector tailSumCols = new Vector();

   //侦错语句定义
   private StringBuffer sqlDebug = new StringBuffer("Declare ");

   //报表XML定义部分
   private StringBuffer headXML = new StringBuffer();
   private StringBuffer colXML = new StringBuffer();
   private ArrayList orderColInfo = new ArrayList();

   //交叉数据列（大分栏）定义Start-----------------

   private ArrayList crossElemInfo = new ArrayList();

   //用于构建交叉数据显示SQL
   private StringBuffer sqlDispNest = new StringBuffer();

   //不需要对交叉行项进行汇总的节点数
   private int isTotalOneNode = 0;
   //报表标题行数
   private int headRows = 0;

   private HashMap sumColNameMap = new HashMap();
   private boolean isFirstSum = true;
   private String TopsumCode = "";
   private String rgCodeForCross = "";

   //交叉数据列（大分栏）定义End-------------------


   //递归处理各组交叉节点
   private ArrayList makeDispCrossInfo(int rowno, int parLevel, String parValue, String parInValue, int parRow, int parCol,
                          String parCond, String parField, ArrayList sumFields,
                          String[] sumColInfo, String sqlLastDrill) throws Exception{
                          
        //拼凑后的条件串
        String tmpParCond;
        String tmpParField;
        boolean isStaticValue = false;
        int tmpParRow = parRow + 1;
        int tmpParCol = parCol;
        ArrayList listLevel = new ArrayList();
        int levelColSpan = 0;
        int eLevel = 0;
        int maxLevel = 0;//最大级次+1
        String strLevel = "";
        StringBuffer tmpXML = new StringBuffer();
        String eleCode = "";
        StringBuffer sqlCurDrill = new StringBuffer();
        
        HashMap mapElem = (HashMap)crossElemInfo.get(rowno);
        int isTotal = Integer.parseInt(mapElem.get("IS_TOTAL").toString());

        eleCode = mapElem.get("COL_CODE").toString().toLowerCase();
        mapElem.get("COL_NAME").toString();

        HashMap[] mapNodeInfo = getCrossElemNodeInfo(mapElem,parLevel,parValue);
        int nCount = mapNodeInfo.length;

        int isNoLevelHas = Integer.parseInt(mapElem.get("IS_NOLEVEL").toString());
        int nSelfNode = 0;
        if(isNoLevelHas == 0){
           for(int ii=0;ii<nCount;ii++){
               int levelNum = Integer.parseInt(mapNodeInfo[ii].get("LEVEL_NUM").toString());
               if (levelNum < parLevel){
                 nSelfNode = 1;
                 break;
               }
           }
        }

        //进行当前Level的总计
        if (isTotal==1 && nCount-nSelfNode > isTotalOneNode){
            if(Integer.parseInt(sumColInfo[1]) == 1){
                  String strTmp = makeCrossXMLCell(tmpParRow,tmpParCol,headRows-tmpParRow,1,"合计","");

                  tmpXML.append(strTmp);

                  if(isFirstSum == true){
                      outputValidCol(TopsumCode,parCond,parField,sumColInfo,sumFields,sqlLastDrill+sqlCurDrill.toString());
                      isFirstSum = false;
                  }else{
                      if(parField.indexOf("__") != -1){
                          if(parField.length() > 30){
                              parField = parField.substring(0,parField.indexOf("__"))+"__"+tmpParCol;
                          }
                          parField = parField.replaceAll("-","_");
                      }
                      outputValidCol(parField,parCond,parField,sumColInfo,sumFields,sqlLastDrill+sqlCurDrill.toString());
                  }
                  tmpParCol ++;
                  levelColSpan ++;
            }else{
                if (isFirstSum == true){
                    outputValidCol(TopsumCode,parCond,parField,sumColInfo,sumFields,sqlLastDrill+sqlCurDrill.toString());
                    isFirstSum = false;
                }else{
                    if(parField.indexOf("__") != -1){
                        if(parField.length() > 30){
                             parField = parField.substring(0,parField.indexOf("__"))+"__"+tmpParCol;
                        }
                        parField = parField.replaceAll("-","_");
                    }
                    outputValidCol(parField,parCond,parField,sumColInfo,sumFields,sqlLastDrill+sqlCurDrill.toString());
                }
                tmpParCol ++;
                levelColSpan ++;
            }
            sqlLastDrill = "";// 防止合计行下钻到下级行项
            sqlCurDrill.append(eleCode+"='"+parValue+"' ");
            sqlCurDrill.append(eleCode+"_in_value='"+parValue+"' ");
            sqlCurDrill.append(eleCode+"_disp_name='合计' ");
        }

        sqlLastDrill = "";

        eLevel = Integer.parseInt(mapElem.get("E_LEVEL").toString());
        maxLevel = Integer.parseInt(mapElem.get("MAX_LEVEL").toString());

        if(eLevel < maxLevel){
            strLevel = String.valueOf(eLevel);
        }

        for (int i=0;i<nCount;i++){
            ArrayList listSubLevel = new ArrayList();
            tmpParCond = "";
            tmpParField = "";
            int nodeRowSpan = 0;
            int nodeColSpan = 0;
            int levelNum = 0;
            int is_leaf = 0;

            levelNum = Integer.parseInt(mapNodeInfo[i].get("LEVEL_NUM").toString());
            String nodeID = mapNodeInfo[i].get("ID").toString();
            String nodeInValue = mapNodeInfo[i].get("IN_VALUE").toString();
            int isleaf = Integer.parseInt(mapNodeInfo[i].get("IS_LEAF").toString());

            if (levelNum>=parLevel || isNoLevelHas != 0 || isleaf != 0 ){
                sqlCurDrill = new StringBuffer();
                sqlCurDrill.append(eleCode+"='"+nodeID +"' ");
                sqlCurDrill.append(eleCode+"_in_value='"+nodeID +"' ");
                sqlCurDrill.append(eleCode+"_disp_name='"+mapNodeInfo[i].get("NAME").toString() +"' ");

                if (levelNum<parLevel){
                    //无最明细级次-如是多父节点状态！
                    tmpParCond = parCond + " and "+ mapElem.get("TABLE_ALIAS").toString() +"CHR_CODE"+strLevel+" = ''"+nodeID+"''";
                }else{
                    tmpParCond = parCond + " and "+ mapElem.get("TABLE_ALIAS").toString() +"CHR_CODE"+strLevel+" like ''"+nodeID+"%''";
                }

                tmpParField = parField + "__"+nodeID;
                is_leaf = Integer.parseInt(mapNodeInfo[i].get("IS_LEAF").toString());
                if (parLevel != eLevel && is_leaf != 1 && !isStaticValue){

                    nodeRowSpan = 1;
                    int subLevel = parLevel+1;
                    listSubLevel = makeDispCrossInfo(rowno,subLevel,nodeID,nodeInValue,tmpParRow,tmpParCol,tmpParCond,tmpParField,sumFields,sumColInfo,sqlLastDrill+sqlCurDrill.toString());
                }
                else{
                    nodeRowSpan = eLevel - parLevel +1;

                    if (rowno < crossElemInfo.size()-1){
                        //有后续交叉行项，将进入各级次
                        int tmpRowno = rowno+1;

                        HashMap tmpElem = (HashMap)crossElemInfo.get(tmpRowno);
                        String tmpParValue = tmpElem.get("PAR_VALUE").toString();
                        int bLevel = Integer.parseInt(tmpElem.get("B_LEVEL").toString());

                        listSubLevel = makeDispCrossInfo(tmpRowno,bLevel,tmpParValue,"",tmpParRow+nodeRowSpan-1,tmpParCol,tmpParCond,tmpParField,sumFields,sumColInfo,sqlLastDrill+sqlCurDrill.toString());
                    }else{
                        //无下级次，处理当前增加列内容
                        if(tmpParField.indexOf("__") != -1){

                            if(tmpParField.length() > 30){
                                 tmpParField = tmpParField.substring(0,tmpParField.indexOf("__"))+"__"+tmpParCol;
                            }
                            tmpParField = tmpParField.replaceAll("-","_");
                            tmpParField = tmpParField.replaceAll(" ", "_").trim();
                        }
                        outputValidCol(tmpParField,tmpParCond,tmpParField,sumColInfo,sumFields,sqlLastDrill+sqlCurDrill.toString());
                        listSubLevel.add(new Integer(1));
                        listSubLevel.add("");
                    }
                }
                nodeColSpan = Integer.parseInt(listSubLevel.get(0).toString());

                if(Integer.parseInt(sumColInfo[1])==1)
                {
                    String strTmp = makeCrossXMLCell(tmpParRow,tmpParCol,nodeRowSpan,nodeColSpan,mapNodeInfo[i].get("NAME").toString(),"");
                    tmpXML.append(strTmp);
                    tmpXML.append(listSubLevel.get(1));
                }
                tmpParCol += nodeColSpan;
                levelColSpan += nodeColSpan;
            }
        }

        listLevel.add(new Integer(levelColSpan));

        listLevel.add(tmpXML);
        return listLevel;
    }
    //获取交叉元素的节点
    private HashMap[] getCrossElemNodeInfo(HashMap mapElem,int parLevel,String parValue){
        String elemTableName = "";
        String tableAlias = "";
        String parConstraint = "";

        StringBuffer sqlRight = new StringBuffer(); //数据权限语句
        String strValid = ""; //过滤禁用数据语句
        String strParLevel = "";//父节点级次字段
        StringBuffer sqlWhere = new StringBuffer();
        StringBuffer sqlNode = new StringBuffer();
        HashMap[] mapNodeInfo = null;

        int isDispOther = 0;

        //取要素信息
        elemTableName = mapElem.get("REF_DATA_SOURCE").toString();//要素参照的数据源

        int bLevel = Integer.parseInt(mapElem.get("B_LEVEL").toString());//开始级
        Integer.parseInt(mapElem.get("E_LEVEL").toString());//结束级
        int maxLevel = Integer.parseInt(mapElem.get("MAX_LEVEL").toString());

        tableAlias = mapElem.get("TABLE_ALIAS").toString();//分配的参照源别名

        String[] eleStatConstraint = (String[])mapElem.get("ELE_STATCONSTRAINT");

        parConstraint = mapElem.get("PAR_CONSTRAINT").toString();//上一级要素条件串

        HashMap mapRight = repInitor.getMapPartRight();
        String roleID = repInitor.getLoginRole();
        String userID = repInitor.getLoginUser();

        if (repInitor.isExistRcid() == false){
          if (mapRight.get(elemTableName.toUpperCase()) != null){
            sqlRight.append(" Inner join ");
            sqlRight.append("(select chr_code from VM_SYS_DATA_RIGHT_DETAIL");
            sqlRight.append(" WHERE ELE_SOURCE='"+elemTableName.toUpperCase()+"' and ");
            sqlRight.append("role_id='"+roleID+"') SDRD");
            sqlRight.append(" ON SDRD.chr_code=" +tableAlias+".chr_code");
          }
        }else{
          //由数据权限服务生成权限条件
          IDataRight dr = (IDataRight)SessionUtil.getServerBean("sys.dataRightService");
          sqlRight.append(" where 1=1 ");
          try{
            sqlRight.append(dr.getSqlBusiRight(userID,roleID,"S"));
          }catch(Exception e){
            e.printStackTrace();
          }
        }

        if (eleStatConstraint[2] != null){
            sqlWhere.append(eleStatConstraint[2]);
        }

        sqlWhere.append(" and "+tableAlias +".chr_code !='000' "+
                        "and "+tableAlias+".enabled=1");
        //交叉行项也要进行单位权限控制
        if (!tableAlias.equalsIgnoreCase("dt") && !tableAlias.equalsIgnoreCase("rg")) {
            sqlWhere.append(" and " + tableAlias + ".rg_code like "+"\'" + rgCodeForCross + "%\'");
        }

        strValid = sqlWhere.toString();

        //级次限制
        sqlWhere.append(parConstraint);

        if(parLevel == 1){
            if (parValue != null && !parValue.equals("")) {
                sqlWhere.append(" and " + tableAlias + ".chr_code like ");
                sqlWhere.append("'" + parValue + "%' ");
            }
        }else{
            int intChr = parLevel - 1;
            if (parValue != null && !parValue.equals("")) {
                sqlWhere.append(" and " + tableAlias + ".chr_code" + intChr +
                                " = ");
                sqlWhere.append("'" + parValue + "' ");
            }
        }

        strParLevel = "";
        if (parLevel < maxLevel) {
            strParLevel = String.valueOf(parLevel);
        }

        //处理最明细节点的父节点名

        sqlNode = new StringBuffer("select distinct " + tableAlias + ".chr_code");
        sqlNode.append(strParLevel+" from ");
        sqlNode.append(elemTableName+" "+tableAlias);
        sqlNode.append(" where 1=1 "+sqlWhere.toString());

        StringBuffer sqlCELevel = sqlRight;
        sqlCELevel.append(" and "+tableAlias+".chr_code in ("+sqlNode.toString()+")");

        sqlCELevel.append(strValid+" order by "+tableAlias+".chr_code");

        String tableAlia = "";

        try{
            if(sqlCELevel.indexOf("S.") > 0 && !tableAlias.toUpperCase().equalsIgnoreCase("S")){
               tableAlia = tableAlias+","+DEFAULT_REPORT_SOURCE+" S";
            }else{
               tableAlia =  tableAlias;
            }

            mapNodeInfo = busiTableOper.findTableByName(elemTableName,tableAlia,new StringBuffer("distinct "+tableAlias+".chr_code as ID, "+tableAlias+".chr_code as in_value, "+tableAlias+".chr_name as Name, "+tableAlias+".is_leaf as is_leaf, "+tableAlias+".level_num as level_num").toString(),sqlCELevel.toString());
        }catch(SQLException ex){

            repInitor.getErrMessage().getdebugErrorMessage().addElement("出错发生在：DWSQLMaker.getCrossElemNodeInfo()");
            repInitor.getErrMessage().getdebugErrorMessage().addElement("错误信息为：利用要素信息构建交叉列时，发生数据库访问错误！");
            repInitor.getErrMessage().getdebugErrorMessage().addElement(sqlDebug.toString());

            errMessage.addErrorMessage("利用要素信息构建交叉列时，发生数据库访问错误！");
        }

        isDispOther = Integer.parseInt(mapElem.get("IS_DISPOTHER").toString());

        if (parLevel == bLevel && isDispOther == 1){
           HashMap[] mapNodeInfoWithOther = new HashMap[mapNodeInfo.length+1];
           for(int i =0;i<mapNodeInfo.length;i++)
           {
              mapNodeInfoWithOther [i] = mapNodeInfo[i];
           }
           HashMap mapTmp = new HashMap();
           String strID = "'999999999999_'".substring(1,"'999999999999_'".length()-1);
           mapTmp.put("ID",strID);
           mapTmp.put("IN_VALUE",strID);
           mapTmp.put("IS_LEAF","1");
           mapTmp.put("NAME","'  其它'".substring(1,"'  其它'".length()-1));

           mapTmp.put("LEVEL_NUM",String.valueOf(parLevel));

           mapNodeInfoWithOther[mapNodeInfo.length] = mapTmp;

           return mapNodeInfoWithOther;
        }else{
           return mapNodeInfo;
        }
    }
    private void outputValidCol(String colName,String parCond,String parField,String[] sumColInfo,ArrayList sumFields,String sqlDrilling) throws Exception{
        //处理当前增加列内容
        String strTmp = makeCrossColDisp(parCond,colName,sumColInfo[0],sumColInfo[2]);

        if (sqlDispNest.length() > 30000){
            throw (new Exception("查询生成的交叉列过多"));
        }
        sqlDispNest.append(strTmp);
        HashMap tailCrossCol = new HashMap();

        strTmp = makeColXML(colName,3,sumColInfo[1],"1",sumColInfo[2],sumColInfo[3],sumColInfo[4],sqlDrilling);
        tailCrossCol.put("COL_FIELD",colName.toLowerCase());
        tailCrossCol.put("COL_TYPE","3");
        tailCrossCol.put("IS_VISUAL",sumColInfo[1]);
        tailCrossCol.put("INT_NUMBER",sumColInfo[2]);
        tailCrossCol.put("DISP_WIDTH",sumColInfo[3]);
        tailCrossCol.put("COL_ALIGN",sumColInfo[4]);
        tailSumCols.addElement(tailCrossCol);
        colXML.append(strTmp);

        sumFields.add(colName);
        sumColNameMap.put(parField.toUpperCase(),colName);
    }

    private String makeCrossColDisp(String parCond,String colName,String colCode,String intNumber)
    {
        StringBuffer strTmp = new StringBuffer();
        if (!parCond.equals(""))
        {
            strTmp.append("sum((case when 1=1"+parCond+" then 1 else 0 end)");
            strTmp.append("*"+colCode+")");
        }
        else
        {
            strTmp.append("sum("+colCode+")");
        }

        if(Integer.parseInt(intNumber) > 0)
        {
            strTmp.append("/'||p_sys_amount_unit||'");
        }

        strTmp.append(" as "+colName+", ");

        return strTmp.toString();
    }
    private int preHandleXML(HashMap colMap,int rowPos,int colPos) {

        String isVisual = colMap.get("IS_VISUAL").toString();
        String dispName = colMap.get("COL_NAME").toString();

        int colType = Integer.parseInt(colMap.get("COL_TYPE").toString());

        String colCode = colMap.get("COL_CODE").toString();

        String intNumber = colMap.get("INT_NUMBER").toString();
        String dispWidth = colMap.get("DISP_WIDTH").toString();
        String colAlign = colMap.get("COL_ALIGN").toString();
        String orderIndex = colMap.get("ORDER_INDEX").toString();
        String isNumber = colMap.get("IS_NUMBER").toString();

        if (colType!=2) {
            if(Integer.parseInt(isVisual)==1){
                headXML.append(makeCrossXMLCell(rowPos,colPos,headRows,1,dispName,""));
                colPos++;
            }
            colXML.append(makeColXML(colCode,colType,isVisual,isNumber,intNumber,dispWidth,colAlign,""));
        } else {
            int eleDispMode = Integer.parseInt(colMap.get("ELE_DISPMODE").toString());
            String tableAlias = colMap.get("TABLE_ALIAS").toString();

            if(Integer.parseInt(isVisual)==1){
                if (eleDispMode==11) {
                    headXML.append(makeCrossXMLCell(rowPos,colPos,headRows,1,"编码",""));
                    colPos++;
                    colXML.append(makeColXML(colCode,colType,"1",isNumber,intNumber,String.valueOf(Integer.parseInt(dispWidth)/3),colAlign,""));
                } else {
                    colXML.append(makeColXML(colCode,colType,"0",isNumber,intNumber,dispWidth,colAlign,""));
                }
                headXML.append(makeCrossXMLCell(rowPos,colPos,headRows,1,dispName,""));
                colPos++;
            }else{
                colXML.append(makeColXML(colCode,colType,"0",isNumber,intNumber,dispWidth,colAlign,""));
            }

            colXML.append(makeColXML(tableAlias.toLowerCase()+"_disp_name",colType,isVisual,isNumber,intNumber,dispWidth,colAlign,""));
        }
        //orderColInfo排序列
        HashMap mapIndex = new HashMap();
        mapIndex.put("COL_CODE",colCode);// 不带别名
        mapIndex.put("ORDER_INDEX",orderIndex);
        orderColInfo.add(mapIndex);

        return colPos;
    }

}

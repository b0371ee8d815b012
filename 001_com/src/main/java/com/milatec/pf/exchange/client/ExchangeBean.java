/*
 * Records exchange requests in the Exchange_Cache table over a caller-supplied JDBC connection,
 * and pulls tagged values out of reply text. getExchangeInfo copies the year's Exchange_User row
 * into an IExchangeConfig. sendCache with state 0 then reads those entries, inserts a cache row
 * and keeps its id in the bean. Later sendCache calls with any other state update that same row,
 * so the insert must come first on the same bean. Each database method closes its own statement
 * and result set, leaves the connection to the caller, and returns 0 when anything throws.
 */
package com.milatec.pf.exchange.client;

import java.io.File;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class ExchangeBean implements Serializable,Cloneable {

  private static final long serialVersionUID = 5396166398016217951L;
  private static Logger log = Logger.getLogger(ExchangeBean.class);
  /**
   * Id of the row inserted by the last state-0 sendCache call, which later update calls on this
   * bean target. It stays 0 until such an insert has run.
   */
  private volatile long exchangeID;

  public static String getDateTime(){
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
  }

  /**
   * Finds the row whose Set_Year equals the "setyear" entry. It stores host, port, user, password
   * and application code under the keys that sendCache and getUrlPath read back. Returns 1 when a
   * row is found and only the first row is used, -1 when none matches and the config is left
   * unchanged, and 0 on any exception.
   */
  public int getExchangeInfo(Connection con,IExchangeConfig AExchangeConfig){
      int iResult=-1;
      String sSql="";
      PreparedStatement pstmt=null;
      ResultSet rs=null;

      try
      {
          try
          {
              sSql=new StringBuffer().append(" Select WEBSERVICE_IP,WEBSERVICE_PORT,WEBSERVICE_URL, USER_CODE,ENCRYPT_CODE,APP_SYSTEM_CODE from Exchange_User ")
              .append(" Where Set_Year=?").toString();
              pstmt = con.prepareStatement(sSql);
              pstmt.setString(1, AExchangeConfig.pop("setyear"));
              rs = pstmt.executeQuery();
              if (rs.next())
              {
                  AExchangeConfig.put("exchangeip", rs.getString(1));
                  AExchangeConfig.put("exchangeport", rs.getString(2));
                  AExchangeConfig.put("username", rs.getString(4));
                  AExchangeConfig.put("password", rs.getString(5));
                  AExchangeConfig.put("appcode", rs.getString(6));
                  iResult=1;
              }
          }finally
          {
              // These closes run on success and on failure alike. An exception from a close is
              // caught below, so the method then returns 0 even after a row was read.
              if( rs!=null ) rs.close();
              if( pstmt!=null )	pstmt.close();
          }
      }
      catch (Exception ex)
      {
          log.error("<Founder>" + IExchangeConstant.Mode_Finance + "方式得到Exchange_User异常" + ex.getMessage());
          return 0;
      }
      return iResult;
  }

  /**
   * State 0 inserts a new row built from the config entries. Any other state only changes
   * SEND_STATUS and EXCHANGE_TIME on the row with the remembered id, and also sets GUID when aGuid
   * is not empty. Returns 1 on success and 0 if any step throws, for example when "setyear" is
   * missing or not numeric during the insert.
   */
  public int sendCache(Connection con,int iState,IExchangeConfig aExchangeConfig,String aGuid){
      String sSql = "";
      int iResult=-1;
      PreparedStatement pstmt=null;
      ResultSet rs=null;

      try
      {
          try
          {
              if (iState==0)
              {
                  // The next id is Max(Exchange_ID)+1: a table whose largest id is 7 gives 8. On
                  // an empty table Max is NULL, NULL+1 stays NULL, getLong maps that to 0, and the
                  // check below turns it into 1.
                  sSql = getExchangeCacheSQL("maxid");
                  pstmt = con.prepareStatement(sSql);
                  rs = pstmt.executeQuery();
                  if (rs.next())
                  {
                      exchangeID = rs.getLong(1);
                      if (exchangeID==0) exchangeID=1;
                  }
                  else
                  {
                     exchangeID = 1;
                  }
                  // Closed here because the variable is reassigned next and the finally block
                  // closes only the last statement.
                  pstmt.close();
                  sSql = getExchangeCacheSQL("insert");
                  pstmt = con.prepareStatement(sSql);
                  pstmt.setLong(1,exchangeID); // Exchange_ID
                  pstmt.setString(2,"Http://" + aExchangeConfig.pop("exchangeip") + ":"
                  + aExchangeConfig.pop("exchangeport") + aExchangeConfig.getUrlPath());    // EXCHANGE_URL
                  pstmt.setString(3,aExchangeConfig.pop("username")); // EXCHANGE_USER
                  pstmt.setString(4,aExchangeConfig.pop("password")); // EXCHANGE_PWD
                  pstmt.setString(5,aExchangeConfig.pop("operation")); // OPERATION_NAME
                  pstmt.setString(6,aExchangeConfig.pop("filename")); // FILE_NAME
                  pstmt.setString(7,aExchangeConfig.pop("appcode")); // APP_SYSTEM_CODE
                  pstmt.setInt(8,Integer.parseInt(aExchangeConfig.pop("setyear")));   // SET_YEAR
                  pstmt.setString(9,aExchangeConfig.pop("datatype")); // DATA_TYPE_CODE
                  pstmt.setString(10,aExchangeConfig.pop("datasign")); // DATA_SIGN
                  pstmt.setString(11,aExchangeConfig.pop("taskname")); // TASK_NAME,
                  pstmt.setString(12,aExchangeConfig.pop("exchangeinfo")); // EXCHANGE_INFO,
                  pstmt.setString(13,getDateTime());			   // EXCHANGE_TIME
                  pstmt.setInt(14,iState); // SEND_STATUS
                  pstmt.executeUpdate();
              }
              else
              {
                  // aGuid is read only on this branch, so it must be non-null for non-zero states.
                  // An empty string selects the three-placeholder update, and the id then moves
                  // from index 4 to index 3.
                  if (aGuid.equals(""))
                  {
                      sSql = getExchangeCacheSQL("update");
                  }
                  else
                  {
                      sSql = getExchangeCacheSQL("update_guid");
                  }
                  pstmt = con.prepareStatement(sSql);
                  if (aGuid.equals(""))
                  {
                      pstmt.setInt(1,iState); // SEND_STATUS
                      pstmt.setString(2,getDateTime());			   // EXCHANGE_TIME
                      pstmt.setLong(3,exchangeID);		   // Exchange_ID
                  }
                  else
                  {
                      pstmt.setInt(1,iState); // SEND_STATUS
                      pstmt.setString(2,getDateTime());			   // EXCHANGE_TIME
                      pstmt.setString(3,aGuid); // GUID
                      pstmt.setLong(4,exchangeID);		   // Exchange_ID
                  }
                  pstmt.executeUpdate();
              }
              iResult=1;
          }finally
          {
              if( rs!=null ) rs.close();
              if( pstmt!=null )	pstmt.close();
          }
      }
      catch (Exception ex)
      {
          log.error("<Founder>" + IExchangeConstant.Mode_Finance + "方式设置sendCache异常" + ex.getMessage());
          ex.printStackTrace();
          return 0;
      }
      return iResult;
  }

  /**
   * Matches the operation name ignoring case and returns "" for any name other than lock, maxid,
   * insert, update or update_guid. The insert text has 14 placeholders in column order, which
   * sendCache fills by index.
   */
  public static String getExchangeCacheSQL(String AOperation){
      String sResult = "";
      if (AOperation.equalsIgnoreCase("lock"))
      {
          sResult = "Lock table Exchange_Cache in exclusive mode";
      }
      if (AOperation.equalsIgnoreCase("maxid"))
      {
          sResult = "Select Max(Exchange_ID)+1 from Exchange_Cache";
      }
      if (AOperation.equalsIgnoreCase("insert"))
      {
          sResult = "Insert Into Exchange_Cache ( Exchange_ID,EXCHANGE_URL,EXCHANGE_USER,EXCHANGE_PWD,OPERATION_NAME,FILE_NAME,APP_SYSTEM_CODE,SET_YEAR,DATA_TYPE_CODE,DATA_SIGN,TASK_NAME,EXCHANGE_INFO,EXCHANGE_TIME,SEND_STATUS ) "+
                     "Values (?,?,?,?,?,?,?,?,?,?,?,?,?,? )";
      }
      if (AOperation.equalsIgnoreCase("update"))
      {
          sResult = "Update Exchange_Cache Set SEND_STATUS=?,EXCHANGE_TIME=? Where Exchange_ID=?";
      }
      if (AOperation.equalsIgnoreCase("update_guid"))
      {
          sResult = "Update Exchange_Cache Set SEND_STATUS=?,EXCHANGE_TIME=?,GUID=? Where Exchange_ID=?";
      }
      return sResult;
  }

  /**
   * Returns the text between <FLAG> and </FLAG>, with the flag upper-cased, so lower-case tags are
   * not matched. For example, "ret" on "<RET>ok</RET>" gives begin 0+3+2=5, end 7, result "ok".
   * Empty input, or input without the tag pair, returns "".
   */
  public static String getExchangeResult(String sExchangeResult,String sHtmlFlag){
      if (sExchangeResult.equals("")) return "";
      String sResult = "";
      int iBegin = 0;
      int iEnd = 0;
      String aExchangeResult = sExchangeResult;
      String aHtmlFlag = sHtmlFlag.toUpperCase();
      // If the opening tag is absent, indexOf gives -1, so iBegin becomes the flag length plus 1
      // (4 for "RET"). That is why the next check tests the opening tag itself; iEnd < iBegin then
      // catches a missing or misplaced closing tag.
      iBegin = aExchangeResult.indexOf("<" + aHtmlFlag + ">") + aHtmlFlag.length() + 2;
      iEnd = aExchangeResult.indexOf("</" + aHtmlFlag + ">");
      if (aExchangeResult.indexOf("<" + aHtmlFlag + ">") < 0 || iEnd < iBegin) return "";
      sResult = aExchangeResult.substring(iBegin, iEnd);
      return sResult;
  }

  /**
   * Splits the full path under "filename" into its directory, stored as "filepath", and its last
   * element, which replaces "filename". For example, "/a/b.zip" gives "/a" and "b.zip". A bare
   * name has no parent, so "filepath" becomes null; "filename" must be set beforehand.
   */
  public static void setFileName(IExchangeConfig aExchangeConfig){
      File sFile = new File(aExchangeConfig.pop("filename"));
      aExchangeConfig.put("filepath",sFile.getParent());
      aExchangeConfig.put("filename",sFile.getName());
  }

}

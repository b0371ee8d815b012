/*
 * Static helpers that read the logged-in user's identity, region and set year from the session.
 * They run counted and paged SQL through GeneralDAO in two dialects chosen by Global.loginmode,
 * and reject duplicate field values. They also wrap exceptions as FAppException and produce ids
 * and hashes.
 */
package com.milatec.pf.gl.core.util;

import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.exception.FAppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.math.NumberUtils;

public class CommonUtil {
    public static final int GUID_STRING = 0x00;
    public static final int GUID_NUMBER = 0x01;

    public static String getUserId() {
        return SessionUtil.getUserInfoContext().getUserID() ;
    }

    public static String getUserCode() {
        return (String) SessionUtil.getUserInfoContext().getAttribute("user_code") ;
    }

    public static String getUserName() {
        return (String) SessionUtil.getUserInfoContext().getAttribute("user_name");
    }

    public static String getCurrRegion() {
        return SessionUtil.getUserInfoContext().getCurrRegion();
    }

    public static String getRoleId() {
        return SessionUtil.getUserInfoContext().getRoleID();
    }

    public static String getRgCode() {
        // Unlike getCurrRegion, this reads the App_Curr_Region entry of the session parameter map.
        return   (String)SessionUtil.getParaMap().get("App_Curr_Region");
   }
    public static String getSetYear() {
        String set_year =  SessionUtil.getUserInfoContext().getSetYear();
        // With no set year in the user context, this falls back to the set_year session parameter,
        // then to the current year. An empty but non-null parameter is returned as it is.
        if (set_year == null || set_year.equalsIgnoreCase("")) {
            set_year = SessionUtil.getParaMap().get("set_year") == null ? String.valueOf(DateHandler.getCurrentYear()) : SessionUtil.getParaMap().get("set_year").toString();
        }
        return set_year;
    }

    public static int getIntSetYear() {
        return NumberUtil.toInt(getSetYear());
    }

    /**
     * 系统中分页查询
     *
     * @param sql  查询语句
     * @param page 分页信息
     * @param gd   数据访问对象
     * @return 当前页数据
     */
    public static List findByPage(String sql, FPaginationDTO page, GeneralDAO gd) {
        List data = null;
        // Without paging info, the whole result is returned and no count query runs.
        if (page == null) {
            return gd.findBySql(sql);
        }
        //统计行数
        page.setTotalrows(CommonUtil.getRowCount(sql, gd));
        // The total is counted for any page object, and a current page below 1 then returns every
        // row.
        if (page.getCurrpage() >= 1) {
            if (Global.loginmode == 0) {
                // ROWNUM window: page 3 with 20 rows per page keeps rows with rownum up to 60 and
                // r above 40, that is rows 41 to 60.
                sql = "select subdata.* from " +
                        "(select rownum r,data.* from(" + sql + ") data " +
                        "where rownum <= " + page.getCurrpage() * page.getPagecount() + ")subdata " +
                        "where subdata.r>" + (page.getCurrpage() - 1) * page.getPagecount();
                data = gd.findBySql(sql);
            } else {
                String strTest = sql;
                boolean flag = false;
                // Matching is case-sensitive, so only a lowercase from counts. The statement is
                // rewritten to select into #temp and read back only when a second from follows the
                // first.
                if (strTest.indexOf("from") != -1) {
                    strTest = strTest.substring(strTest.indexOf("from") + 4);
                    if (strTest.indexOf("from") != -1) {
                        flag = true;
                    }
                }
                if (flag) {
                    if (sql.indexOf("from") != -1) {
                        sql = sql.substring(0, sql.indexOf("from")) + "into #temp "
                                + sql.substring(sql.indexOf("from")) ;
                    }
                    sql = sql + " select data.* from #temp data";
                }
                List res = gd.findBySql(sql);
                data = new ArrayList();
                // This branch loads the full result and slices it in memory. Page 3 of 20 copies
                // indexes 40 to 59, stopping early at the end of the list.
                for (int i = (page.getCurrpage() - 1) * page.getPagecount(); i < page.getCurrpage() * page.getPagecount() && i < res.size(); i++) {
                    data.add(res.get(i));
                }
            }
        } else {
            data = gd.findBySql(sql);
        }
        return data;
    }



      /** 检查数据的唯一性约束
       * @param tableName String
       * @param field String
       * @param value String
       * @param whereStr String
       * @param gd GeneralDAO
       * @throws Exception
       */
      public static void checkRepeat(String tableName, String field, String value,
                                     String whereStr, GeneralDAO gd) throws
          Exception {
        StringBuffer strSQL = new StringBuffer();
        // Single quotes in the value are doubled. whereStr follows the value verbatim, so it must
        // be empty or start with a connective such as and.
        strSQL.append("select 1 from ").append(tableName).append(" where ").
            append(field).append("='").append(StringUtil.replace(value, "'", "''")).append("' ").append(
            whereStr);
        List list = gd.findBySql(strSQL.toString());
        // Any matching row is a violation. The message uses the field's sys_metadata name, or the
        // field code when that name is null, and adds the value only when no metadata row exists.
        if (list.size() > 0) {
          List list_field_name = null;
          String fieldLiteral = StringUtil.replace(field, "'", "''");
          if (Global.loginmode == 0) {
              list_field_name = gd.findBySql("select nvl(field_name,'"+fieldLiteral+"') as field_name from sys_metadata"+Tools.addDbLink()+" where field_code=upper('"+fieldLiteral+"')");

          } else {
              list_field_name = gd.findBySql("select isnull(field_name,'"+fieldLiteral+"') as field_name from sys_metadata"+Tools.addDbLink()+" where field_code=upper('"+fieldLiteral+"')");
          }
          if(list_field_name.size()>0){
              String field_name = ((XMLData)list_field_name.get(0)).get("field_name").toString();
              throw new Exception("违反数据唯一性约束，请修改"+field_name+"字段值");
          }else
          throw new Exception("违反数据唯一性约束，请修改"+field+"字段值"+value);

        }
      }
    //获取查询结果总行数
    public static int getRowCount(String sql, GeneralDAO gd) {
        List list = null;
        if(Global.loginmode == 0){
            // Dialect 0 counts by wrapping the query as a subquery. A missing or unparsable total
            // gives 0.
            list = gd.findBySql("select count(*) as total from (" + sql + ")");
            if (list.size() > 0) {
                XMLData data = (XMLData) list.get(0);
                return (String) data.get("total") == null ? 0 : NumberUtils.toInt((String) data.get("total"));
            } else {
                return 0;
            }
        }else{
            // Here from is found case-insensitively and must occur, or substring gets index -1 and
            // throws. For example, select a from t becomes select a  into #temp from t select
            // count(*) as total from #temp.
            int index = sql.toLowerCase().indexOf("from");
              sql = sql.substring(0, index) + " into #temp " + sql.substring(index);
            sql = sql + " select count(*) as total from #temp";
            list = gd.findBySql(sql);
            if (list.size() > 0) {
                XMLData data = (XMLData) list.get(0);
                return (String) data.get("total") == null ? 0 : NumberUtils.toInt((String) data
                                                                                  .get("total"));
            } else {
                return 0;
            }
        }
    }

    public static FAppException fappExceptionFactory(Exception e) {
        // The original stays as the cause. Its message, its code when it is already an
        // FAppException, and its stack trace are copied, so the trace shows the original throw
        // site.
        FAppException exception = new FAppException(e);
        exception.setMessage(e.getMessage());
        if (e instanceof FAppException) {
            exception.setCode(((FAppException) e).getCode());
        }
        exception.setStackTrace(e.getStackTrace());
        return exception;
    }

    public static String generateUuid(int uuidType) {
        // Numeric ids come from a named sequence and string ids from the generator. Any other type
        // throws IllegalArgumentException.
        if (uuidType == GUID_NUMBER) {
            return UUIDRandom.generateNumberBySeqServer("SEQ_CCID_ORDER");
        } else if (uuidType == GUID_STRING) {
            return UUIDRandom.generateServer();
        } else {
            throw new IllegalArgumentException("uuid type illeagal:" + uuidType);
        }
    }

    public static long generateSequence(String seqName) {
        return NumberUtil.toLong(UUIDRandom.generateNumberBySeqServer(seqName));
    }

    public static long generateObjectArrayHash(Object[] args) {
        if (args == null) {
            throw new NullPointerException("Object array hash args can not null!");
        }
        // XOR of each element's stringHash, plus 17. Order does not matter and equal pairs cancel,
        // so {x, x} and an empty array both give 17. A null element throws NullPointerException
        // from toString.
        long hash = 0;
        for (int i = 0; i < args.length; i++) {
            hash ^= StringUtil.stringHash(args[i].toString());
        }
        return hash + 17;
    }

    public static long generateStringHashId(String string) {
        // A null or empty string gives 0.
        return StringUtil.stringHash(string);
    }


}

/*
 * Brings the local database in line with the server's table and view definitions. update() reads
 * the last applied script times from configure.properties, asks the server whether newer table and
 * view scripts exist, runs them on a DBPool connection and saves the new times; between the two it
 * walks the tables the ExchangeHandle reports as updateable, creating each missing one from server
 * DDL and then calling updateTable on it. In empty-database mode it first drops every dba-owned
 * base table and recreates the updateable ones. setEnv() runs first to fill ClientConfig's static
 * fields and the PoolManager pool, and progress is drawn on the dialog field.
 */
package com.milatec.pf.framework.offservice;

import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.exchange.client.bs.ClientConfig;
import com.milatec.pf.exchange.client.bs.ExchangeHandle;
import com.milatec.pf.exchange.client.bs.PoolManager;
import com.milatec.pf.framework.interfaces.IBaseDataSynchronizerServer;
import com.milatec.pf.framework.interfaces.ISynchronizer;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.DebugConnectionSet;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.PropertiesFile;
import com.milatec.pf.util.dao.localdao.DBPool;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;

public class BaseDataSynchronizer implements ISynchronizer {
    /**
     * Server-side service shared by every instance; it stays null unless Global.connectServer was
     * true when the class loaded, and update() calls it before any local work.
     */
    public static IBaseDataSynchronizerServer ibaseDataSynServer = null;

    private GeneralDAO dao = null;

    /**
     * Points at the server folder under user.home; mkdir creates only that last directory and its
     * result is not checked.
     */
    private static String sybaseDir = "";

    /**
     * Progress dialog whose bar runs 0 to 1000: in empty-database mode 0-200 covers dropping and
     * 200-1000 rebuilding, otherwise the whole range covers table updates. It must be set before
     * update() reaches a branch that shows it.
     */
    private FProgressBarDlg dlg = null;

    // 连接处理类
    static {
        // Runs once at class load, so changing Global.connectServer later has no effect on whether
        // the service is loaded.
        if(Global.connectServer){
            BeanFactory fac = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/framework/interfaces/basedatasynconf.xml");
            ibaseDataSynServer = (IBaseDataSynchronizerServer)fac.getBean("sys.baseDataSynService");
        }
        sybaseDir = System.getProperties().getProperty("user.home") + "/server";
        File f = new File(sybaseDir);
        if (!f.exists()){
            f.mkdir();
        }
    }

    public BaseDataSynchronizer() {

    }

    public BaseDataSynchronizer(FProgressBarDlg dlg){
        this.dlg = dlg;
    }

    public void commit() {

    }

    // 调用连接处理类
    public void update() {
    	// One ResultSet variable is reused by the count query, the table list and each per-table
    	// lookup.
    	ResultSet rs=null;
     
        int count=0;
        boolean isDBUpdate = false;
        //获取当前的表名
        String sql = "select table_name from sys.systable a,sysuserperm b " +
    			"where a.table_type='base'  " +
    			"and a.creator=b.user_id and b.user_name='dba'" +
    			" order by table_name";
      
        //统计当前表数量的SQL语句
   	    String strText = "select count(*) count from sys.systable a,sysuserperm b " +
		 	"where a.table_type='base'  " +
		 	"and a.creator=b.user_id and b.user_name='dba'";

   	    // Called outside the try, so a malformed ipandport, port or login year ends update() with
   	    // an exception before any database work.
   	    setEnv();//设置连接中心配置
   	    PropertiesFile clientconf = new PropertiesFile("configure.properties", false);
   	    // An empty stamp is sent to the server as "0"; a stamp that fails to parse leaves currtime
   	    // at 0 but is still sent as the raw text.
   	    String nowtime = clientconf.getProperty("lastmodifytime");
   	    long currtime = 0;
   	    if(nowtime.equals("")){
   	    	nowtime = "0";
   	    }else{
   	    	try {
				currtime = Long.parseLong(nowtime);
			} catch (Exception e) {
				e.printStackTrace();
			}
   	    }

   	 
   	    // A script is fetched only when the server time is newer: local 100 against server 150
   	    // fetches, 150 against 150 does not.
   	    long lasttime = ibaseDataSynServer.getSqlScriptTime(nowtime);

   	    byte[] byteSql = null;
   	    // In empty-database mode the new time is stored before the script is fetched; otherwise
   	    // it is stored only after the script runs.
   	    if(currtime < lasttime){

   	    	if(Global.isEmptyDbModel){
   	    		clientconf.setProperty("lastmodifytime", String.valueOf(lasttime));
   	    	}
   	    	// In empty-database mode this script is never run, because only the else branch below
   	    	// executes strSql; the full rebuild takes its place.
   	    	byteSql = ibaseDataSynServer.getSqlScript(nowtime);
   	    }
   	    String strSql = "";
   	    if(byteSql != null){
   	    	// Decoded with the platform default charset.
   	    	strSql = new String(byteSql);
   	    }
        ExchangeHandle handle = new ExchangeHandle();
        DBPool pool=null;
        Connection conn =null;
        try {
            pool = DBPool.getInstance();
            conn = pool.getConnection();
           
            // isDBUpdate becomes true only in empty-database mode; otherwise the incremental
            // branch runs.
            if(Global.isEmptyDbModel){
        		isDBUpdate = true;
        	}
            if(isDBUpdate){
            	
            	dlg.setVisible(true);
            		 
            	// 删除所有表
            	 int i = 1;
            	 // Drop phase fills 0-200 of the bar: 40 tables give span 5, so values run 5 to
            	 // 200.
            	 int span = 0;
                 // A failure while counting or dropping is printed and the rebuild below still
                 // proceeds.
                 try {
        		  //删除当前版本数据库结构信息
                 	Statement st = conn.createStatement();
                 	try {
                 		rs = st.executeQuery(strText);
                 		if(rs.next()){
                 			count=rs.getInt("count");
                 		}
                 	} finally {
                 		st.close();
                 	}
                 	// A count of 0 skips the drop loop and the division by zero it would cause.
                 	if(count!=0){
                 		 span = 200 / count;
                 		Statement lst = conn.createStatement();
                 		try {
                 		rs = lst.executeQuery(sql);
                     	while(rs.next()){
                     		dlg.getProgressbar().setValue(span*i);
                     		String tablename=rs.getString("table_name");
                     		Statement drop = conn.createStatement();
                     		try {
                     			drop.executeUpdate("drop table " + tablename);
                     		} finally {
                     			drop.close();
                     		}
                     		i++;
                     	}
                 		} finally {
                 			lst.close();
                 		}
                 		
                 	}
                 } catch (Exception ex) {
                      ex.printStackTrace();
                 }
                 // Each entry is a map holding the table name under the key "name".
                 List lstUpdateTbs = handle.findUpdateableTableInfo();
                 if(lstUpdateTbs.size() > 0){
                	 // Rebuild phase covers 200-1000: 8 tables give span 100, so values run 300 to
                	 // 1000.
                	 span = 800 / lstUpdateTbs.size();
                 }
                 i = 1;
                 for(Iterator it = lstUpdateTbs.iterator();it.hasNext();){
                	 
                	 dlg.getProgressbar().setValue(200 + span * i);
                	 Map map = (Map)it.next();
                	 String tablename = (String)map.get("name");
                	 String str = ibaseDataSynServer.getTableCreateSql(tablename);
                     try {
                    	 // Tables for which the server returns no DDL are skipped without a
                    	 // message; a failure on one table is printed and the loop moves on.
                    	 if(str != null && !"".equals(str)){//本地没有的表，
                    		 System.out.println("当前更新的表是：" + tablename + "  sql为：" + str);
                    		 conn.createStatement().execute(str);
                    		 handle.updateTable(tablename);
                    	 }
                     } catch (Exception ex) {
                         ex.printStackTrace();
                     }
                     i++;
                 }

            }else{
            	try {  

            		// The new stamp is saved only after the script ran without an exception, so a
            		// script that fails is fetched and tried again on the next update.
            		if(strSql != null && !strSql.equals("")){
            			conn.createStatement().execute(strSql);
            		}
            		if(currtime < lasttime){
            			clientconf.setProperty("lastmodifytime", String.valueOf(lasttime));
            		}
            	}
            	catch(Exception ex){
            		ex.printStackTrace();
            	} 
            	
            	int span = 0;
            	int i = 1;
            	try {
            		
            		List lstUpdateTbs = handle.findUpdateableTableInfo();
            		// With no updateable tables the dialog is never shown.
            		if(lstUpdateTbs.size()==0){
            			
            			}
            	
                	else{
                		  dlg.setVisible(true);
                		  // Integer division: 3 tables give span 333, so the bar ends at 999.
                		  span = 1000 / lstUpdateTbs.size();
                		  i = 1;
                		  for(Iterator it = lstUpdateTbs.iterator();it.hasNext();){
                         	 dlg.getProgressbar().setValue(span*i);
                         	 Map map = (Map)it.next();
                         	 String tablename = (String)map.get("name");
                         	
            				// Reuses sql to look up a single table by name in the catalog, with
            				// the name bound as a parameter.
            				sql = "select table_name from sys.systable a,sysuserperm b where a.table_type='base'"+ 
            					  "  and a.creator=b.user_id and b.user_name='dba' and table_name=?";
           
            				PreparedStatement ps = null;
            				try{
            					ps = conn.prepareStatement(sql);
            					ps.setString(1, tablename);
            					rs = ps.executeQuery();
           	
            					// 判断当前表是否存在于DB中，存在只更新表结构，不存在先创建再更新。
            					if (rs.next()){
            						handle.updateTable(tablename);
            					} else {
            						String str = ibaseDataSynServer.getTableCreateSql(tablename);
            						if (str != null && !"".equals(str)){
            							System.out.println("当前更新的表是：" + tablename + "  sql为：" + str);
            							conn.createStatement().execute(str);
            							handle.updateTable(tablename);
                        		
            						} else {
            							// A table missing both locally and on the server only
            							// produces a console message.
            							System.out.println(tablename + "表在服务器端不存在,请检查!");
            						}
            					}
            					// i advances only when the table was handled without an exception,
            					// so after a failure the later bar values lag by one step.
            					i++;
            				} catch (Exception ex) {
            					ex.printStackTrace();
            				} finally {
            					if (ps != null) {
            						try {
            							ps.close();
            						} catch (Exception e) {
            							e.printStackTrace();
            						}
            					}
            				}
            			}
                   	}
                   } catch (Exception ex) {
                       ex.printStackTrace();
                   }
            }
           
            //更新当前视图信息
            String nowviewtime = clientconf.getProperty("viewlastmodifytime");
            // Same stamp rule as the table script, kept under viewlastmodifytime and applied with
            // the view script calls.
            long currviewtime = 0;
            if(nowviewtime.equals("")){
            	nowviewtime = "0";
            }else{
            	try {
            		currviewtime = Long.parseLong(nowviewtime);
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            }
            // 比较客户端与服务器视图的访问时间
            long lastviewtime = ibaseDataSynServer.getViewScriptTime(nowviewtime);
            byte[] byteView = null;
            
            System.out.println("本地视图访问时间: " + currviewtime);
            System.out.println("服务短视图访问时间: " + lastviewtime);
            
            if(currviewtime < lastviewtime){
            	// 如果服务器上的更新了，更新本地视图
            	byteView = ibaseDataSynServer.getViewScript(nowviewtime);
            }
            String strView = "";
            if(byteView != null){
            	strView = new String(byteView);
            }
            try {
  	  			if(strView != null&&!strView.equals("")){
   	  				conn.createStatement().execute(strView);
  	  			}
  	  			// As with tables, the view stamp is saved only if the script ran without an
  	  			// exception.
  	  			if(currviewtime < lastviewtime){
  	  				clientconf.setProperty("viewlastmodifytime", String.valueOf(lastviewtime));
  	  			}
    		}
    		catch(Exception ex){
     			ex.printStackTrace();
    		} 
        
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The connection goes back to DBPool rather than being closed.
            if (conn != null) {
                pool.freeConnection(conn);
            }
        }
    }

  
   /**
    *  设置连接中心环境
    */
    private void setEnv(){
    //获取服务器端IP和端口
    String ipandport = (String)Global.clientContext.getAttribute("ipandport");
    // ipandport must have the form host:port, e.g. "host:9000" gives ip "host" and port 9000;
    // without a colon indexOf returns -1 and substring throws.
    String ip = ipandport.substring(0,ipandport.indexOf(":"));
    String port=ipandport.substring(ipandport.indexOf(":")+1);
    
    ClientConfig.ExchangeIP = ip;//设置信息交换服务器的IP
    ClientConfig.ExchangePort = Integer.parseInt(port);//设置信息交换服务器的端口
    ClientConfig.UserName = Global.user_code;//用户登录总账的用户名

    ClientConfig.DatabaseCon_Min = 2;// 启动的数据库连接个数
    ClientConfig.DatabaseType = "SYBASEODBC";//设置本机数据库类型
    ClientConfig.SetYear = Integer.parseInt(Global.loginYear);//设置工作年度
    ClientConfig.AppCode = Global.user_sys_id;//设置连接中心数据交换应用器编号(命令包该字段的值必须与之相同)
    ClientConfig.UserPassword =Global.exchangepwd;//设置命令包上传/下载用户名密码
    PoolManager poolMan = PoolManager.getInstance();
    // The pool is built once per PoolManager instance and reused by later calls.
    if (poolMan.getPool() == null) {
        poolMan.buildPool("jdbc:odbc:dsn=dsn_local");
    }
}




/**
 * Passes straight through to the server service loaded at class load.
 */
public String getTableCreateSql(String tablename)
{
	return ibaseDataSynServer.getTableCreateSql(tablename);
}

    /**
     * Debug entry point that sets up a debug connection, injects a DAO from the server session and
     * runs update() with no progress dialog.
     */
    public static void main(String[] args) {
    	DebugConnectionSet.debugSet();
    	BaseDataSynchronizer bds = new BaseDataSynchronizer();
    	bds.setDao((GeneralDAO) SessionUtil.getServerBean("generalDAO"));
    	bds.update();
    	
    }

    /**
     * @return Returns the dao.
     */
    public GeneralDAO getDao() {
        return dao;
    }
    /**
     * @param dao The dao to set.
     */
    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

	public FProgressBarDlg getDlg() {
		return dlg;
	}

	public void setDlg(FProgressBarDlg dlg) {
		this.dlg = dlg;
	}


}

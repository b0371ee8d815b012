/*
 * Turns the services selected in a tree into a SQL script that replays them into
 * sys_servicemanage. The constructor gets the service-management bean from a Spring configuration,
 * and both readFromDB and exportToFile go through that bean. exportToFile re-reads each selected
 * service's full row by its service_code. It then writes a delete followed by an insert, so
 * running the script replaces existing rows instead of adding duplicates. The two template exports
 * do nothing and report false.
 */
package com.milatec.pf.framework.systemmanager.expandimp.imp;

import com.milatec.pf.control.FTree;
import com.milatec.pf.dictionary.systemmanager.expAndImp.IConfigureExportor;
import com.milatec.pf.esb.servicemanage.ibs.IServiceManage;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.service.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;

public class ServiceManagerSQLExportor implements IConfigureExportor {

    /**
     * Ends each statement, and the CRLF puts every statement on its own line of the script.
     */
    private static final String SQLTAIL = ";\r\n";

    /**
     * The column order here must match the order in which exportToFile appends values: eight
     * columns, eight values.
     */
    private static final String INSERTMENUSQL =
            "insert into sys_servicemanage( service_code," +
            "service_jndiname,service_name,service_interfaceclass," +
            "service_url,service_type,service_wedl,sys_id) values(";

    /**
     * Set once in the constructor; every database read in this class goes through it.
     */
    IServiceManage isysinterface = null;

    public ServiceManagerSQLExportor() {
        // Looks the bean up by name from the Spring file; getBean throws if the name is not
        // defined, and then no instance is built.
        BeanFactory beanFactory = BeanFactoryUtil.getBeanFactory(
                "com/milatec/pf/esb/servicemanage/conf/serviceManageConf.xml");
        isysinterface = (IServiceManage) beanFactory.getBean("esb.serviceManageService");
    }

    /**
     * Returns one system's service rows straight from the bean, with no filtering.
     */
    public List readFromDB(String sysId) {
        return isysinterface.getSysInterfaceBySysId(sysId);
    }

    /**
     * Returns true when all writes finish, or when the selection list is null; in that case no
     * file is created. An empty list yields an empty file. Only IOException is caught and turned
     * into false.
     */
    public boolean exportToFile(FTree interfaceTree, File sqlFile ,String subSysId) {
        boolean flag = true;
        BufferedWriter sqlFileWriter = null;
        StringBuffer deleteInterfaceSql;
        StringBuffer insertInterfaceSql;
        List selectinterfaceList = interfaceTree.getAllSelectedDatas();
        if (selectinterfaceList != null) {
            XMLData selectData = new XMLData();
            try {
                sqlFileWriter = new BufferedWriter(new FileWriter(sqlFile));
                deleteInterfaceSql = null;
                insertInterfaceSql = null;
                String interfaceCode;
                String interfaceJndiname;
                String interfaceName;
                String interfaceClass;
                String interfaceUrl;
                String interfaceType;
                String interfaceWedl;
                String sysId;

                for (Iterator selectInterfaceIte = selectinterfaceList.iterator();
                     selectInterfaceIte.hasNext(); ) {
                    selectData = (XMLData) selectInterfaceIte.next();

                    deleteInterfaceSql = new StringBuffer();
                    insertInterfaceSql = new StringBuffer();

                    // The tree node supplies only the key, and the full record is re-read so the
                    // script holds the database's current values. Only the first row is used. An
                    // empty result makes get(0) throw IndexOutOfBoundsException, which escapes
                    // this method.
                    List interfaceList = isysinterface.getSysInterfaceByServiceCode((String)selectData.get("service_code"));
                    Map interfacemap = (Map) interfaceList.get(0);
                    interfaceCode = (String) interfacemap.get("service_code");
                    interfaceJndiname = (String) interfacemap.get("service_jndiname");
                    interfaceName = (String) interfacemap.get("service_name");
                    interfaceClass = (String) interfacemap.get("service_interfaceclass");
                    interfaceUrl = (String) interfacemap.get("service_url");
                    interfaceType = (String) interfacemap.get("service_type");
                    interfaceWedl = (String) interfacemap.get("service_wedl");
                    sysId = (String) interfacemap.get("sys_id");

                    deleteInterfaceSql.append("delete from sys_servicemanage where service_code=" +
                            SqlLiteral.quote(interfaceCode) + SQLTAIL);

                    insertInterfaceSql.append(INSERTMENUSQL);
                    // Every value is quoted (null as null) except service_type, which is written bare. For code
                    // S1 and type 2 the line reads values('S1','j','n','c','u',2,'w','sys1');
                    insertInterfaceSql.append(SqlLiteral.quote(interfaceCode) + "," + SqlLiteral.quote(interfaceJndiname) + "," +
                            SqlLiteral.quote(interfaceName) + "," + SqlLiteral.quote(interfaceClass) + ",");
                    insertInterfaceSql.append(SqlLiteral.quote(interfaceUrl) + "," +
                            interfaceType + "," + SqlLiteral.quote(interfaceWedl) + "," +
                            SqlLiteral.quote(sysId) + ")");
                    insertInterfaceSql.append(SQLTAIL);

                    // Each pair is written delete first, then insert; in the other order the
                    // script would remove the row it had just inserted.
                    sqlFileWriter.write(deleteInterfaceSql.toString());
                    sqlFileWriter.write(insertInterfaceSql.toString());
                }

                flag = true;
                sqlFileWriter.flush();
                sqlFileWriter.close();
            } catch (IOException e) {
                flag = false;
                Log.error(e.getMessage());
            } finally {
                // Runs on success and failure alike. The writer is passed to SqlLiteral.close even
                // when the FileWriter could not be opened and the reference is still null.
                SqlLiteral.close(sqlFileWriter);
            }

        }
        return flag;
    }

    /**
     * This exporter does not support template export, so callers get false and the file is not
     * touched.
     */
    public boolean exportToTemplateFile(List selectedNodes, File sqlFile) {
        //空实现
        return false;
    }

    public boolean exportOrgTemplateToFile(List nodes, File sqlFile, String tableName) {
        //空实现
        return false;
    }
}

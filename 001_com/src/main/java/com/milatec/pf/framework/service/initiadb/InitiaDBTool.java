/*
 * Builds Oracle thin JDBC URLs from an InitiaDBDTO and joins paths with the platform separator,
 * optionally creating the target folder.
 */
package com.milatec.pf.framework.service.initiadb;

import com.milatec.pf.util.sec.InitiaDBDTO;

import java.io.File;

/** 
 * 功能：数据库初始化工具类，包括从InitiaDBDTO对象中获取URL、
 *       组装文件目录工具方法
 */
public class InitiaDBTool {   
    /**
     * 构造函数
     */
    public InitiaDBTool() {         
    }
    
    /**
     * 根据initiaDBDTO组装URL
     * @param initiaDBDTO
     * @return
     */
    public static String getDBUrl(InitiaDBDTO initiaDBDTO){
        // Host "db1", port 1521 and SID "orcl" give "jdbc:oracle:thin:@db1:1521:orcl".
        StringBuffer dbSb = new StringBuffer("jdbc:oracle:thin:@");
        dbSb.append(initiaDBDTO.getDbHost()).append(":");
        dbSb.append(initiaDBDTO.getDbPort()).append(":");
        dbSb.append(initiaDBDTO.getDbSid());
        return dbSb.toString();
    }
    
    /**
     * 组装文件名称及存放目录
     * @param srcPath
     * @param directory
     * @return String
     */
    public static String makeupFileDirectory(String srcPath, String directory) {
        StringBuffer fileDirectory = new StringBuffer(srcPath);
        fileDirectory.append(System.getProperties().getProperty("file.separator"));
        // A null or empty directory returns srcPath with a trailing separator and creates nothing.
        if ((null != directory) && !"".equals(directory)) {
            fileDirectory.append(directory);

            // 不存在文件夹则自动创建
            File file = new File(fileDirectory.toString());
            if (!file.exists()) {
                // mkdir creates only the last folder level; a missing parent leaves the folder
                // uncreated.
                file.mkdir();
            }
        }
        return fileDirectory.toString();
    }

    
    /**
     * 组装文件存放目录
     * @param srcPath
     * @param fileName
     * @return String
     */
    public static String makeupFilePath(String srcPath, String fileName) {
        // Only joins the parts; nothing is checked or created on disk.
        StringBuffer path = new StringBuffer(srcPath);
        path.append(System.getProperties().getProperty("file.separator"));
        path.append(fileName);

        return path.toString();
    } 
}

/*
 * Connects a client to a data-exchange server for three jobs: moving files up and down, syncing
 * base-data tables, and running business callbacks. Every connection, credential and folder
 * setting is read from static ClientConfig fields on each call. Uploads go through
 * DataExchangeManager, after which the local file is moved into a success or failure folder. Table
 * work goes through BaseDataSyncManager and BasedataSyncDAO, with server and local version strings
 * compared to list what to fetch or send. Most methods fetch a manager through getInstance and set
 * credentials on it before any remote call, so no state is kept on this object.
 */
package com.milatec.pf.exchange.client.bs;

import com.milatec.pf.exchange.client.BaseDataSyncManager;
import com.milatec.pf.exchange.client.CallBackInfo;
import com.milatec.pf.exchange.client.DataExchangeManager;
import com.milatec.pf.exchange.client.ITransactionCallBack;
import com.milatec.pf.exchange.client.exception.ExchangeException;
import com.milatec.pf.exchange.client.util.StringUtil;
import com.milatec.pf.exchange.exception.BaseDataExchangeException;
import com.milatec.pf.exchange.util.BaseDataXmlFactory;
import com.milatec.pf.util.XMLData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ExchangeHandle {
    private static Logger log = Logger.getLogger(ExchangeHandle.class);

    public String downloadFiles() {
        DataExchangeManager dem = DataExchangeManager.getInstance(ClientConfig.ExchangeIP, ClientConfig.ExchangePort);
        String sDownFileList = dem
            .downloadFiles(ClientConfig.UserName, ClientConfig.UserPassword,
                           ClientConfig.DownloadPath, ClientConfig.SetYear,
                           ClientConfig.AppCode, 0, ClientConfig.isCrypted);

        // A null result is returned to the caller without being logged.
        if (sDownFileList != null) {
            log.info(sDownFileList);
        }
        return sDownFileList;
    }

    public String downloadFile(String fileName) {
        DataExchangeManager dem = DataExchangeManager.getInstance(ClientConfig.ExchangeIP, ClientConfig.ExchangePort);
        String sDownFileList = dem.downloadFile(ClientConfig.UserName,
                                                ClientConfig.UserPassword,
                                                ClientConfig.DownloadPath,
                                                fileName, ClientConfig.SetYear,
                                                ClientConfig.AppCode,
                                                ClientConfig.isCrypted);

        if (sDownFileList != null) {
            log.info(sDownFileList);
            System.out.println(sDownFileList);
        }

        return sDownFileList;
    }

    public void uploadFiles() {
        // Creating the upload folder first means listFiles reads an existing directory, so an
        // empty folder gives an empty array and no uploads happen.
        File dir = new File(ClientConfig.UploadingPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File[] files = dir.listFiles();
        // Each entry is handed to uploadFile in turn, which moves it out of this folder on
        // success, or on failure if it can be copied, so the next run does not resend it.
        for (int i = 0; i < files.length; i++) {
            uploadFile(files[i].getAbsolutePath());
        }
    }

    public String uploadFile(String fileName) {
        String result = "";
        // Trimming guards against stray spaces, since the same name is used for the upload and
        // later for the move.
        fileName = fileName.trim();
        DataExchangeManager dem = DataExchangeManager.getInstance(ClientConfig.ExchangeIP, ClientConfig.ExchangePort);
        // Point-to-point mode sends the receiver, data type and app code as well; otherwise the
        // plain upload takes only credentials, file, crypt flag and year.
        if (ClientConfig.isPoint_point) {
            result = dem.pointUploadFile(ClientConfig.AppCode,
                                         ClientConfig.UserName,
                                         ClientConfig.UserPassword, fileName,
                                         null, ClientConfig.isCrypted,
                                         ClientConfig.isPoint_point,
                                         ClientConfig.receiver,
                                         ClientConfig.dataType,
                                         ClientConfig.SetYear);
        } else {
            result = dem.uploadFile(ClientConfig.UserName,
                                    ClientConfig.UserPassword, fileName, null,
                                    ClientConfig.isCrypted, ClientConfig.SetYear);
        }
        // Only the exact string ws_OK counts as success; any other text, or a null result, takes
        // the failure branch.
        if ("ws_OK".equals(result)) {
            //上传文件成功，删除上传文件
            File file = new File(fileName);
            if (file.exists()) {
                //move 
                copyFile(file, file.getName(), ClientConfig.UploadSuccPath);
                File copied = new File(ClientConfig.UploadSuccPath + file.getName());
                // The original is deleted only when the copy exists with the same byte length, so
                // a failed copy leaves the file in place for a later retry.
                if (copied.exists() && copied.length() == file.length()) {
                    boolean flag = file.delete();
                    if (!flag) {
                        log.error("文件"+fileName+"删除失败");
                    }
                }
            }
            log.info("文件"+fileName+"上传成功,Result:"+result);
        } else {
            //上传文件失败，移动文件
            File file = new File(fileName);
            // The move is skipped when the file already sits in the failed folder, because
            // copyFile deletes an existing target first and would then delete the source itself.
            if (file.exists() && !file.getAbsolutePath()
                      .equalsIgnoreCase(new File(ClientConfig.UploadFailedPath +
                    file.getName()).getAbsolutePath()
                            )) {
                //move
                copyFile(file, file.getName(), ClientConfig.UploadFailedPath);
                File copied = new File(ClientConfig.UploadFailedPath + file.getName());
                if (copied.exists() && copied.length() == file.length()) {
                    boolean flag = file.delete();
                    if (!flag) {
                        log.error("文件"+fileName+"删除失败");
                    }
                }
            }
            log.info("文件"+fileName+"上传失败,Result:"+result);
        }

        return result;
    }

    public void copyFile(File soureFile, String destFileName,
                               String destFilePath) {
        // Missing destination folders, including parents, are created before the output stream is
        // opened.
        boolean oexists = new File(destFilePath).isDirectory();
        if (!oexists) {
            log.debug("没有创建文件夹:"+destFilePath);
            new File(destFilePath).mkdirs();
            log.debug("创建文件夹:"+destFilePath+"完成");
        }

        File outputFile = new File(destFilePath + destFileName);
        // Any file already at the target is removed, so the copy fully replaces it.
        if (outputFile.exists()) {
            outputFile.delete();
            outputFile = null;
            outputFile = new File(destFilePath + destFileName);
        }
        FileOutputStream out = null;
        FileInputStream in = null;
        try {
            out = new FileOutputStream(outputFile);
            in = new FileInputStream(soureFile);

            int size = 0;
            // Data is copied in 2048-byte chunks until read returns -1, and only the bytes
            // actually read are written.
            byte[] buf = new byte[2048];
            while ((size = in.read(buf)) != -1) {
                out.write(buf, 0, size);
            }
            out.flush();

        } catch (FileNotFoundException ex) {
            // Copy errors are logged, not thrown, so callers check the copy's existence and length
            // to decide whether the copy worked.
            ex.printStackTrace();
            log.error("文件"+soureFile.getAbsolutePath()+"拷贝到"+destFilePath+"出错:"+ex.getMessage());
        } catch (IOException ex) {
            ex.printStackTrace();
            log.error("文件"+soureFile.getAbsolutePath()+"拷贝到"+destFilePath+"出错:"+ex.getMessage());
        } finally {
            // Both streams are closed whatever happened, and errors while closing are ignored.
            try {
                if (out != null)
                    out.close();
                if (in != null)
                    in.close();
            } catch (IOException ex1) {
            }
        }
    }

    /**
     * Fetches one table's base data as XML from the server, parses it into field and record lists,
     * and has the DAO save them locally. A BaseDataExchangeException is wrapped in an
     * ExchangeException for the caller.
     */
    public void updateTable(String tableName) throws ExchangeException {
        BaseDataSyncManager cssbdm =
            BaseDataSyncManager.getInstance(ClientConfig.ExchangeIP, ClientConfig.ExchangePort);
        // Credentials are set on the instance from getInstance before each call, so they follow
        // the current ClientConfig values.
        cssbdm.setAppCode(ClientConfig.AppCode);
        cssbdm.setPassword(ClientConfig.UserPassword);
        cssbdm.setSetYear(ClientConfig.SetYear);
        cssbdm.setUserCode(ClientConfig.UserName);
        try {
            String xmlData = cssbdm.downloadBaseData(tableName);
            BaseDataXmlFactory factory = BaseDataXmlFactory.getInstance();
            // parseXml must run before getTableFields and getRecordList, which read what this call
            // parsed into the factory instance.
            factory.parseXml(xmlData);
            List fieldsLst = factory.getTableFields();
            List recordLst = factory.getRecordList();
            BasedataSyncDAO dao = new BasedataSyncDAO();
            dao.saveBaseData(tableName, recordLst, fieldsLst);
        } catch (BaseDataExchangeException e) {
            e.printStackTrace();
            throw new ExchangeException(e);
        }

    }

    public void updateTables() {
        BaseDataSyncManager cssbdm =
            BaseDataSyncManager.getInstance(ClientConfig.ExchangeIP,
                                            ClientConfig.ExchangePort);
        cssbdm.setAppCode(ClientConfig.AppCode);
        cssbdm.setPassword(ClientConfig.UserPassword);
        cssbdm.setSetYear(ClientConfig.SetYear);
        cssbdm.setUserCode(ClientConfig.UserName);

    }

    /**
     * Uploads base data with no table named; unlike commitTable, a failure is only logged and
     * never reaches the caller.
     */
    public void commitTables() {
        BaseDataSyncManager cssbdm =
            BaseDataSyncManager.getInstance(ClientConfig.ExchangeIP,
                                            ClientConfig.ExchangePort);
        cssbdm.setAppCode(ClientConfig.AppCode);
        cssbdm.setPassword(ClientConfig.UserPassword);
        cssbdm.setSetYear(ClientConfig.SetYear);
        cssbdm.setUserCode(ClientConfig.UserName);
        try {
            cssbdm.uploadBaseData();
        } catch (ExchangeException e) {
            log.error("本次基础数据表同步失败！");
        }
    }

    public void commitTable(String tableName) throws ExchangeException {
        BaseDataSyncManager cssbdm =
            BaseDataSyncManager.getInstance(ClientConfig.ExchangeIP, ClientConfig.ExchangePort);
        cssbdm.setAppCode(ClientConfig.AppCode);
        cssbdm.setPassword(ClientConfig.UserPassword);
        cssbdm.setSetYear(ClientConfig.SetYear);
        cssbdm.setUserCode(ClientConfig.UserName);
        // Any ExchangeException from the upload propagates to the caller.
        cssbdm.uploadBaseData(tableName);

    }

    public List findAllTableInfo() {
        return new ArrayList();
    }

    /**
     * Lists tables whose local version is greater than the server's, which are the ones with
     * changes to send. The server answers with "name,version" pairs joined by ";".
     */
    public List findCommitableTableInfo() {
        BaseDataSyncManager cssbdm =
            BaseDataSyncManager.getInstance(ClientConfig.ExchangeIP,
                                            ClientConfig.ExchangePort);
        cssbdm.setAppCode(ClientConfig.AppCode);
        cssbdm.setPassword(ClientConfig.UserPassword);
        cssbdm.setSetYear(ClientConfig.SetYear);
        cssbdm.setUserCode(ClientConfig.UserName);
        List revList = new ArrayList();
        try {
            String tableVersions = cssbdm.getTableVersion("", ClientConfig.AppCode);
           // Example: "T1,3;T2,5" with local versions T1=4 and T2=5 lists only T1, since "4"
           // compares above "3" and "5" does not exceed "5".
           String[] tableVers = StringUtil.split(tableVersions,";");
            if (tableVers != null && tableVers.length != 0) {
            String tableName = "";
            String remoteVer = "";
            String localVer = "";
            BasedataSyncDAO syncDao = new BasedataSyncDAO();
            int i = 0;
            for (i = 0; i < tableVers.length; i++) {
                // Empty segments, such as the one after a trailing ";", are skipped.
                if (tableVers != null && !"".equals(tableVers[i])) {
                    String[] version = StringUtil.split(tableVers[i],",");
                    tableName = version[0];
                    // A table with no version after its name gets an empty server version, which
                    // any non-empty local version exceeds.
                    if (version.length >= 2) {
                        remoteVer = version[1];
                    } else {
                        remoteVer = "";
                    }
                    
                    try {
                        // A SQLException while reading the local version gives an empty local
                        // version, which never compares above a server version, so that table is
                        // not listed.
                        localVer=syncDao.findLocalTableVersion(tableName);
                    } catch (SQLException e) {
                        localVer = "";
                    }
                    // A null or "-1" local version excludes the table from the commit list.
                    if (localVer!=null&&!"-1".equals(localVer)) {
                        // Versions are compared with String.compareTo, character by character, so
                        // "10" sorts below "9".
                        if (remoteVer == null || localVer.compareTo(remoteVer) > 0) {
                            XMLData data = new XMLData();
                            data.put("name", tableName);
                            //表格的中文名称暂为空
                            data.put("cname", "");
                            data.put("type", "");
                            data.put("sversion", remoteVer);
                            data.put("cversion", localVer);
                            revList.add(data);
                        }
                    }
                }
            }
            }
            System.out.println(revList);
        } catch (ExchangeException e) {
            e.printStackTrace();
        }
        return revList;
    }

    /**
     * Mirrors findCommitableTableInfo using getBaseDataVersion, and lists tables where the server
     * version is greater than the local one, which are the ones to download.
     */
    public List findUpdateableTableInfo() {
        List revList = new ArrayList();
        BaseDataSyncManager cssbdm =
            BaseDataSyncManager.getInstance(ClientConfig.ExchangeIP,
                                            ClientConfig.ExchangePort);
        cssbdm.setAppCode(ClientConfig.AppCode);
        cssbdm.setPassword(ClientConfig.UserPassword);
        cssbdm.setSetYear(ClientConfig.SetYear);
        cssbdm.setUserCode(ClientConfig.UserName);
        try {
            String tableVersions = cssbdm.getBaseDataVersion("", ClientConfig.AppCode);
            String[] tableVers = StringUtil.split(tableVersions,";");
            if (tableVers != null && tableVers.length != 0) {
            String tableName = "";
            String remoteVer = "";
            String localVer = "";
            BasedataSyncDAO syncDao = new BasedataSyncDAO();
            int i = 0;
            for (i = 0; i < tableVers.length; i++) {
                if (tableVers != null && !"".equals(tableVers[i])) {
                    String[] version = StringUtil.split(tableVers[i],",");
                    tableName = version[0];
                    if (version.length >= 2) {
                        remoteVer = version[1];
                    } else {
                        remoteVer = "";
                    }
                    
                    try {
                        // A SQLException gives an empty local version, and any non-empty server
                        // version compares above it, so that table is listed as updatable.
                        localVer=syncDao.findLocalTableVersion(tableName);
                    } catch (SQLException e) {
                        localVer = "";
                    }
                    if (remoteVer!=null) {
                        // A null local version always lists the table. A local "-1" is not
                        // filtered here: "3" compares above "-1" because '3' sorts after '-'.
                        if (localVer == null || remoteVer.compareTo(localVer) > 0) {
                            XMLData data = new XMLData();
                            data.put("name", tableName);
                            //表格的中文名称暂为空
                            data.put("cname", "");
                            data.put("type", "");
                            data.put("sversion", remoteVer);
                            data.put("cversion", localVer);
                            revList.add(data);
                        }
                    }
                }
            }
            }
            System.out.println(revList);
        } catch (ExchangeException e) {
            e.printStackTrace();
        }
        return revList;
    }

    public InputStream getDisplayFileStream(String downloadPath, String fileName) {
        DataExchangeManager dem = DataExchangeManager.getInstance(ClientConfig.ExchangeIP, ClientConfig.ExchangePort);
        return dem.getDisplayFileSream(ClientConfig.UserName,
                                                    ClientConfig.UserPassword,
                                                    fileName, ClientConfig.SetYear,
                                                    ClientConfig.AppCode);
    }

    /**
     * Asks the server for business records using the status filter "2,3" as given. For each record
     * it instantiates the named callback class, runs it, and then closes that record's
     * transaction.
     */
    public void callBackHandle() {
        DataExchangeManager dem = DataExchangeManager.getInstance(ClientConfig.ExchangeIP, ClientConfig.ExchangePort);
        try {
            System.out.println("调用回掉接口====-=-=====");
            String fileName = "";
            String bussinessId = "";
            int setYear = 0;
            String dataType = "";
            String businessStatus = "";
            String businessRemark = "";
            String className = "";
            List list = new ArrayList();
            list = dem.findBusinessStatus(ClientConfig.UserName,
                                          ClientConfig.UserPassword,
                                          ClientConfig.SetYear, "2,3");
            // The list returned by findBusinessStatus replaces the empty list made above, so a
            // null return would fail at size() and be caught by the outer catch.
            int listSize = list.size();
            for (int i = 0; i < listSize; i++) {
                XMLData xmlData = (XMLData)list.get(i);
                // Fields are reset for every record so a missing key does not carry over the
                // previous record's value.
                fileName = "";
                bussinessId = "";
                setYear = 0;
                dataType = "";
                businessStatus = "";
                businessRemark = "";
                className = "";
                if (xmlData.get("data_url") != null) {
                    fileName = xmlData.get("data_url").toString();
                }
                if (xmlData.get("business_id") != null) {
                    bussinessId = xmlData.get("business_id").toString();
                }
                if (xmlData.get("set_year") != null) {
                    // set_year is parsed outside the inner try. A non-numeric value throws to the
                    // outer catch and ends the loop, so later records are not handled in this run.
                    setYear = Integer.parseInt(xmlData.get("set_year").toString().trim());
                }
                if (xmlData.get("data_type_code") != null) {
                    dataType = xmlData.get("data_type_code").toString().trim();
                }
                if (xmlData.get("business_status") != null) {
                    businessStatus = xmlData.get("business_status").toString();
                }
                if (xmlData.get("business_remark") != null) {
                    businessRemark = xmlData.get("business_remark").toString();
                }
                if (xmlData.get("class_name") != null) {
                    className = xmlData.get("class_name").toString().trim();
                }

                try {
                    // class_name must name an ITransactionCallBack with a public no-argument
                    // constructor. An empty or unknown name throws, is logged, and leaves the
                    // transaction open.
                    Class cl = Class.forName(className);
                    ITransactionCallBack callBack = (ITransactionCallBack)cl.newInstance();
                    CallBackInfo callBackInfo =
                        new CallBackInfo(fileName, bussinessId, setYear, dataType,
                                         businessStatus, businessRemark, className);
                    callBack.handle(callBackInfo);
                    //回调处理完成后关闭事务
                    dem.closeTransaction(ClientConfig.UserName,
                                         ClientConfig.UserPassword, bussinessId,
                                         dataType, setYear);
                } catch (Exception e) {
                    log.error("回调处理出错:" + className + "," + bussinessId, e);
                }
            }
        } catch (Exception e) {
            // This outer catch covers a failed status query and any error thrown outside the
            // per-record try.
            e.printStackTrace();
        }
    }
}

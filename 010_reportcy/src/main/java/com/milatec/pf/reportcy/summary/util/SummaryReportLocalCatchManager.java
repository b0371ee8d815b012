/*
 * Keeps per-user local memory for dynamic custom reports in the inherited DIR folder, in two
 * forms. LocalCatchBean settings are stored as .xml files named from a prefix built from a report
 * ID and reportType. The Prop registry maps each prefix to its default file, filling a missing
 * entry from the first matching file found in the folder. Report layouts are stored as .cpt files
 * named from the current user ID and a report ID: saveCpt writes the -true form, and
 * getSummaryLocalCatch, getSummaryLastOpFlag and deleteCptFile look for the plain and -true names.
 * Saving a bean resolves its file name, writes it, and optionally registers it as the default.
 */
package com.milatec.pf.reportcy.summary.util;

import com.milatec.pf.reportcy.common.gui.util.local.LocalCatchManager_MoreFile;
import com.milatec.pf.reportcy.common.util.FileEx;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportPathManager;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.fr.report.Report;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * 动态自定义报表记忆类，提供启动和退出程序时的交互。
 */
public class SummaryReportLocalCatchManager extends LocalCatchManager_MoreFile {
    public SummaryReportLocalCatchManager(String reportid, String reportType) {
        super(reportid, reportType);
    }
    /**
     * 修改记忆文件。（一般用于报表保存更新）。
     * @param report  {@link Report} 报表，将保存该报表的相关的与设置相关的信息。
     */
    public void update(Report report) {
        // A null report leaves the memory untouched.
        if (null == report) {
            return;
        }
        // Resolves the default memory file for this manager's own prefix, so the report's settings
        // go into that bean, which is read from disk or created empty when no default exists.
        LocalCatchBean localCatchBean = load(); //根据产品类型、产品名称和方案Id定义记忆文件名。
        localCatchBean.update(report);
    }
    /**
     * 加载一个当前产品的所有动态自定义报表的一个本地记忆。
     * 取的时候要对应相同的文件名约定，<br />
     * 即：输入同一个ReportType ，取得ReportUtil.PRODUCTTYPE值的方式一样 。<br />
     * @return {@link LocalCatchBean} 本地记忆。
     */
    public LocalCatchBean load() {
        // 根据产品类型、产品名称和方案Id定义记忆文件名。
        LocalCatchBean retVal = null;
        String filePrefix = getFilePrefix();
        String defaultFileName = getDefaultFilePrefix(filePrefix);
        // An empty default name skips the read; it means nothing is registered and no file in DIR
        // starts with the prefix.
        if (!StringEx.isEmpty(defaultFileName)) {
            retVal = getLocalCatchBean(defaultFileName);
        }
        // getLocalCatchBean always returns a bean, so this branch runs only when the default name
        // was empty, and the new bean then carries that empty name.
        if (null == retVal) {
            retVal = new LocalCatchBean();
            retVal.setFileNameByRunTime(defaultFileName);
        }
        return retVal;
    }

    /**
     * 动态自定义报表，重写了数据字标
     * @param reportID 自定义报表的id
     * @return Report
     */
    public Report loadCpt(String reportID) {
        // 根据用户ID和报表ID定义记忆文件名。
        Report report = null;
        // The .cpt name comes from the current user ID plus the given reportID, not from the
        // manager's own reportID; getSummaryLocalCatch tries the plain name first and then the
        // -true form.
        String filePrefix = getSummaryFilePrefix(reportID);
        if (!StringEx.isEmpty(filePrefix)) {
            report = getSummaryLocalCatch(filePrefix);
        }
        return report;
    }

    /**
     * 根据动态自定义报表最后的操作类型（手动保存、还是直接执行）读取报表对象
     * @param fileName 文件名
     * @return Report
     * @throws SummaryException
     */
    public Report loadLocalCpt(String fileName) throws SummaryException {
    	Report report = null;
        try {
            // Unlike loadCpt, the name is used exactly as given. A missing file gives null, and
            // any failure, including a read error, is rethrown as SummaryException with the
            // cause's text in its message.
            String filePath = getFilePath(fileName);
            File cptFile = new File(filePath);
            if (cptFile.exists()) {
                report = ReportPathManager.readSummaryReportByPath(cptFile);
            }
            return report;
        } catch (Exception e) {
            throw new SummaryException("读取本地记忆文件报错，" + e);
        }

    }

    /**
     * 动态自定义报表缓存文件名。
     * @param fileName 文件名
     * @return 文件名
     */
    public String getSummaryFileName(String fileName) {
        // Builds the path by plain concatenation with DIR instead of through getFilePath, which
        // the other lookups use.
        return DIR + fileName;
    }

    /**
     * 判断却动态自定义报表是否存在名称和动态自定义报表相同的cpt文件。如果存在就是找到了最后操作标是直接执行不是手动保存的报表（即要保存的cpt文件）
     * @param reportID 动态自定义报表ID
     * @return boolean true 存在 ，否则不存在。
     */
    public boolean getSummaryLastOpFlag(String reportID) {
        boolean flag = false;
        String filePrefix = getSummaryFilePrefix(reportID);
        if (!StringEx.isEmpty(filePrefix)) {
            String tmpFileName = StringEx.sNullTrim(filePrefix);
            String lowerFCaseFileName = tmpFileName.toLowerCase();
            // Example: a prefix P is checked as P-true.cpt, the name saveCpt writes, while a
            // prefix already ending in .cpt in any case is checked as it is. Only that one file is
            // tested, so a plain P.cpt alone leaves the flag false.
            if (!lowerFCaseFileName.endsWith(".cpt")) {
                tmpFileName = tmpFileName + "-true" + ".cpt";
            }
            String filePath = getFilePath(tmpFileName);
            File envFile = new File(filePath);
            if (envFile.exists()) {
                flag = true;
            }
        }

        return flag;

    }

    /**
     * 保存动态自定义报表文件
     * @param report 报表对象
     * @param reportID 动态自定义报表ID
     * @throws SummaryException
     */
    public void saveCpt(Report report, String reportID) throws SummaryException {
        try {
            String filePrefix = getSummaryFilePrefix(reportID);
            if (!StringEx.isEmpty(filePrefix)) {
                String modelFileName = "";
                // Example: prefix A_B gives model name A, while a prefix with no underscore, or
                // with one only at position 0, is used whole.
                if (filePrefix.indexOf("_") > 0) {
                    modelFileName = filePrefix.substring(0, filePrefix.indexOf("_"));
                } else {
                    modelFileName = filePrefix;
                }

                //先删除，再保存。
                File localFile = new File(DIR);
                // The file list is taken once, before any delete or rename; when DIR is not a
                // directory the cleanup is skipped but the save below still runs.
                if (localFile.isDirectory()) {
                    String[] strFileList = localFile.list();
                    for (int i = 0; i < strFileList.length; i++) {
                        String fileNameTemp = strFileList[i];
                        // Removes this report's plain and -true files, matching names
                        // case-insensitively, so only the file written below remains for this
                        // prefix.
                        if (fileNameTemp.equalsIgnoreCase(StringEx.sNullTrim(filePrefix) + ".cpt") ||
                            fileNameTemp.equalsIgnoreCase(StringEx.sNullTrim(filePrefix) + "-true.cpt")) {
                            File fileDelete = new File(DIR + fileNameTemp).getAbsoluteFile();
                            fileDelete.delete();
                        }
                        // Any other file that starts with the model name and contains -true is
                        // renamed with every -true removed, e.g. A_C-true.cpt becomes A_C.cpt, so
                        // the -true mark moves to the file written below.
                        if (fileNameTemp.startsWith(modelFileName) && fileNameTemp.indexOf("-true") > 0) {
                            File fileOld = new File(DIR + fileNameTemp).getAbsoluteFile();
                            fileNameTemp = fileNameTemp.replaceAll("-true", "");
                            File fileNew = new File(DIR + fileNameTemp).getAbsoluteFile();
                            fileOld.renameTo(fileNew);
                        }
                    }
                }

                //保存
                String tmpFileName = StringEx.sNullTrim(filePrefix);
                String lowerFCaseFileName = tmpFileName.toLowerCase();
                // Same naming rule as getSummaryLastOpFlag: P is written as P-true.cpt, and a name
                // already ending in .cpt is written unchanged.
                if (!lowerFCaseFileName.endsWith(".cpt")) {
                    tmpFileName = tmpFileName + "-true" + ".cpt";
                }
                String filePath = DIR + tmpFileName;
                File envFile = new File(filePath);
                ReportTools.writeReport(report, envFile, false);
            }
        } catch (Exception e) {
            // Any failure, including one from ReportTools.writeReport, is wrapped in
            // SummaryException with the cause's text.
            throw new SummaryException("保存动态自定义报表本地记忆并修改最后一次操作标志时报错，报错信息：" + e);
        }
    }

    /**
     * 根据文件名加载记忆文件。<br />
     * 一般用于处理基于模板过来的需要保存的动态自定义报表文件。<br />
     * @param fileName {@link String} 记忆文件的名字。
     * @return {@link LocalCatchBean} 本地记忆。
     */
    public LocalCatchBean loadByFileName(String fileName) {
        return getLocalCatchBean(fileName);
    }

    public String getDefaultFilePrefix(String filePrefix) {
        // Prop maps a prefix to its registered default file name. On a miss, the first file name
        // in DIR that starts with the prefix is registered and returned. If saving that
        // registration fails, the error is logged and the empty value from Prop is returned, so
        // the next call searches again.
        String defaultFileName = LocalCatchManager_MoreFile.Prop.getString(filePrefix);
        if (StringEx.isEmpty(defaultFileName)) {
            // 从目录中取得文件，并注册为缺省文件。
            String firstFile = getFirstFirstName(filePrefix);
            if (!StringEx.isEmpty(firstFile)) {
                try {
                    LocalCatchManager_MoreFile.Prop.save(filePrefix, firstFile);
                    defaultFileName = firstFile;
                } catch (IOException e) {
                    Log.logger.error("", e);
                }
            }
        }
        return defaultFileName;
    }
    /**
     * 取得缺省的记忆文件名。
     * @return 缺省文件名，保证以.xml结尾。
     */
    public String getDefaultFileName() {
        String filePrefix = getFilePrefix();
        String name = getDefaultFilePrefix(filePrefix);
        // The check is case-sensitive: abc becomes abc.xml, and abc.xml is kept as it is.
        if (!name.endsWith(".xml")) {
            name += ".xml";
        }
        return name;
    }
    /**
     * 注册。
     * @param key 注册的键。
     * @param value 对应的值。
     */
    public void regDefaultFile(String key, String value) {
        try {
            // A failed save is only logged, so callers cannot tell whether the default was
            // recorded.
            Prop.save(key, value);
        } catch (IOException e) {
            Log.logger.error("", e);
        }
    }
    /**
     * 加载一个当前产品的动态自定义报表的一个本地记忆。
     * @param reportID 报表的ID。
     * @return {@link LocalCatchBean} 本地记忆。
     */
    public LocalCatchBean load(String reportID) {
        // 根据产品类型、产品名称和方案Id定义记忆文件名。
        String filePrefix = ReportTools.getLocalCatchFileName(reportID, this.reportType);
        // Unlike load(), the prefix is built from the given reportID combined with this manager's
        // reportType.
        return loadByPrefix(filePrefix);
    }

    /**
     * 加载一个当前产品的动态自定义报表的一个本地记忆。
     * @param filePrefix String
     * @return {@link LocalCatchBean} 本地记忆。
     */
    public LocalCatchBean loadByPrefix(String filePrefix) {
        // Same resolution as load(), applied to an arbitrary prefix.
        LocalCatchBean retVal = null;
        String defaultFileName = getDefaultFilePrefix(filePrefix);
        if (!StringEx.isEmpty(defaultFileName)) {
            retVal = getLocalCatchBean(defaultFileName);
        }
        if (null == retVal) {
            retVal = new LocalCatchBean();
            retVal.setFileNameByRunTime(defaultFileName);
        }
        return retVal;
    }

    /**
     * 从目录中取得第一个以指定前缀开头的文件。
     * @param fileName {@link String} 文件名前缀。
     * @return {@link String} 文件名，没有时为null。
     */
    protected String getFirstFirstName(String fileName) {
        // Which file counts as first depends on the order FileEx.getFolderFileNames returns; a
        // null or empty listing yields null.
        String[] child = getFilesByPrefix(fileName);
        if (child != null && child.length > 0) {
            return child[0];
        }
        return null;
    }

    /**
     * 取得本地目录中以指定前缀开头的文件名。
     * @param fileName {@link String} 文件名前缀。
     * @return 文件名数组。
     */
    public String[] getFilesByPrefix(String fileName) {
        return FileEx.getFolderFileNames(new File(DIR), FileEx.getFileFilterPrefix(fileName));
    }

    /**
     * 得到本地记忆，按照文件名。
     * @param fileName {@link String} 文件名。注意判断是否为空。
     * @return {@link LocalCatchBean} 本地记忆。
     */
    public LocalCatchBean getLocalCatchBean(String fileName) {
        // Normalises the name so that abc and abc.xml address the same file, and the
        // case-insensitive check keeps ABC.XML unchanged. A bean is always returned, filled by
        // readXMLFile. save(LocalCatchBean) later writes under the name set here.
        String tmpFileName = StringEx.sNullTrim(fileName);
        String lowerFCaseFileName = tmpFileName.toLowerCase();
        if (!lowerFCaseFileName.endsWith(".xml")) {
            tmpFileName = tmpFileName + ".xml";
        }

        LocalCatchBean bean = new LocalCatchBean();
        bean.setFileNameByRunTime(tmpFileName); // 设置 这里，以运行时传来的文件名为准.
        String filePath = getFilePath(tmpFileName);
        File xmlFile = getReportPropFile(filePath);
        readXMLFile(xmlFile, bean);
        return bean;
    }

    /**
     * 动态自定义报表，重写了数据字标
     * @param fileName String  文件名。
     * @return {@link Report} 报表。
     */
    public Report getSummaryLocalCatch(String fileName) {
        Report report = null;
        File cptFile;

        try {
            // Tries name.cpt first and then the -true.cpt form. The fallback is built from the
            // name as given, like the first try. Read errors are printed and null is returned.
            String tmpFileName = StringEx.sNullTrim(fileName);
            String lowerFCaseFileName = tmpFileName.toLowerCase();

            if (!lowerFCaseFileName.endsWith(".cpt")) {
                tmpFileName = tmpFileName + ".cpt";
            }
            String filePath = getFilePath(tmpFileName);
            cptFile = new File(filePath);
            if (!cptFile.exists()) {
                if (!lowerFCaseFileName.endsWith(".cpt")) {
                    lowerFCaseFileName = StringEx.sNullTrim(fileName) + "-true" + ".cpt";
                }
                String filePathTrue = getFilePath(lowerFCaseFileName);
                cptFile = new File(filePathTrue);
            }
            if (cptFile.exists()) {
                report = ReportPathManager.readSummaryReportByPath(cptFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return report;
    }

    /**
     * 根据文件名删除文件。
     */
    public void deleteFile(String fileName) {
        String filePath = getFilePath(fileName);
        FileEx.deleteDir(filePath);
    }

    /**
     * 根据动态自定义报表的id删除cpt文件
     * @param reportID 动态自定义报表ID
     */
    public void deleteCptFile(String reportID) {
        String filePrefix = getSummaryFilePrefix(reportID);
        if (!StringEx.isEmpty(filePrefix)) {
            String fileName = "";
            // Both candidates use the prefix as given. Only one file is removed: prefix.cpt when
            // it exists, otherwise prefix-true.cpt.
            fileName = filePrefix + ".cpt";
            String filePath = getFilePath(fileName);
            File cptFile = new File(filePath);
            if (!cptFile.exists()) {
                fileName = filePrefix + "-true" + ".cpt";
                String filePathTrue = getFilePath(fileName);
                cptFile = new File(filePathTrue);
                FileEx.deleteDir(filePathTrue);
            } else {
                FileEx.deleteDir(filePath);
            }
        }
    }
    /**
     * 产生一个新的文件名<br>
     * 一般用于定义动态自定义的法定、内部报表。<br />
     * 或者用于保存一个老文件的时候。<br />
     * 注意：专门用于那些需要换名字的报表。比如：用户二开之后的新的名字等。<br />
     * 换句话说：结合场合应用，以免产生太多文件。<br />
     * @param reportID 方案ID。
     * @param reportType 产品类型。
     * @return 文件名。
     */
    public String getFileName(String reportID, String reportType) {
        // Puts a hex string from StringEx.generalHexString between the prefix and .xml, so the
        // name still starts with the prefix and getFilesByPrefix finds it.
        return ReportTools.getLocalCatchFileName(reportID, reportType)
                + StringEx.generalHexString() + ".xml";
    }
    /**
     * 获得本目录文件的前缀。
     * 注意：产品相关。
     * @return {@link String} 前缀。
     */
    public String getFilePrefix() {
        return (ReportTools.getLocalCatchFileName(reportID, this.reportType));
    }
    /**
     * 动态自定义报表专用，根据UserID和ReportID命名动态自定义报表
     * @param reportID 动态自定义报表的ID
     * @return String
     */
    public String getSummaryFilePrefix(String reportID) {
        // Depends on the current user from ReportTools, so the same reportID maps to a different
        // file for each user.
        String userID = ReportTools.getUserID();
        return ReportTools.getFileNameByUserIDAndReportID(userID, reportID, "&&&");
    }

    /**
     * 根据id搜索，
     * @param reportID 动态自定义报表的id
     * @return 所含的cpt文件
     */
    public Vector getAllSummaryReportCptFileNames(String reportID) {
        // Returns null when the prefix is empty; otherwise returns a Vector, which is empty when
        // DIR is not a directory.
        String[] fileList = null;
        Vector vecFile = new Vector();
        File file = new File(DIR);
        if (file.isDirectory()) {
            fileList = file.list();
        }
        String filePrefix = getSummaryFilePrefix(reportID);
        if (StringEx.isEmpty(filePrefix)) {
            return null;
        }
        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                // Example with prefix P: when reportID contains an underscore, only names starting
                // with P_local_ or equal to P.cpt match. Otherwise any name starting with P
                // matches, so P2.cpt is included too.
                if (reportID.indexOf("_") > -1) {
                    if (fileList[i].startsWith(filePrefix + "_local_")) {
                        vecFile.add(fileList[i]);
                    } else if (fileList[i].equalsIgnoreCase(filePrefix + ".cpt")){
                        vecFile.add(fileList[i]);
                    }
                } else {
                    if (fileList[i].startsWith(filePrefix)) {
                        vecFile.add(fileList[i]);
                    } else if (fileList[i].equalsIgnoreCase(filePrefix + ".cpt")){
                        vecFile.add(fileList[i]);
                    }
                }
            }
        }
        return vecFile;
    }

    /**
     * 保存一个本地记忆，并注册为缺省文件。
     * @param report {@link Report} 报表。
     */
    public void save(Report report) {
        // Also registers the written file as the default for this manager's prefix.
        save(report, true);
    }

    /**
     * 保存动态自定义报表
     * @param report Report
     * @param filePrefix String
     * @param regDefault boolean
     */
    public void save(Report report, String filePrefix, boolean regDefault) {
        // Refills the bean from the report and writes it to the prefix's default name. When no
        // default exists, saveNewName falls back to getFilePrefix() rather than this filePrefix,
        // and registration is always keyed on getFilePrefix().
        LocalCatchBean localCatchBean = loadByPrefix(filePrefix);
        localCatchBean.parseDataByReport(report);
        String defaultFileName = getDefaultFilePrefix(filePrefix);
        saveNewName(localCatchBean, defaultFileName, regDefault);
    }

    /**
     * 保存一个本地记忆。注意：默认要修改本地注册。
     * 一般用于新做的报表。
     * @param localCatchBean {@link LocalCatchBean} 本地记忆。
     */
    public void save(LocalCatchBean localCatchBean) {
        // A null bean is ignored; otherwise it is written under its runtime name and registered as
        // the default.
        if (localCatchBean == null) {
            return;
        }
    	//默认进行注册。
        saveNewName(localCatchBean, localCatchBean.getFileNameByRunTime(), true);
    }

    /**
     * 保存一个本地记忆。
     * 注意：不修改本地注册。
     * @param localCatchBean {@link LocalCatchBean} 本地记忆。
     * @param fileName  {@link String} 新的文件名。<br />
     * 换名字包含：
     * 1.自定义开发的名字。<br />
     * 2.其他名字。
     */
    public void save(LocalCatchBean localCatchBean, String fileName) {
        saveNewName(localCatchBean, fileName, false); // 不进行注册
    }

    /**
     * 保存新名字的文件。<br />
     * 注意：保存到本地目录。<br />
     * 专门针对法定、内部报表。
     * @param localCatchBean {@link LocalCatchBean} 本地记忆。
     * @param fileName {@link String} 新的文件名字。
     * @param regDefault boolean 是否注册。
     */
    public void saveNewName(LocalCatchBean localCatchBean, String fileName, boolean regDefault) {
        String filenameXML = StringEx.sNull(fileName);
        String filePrefix = getFilePrefix();
        // An empty name falls back to this manager's prefix. The .xml check below is
        // case-sensitive, so r1 is written as r1.xml while R1.XML becomes R1.XML.xml.
        if (StringEx.isEmpty(fileName)) {
            filenameXML = filePrefix;
        }
        if (!filenameXML.endsWith(".xml")) {
            filenameXML += ".xml";
        }
        String filePath = getFilePath(filenameXML);
        writeXMLFile(new File(filePath), localCatchBean);

        if (regDefault) {
            //这里使用老key，使用最新文件名。
            regDefaultFile(filePrefix, filenameXML);
        }
    }

    /**
     * 保存一个本地记忆。注意：本地记忆的名字。
     * @param report {@link Report} 一份报表。将主要保存该报表的相关<br />
     * 的与设置相关的信息。注意判断是否为空。
     * @param regDefault boolean 是否用这个的名字覆盖当前缺省名。
     * 注：对法定、内部报表不能用false，必须为true。
     */
    public void save(Report report, boolean regDefault) {
    	// A null report is ignored; otherwise this is save(report, getFilePrefix(), regDefault).
    	if (report == null) {
    		return ;
    	}
        String filePrefix = getFilePrefix();
        save(report, filePrefix, regDefault);
    }

    /**
     * 用报表功能初始化一份新报表。<br />
     * 注意：
     * 1.该方法适合用于本地记忆只是一个配置信息的情况。<br />
     * 2.如果不是1中描述的情况，请自行控制，该方法线程不同步。
     * @param report {@link Report} 报表。
     * @see LocalCatchManager_MoreFile#load(Report)
     */
    public void load(Report report) {
        // The superclass load runs first, and then the memory bean is refreshed from the same
        // report through update.
        super.load(report);
        update(report);
    }
}

/*
 * Keeps local cache beans for a report as XML files in DIR, and records which file is the default
 * for each file prefix in pageSetting.properties through the static Prop holder. getFilePrefix
 * builds the prefix from reportID and reportType, and adds the module id, ftableId and set year
 * when isRerportCoreForFtable is true. Loading looks up the prefix's default name, or else takes
 * the first file FileEx lists for that prefix and registers it; it then reads that XML into a
 * LocalCatchBean, or returns an empty bean. Saving parses a Report into the bean loaded for the
 * prefix, writes it under the default name, and can register that name as the default.
 */
package com.milatec.pf.reportcy.common.gui.util.local;

import com.milatec.pf.reportcy.common.util.FileEx;
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.util.Global;
import com.fr.report.Report;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * <p/>
 * 保存一个工作簿有多个文件保存方式，不是直接保存在工作簿上下文中
 */
public class LocalCatchManager_MoreFile extends AbstractXMLFileManager {

    public void save(Report report, int ftableMode) {
    }

    /**
     * When true, getFilePrefix appends module id, ftableId and set year, so each such table gets
     * its own prefix and default file.
     */
    public boolean isRerportCoreForFtable = false;
    /**
     * Read only by getFilePrefix when the flag is set; if it was never set, string concatenation
     * writes "null" into the prefix.
     */
    public String ftableId;

    public boolean isRerportCoreForFtable() {
        return isRerportCoreForFtable;
    }

    public void setRerportCoreForFtable(boolean rerportCoreForFtable) {
        isRerportCoreForFtable = rerportCoreForFtable;
    }

    public String getFtableId() {
        return ftableId;
    }

    public void setFtableId(String ftableId) {
        this.ftableId = ftableId;
    }

    /**
     * reportid and reportType go to AbstractXMLFileManager; getFilePrefix later reads them as
     * reportID and reportType.
     */
    public LocalCatchManager_MoreFile(String reportid, String reportType) {
        super(reportid, reportType);
    }

    /**
     * The bean is loaded for getFilePrefix() and handed the report, but this method writes nothing
     * back to disk itself.
     */
    public void update(Report report) {
        if (null == report) {
            return;
        }
        LocalCatchBean localCatchBean = load();
        localCatchBean.update(report);
    }

    /**
     * Example: for prefix P with no registered name and no matching file, the default name is "",
     * so no file is read and an empty bean is returned.
     */
    public LocalCatchBean load() {
        LocalCatchBean retVal = null;

        String filePrefix = getFilePrefix();

        String defaultFileName = getDefaultFilePrefix(filePrefix);
        if (!StringEx.isEmpty(defaultFileName)) {
            retVal = getLocalCatchBean(defaultFileName);
        }

        // getLocalCatchBean always returns a new bean, so this branch runs only when the default
        // name is empty.
        if (null == retVal) {
            retVal = new LocalCatchBean();
            retVal.setFileNameByRunTime(defaultFileName);
        }
        return retVal;
    }

    public LocalCatchBean loadByFileName(String fileName) {
        return getLocalCatchBean(fileName);
    }

    /**
     * When the properties file has no entry for the prefix, the first listed file becomes the
     * default and is stored, so later calls read it directly. If that write throws, "" is
     * returned, although Prop.save has already set the entry in memory and the next call returns
     * it.
     */
    public String getDefaultFilePrefix(String filePrefix) {
        String defaultFileName = Prop.getString(filePrefix);
        if (StringEx.isEmpty(defaultFileName)) {
            String firstFile = getFirstFirstName(filePrefix);
            if (!StringEx.isEmpty(firstFile)) {
                try {
                    Prop.save(filePrefix, firstFile);
                    defaultFileName = firstFile;
                } catch (IOException e) {
                    Log.logger.error("", e);
                }
            }
        }

        return defaultFileName;
    }

    /**
     * Only an exact ".xml" ending counts here, so an empty default name gives ".xml".
     */
    public String getDefaultFileName() {
        String filePrefix = getFilePrefix();
        String name = getDefaultFilePrefix(filePrefix);
        if (!name.endsWith(".xml")) {
            name = name + ".xml";
        }
        return name;
    }

    /**
     * A failed write is only logged; the entry may still be held in Prop's in-memory Properties.
     */
    public void regDefaultFile(String key, String value) {
        try {
            Prop.save(key, value);
        } catch (IOException e) {
            Log.logger.error("", e);
        }
    }

    /**
     * Builds the prefix from ReportTools alone, so the ftable suffix from getFilePrefix is never
     * added here.
     */
    public LocalCatchBean load(String reportID) {
        String filePrefix = ReportTools.getLocalCatchFileName(reportID, reportType);

        return loadByPrefix(filePrefix);
    }

    public LocalCatchBean loadByPrefix(String filePrefix) {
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
     * Returns null when nothing matches; which file counts as first is whatever order FileEx
     * returns.
     */
    protected String getFirstFirstName(String fileName) {
        String[] child = getFilesByPrefix(fileName);
        if (child != null && child.length > 0) {
            return child[0];
        }
        return null;
    }

    public String[] getFilesByPrefix(String fileName) {
        return FileEx.getFolderFileNames(new File(DIR), FileEx.getFileFilterPrefix(fileName));
    }

    /**
     * The name is trimmed and ".xml" is added unless it already ends that way in any case:
     * "Rep.XML" stays as is, "rep " becomes "rep.xml". A new bean is always returned, filled by
     * readXMLFile.
     */
    public LocalCatchBean getLocalCatchBean(String fileName) {
        final String tmpFileName = StringEx.sNullTrim(fileName);
        String lowerFCaseFileName;
        lowerFCaseFileName = tmpFileName.toLowerCase();
        String tmpFileName_ = tmpFileName;
        if (!lowerFCaseFileName.endsWith(".xml")) {
            tmpFileName_ = tmpFileName_ + ".xml";
        }
        LocalCatchBean bean = new LocalCatchBean();
        bean.setFileNameByRunTime(tmpFileName_);
        String filePath = getFilePath(tmpFileName_);
        File xmlFile = getReportPropFile(filePath);
        readXMLFile(xmlFile, bean);
        return bean;
    }

    /**
     * No ".xml" is added here, so callers must pass the full file name.
     */
    public void deleteFile(String fileName) {
        String filePath = getFilePath(fileName);
        FileEx.deleteDir(filePath);
    }

    /**
     * Uses the plain ReportTools prefix plus a generated hex string, so names differ between calls
     * for the same report.
     */
    public String getFileName(String reportId, String reportType) {
        return ReportTools.getLocalCatchFileName(reportId, reportType) + StringEx.generalHexString() + ".xml";
    }

    /**
     * Example: if ReportTools gives "abc" and the flag is set with module M, ftableId F and year
     * Y, the prefix is "abc_M_F_Y".
     */
    public String getFilePrefix() {
        String filePrefix = ReportTools.getLocalCatchFileName(reportID, reportType);
        if (isRerportCoreForFtable()) {
            String moduleId = Global.getModuleId();
            String set_year = Global.getSetYear();
            filePrefix = filePrefix + "_" + moduleId + "_" + ftableId + "_" + set_year;
        }
        return filePrefix;
    }

    /**
     * Static holder for the prefix-to-default-file map; one Properties object is shared by every
     * manager instance.
     */
    public static class Prop {
        static String path;

        static {
            // The path is resolved once, when the class is initialised.
            path = AbstractXMLFileManager.getFilePath("pageSetting.properties");
        }

        private static Properties properties = null;

        /**
         * The file is read only while nothing is cached. If that read fails or yields null, an
         * empty Properties is written to the path. Either result is cached.
         */
        private static Properties getProperties() {
            java.util.Properties prro = properties;
            if (prro == null) {
                try {
                    prro = IoUtil.getPropByPath(path);
                } catch (Exception e) {
                    Log.logger.error("", e);
                }
            }

            if (prro == null) {
                prro = new Properties();
                try {
                    IoUtil.saveProperties(path, prro);
                } catch (IOException e) {
                    Log.logger.error("", e);
                }

            }

            properties = prro;
            return properties;
        }

        /**
         * Missing keys give "", which callers test with StringEx.isEmpty.
         */
        public static String getString(String key) {
            return getProperties().getProperty(key, "");
        }

        /**
         * The key is set in memory before the whole map is written, so a failed write still leaves
         * the change cached while the IOException reaches the caller.
         */
        public static void save(String key, String value) throws IOException {
            getProperties().setProperty(key, value);
            IoUtil.saveProperties(path, properties);
        }
    }

    public static void main(String[] args) {

    }

    public void save(Report report) {
        save(report, true);
    }

    /**
     * A null report is ignored; the prefix comes from getFilePrefix, including the ftable suffix
     * when the flag is set.
     */
    public void save(Report report, boolean regDefault) {
        if (report == null) {
            return;
        }
        String filePrefix = getFilePrefix();
        save(report, filePrefix, regDefault);
    }

    /**
     * The bean already stored for the prefix is loaded first, then filled from the report. The
     * default name is resolved again, and registration in saveNewName is keyed by getFilePrefix(),
     * not by the filePrefix argument.
     */
    public void save(Report report, String filePrefix, boolean regDefault) {
        LocalCatchBean localCatchBean = loadByPrefix(filePrefix);
        localCatchBean.parseDataByReport(report);

        String defaultFileName = getDefaultFilePrefix(filePrefix);

        saveNewName(localCatchBean, defaultFileName, regDefault);
    }

    /**
     * Writes under the bean's run-time name and registers it; an empty name falls back to the
     * prefix in saveNewName.
     */
    public void save(LocalCatchBean localCatchBean) {

        if (localCatchBean == null) {
            return;
        }
        saveNewName(localCatchBean, localCatchBean.getFileNameByRunTime(), true);
    }

    /**
     * Writes without registering the name as the default.
     */
    public void save(LocalCatchBean localCatchBean, String fileName) {
        saveNewName(localCatchBean, fileName, false);
    }

    /**
     * Example: with prefix P, an empty name writes "P.xml" and "abc" writes "abc.xml". The ".xml"
     * check is case-sensitive, so "a.XML" becomes "a.XML.xml".
     */
    public void saveNewName(LocalCatchBean localCatchBean, String fileName, boolean regDefault) {
        String filenameXML = StringEx.sNull(fileName);
        String filePrefix = getFilePrefix();
        if (StringEx.isEmpty(fileName)) {
            filenameXML = filePrefix;
        }

        if (!filenameXML.endsWith(".xml")) {
            filenameXML = filenameXML + ".xml";
        }
        String filePath = getFilePath(filenameXML);
        writeXMLFile(new File(filePath), localCatchBean);
        if (regDefault) {
            regDefaultFile(filePrefix, filenameXML);
        }
    }

    /**
     * The superclass load runs first; update then loads the bean for the current prefix and passes
     * it the report.
     */
    public void load(Report report) {
        super.load(report);
        update(report);
    }
}

/*
 * Base class for local cache managers that keep report settings as UTF-8 XML files under a
 * client-home directory. Saving runs from writeXMLFile, which opens the file and creates missing
 * parent directories, to writeOutputStreamXML, which writes the XML declaration and then the body
 * from this object's writeXML or from a given XMLable. Loading runs the other way: readXMLFile
 * parses the file into a DOM and passes the root element to readXML. Most interface methods here
 * are empty or return null or false, so subclasses override the ones they use. I/O errors are
 * logged or dropped rather than thrown.
 */
package com.milatec.pf.reportcy.common.gui.util.local;

import com.milatec.pf.reportcy.common.util.FileEx;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.fr.base.FRContext;
import com.fr.base.XMLable;
import com.fr.base.core.BaseCoreUtils;
import com.fr.report.Report;
import com.fr.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *
 * 本地缓冲对象的抽象实现类，提供以下公共功能：
 * <li>依据报表ID自动构造本地缓冲序列化文件路径</li>
 * <li>将缓冲对象写入硬盘文件</li>
 * <li>将硬盘文件对应的缓冲对象读入内存</li>
 * <P>
 * 其中包括对象转换成文件输出流和从文件输入流恢复对象的通用方法。
 * </P>
 *
 */

public abstract class AbstractXMLFileManager
    implements ILocalCatchManagerInterface {

  /**
   * Default content that getReportPropFile writes into a new file: an XML declaration followed by
   * an empty Env root element.
   */
  private static final String XML_VERSION_1_0_ENCODING_UTF_8_ENV_ENV =
      "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<Env>"
      + "</Env>";
  /**
   * Computed once when the class loads and ends with a separator, so getFilePath can append a bare
   * name; with client home "/h" on Unix this is "/h/pageSetting/".
   */
  public static final String DIR = ReportTools.
      getClientHome() + File.separator + "pageSetting" + File.
      separator;
  /**
   * 文件名的固定部分
   */
  public static final String FILE_NAME_PREFIX = "pageSetting";

  /**
   * The constructor guarantees these are non-empty, but the setters do not check again, so later
   * values may be null or empty.
   */
  protected String reportID;
  protected String reportType;

  /**
   * StringEx.isEmpty covers both null and empty, so either one is rejected with
   * IllegalArgumentException.
   */
  public AbstractXMLFileManager(String reportID, String reportType) {
    if (StringEx.isEmpty(reportID)) {
      throw new IllegalArgumentException("reportID不允许为null");
    }
    if (StringEx.isEmpty(reportType)) {
      throw new IllegalArgumentException("reportType不允许为null");

    }
    this.reportID = reportID;
    this.reportType = reportType;
  }

  /**
   *
   * 将本地缓冲对象写入硬盘文件
   * @param xmlFile File
   */
  public void writeXMLFile(File xmlFile) {
    // A null file does nothing.
    if (null == xmlFile) {
      return;
    }
    // Parent directories are created first so that the first save into a new directory can open
    // the file.
    if (!xmlFile.getParentFile().exists()) {
      Utils.mkdirs(xmlFile.getParentFile());
    }

    FileOutputStream fileOutputStream = null;
    try {
      // FileOutputStream replaces any existing content of the file.
      fileOutputStream = new FileOutputStream(xmlFile);
      writeOutputStreamXML(fileOutputStream);
    }
    catch (Exception ex) {
      // Failures are logged and not thrown, so callers cannot tell from this method whether the
      // save succeeded.
      Log.logger.error("进行把本地记忆保存到文件的时候出错,file is:" + xmlFile
          ,
          ex);
      return;
    }
    finally {
      // The finally block closes the file stream on every path, including the early return from
      // the catch.
      if (null != fileOutputStream) {
        try {
          fileOutputStream.close();
        }
        catch (IOException ex) {
          Log.logger.error("", ex);
        }
      }
      fileOutputStream = null;

    }

  }

  /**
   * 将本地缓冲的xml数据写入到输出流中
   * @param outputStream OutputStream
   */
  public void writeOutputStreamXML(OutputStream outputStream) {

    OutputStreamWriter outputStreamWriter = null;
    PrintWriter writer;
    try {
      // The "UTF8" charset name is tried first; if it is unsupported, the writer falls back to the
      // platform default charset.
      outputStreamWriter = new OutputStreamWriter(outputStream, "UTF8");

      writer = new PrintWriter(outputStreamWriter);
    }
    catch (UnsupportedEncodingException exp) {
      outputStreamWriter = new OutputStreamWriter(outputStream);

      writer = new PrintWriter(outputStreamWriter);
    }

    try {
      // The declaration is written here so that writeXML emits only the body; the base writeXML is
      // empty, so this class alone writes just the declaration.
      writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");

      this.writeXML(writer);

      // Flushing pushes the PrintWriter buffer into the stream before it is closed.
      writer.flush();

      writer.close();
    }
    catch (Exception e) {

      // Exceptions thrown while writing end the method without logging.
      return;

    }
    finally {
      // Closing the OutputStreamWriter also closes the stream the caller passed in, so the stream
      // cannot be used after this method returns.
      if (null != outputStreamWriter) {
        try {
          outputStreamWriter.close();
        }
        catch (IOException e) {
          Log.logger.error("", e);

        }
        outputStreamWriter = null;
      }

      if (null != writer) {
        writer.close();

        writer = null;
      }
    }

  }

  /**
   * Same flow as writeXMLFile(File), but the body comes from the given XMLable instead of this
   * object's writeXML.
   */
  public void writeXMLFile(File xmlFile, XMLable xmlable) {
    if (null == xmlFile) {
      return;
    }
    if (!xmlFile.getParentFile().exists()) {
      Utils.mkdirs(xmlFile.getParentFile());
    }

    FileOutputStream fileOutputStream = null;
    try {
      fileOutputStream = new FileOutputStream(xmlFile);
      writeOutputStreamXML(fileOutputStream, xmlable);
    }
    catch (Exception ex) {
      Log.logger.error("进行把本地记忆保存到文件的时候出错,file is:" + xmlFile
          ,
          ex);
      return;
    }
    finally {
      if (null != fileOutputStream) {
        try {
          fileOutputStream.close();
        }
        catch (IOException ex) {
          Log.logger.error("", ex);
        }
      }
      fileOutputStream = null;

    }

  }

  public void writeOutputStreamXML(OutputStream outputStream, XMLable xmlable) {

    // If the stream or the XMLable is null, nothing is written and the stream is left open.
    if (null == outputStream) {
      return;
    }
    if (null == xmlable) {
      return;
    }

    OutputStreamWriter outputStreamWriter = null;
    PrintWriter writer;
    try {
      outputStreamWriter = new OutputStreamWriter(outputStream, "UTF8");

      writer = new PrintWriter(outputStreamWriter);
    }
    catch (UnsupportedEncodingException exp) {
      outputStreamWriter = new OutputStreamWriter(outputStream);

      writer = new PrintWriter(outputStreamWriter);
    }

    try {
      writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");

      xmlable.writeXML(writer);

      writer.flush();

      writer.close();
    }
    catch (Exception e) {

      return;

    }
    finally {
      if (null != outputStreamWriter) {
        try {
          outputStreamWriter.close();
        }
        catch (IOException e) {
          Log.logger.error("", e);

        }
        outputStreamWriter = null;
      }

      if (null != writer) {
        writer.close();

        writer = null;
      }
    }

  }

  /**
   * 根据文件对象，读取硬盘上对应的本地缓冲文件
   * @param xmlFile File
   */
  public void readXMLFile(File xmlFile) {

    // A null or missing file leaves state unchanged; no default file is created, unlike in
    // getReportPropFile.
    if (null == xmlFile) {
      return;
    }

    if (!xmlFile.exists()) {
      return;
    }

    InputStream xmlInputStream = null;

    Document doc = null;

    try {
      xmlInputStream = new FileInputStream(xmlFile);
    }
    catch (FileNotFoundException ex) {
    }

    try {
      // The stream is parsed as UTF-8 into a DOM document; any parse exception leaves doc null.
      doc = BaseCoreUtils.parseXML(xmlInputStream, "UTF8");
    }
    catch (Exception ex) {
    }
    // Without a document, only the stream is closed, and readXML is not called.
    if (doc == null) {
      if (null != xmlInputStream) {
        try {
          xmlInputStream.close();
        }
        catch (IOException ex) {
          Log.logger.error("", ex);
        }
      }
      return;
    }

    try {
      // The root element goes to readXML, which subclasses override to rebuild their state; the
      // base version is empty.
      readXML(doc.getDocumentElement());
      xmlInputStream.close();
    }
    catch (Exception exp) {
      // Errors from readXML are logged at SEVERE through the FRContext logger, not through Log.
      FRContext frContext = FRContext.getFRContext();
      frContext.getLogger().log(Level.
                 SEVERE, "Parse XML file: ", exp);
      return;
    }
    finally {

      if (null != xmlInputStream) {
        try {
          xmlInputStream.close();
        }
        catch (IOException ex) {
          Log.logger.error("", ex);
        }

        xmlInputStream = null;
      }
    }

  }

  /**
   * Hook for reading; does nothing here.
   */
  public void readXML(Element element) {
  }

  /**
   * Hook called by writeOutputStreamXML(OutputStream) after the declaration; does nothing here.
   */
  public void writeXML(PrintWriter writer) {
  }

  /**
   * Default no-op. The loaders and exporters below return null or false until a subclass overrides
   * them.
   */
  public void load(Report report) {
  }

  public LocalCatchBean load(String reportID) {
    return null;
  }

  public LocalCatchBean load(String reportID, String reportType) {
    return null;
  }

  /**
   * 保存报表的本地设置(包含报表列表的)
   */
  public void save(Report report) {

  }

  /**
   * 保存报表的本地记录
   */
  public void save(Report report, boolean regDefault) {
  }

  /**
   * 保存报表的本地设置(报表列表不保存)
   */
  public void saveNoReportData(Report report) {
  }

  public boolean exportReportLocalSetting(String targetPath, Report report) {
    return false;
  }

  public boolean exportReportLocalSetting(String targetPath, String reportID) {
    return false;
  }

  public boolean importLocalSetting(File fileSrc, Report report) throws
      Exception {
    return false;
  }

  public boolean importLocalSetting(File fileSrc, String reportID) throws
      Exception {
    return false;
  }

  public LocalCatchBean getLocalCatchBean(String reportID) {
    return null;
  }

  public LocalCatchBean getLocalCatchBean(String reportID, String reportType) {
    return null;
  }

  // 获得文件；文件不存在时先创建目录，再写入默认的Env内容

  protected File getReportPropFile(String path) {
    // The default content is pure ASCII, so the bytes FileWriter writes in the platform charset
    // still match the UTF-8 declaration.
    File envFile = new File(path);

    // An existing file is returned as it is, without any check of its content.
    if (!envFile.exists()) {
      FileEx.makeDirs(envFile.getParentFile());

      StringReader stringReader = null;
      FileWriter fileWriter = null;

      try {
        stringReader = new StringReader(
            AbstractXMLFileManager.XML_VERSION_1_0_ENCODING_UTF_8_ENV_ENV);
        fileWriter = new FileWriter(envFile);
        Utils.copyCharTo(stringReader, fileWriter);
        fileWriter.close();
        stringReader.close();
      }
      catch (IOException ioe) {
        // If writing fails, the error is logged and the File is still returned, so it may be
        // missing or incomplete.
        Log.logger.error("local memery:", ioe);
      }
      finally {
        if (null != stringReader) {
          stringReader.close();
        }

        try {
          if (null != fileWriter) {
            fileWriter.close();
          }
        }
        catch (IOException e) {
          Log.logger.error("close:", e);
        }
      }
    }
    return envFile;
  }

  /**
   * A plain concatenation works because DIR already ends with a separator: "a.xml" gives DIR +
   * "a.xml".
   */
  public static String getFilePath(String fileName) {
    return AbstractXMLFileManager.DIR +
        fileName;
  }

  public String getReportID() {
    return reportID;
  }

  public void setReportID(String reportID) {
    this.reportID = reportID;
  }

  public String getReportType() {
    return reportType;
  }

  public void setReportType(String reportType) {
    this.reportType = reportType;
  }


  /**
   * Same flow as readXMLFile(File), but the parsed root element fills the given XMLable through
   * readXML(Element, XMLable).
   */
  public void readXMLFile(File xmlFile, XMLable xmlAble) {

    if (null == xmlFile) {
      return;
    }

    if (!xmlFile.exists()) {
      return;
    }

    InputStream xmlInputStream = null;

    Document doc = null;

    try {
      xmlInputStream = new FileInputStream(xmlFile);
    }
    catch (FileNotFoundException ex) {
    }

    try {
      doc = BaseCoreUtils.parseXML(xmlInputStream, "UTF8");
    }
    catch (Exception ex) {
    }
    if (doc == null) {
      if (null != xmlInputStream) {
        try {
          xmlInputStream.close();
        }
        catch (IOException ex) {
          Log.logger.error("", ex);
        }
      }
      return;
    }

    try {
      readXML(doc.getDocumentElement(), xmlAble);
      xmlInputStream.close();
    }
    catch (Exception exp) {
      FRContext frContext = FRContext.getFRContext();
      frContext.getLogger().log(Level.
                 SEVERE, "Parse XML file: ", exp);
      return;
    }
    finally {

      if (null != xmlInputStream) {
        try {
          xmlInputStream.close();
        }
        catch (IOException ex) {
          Log.logger.error("", ex);
        }

        xmlInputStream = null;
      }
    }

  }

  /**
   * A null xmlAble throws here; when called from readXMLFile, that exception is caught and logged
   * at SEVERE.
   */
  public void readXML(Element element, XMLable xmlAble) {
    xmlAble.readXML(element);
  }

  /**
   * 加载缓存,用于加载已经存在的缓存文件
   * @return LocalCatchBean
   */
  public LocalCatchBean load() {
    return null;
  }

  /**
   * 加载cpt模板页面
   * @param reportID String
   * @return Report
   */
  public Report loadCpt(String reportID) {
    return null;
  }

  /**
   * 保存Cpt模板页面
   * @param report Report
   */
  public void saveCpt(Report report) {
  }

  public void save(LocalCatchBean localCatchBean) {
  }

  /**
   * The prefix is ignored, and the call goes to load(), so a subclass that overrides load() also
   * changes this result.
   */
  public LocalCatchBean loadByPrefix(String filePrefix) {
    return load();
  }
  public void save(LocalCatchBean localCatchBean, boolean regDefault) {
  }

}

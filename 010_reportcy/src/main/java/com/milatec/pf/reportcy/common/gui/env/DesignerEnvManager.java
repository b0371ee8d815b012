/*
 * Keeps the report designer's per-user preferences in one shared instance and saves them as XML
 * under the environment home: window bounds, divider positions, pane visibility, recent files,
 * class path entries, JDBC settings and report server parameter file paths. getEnvManager creates
 * the instance on first use and loads the file through the inherited readInputStreamXML.
 * saveXMLFile rewrites the file through the inherited writeOutputStreamXML. readXML maps elements
 * onto the fields and writeXML prints them back, writing fewer list entries than it may hold in
 * memory. readXML ends with alwaysInit, so after a successful load the server parameter list holds
 * at least one path.
 */
package com.milatec.pf.reportcy.common.gui.env;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.DesignConstants;
import com.fr.base.BaseUtils;
import com.fr.base.XMLFileManager;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.util.Consts;
import com.fr.util.Utils;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DesignerEnvManager extends XMLFileManager {
	/**
	 * Shared instance, created and loaded by the first getEnvManager call.
	 */
	private static DesignerEnvManager designerEnvManager = null;
	private Rectangle windowBounds = null;
	/**
	 * Report server parameter file paths in file order; writeXML saves only the last 16, and
	 * alwaysInit adds a default when the list is empty.
	 */
	private List reportServerParameterFilePathList = new LinkedList();
	private String webinfLocation = null;
	private String openDialogCurrentDirectory = null;
	/**
	 * Recently opened paths, newest first because addResentOpenedFilePath inserts at index 0; only
	 * the first 12 are written.
	 */
	private List resentOpenedFilePathList = new LinkedList();
	private boolean showWelcomeDialogAtStartUp = true;
	private boolean showPaintToolBar = true;
	/**
	 * Default used until the file's maxNumberOrPreviewRow attribute overrides it.
	 */
	private int maxNumberOrPreviewRow = 20;
	private String databaseDriver = null;
	private String databaseURL = null;
	private String databaseUser = null;
	/**
	 * Kept in plain form here; readXML decodes it with unPasswordString and writeXML encodes it
	 * with passwordString.
	 */
	private String databasePassword = null;
	private List classPathList = new LinkedList();
	/**
	 * Divider defaults, used when the file omits the matching attributes.
	 */
	private int mainDividerLocation = 120;
	private int leftDivderLocation = 250;
	private int rightDivderLocation = 250;
	private boolean showProjectPane = true;
	private boolean showDataPane = true;
	private boolean showElementPane = true;
	/**
	 * Later calls return the same instance without rereading the file. The instance is stored
	 * before loading, so a failed read is only logged and the caller still gets the instance,
	 * holding defaults plus whatever was read before the failure.
	 */
	public static DesignerEnvManager getEnvManager() {
		if (designerEnvManager == null) {
			designerEnvManager = new DesignerEnvManager();
			File file = designerEnvManager.getDesignerEnvFile();
			FileInputStream fileInputStream = null;
			try {
				fileInputStream = new FileInputStream(file);
				designerEnvManager.readInputStreamXML(fileInputStream);
			} catch (Exception ex) {
				Log.logger.error("", ex);
			} finally {
				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (IOException ex) {
						Log.logger.error("", ex);
					}
				}
				fileInputStream = null;
			}
		}
		return designerEnvManager;
	}

	/**
	 * Always returns the path Consts.getEnvHome() + separator + APP_NAME + "Env.xml". If it is
	 * missing, it is first seeded with an empty Env root, so the first load parses a valid
	 * document whose children match nothing in readXML, leaving defaults in place. If seeding
	 * fails, the error is logged and the path is returned anyway, and opening it in getEnvManager
	 * then fails and is logged there.
	 */
	private File getDesignerEnvFile() {
		File envFile = new File(Consts.getEnvHome() + File.separator + Consts.APP_NAME + "Env.xml");
		if (!envFile.exists()) {
			try {
				StringReader stringReader = new StringReader("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Env></Env>");
				FileWriter fileWriter = new FileWriter(envFile);
				Utils.copyCharTo(stringReader, fileWriter);
				fileWriter.close();
				stringReader.close();
			} catch (IOException e) {
				com.milatec.pf.reportcy.common.util.Log.logger.error("", e);
			}
		}

		return envFile;
	}

	/**
	 * Truncates and rewrites the whole file from the current fields. Failures are logged, not
	 * thrown, so callers cannot tell whether the save succeeded.
	 */
	public void saveXMLFile() {
		File file = getDesignerEnvFile();
		if (file == null) {
			return;
		}
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
			super.writeOutputStreamXML(fileOutputStream);
		} catch (Exception ex) {
			com.milatec.pf.reportcy.common.util.Log.logger.error("进行把本地记忆保存到文件的时候出错,file is:" + file, ex);
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException ex) {
					Log.logger.error("", ex);
				}
			}
			fileOutputStream = null;
		}
	}

	public Rectangle getWindowBounds() {
		return this.windowBounds;
	}

	public void setWindowBounds(Rectangle windowBounds) {
		this.windowBounds = windowBounds;
	}

	public int getMainDividerLocation() {
		return mainDividerLocation;
	}

	public int getLeftDivderLocation() {
		return leftDivderLocation;
	}

	public void setLeftDivderLocation(int leftDivderLocation) {
		this.leftDivderLocation = leftDivderLocation;
	}

	public int getRightDivderLocation() {
		return rightDivderLocation;
	}

	public void setRightDivderLocation(int rightDivderLocation) {
		this.rightDivderLocation = rightDivderLocation;
	}

	public void setReportServerParameterFilePathList(List reportServerParameterFilePathList) {
		this.reportServerParameterFilePathList = reportServerParameterFilePathList;
	}

	/**
	 * Replaces the stored value with the bundled WebReport folder under DesignConstants.HOME
	 * whenever it is null or no longer exists on disk. The fallback is stored even if it does not
	 * exist, so this never returns null. A save can therefore persist the fallback in place of a
	 * path that has since disappeared.
	 */
	public String getWebinfLocation() {
		if (webinfLocation == null || !new File(webinfLocation).exists()) {
			setWebinfLocation(DesignConstants.HOME + File.separator + "tomcat" + File.separator + "webapps" + File.separator + "WebReport");
		}
		return this.webinfLocation;
	}

	public void setWebinfLocation(String webinfLocation) {
		this.webinfLocation = webinfLocation;
	}

	public String getOpenDialogCurrentDirectory() {
		return this.openDialogCurrentDirectory;
	}

	public void setOpenDialogCurrentDirectory(String openDialogCurrentDirectory) {
		this.openDialogCurrentDirectory = openDialogCurrentDirectory;
	}

	/**
	 * Returns the live list, so changes by callers show up directly in what writeXML saves.
	 */
	public List getResentOpenedFilePathList() {
		return this.resentOpenedFilePathList;
	}

	/**
	 * Moves an existing entry to the front instead of duplicating it; for example, [a, b, c] plus
	 * b gives [b, a, c], and plus d gives [d, a, b, c]. The list is not trimmed here; writeXML
	 * limits what is saved.
	 */
	public void addResentOpenedFilePath(String filePath) {
		if (resentOpenedFilePathList.contains(filePath)) {
			resentOpenedFilePathList.remove(filePath);
		}
		resentOpenedFilePathList.add(0, filePath);
	}

	public boolean isShowWelcomeDialogAtStartUp() {
		return showWelcomeDialogAtStartUp;
	}

	public void setShowWelcomeDialogAtStartUp(boolean showWelcomeDialogAtStartUp) {
		this.showWelcomeDialogAtStartUp = showWelcomeDialogAtStartUp;
	}

	public boolean isShowPaintToolBar() {
		return this.showPaintToolBar;
	}

	public void setShowPaintToolBar(boolean showPaintToolBar) {
		this.showPaintToolBar = showPaintToolBar;
	}

	public int getMaxNumberOrPreviewRow() {
		return maxNumberOrPreviewRow;
	}

	public void setMaxNumberOrPreviewRow(int maxNumberOrPreviewRow) {
		this.maxNumberOrPreviewRow = maxNumberOrPreviewRow;
	}

	public String getDatabaseDriver() {
		return databaseDriver;
	}

	public void setDatabaseDriver(String databaseDriver) {
		this.databaseDriver = databaseDriver;
	}

	public String getDatabaseURL() {
		return databaseURL;
	}

	public void setDatabaseURL(String databaseURL) {
		this.databaseURL = databaseURL;
	}

	public String getDatabaseUser() {
		return databaseUser;
	}

	public void setDatabaseUser(String databaseUser) {
		this.databaseUser = databaseUser;
	}

	public String getDatabasePassword() {
		return databasePassword;
	}

	public void setDatabasePassword(String databasePassword) {
		this.databasePassword = databasePassword;
	}

	public List getClassPathList() {
		return classPathList;
	}

	/**
	 * Stores the caller's list itself; readClassPathList later clears and fills that same object.
	 */
	public void setClassPathList(List classPathList) {
		this.classPathList = classPathList;
	}

	public void setMainDividerLocation(int mainDividerLocation) {
		this.mainDividerLocation = mainDividerLocation;
	}

	public List getReportServerParameterFilePathList() {
		return reportServerParameterFilePathList;
	}

	public boolean isShowProjectPane() {
		return showProjectPane;
	}

	public void setShowProjectPane(boolean showProjectPane) {
		this.showProjectPane = showProjectPane;
	}

	public boolean isShowDataPane() {
		return showDataPane;
	}

	public void setShowDataPane(boolean showDataPane) {
		this.showDataPane = showDataPane;
	}

	public boolean isShowElementPane() {
		return showElementPane;
	}

	public void setShowElementPane(boolean showElementPane) {
		this.showElementPane = showElementPane;
	}

	/**
	 * A null root returns at once, without alwaysInit. Unknown tags are ignored. When a tag
	 * repeats, the later element overwrites values from the earlier one.
	 */
	public void readXML(Element rootElem) {
		if (rootElem == null) {
			return;
		}
		// A DesignEnv root is read through its first GUI child; if it has none, its own children
		// are read. Any other root name, including the Designer root that writeXML prints, has its
		// children read directly.
		if ("DesignEnv".equals(rootElem.getNodeName())) {
			NodeList nodeList = rootElem.getChildNodes();
			for (int i = 0, length = nodeList.getLength(); i < length; i++) {
				Node node = nodeList.item(i);
				if (node instanceof Element) {
					Element tmpElem = (Element) node;
					String name = tmpElem.getTagName();
					if (name.equals("GUI")) {
						// From here on, the settings are read from the GUI element instead of the
						// outer root.
						rootElem = tmpElem;
						break;
					}
				}
			}
		}
		NodeList nodeList = rootElem.getChildNodes();
		for (int i = 0, length = nodeList.getLength(); i < length; i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String name = tmpElem.getTagName();
				// Window bounds may come from this element or from the Attributes element's
				// windowBounds; whichever appears later in the document wins.
				if (name.equals("WindowBounds")) {
					String tmpVal;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "bounds")) != null) {
						this.setWindowBounds(BaseXMLUtils.readRectangle(tmpVal));
					}
				} else if (name.equals("Attributes")) {
					String tmpVal;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "windowBounds")) != null) {
						this.setWindowBounds(BaseXMLUtils.readRectangle(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "OpenCurrentDirectory")) != null) {
						this.setOpenDialogCurrentDirectory(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "showWelcomeDialogAtStartUp")) != null) {
						this.setShowWelcomeDialogAtStartUp(Boolean.valueOf(tmpVal).booleanValue());
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "showPaintToolBar")) != null) {
						this.setShowPaintToolBar(Boolean.valueOf(tmpVal).booleanValue());
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "maxNumberOrPreviewRow")) != null) {
						// A non-numeric value makes Integer.parseInt throw out of readXML, so
						// later attributes and elements are skipped and alwaysInit does not run.
						this.setMaxNumberOrPreviewRow(Integer.parseInt(tmpVal));
					}
					// reportServerRealRootPath is consulted only when webinfLocation is absent;
					// the value goes through getWebinfLocation's existence check when next read.
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "webinfLocation")) != null) {
						this.setWebinfLocation(tmpVal);
					} else if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "reportServerRealRootPath")) != null) {
						this.setWebinfLocation(tmpVal);
					}

					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "mainDividerLocation")) != null) {
						this.setMainDividerLocation(Integer.parseInt(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "leftDivderLocation")) != null) {
						this.setLeftDivderLocation(Integer.parseInt(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "rightDivderLocation")) != null) {
						this.setRightDivderLocation(Integer.parseInt(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "showProjectPane")) != null) {
						this.setShowProjectPane(Boolean.valueOf(tmpVal).booleanValue());
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "showDataPane")) != null) {
						this.setShowDataPane(Boolean.valueOf(tmpVal).booleanValue());
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "showElementPane")) != null) {
						this.setShowElementPane(Boolean.valueOf(tmpVal).booleanValue());
					}
				} else if (name.equals("ReportServerParameterFilePathList")) {
					// The list readers clear their list first, so the file replaces any defaults
					// or earlier entries instead of appending to them.
					this.readReportServerParameterList(tmpElem);
				} else if (name.equals("ResentOpenedFilePathList")) {
					this.readResentOpenedFileList(tmpElem);
				} else if (name.equals("JDBCDatabase")) {
					String tmpVal;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "driver")) != null) {
						setDatabaseDriver(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "url")) != null) {
						setDatabaseURL(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "user")) != null) {
						setDatabaseUser(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "password")) != null) {
						// Decoded with unPasswordString, the counterpart of the passwordString
						// call used when writing.
						setDatabasePassword(ReportXMLUtils.unPasswordString(tmpVal));
					}
				} else if (name.equals("ClassPathList")) {
					this.readClassPathList(tmpElem);
				}
			}
		}
		// Runs after all elements are read, so a file without server parameter paths still ends
		// with the default one.
		alwaysInit();
	}

	/**
	 * Adds the default config.xml path under the bundled WebReport folder only when the list is
	 * empty. Calling it again therefore never adds a second copy.
	 */
	public void alwaysInit() {
		if (reportServerParameterFilePathList.size() <= 0) {
			reportServerParameterFilePathList.add(DesignConstants.HOME + File.separator + "tomcat" + File.separator + "webapps" + File.separator + "WebReport" + File.separator + "WEB-INF/" + "resources" + File.separator + "config.xml");
		}
	}

	/**
	 * Collects the text of each ReportServerParameterFilePath child in document order; other child
	 * elements and entries without text are skipped.
	 */
	private void readReportServerParameterList(Element parentElem) {
		this.reportServerParameterFilePathList.clear();
		NodeList nodeList = parentElem.getChildNodes();
		for (int i = 0, length = nodeList.getLength(); i < length; i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String name = tmpElem.getNodeName();
				String tmpVal;
				if (name.equals("ReportServerParameterFilePath") && (tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
					this.reportServerParameterFilePathList.add(tmpVal);
				}
			}
		}
	}

	/**
	 * Same pattern as readReportServerParameterList; file order is kept, so newest-first order
	 * survives a save and load.
	 */
	private void readResentOpenedFileList(Element parentElem) {
		this.resentOpenedFilePathList.clear();
		NodeList nodeList = parentElem.getChildNodes();
		for (int i = 0, length = nodeList.getLength(); i < length; i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String name = tmpElem.getNodeName();
				String tmpVal;
				if (name.equals("ResentOpenedFilePath") && (tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
					this.resentOpenedFilePathList.add(tmpVal);
				}
			}
		}
	}

	/**
	 * Clears and refills the list object currently held, so a list passed to setClassPathList is
	 * changed in place.
	 */
	private void readClassPathList(Element parentElem) {
		classPathList.clear();
		NodeList nodeList = parentElem.getChildNodes();
		for (int i = 0, length = nodeList.getLength(); i < length; i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String name = tmpElem.getNodeName();
				String tmpVal;
				if (name.equals("ClassPath") && (tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
					classPathList.add(tmpVal);
				}
			}
		}
	}

	/**
	 * Attributes are written without a prefix test except windowBounds and OpenCurrentDirectory,
	 * which are left out when null. readXML then keeps the defaults for those fields.
	 */
	public void writeXML(PrintWriter writer) {
		writer.println("<Designer>");
		writer.print("<Attributes");
		if (this.getWindowBounds() != null) {
			writer.print(" windowBounds=\"" + BaseXMLUtils.getRectangleText(this.getWindowBounds()) + "\"");
		}
		if (this.getOpenDialogCurrentDirectory() != null) {
			writer.print(" OpenCurrentDirectory=\"" + BaseXMLUtils.xmlAttrEncode(this.getOpenDialogCurrentDirectory()) + "\"");
		}
		writer.print(" showWelcomeDialogAtStartUp=\"" + this.isShowWelcomeDialogAtStartUp() + "\"");
		writer.print(" showPaintToolBar=\"" + this.isShowPaintToolBar() + "\"");
		writer.print(" maxNumberOrPreviewRow=\"" + this.getMaxNumberOrPreviewRow() + "\"");
		// getWebinfLocation can replace the stored path during the save, so the file may get the
		// fallback location.
		if (this.getWebinfLocation() != null) {
			writer.print(" webinfLocation=\"" + BaseXMLUtils.xmlAttrEncode(this.getWebinfLocation()) + "\"");
		}

		writer.print(" mainDividerLocation=\"" + getMainDividerLocation() + "\"");
		writer.print(" leftDivderLocation=\"" + getLeftDivderLocation() + "\"");
		writer.print(" rightDivderLocation=\"" + getRightDivderLocation() + "\"");
		writer.print(" showProjectPane=\"" + isShowProjectPane() + "\"");
		writer.print(" showDataPane=\"" + isShowDataPane() + "\"");
		writer.print(" showElementPane=\"" + isShowElementPane() + "\"");
		writer.println(" />");

		writer.println("<ReportServerParameterFilePathList>");
		// Keeps the last 16 entries: with 20 entries, i runs from 4 to 19; with 5, from 0 to 4.
		// Paths go into CDATA without escaping.
		for (int i = Math.max(0, this.reportServerParameterFilePathList.size() - 16), size = this.reportServerParameterFilePathList.size(); i < size; i++) {
			writer.println("<ReportServerParameterFilePath><![CDATA[" + this.reportServerParameterFilePathList.get(i) + "]]></ReportServerParameterFilePath>");
		}
		writer.println("</ReportServerParameterFilePathList>");

		writer.println("<ResentOpenedFilePathList>");
		// Keeps the first, newest 12 entries: with 15 entries, indices 0 to 11 are written and the
		// three oldest are lost on the next load.
		for (int i = 0, resentOpenedFilePathCount = Math.min(12, this.resentOpenedFilePathList.size()); i < resentOpenedFilePathCount; i++) {
			writer.println("<ResentOpenedFilePath><![CDATA[" + resentOpenedFilePathList.get(i) + "]]></ResentOpenedFilePath>");
		}
		writer.println("</ResentOpenedFilePathList>");

		writer.print("<JDBCDatabase");
		writer.print(" driver=\"" + BaseXMLUtils.xmlAttrEncode(getDatabaseDriver()) + "\"");
		writer.print(" url=\"" + BaseXMLUtils.xmlAttrEncode(getDatabaseURL()) + "\"");
		writer.print(" user=\"" + BaseXMLUtils.xmlAttrEncode(getDatabaseUser()) + "\"");
		// The password is written through passwordString, so readXML must decode it with
		// unPasswordString.
		writer.println(" password=\"" + BaseXMLUtils.xmlAttrEncode(ReportXMLUtils.passwordString(getDatabasePassword())) + "\" />");

		writer.println("<ClassPathList>");
		// Unlike the other lists, every class path entry is written.
		for (int i = 0, classPathListCount = this.classPathList.size(); i < classPathListCount; i++) {
			writer.println("<ClassPath><![CDATA[" + classPathList.get(i) + "]]></ClassPath>");
		}
		writer.println("</ClassPathList>");

		writer.println("</Designer>");
	}

}

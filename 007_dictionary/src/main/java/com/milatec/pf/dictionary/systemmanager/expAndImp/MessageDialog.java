/*
 * Shows a modal summary of per-element import or export results and, after an import, can save a
 * detailed Excel log. The constructor stores the result map and mode, then jbInit lays out the
 * widgets and calls setContent to build the summary text before the dialog is shown. In "export"
 * mode each map value is a row count. Otherwise each value is a map holding rightData and
 * errorData lists plus table_code and table_name, which do_btn_export turns into one sheet per
 * table, linked from a directory sheet. Button clicks are told apart by the source's getId value.
 */
package com.milatec.pf.dictionary.systemmanager.expAndImp;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.excelexport.ExcelFileFilter;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JToolBar;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFHyperlink;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.springframework.beans.factory.BeanFactory;

public class MessageDialog extends FDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	private Map map = null;

	Container contentPane;

	private FButton btn_ok = null;

	private FButton btn_export = null;

	private FTextArea textArea = null;

	private String isExport = "";

	/**
	 * The dialog is modal and made visible here, so the constructor returns only after the dialog
	 * is closed.
	 */
	public MessageDialog(Map map, String isExport) {

		super(Global.mainFrame, true);

		this.map = map;
		this.isExport = isExport;
		try {
			this.jbInit();
			this.setTitle("结果信息汇总");
			this.setResizable(false);

			this.setSize(400, 280);

			Tools.centerWindow(this);
			this.setVisible(true);
		} catch (Exception e) {


			LogClient.error(e.getMessage());
		}

	}

	private void jbInit() {

		contentPane = this.getContentPane();

		contentPane.setLayout(null);

		textArea = new FTextArea();

		textArea.setTitleVisible(false);

		textArea.setBounds(8, 10, 380, 200);

		this.setContent();

		this.getContentPane().add(textArea);

		btn_ok = new FButton();

		btn_ok.setText("确定(O)");
		btn_ok.setId("btn_ok");

		btn_ok.setMnemonic('O');

		btn_ok.setBounds(300, 220, 80, 25);

		btn_ok.addActionListener(this);

		btn_export = new FButton();

		btn_export.setText("导出日志(E)");
		btn_export.setId("btn_export");

		btn_export.setMnemonic('E');

		btn_export.setBounds(180, 220, 110, 25);

		btn_export.addActionListener(this);

		JToolBar.Separator separator = new JToolBar.Separator();

		separator.setBounds(8, 215, 380, 2);

		this.getContentPane().add(separator);

		this.getContentPane().add(btn_export);

		this.getContentPane().add(btn_ok);

		// The export-log button is hidden in export mode because do_btn_export reads each value as
		// a map, while export-mode values are plain counts.
		if ("export".equals(this.isExport)) {
			this.btn_export.setVisible(false);
		}
	}

	public void actionPerformed(ActionEvent e) {

		Method m;

		String id = "";

		try {
			// The id is read by reflection, so any source without a public no-argument getId makes
			// the click do nothing.
			m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
		} catch (Exception e1) {
			return;
		}

		if (id.equalsIgnoreCase("btn_ok")) {

			this.dispose();

		} else if (id.equalsIgnoreCase("btn_export")) {

			this.do_btn_export();

		}
	}

	private void setContent() {
		Set keys = this.map.keySet();

		Object[] arrayKey = new Object[keys.size()];

		arrayKey = keys.toArray();

		String content = "";

		int count = 0;

		if ("export".equals(this.isExport)) {

			for (int i = 0; i < keys.size(); i++) {

				String key = arrayKey[i].toString();

				// In export mode every value must parse as an int; for {A=3, B=5} the header reads
				// 2 elements and 8 rows.
				count += Integer.parseInt(this.map.get(key).toString());

				content += key + "：导出【" + this.map.get(key) + "】条;\n";

			}
			content = "共导出【" + keys.size() + "】个要素，【" + count + "】条明细：\n"
					+ content;

		} else {

			for (int i = 0; i < keys.size(); i++) {

				String key = arrayKey[i].toString();

				Map tempMap = (Map) this.map.get(key);

				List rightList = (List) tempMap.get("rightData");

				List errorList = (List) tempMap.get("errorData");

				int rightCount = rightList.size();

				int errorCount = errorList.size();

				// For example, 4 right rows and 1 error row give allCount 5, shown as
				// 共【5】条，成功【4】条，失败【1】条.
				int allCount = rightCount + errorCount;

				content += key + ":共【" + allCount + "】条，成功【" + rightCount
						+ "】条，失败【" + errorCount + "】条;\n";

				count += allCount;

			}

			content = "共导入【" + keys.size() + "】个要素，【" + count + "】条明细：\n"
					+ content;
		}
		// The last two characters are dropped and replaced with a period, turning a final
		// "A:导出【3】条;\n" into "A:导出【3】条.".
		content = content.substring(0, content.length() - 2) + ".";

		this.textArea.setValue(content);
	}

	private void do_btn_export() {
		BeanFactory beanFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/dictionary/systemmanager/expAndImp/sysconfig_local.xml");

		// The config bean supplies the field definitions that decide which columns each table's
		// log sheet gets.
		ISysConfig isc = (ISysConfig) beanFactory.getBean("sys.sysConfig");

		List<XMLData> fields = null;
		Set keys = this.map.keySet();

		Object[] arrayKey = new Object[keys.size()];

		arrayKey = keys.toArray();

		JFileChooser jFileChooser = new JFileChooser();

		jFileChooser.addChoosableFileFilter(new ExcelFileFilter());
		// Cancelling the chooser leaves the dialog open and writes nothing.
		if (jFileChooser.showSaveDialog(Global.mainFrame) == JFileChooser.APPROVE_OPTION) {
			String fileName = jFileChooser.getSelectedFile().getPath();

			// The check ignores case, so "log.XLS" is kept while "log" becomes "log.xls".
			if (!fileName.toLowerCase().endsWith(".xls")) {
				fileName = fileName + ".xls";
			}

			FileOutputStream fos = null;

			HSSFWorkbook wb = null;

			try {
				fos = new FileOutputStream(fileName);
				BaseDataExport bde = new BaseDataExport();
				wb = new HSSFWorkbook();
				HSSFSheet sheet = wb.createSheet("目录");
				// Row 0 holds the title and row 1 stays empty, so table links start at row 2.
				HSSFRow row = sheet.createRow((short) 0);
				HSSFCell cell = row.createCell((short) 0);
				cell.setCellValue("目录");
				row = sheet.createRow((short) 1);
				int rowNum = 2;

				for (int i = 0; i < keys.size(); i++) {
					String key = arrayKey[i].toString();
					Map tempMap = (Map) this.map.get(key);
					String table_code = (String) tempMap.get("table_code");
					String table_name = (String) tempMap.get("table_name");
					List data = new ArrayList();
					// Successful rows come first, followed by failed rows, so each table's log
					// keeps that order.
					data.addAll((List) tempMap.get("rightData"));
					data.addAll((List) tempMap.get("errorData"));
					fields = isc.getExpimpTableFieldsInfoEx(table_code
							.toLowerCase(), table_name);

					XMLData errMsg = new XMLData();
					errMsg.put("config_field_name", "日志信息");
					errMsg.put("is_must", "0");
					errMsg.put("config_field_code", "errMsg");
					errMsg.put("is_enumerate", "0");
					// The extra log column takes the next index after the configured fields; with
					// 6 fields it gets "7".
					errMsg.put("field_index", String.valueOf(fields.size() + 1));

					// Appending to the returned list changes the list that is passed on to
					// exportImportLog.
					fields.add(errMsg);
					bde.exportImportLog(wb, fields, data, table_name, table_code);
					HSSFRow fileRow = sheet.createRow((short) rowNum);
					HSSFCell cell1 = fileRow.createCell((short) 0);

					HSSFCellStyle hlink_style = wb.createCellStyle();
					HSSFFont hlink_font = wb.createFont();
					hlink_font.setUnderline(HSSFFont.U_SINGLE);
					hlink_font.setColor(HSSFColor.BLUE.index);
					hlink_style.setFont(hlink_font);

					cell1.setCellValue(table_name);
					HSSFHyperlink link = new HSSFHyperlink(
							HSSFHyperlink.LINK_DOCUMENT);
					// The link points at cell A1 of a sheet named exactly table_name and resolves
					// only if the workbook has such a sheet.
					link.setAddress("'" + table_name + "'!A1");
					cell1.setHyperlink(link); // 超链接
					cell1.setCellStyle(hlink_style);
					// POI counts column width in 1/256 of a character, so 7680 is about 30
					// characters.
					sheet.setColumnWidth((short) 0, (short) 7680);


					rowNum++;
				}
				wb.write(fos);
				fos.flush();
				fos.close();
				new MessageBox("导出成功！", 2).show();
				// The dialog is closed only after the file has been written and the success box
				// has been dismissed.
				dispose();
			} catch (Exception e) {
				e.printStackTrace();
				new MessageBox("导入失败！失败原因：" + e.getMessage()).show();

				// the stream or workbook is missing if opening the file failed
				if (wb != null && fos != null) {
					// After a mid-export failure, whatever sheets were already built are still
					// written so the partial log is kept.
					try {
						wb.write(fos);
						fos.flush();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}

			} finally {
				// The stream is closed here on every path, including after the close in the
				// success path.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
			}
		}
	}
}

/*
 * Writes the shown columns of an FTable to a file as an HTML worksheet wrapped in MIME headers, in
 * a form a spreadsheet program can open. A constructor builds per-column format info with
 * formatCol, opens a GB2312 writer and writes the whole header at once through createFile: the
 * document head, the column widths, an optional title row and the column-title row. Each call to
 * write then appends one table row per list element. Calling close writes the closing tags and
 * closes the streams, so the order of calls is constructor, any number of writes, then one close.
 * All cell text passes through toInt, which turns every character into an ASCII numeric character
 * reference.
 */
package com.milatec.pf.control.excelexport;

import com.milatec.pf.control.AbstractRefDataField;
import com.milatec.pf.control.Control;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

public class TableDataExportor {

	private static final long serialVersionUID = 6246542930987592851L;

	/**
	 * The underlying file stream, opened by a constructor. It is flushed after the header, after
	 * each write call and when close runs.
	 */
	private FileOutputStream fos = null;

	/**
	 * Writer over fos that carries every piece of output. It is always flushed before fos, so
	 * buffered characters reach the stream first.
	 */
	private OutputStreamWriter pw = null;

	/**
	 * One entry per shown column, at the same index as in columns. It stays null when the table
	 * shows no columns.
	 */
	private TableColInfo[] tableColInfo = null;

	/**
	 * Per instance, so each exporter keeps its own columns. The constructor sets them, and
	 * getMhtTitle and getMhtFileHeader read them.
	 */
	private FBaseTableColumn[] columns;

	/**
	 * An empty or null title means no title row is written.
	 */
	private String title = "";

	/**
	 * Throws at once for a null table. Column info must exist and the writer must be open before
	 * createFile runs, because the header reads both.
	 */
	public TableDataExportor(FTable table, File file, String title){
		if (table == null)
			throw new RuntimeException("表格对象非法!");
		this.title = title;
		columns = table.getShowColumns();
		formatCol();
		try {
			fos = new FileOutputStream(file);
			// An unsupported charset raises UnsupportedEncodingException, which is an IOException
			// and so is handled by the second catch rather than the first.
			pw = new OutputStreamWriter(fos, "GB2312");
			// The header is written immediately, so the file holds a complete head and title rows
			// before the first write call.
			createFile(fos);
		} catch (FileNotFoundException e) {
			// A file that cannot be opened becomes an unchecked exception. Other I/O errors from
			// opening the writer are only printed.
			throw new RuntimeException("文件不存在!");
		} catch (IOException io) {
			io.printStackTrace();
		}
	}

	/**
	 * Same steps as the titled constructor with an empty title, so createFile skips the title row.
	 */
	public TableDataExportor(FTable table, File file){
		if (table == null)
			throw new RuntimeException("表格对象非法!");
		this.title = "";
		columns = table.getShowColumns();
		formatCol();
		try {
			fos = new FileOutputStream(file);
			pw = new OutputStreamWriter(fos, "GB2312");
			createFile(fos);
		} catch (FileNotFoundException e) {
			throw new RuntimeException("文件不存在!");
		} catch (IOException io) {
			io.printStackTrace();
		}
	}

	/**
	 * Turns each list element into one row. A Map element is looked up by the column id exactly,
	 * and any other object is read as a bean property named by the upper-cased column id. Either
	 * way the value is cast to String. For example, a Map {"name":"ab"} with one plain text column
	 * whose id is "name" yields a td with class=3Dxl25 whose content is "&#97;&#98;".
	 */
	public void write(List list) throws Exception {
		int exportNum = list.size();
		int colNum = 0;

		// With no column info colNum stays 0, and each element still produces an empty tr pair.
		if (null != tableColInfo) {
			colNum = tableColInfo.length;
		}
		try {
			Object obj = null;

			for (int j = 0; j < exportNum; j++) {
				obj = list.get(j);
				pw.write(getRowStart());
				for (int k = 0; k < colNum; k++) {
					String value =null;
					if(obj instanceof Map)
						value = (String) ((Map)obj).get(this.tableColInfo[k].getColId());
					else {
						value = ((String) PropertyUtils.getProperty(obj,
								this.tableColInfo[k].getColId().toUpperCase()));
					}
					// The index k addresses tableColInfo and columns alike, because formatCol
					// filled both in the same order.
					if (tableColInfo[k].isRefData()) {
						AbstractRefDataField temp = (AbstractRefDataField) columns[k]
								.getEditDataField();
						// A null stored value becomes "" before the name lookup. Null values in
						// other columns become "" through toInt.
						if (null == value) {
							value = "";
						}
						// The reference model maps the stored value to its display name, and the
						// name is what goes into the cell.
						String tempValue = temp.getRefModel().getNameByValue(
								value);
						pw.write(getCol(toInt(tempValue), tableColInfo[k]
								.getColFormat()));
					} else {
						pw.write(getCol(toInt(value), tableColInfo[k]
								.getColFormat()));
					}
				}
				pw.write(getRowEnd());
			}

		} catch (IOException io) {
			// Write failures are printed and rethrown. The finally block still flushes the
			// rows written so far.
			io.printStackTrace();
			throw io;
		}

		finally {

			// Runs on success as well as failure, so every completed call leaves its rows flushed
			// to the file.
			try {
				if (null != pw)
					pw.flush();
				if (null != fos)
					fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Must be called once, after the last write, because it closes the table and both streams. If
	 * writing the trailer fails, the error is wrapped as unchecked, but the finally block still
	 * closes the streams.
	 */
	public void close() {

		try {
			pw.write(getMhtFileEndStr());

		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		finally {

			try {
				if (null != pw) {
					pw.flush();
					pw.close();
				}
				if (null != fos) {
					fos.flush();
					fos.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Chooses a cell format for each shown column. Decimal fields get the xl26 style, which sets a
	 * two-decimal number format, plus x:num. Integer fields get only x:num, and every other field,
	 * including a null column, gets the xl25 text style. The reference-data flag is set separately
	 * from the format. With an empty or null column array, tableColInfo stays null.
	 */
	private void formatCol() {
		if (null != columns && columns.length > 0) {
			tableColInfo = new TableColInfo[columns.length];
			if (columns != null && columns.length > 0) {
				for (int k = 0; k < columns.length; k++) {
					tableColInfo[k] = new TableColInfo();

					if (null != columns[k]
							&& columns[k].getEditDataField() instanceof FDecimalField) {
						tableColInfo[k].setColFormat(" class=3Dxl26 x:num ");
					} else if (null != columns[k]
							&& columns[k].getEditDataField() instanceof FIntegerField) {
						tableColInfo[k].setColFormat("  x:num ");
					} else {
						tableColInfo[k].setColFormat(" class=3Dxl25 ");
					}
					if (columns[k].getEditDataField() instanceof AbstractRefDataField) {
						tableColInfo[k].setRefData(true);
					}
					// The column id is the key that write uses for Map lookups, and its
					// upper-cased form is the bean property name.
					tableColInfo[k].setColId(columns[k].getId());
				}
			}

		}
	}

	/**
	 * Builds one data cell. colType is inserted as raw attributes, and value must already be
	 * encoded by toInt.
	 */
	private static String getCol(Object value, String colType) {

		StringBuffer mhtStartBuf = new StringBuffer();
		mhtStartBuf.append("<td  ");
		mhtStartBuf.append(colType);
		mhtStartBuf
				.append("  style=3D'height:14.25pt;width:89pt'>");

		mhtStartBuf.append(value);
		mhtStartBuf.append("</td>\n");
		return mhtStartBuf.toString();
	}

	/**
	 * Header cells always use the xl24 style, which centers the text and draws a border.
	 */
	private static String getHeadCol(Object value) {

		StringBuffer mhtStartBuf = new StringBuffer();
		mhtStartBuf
				.append("<td class=3Dxl24 style=3D'height:14.25pt;width:89pt'>");
		mhtStartBuf.append(value);
		mhtStartBuf.append("</td>\n");
		return mhtStartBuf.toString();
	}

	/**
	 * Column width declarations, written once after the document head and before any row.
	 */
	private static String rowStartPre() {

		StringBuffer mhtStartBuf = new StringBuffer();
		mhtStartBuf.append("<col width=3D299 "
				+ "style=3D'mso-width-source:userset;mso-width-alt:9568;widt=h:224pt'>\n");
		mhtStartBuf.append("<col width=3D72 span=3D2 style=3D'width:54pt'>\n");
		return mhtStartBuf.toString();
	}

	/**
	 * Shared by the column-title row and every data row, so all of them get the same height.
	 */
	private static String getRowStart() {

		StringBuffer mhtStartBuf = new StringBuffer();

		mhtStartBuf.append("<tr height=3D19 " + "style=3D'height:14.25pt'>\n");
		return mhtStartBuf.toString();
	}

	private static String getRowEnd() {

		StringBuffer mhtStartBuf = new StringBuffer();

		mhtStartBuf.append("</tr>\n");
		return mhtStartBuf.toString();
	}

	/**
	 * Builds everything up to the first row: the MIME headers, the HTML head with the office
	 * namespaces, the cell styles, the workbook settings naming three sheets, and the opening body
	 * and table tags. The "=3D" sequences are the quoted-printable form of "=", which matches the
	 * transfer encoding declared here.
	 */
	private static String getMhtFileStartStr() {

		StringBuffer mhtStartBuf = new StringBuffer();

		mhtStartBuf.append("MIME-Version: 1.0\n");
		mhtStartBuf.append("X-Document-Type: Worksheet\n");
		mhtStartBuf.append("Content-Location: file:///C:/B1343F51/lwq.htm\n");
		mhtStartBuf.append("Content-Transfer-Encoding: quoted-printable\n");
		mhtStartBuf.append("Content-Type: text/html; charset='us-ascii'\n");
		// The blank line ends the MIME headers, and the HTML body follows.
		mhtStartBuf.append("\n");
		mhtStartBuf
				.append("<html xmlns:o=3D'urn:schemas-microsoft-com:office:office'\n");
		mhtStartBuf
				.append("xmlns:x=3D'urn:schemas-microsoft-com:office:excel'\n");
		mhtStartBuf.append("xmlns=3D'http://www.w3.org/TR/REC-html40'>\n");
		mhtStartBuf.append("<head>\n");
		mhtStartBuf
				.append("<meta http-equiv=3DContent-Type content=3D'text/html; charset=3Dus-ascii'>\n");
		mhtStartBuf
				.append("<meta name=3DProgId content=3DExcel.Sheet>\n");
		mhtStartBuf
				.append("<meta name=3DGenerator "
						+ "content=3D'Microsoft Excel 11'>\n");
		mhtStartBuf
				.append("<link rel=3DFile-List "
						+ "href=3D'lwq.files/filelist.xml'>\n");
		mhtStartBuf
				.append("<link rel=3DEdit-Time-Data "
						+ "href=3D'lwq.files/editdata.mso'>\n");
		mhtStartBuf
				.append("<link rel=3DOLE-Object-Data "
						+ "href=3D'lwq.files/oledata.mso'>\n");
		mhtStartBuf.append("<!--[if gte mso 9]><xml>\n");
		mhtStartBuf.append(" <o:DocumentProperties>\n");
		mhtStartBuf
				.append("  <o:Created>1996-12-17T01:32:42Z</o:Created>\n");
		mhtStartBuf
				.append("  <o:LastSaved>2008-12-16T14:50:36Z</o:LastSaved>\n");
		mhtStartBuf.append("  <o:Version>11.5606</o:Version>\n");
		mhtStartBuf.append(" </o:DocumentProperties>\n");
		mhtStartBuf.append(" <o:OfficeDocumentSettings>\n");
		mhtStartBuf.append("  <o:RemovePersonalInformation/>\n");
		mhtStartBuf.append(" </o:OfficeDocumentSettings>\n");
		mhtStartBuf.append("</xml><![endif]-->\n");
		mhtStartBuf.append("<style>\n");
		mhtStartBuf.append("<!--table\n");
		mhtStartBuf.append(" \t{mso-displayed-decimal-separator:'\\.';\n");
		mhtStartBuf.append(" \tmso-displayed-thousand-separator:'\\,';}\n");
		mhtStartBuf.append("@page\n");
		mhtStartBuf.append(" \t{margin:1.0in .75in 1.0in .75in;\n");
		mhtStartBuf.append(" \tmso-header-margin:.5in;\n");
		mhtStartBuf.append(" \tmso-footer-margin:.5in;}\n");
		mhtStartBuf.append("tr\n");
		mhtStartBuf.append(" \t{mso-height-source:auto;\n");
		mhtStartBuf.append(" \tmso-ruby-visibility:none;}\n");
		mhtStartBuf.append("col\n");
		mhtStartBuf.append(" \t{mso-width-source:auto;\n");
		mhtStartBuf.append(" \tmso-ruby-visibility:none;}\n");
		mhtStartBuf.append("br\n");
		mhtStartBuf.append(" \t{mso-data-placement:same-cell;}\n");
		mhtStartBuf.append(".style0\n");
		mhtStartBuf.append(" \t{mso-number-format:General;\n");
		mhtStartBuf.append(" \ttext-align:general;\n");
		mhtStartBuf.append(" \tvertical-align:bottom;\n");
		mhtStartBuf.append(" \twhite-space:nowrap;\n");
		mhtStartBuf.append(" \tmso-rotate:0;\n");
		mhtStartBuf.append(" \tmso-background-source:auto;\n");
		mhtStartBuf.append(" \tmso-pattern:auto;\n");
		mhtStartBuf.append(" \tcolor:windowtext;\n");
		mhtStartBuf.append(" \tfont-size:12.0pt;\n");
		mhtStartBuf.append(" \tfont-weight:400;\n");
		mhtStartBuf.append(" \tfont-style:normal;\n");
		mhtStartBuf.append(" \ttext-decoration:none;\n");
		mhtStartBuf.append(" \tfont-family:SimSun;\n");
		mhtStartBuf.append(" \tmso-generic-font-family:auto;\n");
		mhtStartBuf.append(" \tmso-font-charset:134;\n");
		mhtStartBuf.append(" \tborder:none;\n");
		mhtStartBuf.append(" \tmso-protection:locked visible;\n");
		mhtStartBuf.append(" \tmso-style-name:\\5E38\\89C4;\n");
		mhtStartBuf.append(" \tmso-style-id:0;}\n");
		mhtStartBuf.append("td\n");
		mhtStartBuf.append(" \t{mso-style-parent:style0;\n");
		mhtStartBuf.append(" \tpadding-top:1px;\n");
		mhtStartBuf.append(" \tpadding-right:1px;\n");
		mhtStartBuf.append(" \tpadding-left:1px;\n");
		mhtStartBuf.append(" \tmso-ignore:padding;\n");
		mhtStartBuf.append(" \tcolor:windowtext;\n");
		mhtStartBuf.append(" \tfont-size:12.0pt;\n");
		mhtStartBuf.append(" \tfont-weight:400;\n");
		mhtStartBuf.append(" \tfont-style:normal;\n");
		mhtStartBuf.append(" \ttext-decoration:none;\n");
		mhtStartBuf.append(" \tfont-family:SimSun;\n");
		mhtStartBuf.append(" \tmso-generic-font-family:auto;\n");
		mhtStartBuf.append(" \tmso-font-charset:134;\n");
		mhtStartBuf.append(" \tmso-number-format:General;\n");
		mhtStartBuf.append(" \ttext-align:general;\n");
		mhtStartBuf.append(" \tvertical-align:bottom;\n");
		mhtStartBuf.append(" \tborder:none;\n");
		mhtStartBuf.append(" \tmso-background-source:auto;\n");
		mhtStartBuf.append(" \tmso-pattern:auto;\n");
		mhtStartBuf.append(" \tmso-protection:locked visible;\n");
		mhtStartBuf.append(" \twhite-space:nowrap;\n");
		mhtStartBuf.append(" \tmso-rotate:0;}\n");
		// These classes are the ones the cell builders name: xl24 for header cells, xl25 for text
		// cells, xl26 for decimals and xl27 for the title.
		mhtStartBuf.append(".xl24\n");
		mhtStartBuf.append("    {mso-style-parent:style0;\n");
		mhtStartBuf.append("    text-align:center;\n");
		mhtStartBuf.append("    border:.5pt solid windowtext;}\n");
		mhtStartBuf.append(".xl25\n");
		mhtStartBuf.append("    {mso-style-parent:style0;\n");
		mhtStartBuf.append("    border:.5pt solid windowtext;}\n");
		mhtStartBuf.append(".xl26\n");
		mhtStartBuf.append("    {mso-style-parent:style0;\n");
		mhtStartBuf.append("    mso-number-format:'0\\.00\\;\\[Red\\]0\\.00';\n");
		mhtStartBuf.append("    border:.5pt solid windowtext;}\n");
		mhtStartBuf.append(".xl27\n");
		mhtStartBuf.append("    {mso-style-parent:style0;\n");
		mhtStartBuf.append("    font-size:18.0pt;\n");
		mhtStartBuf.append("    font-weight:700;\n");
		mhtStartBuf.append("    text-align:center;\n");
		mhtStartBuf.append("    border:.5pt solid windowtext;\n");
		mhtStartBuf.append("    vertical-align:middle;}\n");
		mhtStartBuf.append("ruby\n");
		mhtStartBuf.append("       {ruby-align:left;}\n");
		mhtStartBuf.append("rt\n");
		mhtStartBuf.append("       {color:windowtext;\n");
		mhtStartBuf.append("        font-size:9.0pt;\n");
		mhtStartBuf.append(" \tfont-weight:400;\n");
		mhtStartBuf.append(" \tfont-style:normal;\n");
		mhtStartBuf.append(" \ttext-decoration:none;\n");
		mhtStartBuf.append(" \tfont-family:SimSun;\n");
		mhtStartBuf.append(" \tmso-generic-font-family:auto;\n");
		mhtStartBuf.append(" \tmso-font-charset:134;\n");
		mhtStartBuf.append(" \tmso-char-type:none;\n");
		mhtStartBuf.append(" \tdisplay:none;}\n");
		mhtStartBuf.append("-->\n");
		mhtStartBuf.append("</style>\n");
		mhtStartBuf.append("<!--[if gte mso 9]><xml>\n");
		mhtStartBuf.append("  <x:ExcelWorkbook>\n");
		mhtStartBuf.append("   <x:ExcelWorksheets>\n");
		mhtStartBuf.append("    <x:ExcelWorksheet>\n");
		mhtStartBuf.append("     <x:Name>Sheet1</x:Name>\n");
		mhtStartBuf.append("     <x:WorksheetOptions>\n");
		mhtStartBuf
				.append("      <x:DefaultRowHeight>285</x:DefaultRowHeight>\n");
		mhtStartBuf.append("      <x:CodeName>Sheet1</x:CodeName>\n");
		mhtStartBuf.append("      <x:Selected/>\n");
		mhtStartBuf.append("      <x:Panes>\n");
		mhtStartBuf.append("       <x:Pane>\n");
		mhtStartBuf.append("        <x:Number>3</x:Number>\n");
		mhtStartBuf.append("        <x:ActiveCol>3</x:ActiveCol>\n");
		mhtStartBuf.append("       </x:Pane>\n");
		mhtStartBuf.append("      </x:Panes>\n");
		mhtStartBuf
				.append("      <x:ProtectContents>False</x:ProtectContents>\n");
		mhtStartBuf.append("      <x:ProtectObjects>False</x:ProtectObjects>\n");
		mhtStartBuf
				.append("      <x:ProtectScenarios>False</x:ProtectScenarios>\n");
		mhtStartBuf.append("     </x:WorksheetOptions>\n");
		mhtStartBuf.append("    </x:ExcelWorksheet>\n");
		mhtStartBuf.append("    <x:ExcelWorksheet>\n");
		mhtStartBuf.append("     <x:Name>Sheet2</x:Name>\n");
		mhtStartBuf.append("     <x:WorksheetOptions>\n");
		mhtStartBuf
				.append("      <x:DefaultRowHeight>285</x:DefaultRowHeight>\n");
		mhtStartBuf.append("      <x:CodeName>Sheet2</x:CodeName>\n");
		mhtStartBuf
				.append("      <x:ProtectContents>False</x:ProtectContents>\n");
		mhtStartBuf.append("      <x:ProtectObjects>False</x:ProtectObjects>\n");
		mhtStartBuf
				.append("      <x:ProtectScenarios>False</x:ProtectScenarios>\n");
		mhtStartBuf.append("     </x:WorksheetOptions>\n");
		mhtStartBuf.append("   </x:ExcelWorksheet>\n");
		mhtStartBuf.append("   <x:ExcelWorksheet>\n");
		mhtStartBuf.append("    <x:Name>Sheet3</x:Name>\n");
		mhtStartBuf.append("    <x:WorksheetOptions>\n");
		mhtStartBuf
				.append("     <x:DefaultRowHeight>285</x:DefaultRowHeight>\n");
		mhtStartBuf.append("     <x:CodeName>Sheet3</x:CodeName>\n");
		mhtStartBuf
				.append("     <x:ProtectContents>False</x:ProtectContents>\n");
		mhtStartBuf.append("     <x:ProtectObjects>False</x:ProtectObjects>\n");
		mhtStartBuf
				.append("     <x:ProtectScenarios>False</x:ProtectScenarios>\n");
		mhtStartBuf.append("    </x:WorksheetOptions>\n");
		mhtStartBuf.append("   </x:ExcelWorksheet>\n");
		mhtStartBuf.append("  </x:ExcelWorksheets>\n");
		mhtStartBuf.append("  <x:WindowHeight>4530</x:WindowHeight>\n");
		mhtStartBuf.append("  <x:WindowWidth>8505</x:WindowWidth>\n");
		mhtStartBuf.append("  <x:WindowTopX>480</x:WindowTopX>\n");
		mhtStartBuf.append("  <x:WindowTopY>120</x:WindowTopY>\n");
		mhtStartBuf.append("  <x:AcceptLabelsInFormulas/>\n");
		mhtStartBuf
				.append("  <x:ProtectStructure>False</x:ProtectStructure>\n");
		mhtStartBuf.append("  <x:ProtectWindows>False</x:ProtectWindows>\n");
		mhtStartBuf.append(" </x:ExcelWorkbook>\n");
		mhtStartBuf.append("</xml><![endif]-->\n");
		mhtStartBuf.append("</head>\n");
		mhtStartBuf.append("<body link=3Dblue vlink=3Dpurple>\n");

		// The table opened here stays open through every write call, and getMhtFileEndStr closes
		// it.
		mhtStartBuf
				.append("<table x:str border=3D0 cellpadding=3D0 cellspacing=3D0 width=3D299 style=\n");
		mhtStartBuf.append("=3D'border-collapse:\n");
		mhtStartBuf.append(" collapse;table-layout:fixed;width:62pt'>\n");

		return mhtStartBuf.toString();
	}

	/**
	 * Closes the table, body and html elements opened by getMhtFileStartStr.
	 */
	private static String getMhtFileEndStr() {

		StringBuffer mhtStartBuf = new StringBuffer();
		mhtStartBuf.append("</table>\n");
		mhtStartBuf.append("</body>\n");
		mhtStartBuf.append("</html>\n");

		return mhtStartBuf.toString();
	}

	/**
	 * Builds a single title cell spanning every shown column. With 4 columns it produces
	 * colspan=3D4, and the title text is encoded by toInt.
	 */
	private String getMhtTitle() {

		StringBuffer mhtStartBuf = new StringBuffer();
		mhtStartBuf
				.append("<tr height=3D35 style=3D'mso-height-source:userset;height:26.25pt'>\n");
		mhtStartBuf
				.append(("<td colspan=3D" + columns.length
						+ " height=3D35 class=3Dxl27 width=3D642 style=3D"
						+ "'height:26.2=5pt;width:482pt'>"));

		mhtStartBuf.append(toInt(title));

		mhtStartBuf.append("</td>\n");
		mhtStartBuf.append("</tr>\n");

		return mhtStartBuf.toString();
	}

	/**
	 * Builds the column-title row from the shown columns in order, encoding each title with toInt.
	 */
	private String getMhtFileHeader() {

		StringBuffer headerBuf = new StringBuffer();
		headerBuf.append(getRowStart());
		Control cntr = null;

		for (int i = 0; i < columns.length; i++) {
			cntr = columns[i];
			// For a non-null element the instanceof test always holds, because the array's element
			// type is FBaseTableColumn. Only null columns are skipped, so the header can have
			// fewer cells than the data rows.
			if (null != cntr && cntr instanceof FBaseTableColumn) {
				headerBuf.append(getHeadCol(toInt(columns[i].getTitle())));
			}
		}
		headerBuf.append(getRowEnd());
		return headerBuf.toString();

	}

	/**
	 * Writes the start block, the column widths, the optional title row and the column-title row,
	 * in the order the document needs. An I/O failure closes the writer and throws an unchecked
	 * exception. The constructors catch only checked I/O exceptions, so that failure escapes the
	 * constructor.
	 */
	private void createFile(FileOutputStream fos)  {

		try {
			pw.write(getMhtFileStartStr());
			pw.write(rowStartPre());
			if (null != title && !title.equals(""))
				pw.write(getMhtTitle());

			pw.write(getMhtFileHeader());

		} catch (IOException io) {
			io.printStackTrace();
			try {
				pw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			throw new RuntimeException(io);
		}

		finally {

			try {
				if (null != pw)
					pw.flush();
				if (null != fos)
					fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	// Encodes every character as an HTML numeric character reference.
	private static String toInt(String str) {

		// Null input returns "", so a null title or cell value produces empty content instead of
		// failing.
		if (str != null) {
			int kk = str.length();
			StringBuffer buf = new StringBuffer();

			// Each UTF-16 unit is encoded separately. For example, "ab" becomes "&#97;&#98;".
			for (int j = 0; j < kk; j++) {
				char tmepStr = str.charAt(j);
				// Masking with 0xffff keeps the UTF-16 code unit, so "中" (0x4E2D) becomes
				// "&#20013;". A character outside the BMP yields two references, one per
				// surrogate.
				int changStr = tmepStr & 0xffff;
				buf.append("&#");
				buf.append(String.valueOf(changStr));
				buf.append(";");
			}

			return buf.toString();
		}
		return "";
	}

}

/*
 * Writes a table's rows to a single-part MIME HTML document that a spreadsheet application can
 * open as a worksheet. The constructor copies the table's shown columns into a static array, which
 * both the header builder and the row loop in outputMht index. outputMht writes, in order, the
 * fixed MIME and HTML preamble, optional column widths, a header row of titles, one table row per
 * data row, and the closing tags, then closes both the writer and the given stream. Every title
 * and cell text passes through toInt before it is written.
 */
package com.milatec.pf.control.excelexport;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.List;

/**
 * 导出到MHT文件
 */
public class MhtExport implements Serializable {
	private static final long serialVersionUID = 6246542930987592851L;
	/**
	 * 列描述
	 */
	private static FBaseTableColumn[] columns;

	/**
	 * 构造函数
	 * 
	 * @param table
	 *            FTable
	 */
	public MhtExport(FTable table) {
		// Replaces the shared array, so any export run after this uses this table's columns,
		// including one run through an earlier instance.
		columns = table.getShowColumns();
	}

	/**
	 * 导出Mht文件主要方法
	 * 
	 * @param fos
	 *            FileOutputStream
	 * @param list
	 *            List:导出数据
	 */
	public void outputMht(FileOutputStream fos, List list) {
		List exportList = list;
		// list must be non-null, because size() is read here. Each element must be a List holding
		// at least columns.length entries that are Strings or null; a shorter row throws from get,
		// and any other type fails the cast.
		int exportNum = exportList.size();
		int colNum = columns.length;
		OutputStreamWriter pw = null;
		try {
			// GB2312 is the byte encoding for the whole output. The template literals and toInt's
			// references are all ASCII, so every byte written is ASCII.
			pw = new OutputStreamWriter(fos, "GB2312");
			pw.write(getMhtFileStartStr());
			// The col width tags are written only when there is at least one data row. They land
			// inside the table tag opened by the preamble and before the header row.
			if (null != exportList && exportNum > 0) {
				pw.write(rowStartPre());
			}
			// The header row is written even for an empty list, so an empty export holds just the
			// column titles.
			pw.write(getMhtFileHeader());
			for (int j = 0; j < exportNum; j++) {
				// map存储每行的数据信息 = list
				List map = (List) exportList.get(j);
				pw.write(getRowStart());
				// A cell is written for each of the columns.length positions, so extra entries in
				// a row list are ignored.
				for (int k = 0; k < colNum; k++) {
					String value = (String) map.get(k);
					// A column whose edit field is an FIntegerField or FDecimalField gets the
					// right-aligned numeric cell. Any other column, including a null slot in
					// columns, gets the plain cell.
					if (null != columns[k] && (columns[k].getEditDataField() instanceof FIntegerField
							|| columns[k].getEditDataField() instanceof FDecimalField)) {
						// 数字右移
						pw.write(getNumCol(MhtExport.toInt(value)));
					} else {
						pw.write(getCol(MhtExport.toInt(value)));
					}
				}
				pw.write(getRowEnd());
				// Flushing after each row pushes that row's bytes to the stream before the next
				// row is built.
				pw.flush();
			}

			pw.write(getMhtFileEndStr());
		} catch (IOException io) {
			// Write failures are printed and rethrown unchecked once the finally block has closed
			// both streams.
			io.printStackTrace();
			throw new RuntimeException(io);
		} finally {
			// Runs on success and on failure, and closes both streams, so the caller's stream is
			// unusable after the call. An IOException while closing is only printed, so it does
			// not replace an exception thrown from the try block.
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
	 * 设置数据列的信息
	 * 
	 * @param value
	 * @return
	 */
	private static String getCol(Object value) {
		StringBuffer mhtStartBuf = new StringBuffer();
		// The =3D sequences are quoted-printable for "=", because the MIME header declares that
		// transfer encoding. A null value leaves the cell empty.
		mhtStartBuf
				.append("<td style=3D'height:14.25pt;width:89pt'>");
		// value has already been through toInt, so it consists only of ASCII character references
		// and is appended without further escaping.
		if (null != value) {
			mhtStartBuf.append(value);
		}
		mhtStartBuf.append("</td>\n");
		return mhtStartBuf.toString();
	}

	/**
	 * 数字数据右移
	 * 
	 * @param value
	 * @return
	 */
	private static String getNumCol(Object value) {
		StringBuffer mhtStartBuf = new StringBuffer();
		// x:num marks the cell as numeric, and xl26 applies the two-decimal format defined in the
		// preamble. The contents are still references, for example "12" arrives as "&#49;&#50;".
		mhtStartBuf
				.append("<td align=3Dright class=3Dxl26 x:num  style=3D'height:14.25pt;width:89pt'>");
		if (null != value) {
			mhtStartBuf.append(value);
		}
		mhtStartBuf.append("</td>\n");
		return mhtStartBuf.toString();
	}

	/**
	 * 标题数据列
	 * 
	 * @param value
	 * @return
	 */
	private static String getHeadCol(Object value) {
		StringBuffer mhtStartBuf = new StringBuffer();
		mhtStartBuf
				.append("<td class=3Dxl24  style=3D'height:14.25pt;width:89pt'>");
		// Unlike the data cells, this has no null check, so a null title is appended as the text
		// null. Class xl24 centres the title.
		mhtStartBuf.append(value);
		mhtStartBuf.append("</td>\n");
		return mhtStartBuf.toString();
	}

	/**
	 * 行前定义
	 * 
	 * @return
	 */
	private static String rowStartPre() {
		// Three col tags set widths for the first four columns, because the middle tag spans two.
		// The last of them carries the numeric class xl26.
		StringBuffer mhtStartBuf = new StringBuffer();
		mhtStartBuf.append("<col width=3D299 style=3D'mso-width-source:userset;"
				+ "mso-width-alt:9568;width:224pt'>\n"
				+ "<col width=3D72 span=3D2 style=3D'width:54pt'>\n"
				+ "<col class=3Dxl26 width=3D44 style=3D'mso-width-source:userset;"
				+ "mso-width-alt:1408;width:33pt'>\n");
		return mhtStartBuf.toString();
	}

	/**
	 * 开始行定义
	 * 
	 * @return
	 */
	private static String getRowStart() {
		StringBuffer mhtStartBuf = new StringBuffer();
		// Used for the header row and for every data row, so all rows get this same fixed height.
		mhtStartBuf.append("<tr height=3D19 style=3D'height:14.25pt'>\n");
		return mhtStartBuf.toString();
	}

	/**
	 * 结束行定义
	 * 
	 * @return
	 */
	private static String getRowEnd() {
		StringBuffer mhtStartBuf = new StringBuffer();
		// Closes a row opened by getRowStart, and callers must write the two as a pair.
		mhtStartBuf.append("</tr>\n");
		return mhtStartBuf.toString();
	}

	/**
	 * 文件头(取样生成)
	 * 
	 * @return
	 */
	private static String getMhtFileStartStr() {
		// Everything before the blank line is the MIME header, which declares quoted-printable
		// encoding and us-ascii HTML. In the body that follows, each literal "=" is written as =3D
		// to satisfy that encoding.
		StringBuffer mhtStartBuf = new StringBuffer();
		mhtStartBuf.append("MIME-Version: 1.0\n");
		mhtStartBuf.append("X-Document-Type: Worksheet\n");
		mhtStartBuf.append("Content-Location: file:///C:/B1343F51/lwq.htm\n");
		mhtStartBuf.append("Content-Transfer-Encoding: quoted-printable\n");
		mhtStartBuf.append("Content-Type: text/html; charset='us-ascii'\n");
		// This empty line ends the MIME header block; without it the html tag would be read as one
		// more header.
		mhtStartBuf.append("\n");
		mhtStartBuf
				.append("<html xmlns:o=3D'urn:schemas-microsoft-com:office:office'\n");
		mhtStartBuf
				.append("xmlns:x=3D'urn:schemas-microsoft-com:office:excel'\n");
		mhtStartBuf.append("xmlns=3D'http://www.w3.org/TR/REC-html40'>\n");
		mhtStartBuf.append("<head>\n");
		mhtStartBuf.append("<meta http-equiv=3DContent-Type "
				+ "content=3D'text/html; charset=3Dus-ascii'>\n");
		mhtStartBuf.append("<meta name=3DProgId content=3DExcel.Sheet>\n");
		mhtStartBuf
				.append("<meta name=3DGenerator content=3D'Microsoft Excel 11'>\n");
		mhtStartBuf.append("<link rel=3DFile-List "
				+ "href=3D'lwq.files/filelist.xml'>\n");
		mhtStartBuf.append("<link rel=3DEdit-Time-Data "
				+ "href=3D'lwq.files/editdata.mso'>\n");
		mhtStartBuf.append("<link rel=3DOLE-Object-Data "
				+ "href=3D'lwq.files/oledata.mso'>\n");
		// Markup inside this conditional comment is read by office applications that honour mso
		// conditions, while browsers treat it as an ordinary comment.
		mhtStartBuf.append("<!--[if gte mso 9]><xml>\n");
		mhtStartBuf.append(" <o:DocumentProperties>\n");
		mhtStartBuf.append("  <o:Created>1996-12-17T01:32:42Z</o:Created>\n");
		mhtStartBuf.append("  <o:LastSaved>2008-12-16T14:50:36Z</o:LastSaved>\n");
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
		// xl24 centres text and is used by the header cells. xl26 sets the format 0.00, with
		// negatives shown in red, and is used by the numeric cells and the last col tag.
		mhtStartBuf.append(".xl24\n");
		mhtStartBuf.append("    {mso-style-parent:style0;\n");
		mhtStartBuf.append("    text-align:center;}\n");
		mhtStartBuf.append(".xl26\n");
		mhtStartBuf.append("    {mso-style-parent:style0;\n");
		mhtStartBuf
				.append("    mso-number-format:'0\\.00\\;\\[Red\\]0\\.00';}\n");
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
		// Three worksheets are declared and Sheet1 is marked selected, but the single table in the
		// body fills only the first one.
		mhtStartBuf.append("     <x:Name>Sheet1</x:Name>\n");
		mhtStartBuf.append("     <x:WorksheetOptions>\n");
		mhtStartBuf.append("      <x:DefaultRowHeight>285</x:DefaultRowHeight>\n");
		mhtStartBuf.append("      <x:CodeName>Sheet1</x:CodeName>\n");
		mhtStartBuf.append("      <x:Selected/>\n");
		mhtStartBuf.append("      <x:Panes>\n");
		mhtStartBuf.append("       <x:Pane>\n");
		mhtStartBuf.append("        <x:Number>3</x:Number>\n");
		mhtStartBuf.append("        <x:ActiveCol>3</x:ActiveCol>\n");
		mhtStartBuf.append("       </x:Pane>\n");
		mhtStartBuf.append("      </x:Panes>\n");
		mhtStartBuf.append("      <x:ProtectContents>False</x:ProtectContents>\n");
		mhtStartBuf.append("      <x:ProtectObjects>False</x:ProtectObjects>\n");
		mhtStartBuf.append("      <x:ProtectScenarios>False</x:ProtectScenarios>\n");
		mhtStartBuf.append("     </x:WorksheetOptions>\n");
		mhtStartBuf.append("    </x:ExcelWorksheet>\n");
		mhtStartBuf.append("    <x:ExcelWorksheet>\n");
		mhtStartBuf.append("     <x:Name>Sheet2</x:Name>\n");
		mhtStartBuf.append("     <x:WorksheetOptions>\n");
		mhtStartBuf.append("      <x:DefaultRowHeight>285</x:DefaultRowHeight>\n");
		mhtStartBuf.append("      <x:CodeName>Sheet2</x:CodeName>\n");
		mhtStartBuf.append("      <x:ProtectContents>False</x:ProtectContents>\n");
		mhtStartBuf.append("      <x:ProtectObjects>False</x:ProtectObjects>\n");
		mhtStartBuf.append("      <x:ProtectScenarios>False</x:ProtectScenarios>\n");
		mhtStartBuf.append("     </x:WorksheetOptions>\n");
		mhtStartBuf.append("   </x:ExcelWorksheet>\n");
		mhtStartBuf.append("   <x:ExcelWorksheet>\n");
		mhtStartBuf.append("    <x:Name>Sheet3</x:Name>\n");
		mhtStartBuf.append("    <x:WorksheetOptions>\n");
		mhtStartBuf.append("     <x:DefaultRowHeight>285</x:DefaultRowHeight>\n");
		mhtStartBuf.append("     <x:CodeName>Sheet3</x:CodeName>\n");
		mhtStartBuf.append("     <x:ProtectContents>False</x:ProtectContents>\n");
		mhtStartBuf.append("     <x:ProtectObjects>False</x:ProtectObjects>\n");
		mhtStartBuf.append("     <x:ProtectScenarios>False</x:ProtectScenarios>\n");
		mhtStartBuf.append("    </x:WorksheetOptions>\n");
		mhtStartBuf.append("   </x:ExcelWorksheet>\n");
		mhtStartBuf.append("  </x:ExcelWorksheets>\n");
		mhtStartBuf.append("  <x:WindowHeight>4530</x:WindowHeight>\n");
		mhtStartBuf.append("  <x:WindowWidth>8505</x:WindowWidth>\n");
		mhtStartBuf.append("  <x:WindowTopX>480</x:WindowTopX>\n");
		mhtStartBuf.append("  <x:WindowTopY>120</x:WindowTopY>\n");
		mhtStartBuf.append("  <x:AcceptLabelsInFormulas/>\n");
		mhtStartBuf.append("  <x:ProtectStructure>False</x:ProtectStructure>\n");
		mhtStartBuf.append("  <x:ProtectWindows>False</x:ProtectWindows>\n");
		mhtStartBuf.append(" </x:ExcelWorkbook>\n");
		mhtStartBuf.append("</xml><![endif]-->\n");
		mhtStartBuf.append("</head>\n");
		mhtStartBuf.append("<body link=3Dblue vlink=3Dpurple>\n");
		// The line ends with "=", which in quoted-printable is a soft line break. It therefore
		// joins with the "=3D" on the next line to read style='border-collapse:. The table opened
		// here stays open for the widths, header and rows until getMhtFileEndStr.
		mhtStartBuf.append("<table x:str border=3D0 cellpadding=3D0 "
				+ "cellspacing=3D0 width=3D299 style=\n");
		mhtStartBuf.append("=3D'border-collapse:\n");
		mhtStartBuf.append(" collapse;table-layout:fixed;width:62pt'>\n");
		return mhtStartBuf.toString();
	}

	/**
	 * mht文件尾（取样生成）
	 * 
	 * @return
	 */
	private static String getMhtFileEndStr() {
		StringBuffer mhtStartBuf = new StringBuffer();
		// Closes the table, body and html elements opened by getMhtFileStartStr.
		mhtStartBuf.append("</table>\n");
		mhtStartBuf.append("</body>\n");
		mhtStartBuf.append("</html>\n");
		return mhtStartBuf.toString();
	}

	/**
	 * Mht文件列名设置
	 * 
	 * @return
	 */
	private static String getMhtFileHeader() {
		// Reads the static columns, so a constructor must have run first; otherwise columns is
		// null and the loop throws.
		StringBuffer headerBuf = new StringBuffer();
		headerBuf.append(getRowStart());
		Control cntr = null;
		for (int i = 0; i < MhtExport.columns.length; i++) {
			cntr = MhtExport.columns[i];
			// Null slots are skipped here but still get a cell in each data row. A null slot
			// therefore shifts every later title one cell left of its data.
			if (null != cntr && cntr instanceof FBaseTableColumn) {
				headerBuf.append(getHeadCol(MhtExport.toInt(MhtExport.columns[i]
						.getTitle())));
			}
		}
		headerBuf.append(getRowEnd());
		return headerBuf.toString();
	}

	/**
	 * 将字符串的每个字符转为数字字符引用(&#xxxx;)，避免乱码
	 * 
	 * @return
	 */
	private static String toInt(String str) {
		// Every character becomes a decimal reference, even ASCII and "=". For example "A=" gives
		// "&#65;&#61;". Output is ASCII only, so the quoted-printable body never sees a raw "="
		// and the GB2312 writer never emits a multibyte sequence for cell text.
		if (null != str) {
			int kk = str.length();
			StringBuffer buf = new StringBuffer();
			for (int j = 0; j < kk; j++) {
				char tmepStr = str.charAt(j);
				// Masking keeps the UTF-16 code unit as a non-negative int, for example 'é' gives
				// 233 and so "&#233;". A character outside the basic plane is stored as two
				// surrogate units and becomes two references.
				int changStr = tmepStr & 0xffff;
				buf.append("&#");
				buf.append(String.valueOf(changStr));
				buf.append(";");
			}
			return buf.toString();
		} else {
			// A null string gives null, which the data cell builders then leave empty.
			return null;
		}
	}
}

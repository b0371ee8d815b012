/*
 * Builds a WorkSheet from the com.fr.report library, fills it with random sample values and saves
 * it as a .cpt file, all as a JUnit 3 test. testCopyColumn asks createWorkSheet for a grid of 30
 * columns by 1000 rows. Each cell gets one of the fixed values that createObject returns.
 */
package com.milatec.pf.reportcy.summary.iface.source;

import com.milatec.pf.reportcy.common.util.DateEx;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;

import java.io.File;
import java.math.BigDecimal;
import java.util.Random;

import junit.framework.TestCase;

public class CreateData extends TestCase {

	/**
	 * Maps 0 to 5 to fixed sample values: three BigDecimals and three strings. Any other int gives
	 * a string ending in that number, but createWorkSheet draws from nextInt(6), so it only
	 * reaches cases 0 to 5.
	 */
	public Object createObject(int random) {
		Object obj = null;
		switch (random) {
		case 0:
			BigDecimal big = new BigDecimal("4785.12");
			obj = big;
			break;
		case 1:
			obj = "\tF1V2005-91000-00010-27-18";
			break;
		case 2:
			// The double constructor keeps the exact binary value. 200304.0 and 2.0012304E07
			// (20012304) are whole numbers, so neither result has fraction digits.
			BigDecimal big1 = new BigDecimal(200304.0);
			obj = big1;
			break;
		case 3:
			obj = "年初控制数金额asldjfasdlkfjsldkfjsd";
			break;
		case 4:
			BigDecimal big2 = new BigDecimal(2.0012304E07);
			obj = big2;
			break;
		case 5:
			obj = "年初控制数金额asldjfasdlkfjsldkfjsd继续" + random;
			break;
		default:
			obj = "年初控制数金额" + random;
			break;
		}
		return obj;
	}
	
	public void testCopyColumn() throws Exception {
		String fileName = "2008_03_21_16_25_5724933.cpt";
		new File("D://Temp//" + fileName);
		Report report = new WorkSheet();
		int rowCount = 1000;
		int columnCount = 30;
		report = createWorkSheet(columnCount,rowCount);

		File saveFile = File.createTempFile(DateEx.getDateStringByFormat("yyyy_MM_dd_HH_mm_ss") + "_" + columnCount + "列" + rowCount + "行",
				".cpt", new File("c://text"));

		ReportTools.writeReport(report, saveFile,false);
	}

	public Report createWorkSheet(int columnCount, int rowCount) {
      Report report = new WorkSheet();
      Random rand = new Random();
      for (int row = 0; row < rowCount; row++) {
    	  for (int column = 0; column < columnCount; column++) {
              int randow = rand.nextInt(6);
              Object obj = createObject(randow);
              CellElement cell = new CellElement(column, row, obj);
              report.addCellElement(cell, false);
          }
    	  // Prints a progress line every 100 rows, after that row is filled. With 1000 rows it
    	  // prints at rows 0, 100 and so on up to 900.
    	  if(row%100 == 0){
    		  
    		  System.out.println("创建了" + row + "行.");
    	  }
    	  
      }
      return report;
	}
}

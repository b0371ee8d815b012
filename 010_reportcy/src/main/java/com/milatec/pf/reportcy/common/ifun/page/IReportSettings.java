/*
 * Declares paired getters and setters for a report's page layout: orientation, paper size,
 * margins, resolution, page order, row-height shrinking, centring on the page, first page number,
 * background and header and footer heights. It also inherits the IXMLAble contract.
 */
package com.milatec.pf.reportcy.common.ifun.page;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.fr.base.background.Background;
import com.fr.report.Margin;
import com.fr.report.PaperSize;

/**
 * IFun 报表设置属性接口
 */
public interface IReportSettings extends IXMLAble
{

  /**
   * Orientation, resolution and page order are plain int codes, and nothing here limits them to a
   * set of legal values.
   */
  int getOrientation();

  void setOrientation(int orientation);

  PaperSize getPaperSize();

  void setPaperSize(PaperSize paperSize);

  Margin getMargin();

  void setMargin(Margin margin);

  int getResolution();

  void setResolution(int resolution);

  int getPageOrder();

  void setPageOrder(int pageOrder);

  boolean isShrinkRowHeightToFitContent();

  void setShrinkRowHeightToFitContent(boolean shrinkRowHeightToFitContent);

  boolean isHorizontalCenterOnPage();

  void setHorizontalCenterOnPage(boolean horizontalCenterOnPage);

  boolean isVerticalCenterOnPage();

  void setVerticalCenterOnPage(boolean verticalCenterOnPage);

  int getFirstPageNumber();

  void setFirstPageNumber(int firstPageNumber);

  /**
   * The background object and the print-background flag are set independently of each other.
   */
  Background getBackground();

  void setBackground(Background background);

  boolean isPrintBackground();

  void setPrintBackground(boolean printBackground);

  double getHeaderHeight();

  void setHeaderHeight(double headerHeight);

  double getFooterHeight();

  void setFooterHeight(double footerHeight);
}

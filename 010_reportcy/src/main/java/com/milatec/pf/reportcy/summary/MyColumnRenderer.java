/*
 * Grid column-header renderer that shows the superclass's display value for each column index,
 * converted to a String.
 */
package com.milatec.pf.reportcy.summary;

import com.fr.cell.DefaultGridColumnRenderer;

class MyColumnRenderer extends DefaultGridColumnRenderer {
    public MyColumnRenderer() {
    }
    public Object getDisplay(int index) {
      StringBuffer buffer = new StringBuffer();
      buffer.append(super.getDisplay(index));
      return buffer.toString();
    }
  }

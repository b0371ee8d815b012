/*
 * Compares nodes of a selection tree to tell whether a node already exists. isEquals returns false
 * when either argument is null or when the two runtime classes differ. Two NameObject1 values
 * match when CellElementTools.isSameCellElement reports their cell elements as the same, even if
 * they are distinct instances; any other objects are compared with equals. getKey returns its
 * argument unchanged, so the object itself serves as the key.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.gui.uibean.NameObject1;
import com.milatec.pf.reportcy.common.ifun.IEquals;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.Log;

/**
 * <p>Title: </p>
 * <p>Description: 包含辅助信息的 TreeNode, 有办法比较</p>
 */
public class CheckTreeNodeUseObjectEquals
    implements IEquals {
  public CheckTreeNodeUseObjectEquals() {

  }

  /**
   * 判断选择树中的节点是否已经存在
   * @param keyOrObj Object
   * @param obj Object
   * @return boolean
   */
  public boolean isEquals(Object keyOrObj, Object obj) {
    if (keyOrObj == null || obj == null) {
      return false;
    }
    // Classes must match exactly, so a NameObject1 never equals an instance of one of its
    // subclasses.
    if (keyOrObj.getClass() != obj.getClass()) {
      return false;
    }
    if (keyOrObj instanceof NameObject1 ||
        obj instanceof NameObject1) {
      if (keyOrObj instanceof NameObject1 && obj instanceof NameObject1) {
        NameObject1 keyNameObject1 = (NameObject1) keyOrObj;
        NameObject1 nameObject1 = (NameObject1) obj;
        if (Log.isDebugEnabled()) {
          Log.logger.debug(keyNameObject1 + "********" + nameObject1);
        }
        if (CellElementTools.isSameCellElement(keyNameObject1.getCellElement(),
                                               nameObject1.getCellElement())) {
          return true;
        }
      }
    }
    else if (keyOrObj.equals(obj)) {
      return true;
    }
    return false;
  }

  public Object getKey(Object selectObj) {
    return selectObj;
  }
}

package com.milatec.pf.control.text;

import java.util.EventListener;

import javax.swing.event.EventListenerList;

/**
 *
 * <p>Title: 默认的输入框输入处理模型</p>
 *
 * <p>Description: 默认的输入框输入处理模型</p>
 */
public class DefaultValueChangeTextFieldModel implements
    ValueChangeTextFieldModel {
  private EventListenerList listenerList = new EventListenerList();

  public DefaultValueChangeTextFieldModel() {
    super();
  }

  /**
   * 添加TextFieldChangeListener
   *
   * @param tfce TextFieldChangeListener
   */
  public void addTextFieldChangeListener(TextFieldChangeListener tfce) {
    // Null listeners are ignored on add and on remove.
    if (null != tfce) {
      // The same class key is used on add, remove and fire.
      listenerList.add( TextFieldChangeListener.class, tfce);
    }
  }

  /**
   * 移除TextFieldChangeListener
   *
   * @param tfce TextFieldChangeListener
   */
  public void removeTextFieldChangeListener(TextFieldChangeListener tfce) {
    if (null != tfce) {
      listenerList.remove( TextFieldChangeListener.class, tfce);
    }
  }

  /**
   * 发出通知
   *
   * @param oldValue String
   * @param newValue String
   */
  public void fireTextFieldChange(String oldValue, String newValue) {
    // One event object is passed to every listener. Its public setters let an earlier listener
    // change what later ones see.
    TextFieldChangeEvent tfce = new TextFieldChangeEvent(this, oldValue,
        newValue);

    // getListeners returns a new array, so listeners added or removed during this loop take effect
    // only on the next fire.
    EventListener[] els = listenerList.getListeners( TextFieldChangeListener.class);

    int elsLen = els.length;
    for (int i = 0; i < elsLen; i++) {
      ( (TextFieldChangeListener) els[i]).textFieldChanged(tfce);
    }
  }

}

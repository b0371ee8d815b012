/*
 * Modal dialog that edits the ledger engine's configuration service, which it fetches from a
 * Spring bean factory. initialize fetches the service and its cached element list before any
 * component exists, because every checkbox getter reads its starting state from the service.
 * Checkbox changes and the element list chosen in ElementSourceCacheDialog stay in this dialog
 * until confirm writes them all back, and cancel drops them. The clear-cache and month-end buttons
 * call the service as soon as they are clicked, whatever happens to the dialog afterwards. Each
 * getter builds its component once, on first call, and caches it in a field.
 */
package com.milatec.pf.gl.configure.ui.setting;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.gl.configure.EngineConfigurationService;
import com.milatec.pf.gl.core.util.UiUtil;
import com.milatec.pf.gl.update.GlDataBaseUpdate;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.springframework.beans.factory.BeanFactory;

public class SettingDialog extends  JDialog{
  private JTabbedPane mainPanel = null;
  private JPanel elementSettingPanel = null;
  private JCheckBox enabledElementCache = null;
  private JCheckBox enabledEleSourceCache = null; 
  private JCheckBox enableCcidGenCache = null;
  private JCheckBox enableCcidTransCache = null;
  private JCheckBox allowElementFuzzyMatch = null;
  private JCheckBox needResultCache = null;
  private JCheckBox billTypeAccountAssociate = null;
  private JCheckBox backupJournal = null;
  private JCheckBox useCcidTransTable = null;
  private JButton eleSrcCacheSettingButton = null;
  private JButton clearEleSrcCacheButton = null;
  private JButton clearAccountCacheButton = null;
  private JButton closeMonthEndButton = null;
  private JPanel buttomPanel = null;
  private JButton confirmButton = null;
  private JButton cancelButton = null;
  /**
   * Codes of the elements whose base data is cached. The field starts as the service's list, is
   * replaced each time the cache settings dialog closes, and reaches the service only on confirm.
   */
  List elementCacheList = null;
  private EngineConfigurationService config = null;
  public SettingDialog() {
    super(Global.mainFrame, true);
    this.initialize();
    this.setSize(UiUtil.createScreenDivDimension(0.3,0.6));
  }

  public void initialize(){
    // config must be set before the panels are added below, because building the main panel calls
    // the checkbox getters, which read config.
    BeanFactory cfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/gl/interfaces/voucher.xml");
    config =(EngineConfigurationService) cfactory.getBean("sys.engineConfigurationService");
    elementCacheList = config.getCachedEleList();
    this.getContentPane().setLayout(new BorderLayout());
    this.getContentPane().add(BorderLayout.CENTER,this.getMainPanel());
    this.getContentPane().add(BorderLayout.SOUTH,this.getButtomPanel());
  }

  public JTabbedPane getMainPanel(){
    if(mainPanel == null)
    {
      mainPanel = new JTabbedPane();
      mainPanel.add("基础数据设置",this.getElementSettingPanel());
      // The update tab and the tools tab are separate panels; this dialog only places them in
      // tabs.
      mainPanel.add("总账引擎升级",new GlDataBaseUpdate());
      mainPanel.add("小工具",new SqlExplorerPanel());
    }
    return mainPanel;
  }

  public JPanel getElementSettingPanel(){
    if(elementSettingPanel == null){
      elementSettingPanel = new JPanel();
      RowPreferedLayout layout = new RowPreferedLayout(60);
      elementSettingPanel.setLayout(layout);
      // The add order sets the row order. The source-cache checkbox comes before its settings
      // button, which its listener refers to; the button getter also builds the checkbox first if
      // it does not exist yet.
      elementSettingPanel.add(this.getEnabledElementCache(),UiUtil.constranintFactory(1, 60));
      elementSettingPanel.add(this.getEnabledEleSourceCache(),UiUtil.constranintFactory(1, 20));
      elementSettingPanel.add(this.getEleSrcCacheSettingButton(),UiUtil.constranintFactory(1, 15));
      elementSettingPanel.add(this.getEnableCcidGenCache(),UiUtil.constranintFactory(1, 60));
      elementSettingPanel.add(this.getEnableCcidTransCache(),UiUtil.constranintFactory(1, 60));
      elementSettingPanel.add(this.getNeedResultCache(),UiUtil.constranintFactory(1, 60));
      elementSettingPanel.add(this.getAllowElementFuzzyMatch(),UiUtil.constranintFactory(1, 60));
      elementSettingPanel.add(this.getUseCcidTransTable(),UiUtil.constranintFactory(1, 60));
      elementSettingPanel.add(this.getBillTypeAccountAssociate(),UiUtil.constranintFactory(1, 60));
      elementSettingPanel.add(this.getBackupJournal(),UiUtil.constranintFactory(1, 60));
      elementSettingPanel.add(this.getClearAccountCacheButton(),UiUtil.constranintFactory(1, 30));
      elementSettingPanel.add(this.getClearEleSrcCacheButton(),UiUtil.constranintFactory(1, 30));
      elementSettingPanel.add(this.getCloseMonthEndButton(),UiUtil.constranintFactory(1, 30));
    }
    return elementSettingPanel;
  }
  public JButton  getCloseMonthEndButton(){
    if(closeMonthEndButton == null){
      closeMonthEndButton =new JButton();
      closeMonthEndButton.setText("执行累计月(计划)额度月结");
      closeMonthEndButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
          try {
            // Runs at once on click, not on confirm. Any exception is caught and its message is
            // shown in a message box, so it never reaches the event thread.
            config.closeMonth();
            UiUtil.showMessageBox("月结完成!");
          } catch (Exception e1) {
            UiUtil.showMessageBox("月结失败:"+e1.getMessage());
          }
        }
      });
    }
    return closeMonthEndButton;
  }
  public JButton getClearAccountCacheButton(){
    if(clearAccountCacheButton == null){
      clearAccountCacheButton = new JButton();
      clearAccountCacheButton.setText("清空记账模板与科目缓存");
      clearAccountCacheButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
          MessageBox msgBox = new MessageBox("是否清空记账模板与科目缓存",2,3);
          msgBox.show();
          // The call to show blocks until the user answers. The cache is cleared only when the
          // result is 1, and any other result leaves it alone. Clearing takes effect at once, and
          // cancelling this dialog does not undo it.
          int isForce = msgBox.getResult();
          if(isForce==1)
          {
            config.clearAccountCache();
          }
        }
      });
    }
    return clearAccountCacheButton;
  }
  public JButton getClearEleSrcCacheButton(){
    if(clearEleSrcCacheButton == null )
    {
      clearEleSrcCacheButton = new JButton();
      clearEleSrcCacheButton.setText("清空基础数据缓存");
      clearEleSrcCacheButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
          MessageBox msgBox = new MessageBox("是否清空基础数据缓存",2,3);
          msgBox.show();
          // Same pattern as the account cache button: the cache is cleared only when the result is
          // 1, and immediately.
          int isForce = msgBox.getResult();
          if(isForce==1)
          {
            config.clearElementSourceCache();
          }
        }
      });
    }
    return clearEleSrcCacheButton;
  }
  public JCheckBox getEnabledElementCache(){
    if(enabledElementCache == null){
      enabledElementCache = new JCheckBox();
      enabledElementCache.setText("启用要素集缓存");
      enabledElementCache.setToolTipText("推荐启用要素集缓存(sys_element表缓存),可以极大提高系统性能!");
      // Reflects the service's current value. The value goes back to the service only through
      // confirm.
      enabledElementCache.setSelected(config.isElementSetCache());
    }
    return enabledElementCache;
  }
  public JCheckBox getEnabledEleSourceCache(){
    if(enabledEleSourceCache == null){
      enabledEleSourceCache = new JCheckBox();
      enabledEleSourceCache.setText("启用基础数据缓存");
      enabledEleSourceCache.setToolTipText("推荐启用基础数据缓存,对系统整体性能影响较大,对于具体要素的缓存设置可以进一步配置!");
      enabledEleSourceCache.setSelected(config.isElementSourceCache());
      enabledEleSourceCache.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e)
        {
          // Keeps the settings button enabled only while source caching is checked. The button
          // field is created right after this checkbox during initialize, so it exists before any
          // click can fire.
          eleSrcCacheSettingButton.setEnabled(enabledEleSourceCache.isSelected());
        }
      });
    }
    return enabledEleSourceCache;
  }
  public JCheckBox getUseCcidTransTable(){
    if(useCcidTransTable == null){
        useCcidTransTable = new JCheckBox();
        useCcidTransTable.setText("使用gl_ccid_trans表加速要素匹配");
        useCcidTransTable.setToolTipText("优先选用ccid匹配缓存,如果关闭ccid匹配缓存,则至少使用该缓存.");
        useCcidTransTable.setSelected(config.isUseCcidTransTable());
    }
    return useCcidTransTable;
  }
  public JCheckBox getBackupJournal(){
    if(backupJournal == null){
        backupJournal = new JCheckBox();
        backupJournal.setText("备份日志表");
        backupJournal.setToolTipText("关闭后可得到小许性能提升,但会丢失业务数据的过程信息.");
        backupJournal.setSelected(config.isBackupJournal());
    }
    return backupJournal;
  }
  public JButton getEleSrcCacheSettingButton(){
    if( this.eleSrcCacheSettingButton == null){
      eleSrcCacheSettingButton = new JButton();
      eleSrcCacheSettingButton.setText("缓存设置");
      // Starts in step with the checkbox, and the checkbox listener keeps the two aligned
      // afterwards.
      eleSrcCacheSettingButton.setEnabled(this.getEnabledEleSourceCache().isSelected());
      eleSrcCacheSettingButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
            // Passes the latest local list, so reopening shows the previous choice even when it
            // has not been confirmed yet.
            ElementSourceCacheDialog dialog =   new ElementSourceCacheDialog(elementCacheList);
            dialog.setSize(UiUtil.createScreenDivDimension(0.3,0.5));
            UiUtil.setCentra(dialog);
            // The dialog is modal, so this call blocks until the dialog is disposed. The next line
            // then reads either the new selection or, after cancel or a null selection, the same
            // list that was passed in.
            dialog.setVisible(true);
            elementCacheList = dialog.getCachedElementList();
        }
      });
    }
    return eleSrcCacheSettingButton;
  }
  public JPanel getButtomPanel(){
    if(buttomPanel == null){
      buttomPanel = new JPanel();
      FlowLayout fl = new FlowLayout();
      fl.setAlignment(FlowLayout.CENTER);
      buttomPanel.setLayout(fl);
      buttomPanel.add(this.getConfirmButton());
      buttomPanel.add(this.getCancelButton());
    }
    return buttomPanel;
  }
  public JButton getConfirmButton(){
    if( this.confirmButton == null){
      confirmButton = new JButton();
      confirmButton.setText("确定");
      confirmButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
         // Writes every checkbox and the element list to the service in one pass. No setting is
         // saved before this click.
         config.setElementSetCache(getEnabledElementCache().isSelected());
         config.setElementSourceCache(getEnabledEleSourceCache().isSelected());
         config.setCachedEleList(elementCacheList);
         config.setEnableCcidGenCache(getEnableCcidGenCache().isSelected());
         config.setEnableCcidTransCache(getEnableCcidTransCache().isSelected());
         config.setNeedResultCache(getNeedResultCache().isSelected());
         config.setAllowElementFuzzyMatch(getAllowElementFuzzyMatch().isSelected());
         config.setBillTypeAccountAssociate(getBillTypeAccountAssociate().isSelected());
         // Uses the field directly; initialize already created it while building the element
         // panel.
         config.setBackupJournal(backupJournal.isSelected());
         config.setUseCcidTransTable(getUseCcidTransTable().isSelected());
         SettingDialog.this.dispose();
        }
      });
    }
    return confirmButton;
  }
  public JButton getCancelButton(){
    if( this.cancelButton == null){
      cancelButton = new JButton();
      cancelButton.setText("取消");
      cancelButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
         // Discards all checkbox changes and any element list chosen since opening. Clear and
         // month-end actions have already run and stay in effect.
         SettingDialog.this.dispose();
        }
      });
    }
    return cancelButton;
  }

  public JCheckBox getEnableCcidGenCache() {
    if(enableCcidGenCache==null){
      enableCcidGenCache=new JCheckBox();
      enableCcidGenCache.setText("启用CCID生成缓存");
      // Initial state is read from the service when the checkbox is first built. Later changes are
      // saved only by confirm.
      enableCcidGenCache.setSelected(this.config.isEnableCcidGenCache());
    }
    return enableCcidGenCache;
  }

  public JCheckBox getEnableCcidTransCache() {
    if(enableCcidTransCache==null){
      enableCcidTransCache=new JCheckBox();
      enableCcidTransCache.setText("启用CCID转换/要素匹配缓存");
      enableCcidTransCache.setSelected(config.isEnableCcidTransCache());
    }
    return enableCcidTransCache;
  }

  public JCheckBox getNeedResultCache() {
    if(this.needResultCache==null){
      needResultCache=new JCheckBox();
      needResultCache.setText("启用基础数据缓存索引");
      // Like the other checkboxes, this one starts from the service value and is written back only
      // by confirm.
      needResultCache.setSelected(config.isNeedResultCache());
    }
    return needResultCache;
  }
  
  public JCheckBox getAllowElementFuzzyMatch() {
    if(this.allowElementFuzzyMatch==null){
    	allowElementFuzzyMatch=new JCheckBox();
    	allowElementFuzzyMatch.setText("允许CCID转换/要素匹配使用模糊匹配");
    	allowElementFuzzyMatch.setSelected(config.isAllowElementFuzzyMatch());
    }
    return allowElementFuzzyMatch;
  }

  public JCheckBox getBillTypeAccountAssociate() {
    if(billTypeAccountAssociate==null){
      billTypeAccountAssociate=new JCheckBox();
      billTypeAccountAssociate.setText("使用交易凭证设置的科目作为查询科目");
      // The last checkbox built from config; confirm reads it back through this getter.
      billTypeAccountAssociate.setSelected(config.isBillTypeAccountAssociate());
    }
    return billTypeAccountAssociate;
  }
}

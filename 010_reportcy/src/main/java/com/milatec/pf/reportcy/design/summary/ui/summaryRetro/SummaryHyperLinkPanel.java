/*
 * Builds a hyperlink editor with a row of type radio buttons above a content area that shows one
 * sub-pane per type: no link, web URL, email address or report link. Callers set the report and
 * column list, call initComponents, then populate with an existing hyperlink, and later call
 * checkValid and update to read the edited link back. Whether a type is picked by the user or by
 * populate, the shared typeSelectionAction builds the matching sub-pane on first use and swaps it
 * into the content area on the event thread. The web and report panes read the owner's report when
 * they are built, so setReport must come before their first display.
 */
package com.milatec.pf.reportcy.design.summary.ui.summaryRetro;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IDisplayName;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.hyl.FZHyperlinkM;
import com.milatec.pf.reportcy.design.gui.ReportletParameterViewPane;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.design.summary.bean.SummaryHyperlinkParameterRelationBean;
import com.milatec.pf.reportcy.report.op.DoubleGroupReportBean;
import com.milatec.pf.reportcy.report.ui.SelectReportPluginPanel;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.FlowTableLayoutHelper;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.hyperlink.EmailHyperlink;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.hyperlink.ReportletHyperlink;
import com.fr.report.hyperlink.WebHyperlink;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Editor handed to the host only through getPluginComponent; everything else is built inside that
 * one root panel.
 */
public class SummaryHyperLinkPanel implements IPluginPanelDataUpdate
{
  private static final long serialVersionUID = 8339670606195958471L;
  
  /**
   * Created in the constructor so getPluginComponent has something to return before initComponents
   * fills it.
   */
  private JPanel panelRoot;
  
  /**
   * Read by WebPane, which passes it with columnNameClassList to its parameter view, and by
   * ReportletPane, which uses it only when it is a GroupReport.
   */
  private Report report;
  private List columnNameClassList;
  
  private JRadioButton noRadioButton;

  private JRadioButton reportletRadioButton;

  private JRadioButton webRadioButton;

  private JRadioButton emailRadioButton;


  /**
   * Each sub-pane stays null until its type is first chosen and is then kept, so switching away
   * and back shows the same pane with its earlier edits.
   */
  private NoPane noPane;

  private ReportletPane reportletPane;

  private WebPane webPane;

  private EmailPane emailPane;

  private JPanel contentPane;
  
  public SummaryHyperLinkPanel()
  {
    this.panelRoot = new JPanel(new BorderLayout());
  }
  
  
  public JComponent getPluginComponent()
  {
    return this.panelRoot;
  }

  /**
   * Non-Hyperlink input, including null (instanceof is false for null), is ignored, so this
   * overload never resets the editor to the no-link state.
   */
  public void populate(Object objectData)
  {
    if (objectData instanceof Hyperlink)
    {
      Hyperlink hyperlink = (Hyperlink) objectData;
      this.populate(hyperlink);
    }
  }
  
  /**
   * Written by typeSelectionAction and read later by its deferred runnable, so the runnable shows
   * whichever pane was chosen last by the time it runs.
   */
  private JPanel currentPane = null;
  private static final String TXT_HYPERLINK = "连接到...";
  
  /**
   * Must run before populate, update or checkValid, which all dereference the radio buttons
   * created here; clearing the root first keeps a second call from stacking a second control row
   * and content area.
   */
  public void initComponents()
  {
    if ( this.panelRoot.getComponentCount() > 0 )
    {
      this.panelRoot.removeAll();
    }
    
    JPanel defaultPane = this.panelRoot;
    
    // Control pane.
    JPanel controlPane = new JPanel();
    defaultPane.add(controlPane, BorderLayout.NORTH);
    controlPane.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(),
            DesignInter.getLocText("Type") + ":"));
    controlPane.setLayout(new FlowLayout(FlowLayout.LEFT));
    controlPane.add(Box.createHorizontalStrut(8));

    ButtonGroup bgroup = new ButtonGroup();

    JPanel controlPane1 = new JPanel();
    controlPane1.setLayout(new GridLayout(1, 2));
    controlPane.add(controlPane1);

    noRadioButton = new JRadioButton(
            DesignInter.getLocText("Hyperlink-No_Hyperlink"));
    controlPane1.add(noRadioButton);
    bgroup.add(noRadioButton);
    // Selected without firing the action, so the content area stays empty until the user clicks a
    // type or populate fires the action.
    noRadioButton.setSelected(true);
    noRadioButton.addActionListener(typeSelectionAction);

    reportletRadioButton = new JRadioButton(TXT_HYPERLINK);
    controlPane1.add(reportletRadioButton);
    bgroup.add(reportletRadioButton);
    reportletRadioButton.addActionListener(typeSelectionAction);

    JPanel controlPane2 = new JPanel();
    controlPane.add(controlPane2);
    controlPane2.setLayout(new GridLayout(2, 1));

    webRadioButton = new JRadioButton(
            DesignInter.getLocText("Hyperlink-A_web_on_the_Internet"));
    bgroup.add(webRadioButton);
    webRadioButton.addActionListener(typeSelectionAction);

    emailRadioButton = new JRadioButton(
            DesignInter.getLocText("Hyperlink-An_email_address"));
    bgroup.add(emailRadioButton);
    emailRadioButton.addActionListener(typeSelectionAction);

    // Content pane.
    contentPane = new JPanel();
    defaultPane.add(contentPane, BorderLayout.CENTER);
    contentPane.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(),
            DesignInter.getLocText("Definition") + ":"));
    contentPane.setLayout(new BorderLayout());
    
  }
  
  /**
   * Dispatches on the event source, so callers that fire it by hand must pass the radio button
   * itself as the source; pane creation happens synchronously, before the deferred swap.
   */
  ActionListener typeSelectionAction = new ActionListener() {

    public void actionPerformed(ActionEvent e) {
      Object targetObj = e.getSource();
      if (targetObj.equals(noRadioButton)) {
        if (noPane == null)
          noPane = new NoPane(SummaryHyperLinkPanel.this);
        currentPane = noPane;
      } else if (targetObj.equals(webRadioButton)) {
        if (webPane == null)
          webPane = new WebPane(SummaryHyperLinkPanel.this);
        currentPane = webPane;
      } else if (targetObj.equals(emailRadioButton)) {
        if (emailPane == null)
          emailPane = new EmailPane(SummaryHyperLinkPanel.this);
        currentPane = emailPane;
      } else if (targetObj.equals(reportletRadioButton)) {
        if (reportletPane == null)
          reportletPane = new ReportletPane(SummaryHyperLinkPanel.this);
        currentPane = reportletPane;
      }
      
      // Only the removal and adding of the pane run later on the event thread; validate and
      // repaint follow so the new pane is laid out and drawn.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
            contentPane.removeAll();
            
            contentPane.add(currentPane, BorderLayout.CENTER);

            contentPane.validate();
            contentPane.repaint();
        }
    });
      
    }
    
  };
  
  /**
   * Assumes reportletPane already exists; populate(Hyperlink) guarantees this by firing the report
   * action, which builds the pane, before calling here.
   */
  public void populate(FZHyperlinkM fzLink)
  {
    fzLink.getReportID();
    fzLink.getReportName();
    
    reportletPane.populate(fzLink);
    
  }
  

  /**
   * Each branch selects the button, fires the action at once so the needed pane exists, and only
   * then copies the link's data into it; reversing the order would reach a null pane on first use.
   */
  public void populate( Hyperlink hyperlink )
  {
    if( hyperlink == null )
    {
      noRadioButton.setSelected(true);
      ActionEvent actionEvent = new ActionEvent(noRadioButton,100,"");
      typeSelectionAction.actionPerformed(actionEvent);
    }
    else if( hyperlink instanceof FZHyperlinkM )
    {
      reportletRadioButton.setSelected(true);
      ActionEvent actionEvent = new ActionEvent(reportletRadioButton,100,"");
      typeSelectionAction.actionPerformed(actionEvent);
      
      this.populate((FZHyperlinkM)hyperlink);
      
    }
    else if( hyperlink instanceof WebHyperlink )
    {
      webRadioButton.setSelected(true);
      ActionEvent actionEvent = new ActionEvent(webRadioButton,100,"");
      typeSelectionAction.actionPerformed(actionEvent);

      webPane.populate( (WebHyperlink)hyperlink );
    }
    else if( hyperlink instanceof EmailHyperlink )
    {
      emailRadioButton.setSelected(true);
      ActionEvent actionEvent = new ActionEvent(emailRadioButton,100,"");
      typeSelectionAction.actionPerformed(actionEvent);

      emailPane.populate( (EmailHyperlink)hyperlink );
    }
    else 
    if( hyperlink instanceof ReportletHyperlink )
    {
      reportletRadioButton.setSelected(true);
      ActionEvent actionEvent = new ActionEvent(reportletRadioButton,100,"");
      typeSelectionAction.actionPerformed(actionEvent);

      if( Log.isDebugEnabled() )
      {
        StringBuffer txt = new StringBuffer();
        txt.append("");
        txt.append("这里不对啊.没有对应的类来进行匹配.");
        Log.logger.debug(txt.toString());
      }
    }
  }

  /**
   * Builds a new link object on every call from the selected type; no-link, or no selection at
   * all, yields null. For a report link a fresh FZHyperlinkM is filled by the report pane.
   */
  public Hyperlink update()
  {
    if( noRadioButton.isSelected() )
    {
      return null;
    }
    else if( webRadioButton.isSelected() )
    {
      return webPane.update();
    }
    else if( emailRadioButton.isSelected() )
    {
      return emailPane.update();
    }
    else if( reportletRadioButton.isSelected() )
    {
      FZHyperlinkM link = new FZHyperlinkM();
      this.reportletPane.update(link);
      
      return link;
    }
    else
    {
      return null;
    }
  }

  /**
   * A URL or email that is null, empty or only whitespace, e.g. "  ", throws with a localized
   * message; the report type delegates to its pane, and no link always passes.
   */
  public void checkValid() throws Exception
  {
    if( webRadioButton.isSelected() )
    {
      if( ( webPane.getURL() == null ) || (webPane.getURL().trim().length() <= 0 ))
      {
        throw new Exception(
                DesignInter.getLocText("Hyperlink-URL_cannot_be_null")
                        + ".");
      }
    }
    else if( emailRadioButton.isSelected() )
    {
      if( ( emailPane.getEmail() == null ) || (emailPane.getEmail().trim().length() <= 0 ))
      {
        throw new Exception(
                DesignInter.getLocText("Hyperlink-Email_cannot_be_null")
                        + ".");
      }
    }
    else if( reportletRadioButton.isSelected() )
    {
      reportletPane.checkValid();
    }
    else
    {
      return;
    }
  }

  /**
   * Shows only a large centered label; there is nothing to populate or read back.
   */
  static class NoPane extends BasePane
  {
    private final SummaryHyperLinkPanel owner;
    
    public NoPane(SummaryHyperLinkPanel owner)
    {
      this.owner = owner;
      this.initComponents();
    }

    protected void initComponents()
    {
      setLayout(new BorderLayout());

      JLabel label = new JLabel( DesignInter.getLocText("Hyperlink-No_Hyperlink") + ".");
      label.setFont(new Font("Dialog", Font.PLAIN, 20));
      label.setHorizontalAlignment(SwingConstants.CENTER);
      this.add(label, BorderLayout.CENTER);
    }

    public void setEnabled(boolean enabled)
    {
      super.setEnabled( enabled );
    }
    
  }
  
  /**
 * Web 链接类.
 */
  static class WebPane extends BasePane
  {
    private JTextField urlTextField;

    /**
     * Package-visible, together with selfTargetCheckBox, because WebSelfItemListener reads and
     * toggles them.
     */
    JTextField targetFrameTextField;
    
    JCheckBox selfTargetCheckBox;

    private ReportletParameterViewPane parameterViewPane;
    
    ItemListener selfItemListener;
    
    private final SummaryHyperLinkPanel owner;
    
    
    public WebPane(SummaryHyperLinkPanel owner)
    {
      this.owner = owner;
      this.selfItemListener = new WebSelfItemListener( this );
      this.initComponents();
    }

    protected void initComponents()
    {
      this.setLayout(new BorderLayout());

      JPanel northPane = this.createNorthPane();
      northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

      FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

      JPanel urlPane = new JPanel();
      urlPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
      urlPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
      urlTextField = new JTextField(24);
      urlPane.add(urlTextField);
      urlTextField.setText( "www.finereport.com");

      northPane.add(flowTableLayoutHelper.createLabelFlowPane(
              DesignInter.getLocText("URL") + ":",
              urlPane));

      JPanel targetPane = new JPanel();
      targetPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
      targetFrameTextField = new JTextField(16);
      targetPane.add(targetFrameTextField);
      // Starts disabled to match the self box, which is ticked before the listener is attached, so
      // building the pane fires no item change.
      targetFrameTextField.setEnabled(false);
      selfTargetCheckBox = new JCheckBox(
              DesignInter.getLocText("Hyperlink-Self"));
      targetPane.add(selfTargetCheckBox);
      selfTargetCheckBox.setMnemonic('S');
      selfTargetCheckBox.setSelected( true );
      selfTargetCheckBox.addItemListener( this.selfItemListener );

      northPane.add(flowTableLayoutHelper.createLabelFlowPane(
              DesignInter.getLocText("Hyperlink-Target_Frame") + ":", targetPane));
      
      // Takes the owner's report and column list as they are at construction; later setReport
      // calls do not reach an existing WebPane.
      parameterViewPane = new ReportletParameterViewPane(owner.report, owner.columnNameClassList);
      parameterViewPane.setBorder(
              BorderFactory.createTitledBorder(DesignInter.getLocText("Parameters")));

      northPane.add(parameterViewPane);
      
      flowTableLayoutHelper.adjustLabelWidth();
    }

    /**
     * A target that is null or blank is treated as self. For example, target "  " clears the text
     * field and ticks the self box, while "main" fills the field and clears the box, which the
     * item listener then enables.
     */
    public void populate( WebHyperlink webHyperlink )
    {
      urlTextField.setText( webHyperlink.getURL() );
      if( ( webHyperlink.getTargetFrame() != null ) && ( webHyperlink.getTargetFrame().trim().length() > 0 ))
      {
        targetFrameTextField.setText( webHyperlink.getTargetFrame() );
        selfTargetCheckBox.setSelected( false );
      }
      else
      {
        targetFrameTextField.setText("");
        selfTargetCheckBox.setSelected( true );
      }
      
      // The view's own list is cleared and refilled in place, so the table model must be told of
      // the change; the first row is then made the anchor and lead selection when any rows exist.
      java.util.List parameterList = parameterViewPane.getParameterList();
      parameterList.clear();
      Parameter[] parameters = webHyperlink.getParameters();
      if( parameters != null )
      {
        for(int i = 0, count = parameters.length; i < count; i++)
        {
          parameterList.add( parameters[i] );
        }
      }
      ((AbstractTableModel)parameterViewPane.getParametersTable()
                .getModel()).fireTableDataChanged();
      if( parameterList.size() > 0 )
      {
        parameterViewPane.getParametersTable().getSelectionModel().setAnchorSelectionIndex( 0 );
        parameterViewPane.getParametersTable().getSelectionModel().setLeadSelectionIndex( 0 );
      }
    }

    /**
     * With self ticked, the target is stored as null whatever the field holds; otherwise the field
     * text is stored as typed, even if empty. An empty parameter list is stored as null rather
     * than as an empty array.
     */
    public WebHyperlink update()
    {
      WebHyperlink webHyperlink = new WebHyperlink();
      webHyperlink.setURL( urlTextField.getText() );
      if( selfTargetCheckBox.isSelected() )
      {
        webHyperlink.setTargetFrame( null );
      }
      else
      {
        webHyperlink.setTargetFrame( targetFrameTextField.getText() );
      }
      
      java.util.List parameterList = parameterViewPane.getParameterList();
      if( parameterList.size() > 0 )
      {
        Parameter[] parameters = new Parameter[parameterList.size()];
        parameterList.toArray(parameters);
        webHyperlink.setParameters(parameters);
      }
      else
      {
        webHyperlink.setParameters(null);
      }
      return webHyperlink;
    }

    public String getURL()
    {
      return urlTextField.getText();
    }
    
    /**
     * Enables every child, the target field included, regardless of the self box; the item
     * listener only re-syncs that field on the box's next change.
     */
    public void setEnabled(boolean enabled)
    {
      super.setEnabled( enabled );
      urlTextField.setEnabled( enabled );
      targetFrameTextField.setEnabled( enabled );
      selfTargetCheckBox.setEnabled( enabled );
      parameterViewPane.setEnabled( enabled );
    }
    
  }

  /**
   * Same target-frame handling as WebPane but without parameters; the "mailto:" label is display
   * only and is not part of the stored email.
   */
  static class EmailPane extends BasePane
  {
    private JTextField emailTextField;

    JTextField targetFrameTextField;
    
    JCheckBox selfTargetCheckBox;
    
    ItemListener selfItemListener;
    
    private final SummaryHyperLinkPanel owner;

    public EmailPane(SummaryHyperLinkPanel owner)
    {
      this.owner = owner;
      this.selfItemListener = new EmailSelfItemListener( this );
      this.initComponents();
    }

    protected void initComponents()
    {
      this.setLayout(new BorderLayout());

      JPanel northPane = this.createNorthPane();
      northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

      FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

      JPanel emailPane = new JPanel();
      emailPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
      emailPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
      JLabel httpLabel = new JLabel("mailto:");

      httpLabel.setFont( new Font("Dialog", Font.BOLD, 12 ));
      emailPane.add( httpLabel );

      emailTextField = new JTextField(24);
      emailPane.add(emailTextField);
      emailTextField.setText( "business@finereport.com");
      
      northPane.add(flowTableLayoutHelper.createLabelFlowPane(
              DesignInter.getLocText("Email") + ":", emailPane));

      JPanel targetPane = new JPanel();
      targetPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
      targetFrameTextField = new JTextField(20);
      targetPane.add(targetFrameTextField);
      targetFrameTextField.setEnabled(false);
      selfTargetCheckBox = new JCheckBox(
              DesignInter.getLocText("Hyperlink-Self"));
      targetPane.add(selfTargetCheckBox);
      selfTargetCheckBox.setMnemonic('S');
      selfTargetCheckBox.setSelected( true );
      selfTargetCheckBox.addItemListener( this.selfItemListener );

      northPane.add(flowTableLayoutHelper.createLabelFlowPane(
              DesignInter.getLocText("Hyperlink-Target_Frame") + ":", targetPane));
      
      flowTableLayoutHelper.adjustLabelWidth();
    }

    /**
     * Same rule as WebPane: a blank or null target ticks self and clears the field.
     */
    public void populate( EmailHyperlink webHyperlink )
    {
      emailTextField.setText( webHyperlink.getEmail() );
      if( ( webHyperlink.getTargetFrame() != null ) && ( webHyperlink.getTargetFrame().trim().length() > 0 ))
      {
        targetFrameTextField.setText( webHyperlink.getTargetFrame() );
        selfTargetCheckBox.setSelected( false );
      }
      else
      {
        targetFrameTextField.setText("");
        selfTargetCheckBox.setSelected( true );
      }
    }

    /**
     * The self box decides the target exactly as in WebPane.update, so a ticked box stores null.
     */
    public EmailHyperlink update()
    {
      EmailHyperlink emailHyperlink = new EmailHyperlink();
      emailHyperlink.setEmail( emailTextField.getText() );
      if( selfTargetCheckBox.isSelected() )
      {
        emailHyperlink.setTargetFrame( null );
      }
      else
      {
        emailHyperlink.setTargetFrame( targetFrameTextField.getText() );
      }
      return emailHyperlink;
    }

    public String getEmail()
    {
      return emailTextField.getText();
    }
    
    public void setEnabled(boolean enabled)
    {
      super.setEnabled( enabled );
      emailTextField.setEnabled( enabled );
      targetFrameTextField.setEnabled( enabled );
      selfTargetCheckBox.setEnabled( enabled );
    }
    
  }

  /**
   * Edits a report link. One DoubleGroupReportBean is handed to both the report selector and the
   * parameter-relation view, and its source group report is set only when the owner's report is a
   * GroupReport.
   */
  static class ReportletPane extends BasePane implements IDisplayName
  {
    private JTextField titleTextField;
    private JCheckBox titleByReportNameCheckBox;
    private SummaryHyperlinkParameterViewPane hyperlinkParameterViewPane;
    private DoubleGroupReportBean doubleGroupReportBean;
    private SelectReportPluginPanel selectReportPluginPanel;
    private final SummaryHyperLinkPanel owner;
    
    public ReportletPane(SummaryHyperLinkPanel owner)
    {
      this.owner = owner;
      this.titleByReportNameCheckBox = null;
      this.selectReportPluginPanel = null;
      this.doubleGroupReportBean = new DoubleGroupReportBean();
      if( owner.report instanceof GroupReport )
      {
        doubleGroupReportBean.setSourceGroupReport( (GroupReport)owner.report );
      }
      this.initComponents();
    }

    protected void initComponents()
    {
      this.setLayout( new BorderLayout() );
      
      JPanel northPane = this.createNorthPane();
      northPane.setLayout( new BoxLayout( northPane, BoxLayout.Y_AXIS ) );
      
      // Shared by the title row and the report selector so their labels line up.
      int labelWidth = 100;
      
      {
        this.titleTextField = new JTextField();
        this.titleByReportNameCheckBox = new JCheckBox( "报表名称作为标题" );
        this.titleByReportNameCheckBox.setSelected(true);
        JPanel panel = new JPanel( new BorderLayout() );
        panel.add( this.titleTextField, BorderLayout.CENTER );
        panel.add( this.titleByReportNameCheckBox, BorderLayout.EAST );
        northPane.add( BuildPanelTools.makeLabelPair("标题名称:",panel,labelWidth) );
      }
      
     {
       selectReportPluginPanel = new SelectReportPluginPanel();
       selectReportPluginPanel.setDoubleGroupReportBean( doubleGroupReportBean );
       selectReportPluginPanel.setLabelWidth( labelWidth );
       // Registers this pane as the selector's display-name target, so the selector can push a
       // report name into the title through setDisplayName.
       selectReportPluginPanel.setDisplayName( this );
       selectReportPluginPanel.initComponents();
       northPane.add( selectReportPluginPanel.getPanel() );
     }
     
      {
        //参数关系界面.
        hyperlinkParameterViewPane = new SummaryHyperlinkParameterViewPane();
        hyperlinkParameterViewPane.setDoubleGroupReportBean( doubleGroupReportBean );
        JComponent comp = hyperlinkParameterViewPane.getPluginComponent();
        comp.setBorder( BorderFactory.createTitledBorder( "参数值关系" ) );
        northPane.add(comp);
      }
    }
    

    /**
     * Always returns null; only the setter is used to receive names.
     */
    public String getDisplayName()
    {
      return null;
    }

    /**
     * Copies the name only while the report-name-as-title box is ticked, so a title typed with the
     * box cleared is kept.
     */
    public void setDisplayName( String displayName )
    {
      if( titleByReportNameCheckBox.isSelected() )
      {
        titleTextField.setText( displayName );
      }
    }

    /**
     * The stored title is written after the selector is filled, so it is the value left in the
     * field even if filling the selector pushes a name through setDisplayName.
     */
    public void populate( FZHyperlinkM fzLink )
    {
      String reportID = fzLink.getReportID();
      String reportName = fzLink.getReportName();
      selectReportPluginPanel.populate(reportID,reportName);
      
      String title = fzLink.getTitle();
      titleTextField.setText( title );
      
      Map relationMap = fzLink.getRelationMap();
      // As in WebPane, the view's own list is cleared and refilled in place before the table is
      // notified and the first row selected.
      java.util.List parameterList = hyperlinkParameterViewPane.getParameterList();
      parameterList.clear();
      
      //将其反向解析成 列表.然后呈现在界面上.
      ArrayUtils.converMapToList(relationMap,parameterList);
      hyperlinkParameterViewPane.fireTableDataChanged();
      if( parameterList.size() > 0 )
      {
        hyperlinkParameterViewPane.getParametersTable().getSelectionModel().setAnchorSelectionIndex( 0 );
        hyperlinkParameterViewPane.getParametersTable().getSelectionModel().setLeadSelectionIndex( 0 );
      }
    }
    
    
    /**
     * Only FZHyperlinkM is written; any other object is ignored.
     */
    public void update( Object obj )
    {
      if( obj instanceof FZHyperlinkM )
      {
        this.update( (FZHyperlinkM)obj );
      }
    }
    
    /**
     * Overwrites report id, name and title, clears parameters to null, and rebuilds the relation
     * map from the parameter rows.
     */
    public void update( FZHyperlinkM reportletHyperlink )
    {
      if( reportletHyperlink == null )
        return;
      {
        String reportID = selectReportPluginPanel.getReportID();
        reportletHyperlink.setReportID( reportID );
        
        String reportName = selectReportPluginPanel.getReportName();
        reportletHyperlink.setReportName( reportName );
        
        reportletHyperlink.setTitle( StringEx.sNullTrim(titleTextField.getText()) );
        
        reportletHyperlink.setParameters(null);
        {
          java.util.List parameterList = hyperlinkParameterViewPane.getParameterList();
          if( parameterList == null )
          {
            reportletHyperlink.setRelationMap(null);
          }
          else
          {
            // Attached before filling and filled through the reference. LinkedHashMap keeps row
            // order; rows sharing a target column leave only the last bean, at the position of the
            // first. Rows that are not SummaryHyperlinkParameterRelationBean are skipped.
            Map relationMap = new LinkedHashMap();
            reportletHyperlink.setRelationMap(relationMap);
            for( Iterator iter = parameterList.iterator();iter.hasNext();)
            {
              Object obj = iter.next();
              if( obj instanceof SummaryHyperlinkParameterRelationBean )
              {
                SummaryHyperlinkParameterRelationBean bean = (SummaryHyperlinkParameterRelationBean)obj;
                if( bean != null )
                {
                  relationMap.put( bean.getTargetColumn() , bean );
                }
              }
            }
          }
        }
      }
    }
    
    public void setEnabled(boolean enabled)
    {
      super.setEnabled( enabled );
      hyperlinkParameterViewPane.setEnabled(enabled);
      selectReportPluginPanel.setEnabled(enabled);
      titleTextField.setEnabled(enabled);
      titleByReportNameCheckBox.setEnabled(enabled);
    }

    /**
     * Checks run in order: base pane, report selector, then title. An empty title shows a dialog
     * and then throws an Exception with no message.
     */
    public void checkValid() throws Exception
    {
      super.checkValid();
      
      selectReportPluginPanel.checkValid();
      if( StringEx.isEmpty(titleTextField.getText()) )
      {
        MessageBox.showMessageDialog( "请输入\"标题名称\"" );
        throw new Exception();
      }
    }
    
  }

  /////////////////////  向外部提供数据----------------------
  public void update(Object toUpdate)
  {
    // Only an FZHyperlinkM is accepted, and only the report type writes into it; for the web and
    // email types the panes' update results are not stored into toUpdate.
    if (toUpdate instanceof FZHyperlinkM)
    {
      if( noRadioButton.isSelected() )
      {
        return ;
      }
      else if( webRadioButton.isSelected() )
      {
        webPane.update();
      }
      else if( emailRadioButton.isSelected() )
      {
        emailPane.update();
      }
      else if( reportletRadioButton.isSelected() )
      {
        FZHyperlinkM link = (FZHyperlinkM)toUpdate;
        this.reportletPane.update( link );
        return ;
      }
      else
      {
        return;
      }
    }

  }

  public List getColumnNameClassList()
  {
    return columnNameClassList;
  }


  public void setColumnNameClassList(List columnNameClassList)
  {
    this.columnNameClassList = columnNameClassList;
  }


  public Report getReport()
  {
    return report;
  }


  public void setReport(Report report)
  {
    this.report = report;
  }
  
  /**
   * The null checks let this run before initComponents has created the buttons.
   */
  public void setEnableRadilButton(boolean enable)
  {
    if( this.noRadioButton != null )
      this.noRadioButton.setEnabled( enable );
    if( this.reportletRadioButton != null )
      this.reportletRadioButton.setEnabled(enable);
    if( this.webRadioButton != null )
      this.webRadioButton.setEnabled(enable);
    if( this.emailRadioButton != null )
      this.emailRadioButton.setEnabled(enable);
  }
  /**
   * 设置组件的使能
   * @param enable 使能
   */
  public void setEnable(boolean enable)
  {
    // Radio buttons first, then the built sub-panes, then a repaint of the root so the new state
    // shows.
    this.setEnableRadilButton(enable);
    this.setEnableDetailPanel(enable);
    this.panelRoot.repaint();
  }
  
  /**
   * 设置详细面板的是否可用
   * 
   * @param enable boolean
   */
  public void setEnableDetailPanel(boolean enable)
  {
    // Only panes already built are touched; a pane created later starts enabled whatever was last
    // set here.
    if( this.noPane != null )
    {
      this.noPane.setEnabled( enable );
    }
    if( this.reportletPane != null )
    {
      this.reportletPane.setEnabled( enable );
    }
    if( this.webPane != null )
    {
      this.webPane.setEnabled( enable );
    }
    if( this.emailPane != null )
    {
      this.emailPane.setEnabled( enable );
    }
  }
  
}

/*
 * Keeps an editing bar in step with the selected cell of a report grid: a read-only field shows
 * the cell address, a type button opens a popup of cell-insertion actions, and a central toolbar
 * holds either a text field bound to the cell or an edit button. Once addListenersToReportPane is
 * called, every selection change and report data change runs populate, which rebuilds the central
 * toolbar from the current cell value. Typing in the text field runs the document listener, which
 * writes the text back into the cell and fires a data-change event. The cellElement and reportPane
 * fields are shared by populate, the listeners and the edit action.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui;

import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.actions.insert.cell.AbstractCellAction;
import com.milatec.pf.reportcy.design.actions.insert.cell.BiasCellAction;
import com.milatec.pf.reportcy.design.actions.insert.cell.FormulaCellAction;
import com.milatec.pf.reportcy.design.actions.insert.cell.GeneralCellAction;
import com.milatec.pf.reportcy.design.actions.insert.cell.ImageCellAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.iface.cell.ICellElement;
import com.milatec.pf.reportcy.summary.util.ReportConver;
import com.fr.base.ColumnRow;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GUIHelper;
import com.fr.cell.event.ReportDataChangeEvent;
import com.fr.cell.event.ReportDataChangeListener;
import com.fr.chart.Chart;
import com.fr.chart.core.ChartPainter;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.TextFormat;
import com.fr.report.painter.BiasTextPainter;
import com.fr.report.painter.core.ExpandSerial;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Barre d'édition du contenu de la cellule sélectionnée
 *
 */
public class CellElementEditorPane extends JPanel {

   
    /**
     * Read-only display of the selected cell's sheet address, rewritten by populate.
     */
    private JTextField columnRowTextField;
    
	/**
	 * Emptied and refilled on every populate; the document listener scans its components for text
	 * fields to read the typed text.
	 */
	private JToolBar editToolBar;
    /**
     * Created once, then reused by every populate that shows a text editor; its listeners are
     * removed and re-added each time so it carries one of each.
     */
    private JTextField stringTextField;
    /**
     * Created once and reused; its action's icon is set in the action constructor from the cell
     * selected at that moment.
     */
    private JButton editButton;
    /**
     * Set by addListenersToReportPane and by populate; the listeners and isCalcCell read it, so it
     * must be non-null before they run.
     */
    ReportPane reportPane;
 
    /**
     * Cell at the edit position, or null when the report has no element there; the document
     * listener creates one on the first keystroke in that case.
     */
    private CellElement cellElement;
  
    
    /**
     * Read directly by PopupMouseListener to anchor the popup menu.
     */
    private JButton cellElementEditButton;
    
   
    //
    //constructeur
    //
    public CellElementEditorPane() {
        //Disposition interne, BorderLayout
        setLayout(new BorderLayout(1, 0));
        
        setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        // 行列标识, Afficher la position de la cellule
        columnRowTextField = new JTextField( 8);
        // The field is briefly placed in the WEST region here before it is moved into westPane
        // below.
        add(columnRowTextField, BorderLayout.WEST);
        columnRowTextField.setHorizontalAlignment(JTextField.CENTER);
        columnRowTextField.setEditable(false);

        // Barre d'outils à gauche
        JToolBar westPane = new JToolBar();
        westPane.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
        westPane.setRollover(true);
        westPane.setFloatable(false);
        westPane.setBorder(null);
        // BorderLayout keeps one component per region, so westPane takes over the WEST slot;
        // adding the text field to westPane next also removes it from this panel, since a Swing
        // component has only one parent.
        add(westPane, BorderLayout.WEST);
        westPane.add(columnRowTextField);

      
        // 单元格元素类型button
        cellElementEditButton = new JButton(
                Inter.getLocText("Type"), //$NON-NLS-1$
                DesignUtils.getIcon("/images/report/cellPop.png"));
        // A mouse listener rather than an action, so the menu opens on mouse press.
        cellElementEditButton.addMouseListener(new PopupMouseListener(this));
        westPane.addSeparator(new Dimension(6, 20));
        westPane.add(cellElementEditButton);
        westPane.addSeparator(new Dimension(6, 20));

        // 中间编辑栏, Barre d'édition centrale
        editToolBar = new JToolBar();
        // CENTER gives the edit toolbar all the width left after the west pane, so the text field
        // stretches across it.
        add(editToolBar, BorderLayout.CENTER);
        editToolBar.setFloatable(false);
        editToolBar.setRollover(true);
        editToolBar.setBorder(null);
    }

    
    // Ajouter un objet PropertyChangeListener et
    //   ReportDataChangeListener au ReportPane
    
    public void addListenersToReportPane(ReportPane reportPane) {
        // Stored even when null so the field always reflects the last pane given; a null pane gets
        // no listeners.
        this.reportPane = reportPane;
        if( this.reportPane == null ) {
            return;
        }

        // 给ReportPane添加监听
        this.reportPane.addPropertyChangeListener("cellSelection", myPropertyChangeListener); //$NON-NLS-1$
        this.reportPane.addReportDataChangeListener(reportDataChangeListener);
    }
        PropertyChangeListener myPropertyChangeListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            populate(reportPane);
        }
    };
   
    //根据报表数据的改变情况,更新单元格单元类型编辑器界面上显示的信息
    
    ReportDataChangeListener reportDataChangeListener = new ReportDataChangeListener() {
        // This same instance is removed and re-added around fireReportDataChanged in the document
        // listener; a different instance there would not match and would not be detached.
        public void reportDataChanged(ReportDataChangeEvent e) {
            populate(reportPane);
        }
    };
    
    // Entrée ou Tab : transmettre la touche à la grille puis lui rendre le focus
    private KeyListener stringTextKeyListener = new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
            // Only Enter and Tab are forwarded; the grid receives the same event and handles it as
            // if pressed there, and focus goes back to the pane through invokeLater so the request
            // runs after the current key event is done.
            if( (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_TAB)
                    && reportPane != null ) {
                reportPane.getGrid().dispatchEvent(e);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        reportPane.requestFocus();
                    }
                });
            }
        }
    };
 
    
    /**
     * All three notifications call changeReportPaneCell, so every insertion, removal or attribute
     * change writes the whole text into the cell again.
     */
    private DocumentListener stringTextFieldDocumentListener = new DocumentListener() {
        public void insertUpdate(DocumentEvent e) {
            changeReportPaneCell();
        }

        public void removeUpdate(DocumentEvent e) {
            changeReportPaneCell();
        }

        public void changedUpdate(DocumentEvent e) {
            changeReportPaneCell();
        }
        
      
        private void changeReportPaneCell(){  
        	
        	// First keystroke in an empty cell: a new CellElement is created at the edit column
        	// and row and added to the report before the value is written.
        	if( cellElement == null ) {
                CellSelection cellSelection = reportPane.getCellSelection();
                cellElement = new CellElement(cellSelection.getEditColumn(), cellSelection.getEditRow());
                reportPane.getReport().addCellElement(cellElement, false);
            }
             
            // Every JTextField in the toolbar is processed; populate puts at most one there.
            int componentNum = editToolBar.getComponentCount();        
            
            //根据报表类型判断是否需要检查计算单元格
            ReportTools tool = new ReportTools();
            // "RSTATIC" selects the branch that guards calculated rows; any other report type uses
            // the plain rules below.
            String existReportType = tool.getReportType(reportPane.getReport());  
            
            if (existReportType.equals("RSTATIC")){
            	int row = cellElement.getRow();
            	// True when the cell's row is at or below the first row of the group area, as
            	// computed by isCalcCell.
            	boolean school = isCalcCell(row);
            	
            	 for (int i = 0; i < componentNum; i++) {
                     Component cellElementEditor = editToolBar.getComponentAtIndex(i);
                     if (cellElementEditor instanceof JTextField) {
                         String tmpText = ((JTextField) cellElementEditor).getText();
                         
                         // Rapport statique : formule seulement hors des cellules calculées
                         if (tmpText != null && tmpText.startsWith("=")&&(school==false)) { //$NON-NLS-1$
                             // Prendre le contenu de la cellule Champ comme suit Formule
                             cellElement.setValue(new Formula(tmpText));
                         } else {
                        	 	 
                        	 // Regarder le format de la cellule, s'il s'agit du format Texte, ne peut être converti
                             Style style = cellElement.getStyle();
                             // A cell with TextFormat stores the raw text in every case, even in a
                             // calculated row.
                             if(cellElement != null && style != null 
 								&& style.getFormat() != null
 								&& style.getFormat() instanceof TextFormat ){
                            	 cellElement.setValue(tmpText);
                             }else{
                         
                              	
	                        	 // Les cellules calculées ne sont pas modifiées
	                             if((school==false)){
	                            	// Convertir la saisie en une valeur en fonction du format de cellule
	                                
	                                cellElement.setValue(GUIHelper
	                                        .convertGeneralStringAccordingToExcel(tmpText));
	                            
	                              
	                             }
                            }
                         }
                     }
                 }
            } else {
                 // Non-static reports: any text beginning with "=" becomes a Formula, whatever the
                 // row.
                 for (int i = 0; i < componentNum; i++) {
                     Component cellElementEditor = editToolBar.getComponentAtIndex(i);
                     if (cellElementEditor instanceof JTextField) {
                         String tmpText = ((JTextField) cellElementEditor).getText();
                         
                         // 判断是否是公式,Déterminer si c'est une formule
                         if (tmpText != null && tmpText.startsWith("=")) { //$NON-NLS-1$
                             // 如果是公式,Si c'est une formule
                             cellElement.setValue(new Formula(tmpText));
                         } else {
                        	 	 
                        	 // Regarder le format de la cellule, s'il s'agit du format Texte, ne peut être converti
                             Style style = cellElement.getStyle();
                             // Same TextFormat rule as the static branch: the raw string is kept
                             // unconverted.
                             if(cellElement != null && style != null 
 								&& style.getFormat() != null
 								&& style.getFormat() instanceof TextFormat ){
                            	 cellElement.setValue(tmpText);
                             }else{
                         
                              	
	                        	 // Convertir la saisie en une valeur en fonction du format de cellule
	                        	 cellElement.setValue(GUIHelper
		                                     .convertGeneralStringAccordingToExcel(tmpText));
                             }
                         }
                     }
                 }
            }
                     
           // This pane's listener is detached while the change is fired, so other listeners
           // refresh but populate does not rebuild the toolbar and re-register the field listeners
           // from inside their own document event.
           reportPane.removeReportDataChangeListener(reportDataChangeListener);
           reportPane.fireReportDataChanged();
           reportPane.addReportDataChangeListener(reportDataChangeListener);
        }
    };
    
    // Afficher la position et le contenu de la cellule sélectionnée
    public void populate(ReportPane reportPane) {
        // Records the pane as well, so populate also works when called directly without
        // addListenersToReportPane.
        this.reportPane = reportPane;
        if (this.reportPane == null) {
            return;
        }
        // Rien à afficher si un FloatElement est sélectionné
        FloatElement floatElement = this.reportPane.getSelectedFloatElement();
        // With a floating element selected nothing here runs, so the previous address and editor
        // stay on screen.
        if (floatElement != null) {}
        else {
	    	Report report = this.reportPane.getReport();
	        if (report == null) {
	            return;
	        }
	
	        CellSelection cellSelection = reportPane.getCellSelection();
	        // Built from the edit column and row, then shown through toSheetString as the
	        // sheet-style address.
	        ColumnRow columnRow = new ColumnRow();
	        columnRow.setColumn(cellSelection.getEditColumn());
	        columnRow.setRow(cellSelection.getEditRow());
	        columnRowTextField.setText(columnRow.toSheetString());
	       
	         
	        // Null when no element exists at that position; the value then stays null and an empty
	        // text field is shown.
	        cellElement = report.getCellElement(cellSelection.getEditColumn(), cellSelection.getEditRow());
	        Object cellValue = null;
	        if (cellElement != null) { cellValue = cellElement.getValue();}
	        
	        int componentNum = editToolBar.getComponentCount();       
	        
	             
	        for (int i = 0; i < componentNum; i++) {
	            Component cellElementControlInWheel = editToolBar
	                    .getComponentAtIndex(i);
	            if (cellElementControlInWheel instanceof JTextField) {
	                // Listeners come off before removeAll so the reused stringTextField never
	                // holds duplicates; they are re-added below only when the text field is shown
	                // again.
	                cellElementControlInWheel.removeKeyListener(stringTextKeyListener);
	                ((JTextField) cellElementControlInWheel).getDocument().removeDocumentListener(
	                		stringTextFieldDocumentListener);
	            }
	        }
	        
	        editToolBar.removeAll();
	        
	        // null, String, Formula and Number values get the text editor; Chart, Image,
	        // BiasTextPainter and ExpandSerial get the edit button; any other value type leaves
	        // the toolbar empty.
	        if (cellValue == null || cellValue instanceof String
	                || cellValue instanceof Formula || cellValue instanceof Number) {
	            if (stringTextField == null) {
	                stringTextField = new JTextField();
	            }
	            editToolBar.add(stringTextField);    
	            
	            
	            // Afficher la valeur de la cellule dans le champ de texte
	            if (cellValue == null) {
	                // setText runs before the document listener is re-added, so loading the value
	                // does not write it back into the cell.
	                stringTextField.setText(""); //$NON-NLS-1$
	            }else if (cellValue instanceof String) {
	            
	                stringTextField.setText(cellValue.toString());
	            } else if (cellValue instanceof Number) {
	               
	                stringTextField.setText(cellValue.toString());
	            } else if (cellValue instanceof Formula) {
	                // A Formula shows its content string; the document listener turns text
	                // starting with "=" back into a Formula.
	                stringTextField.setText(((Formula) cellValue).getContent());
	            }
	            stringTextField.addKeyListener(stringTextKeyListener);
	            stringTextField.getDocument().addDocumentListener(
	            		stringTextFieldDocumentListener);
	            
	        } else if (cellValue instanceof Chart
	                || cellValue instanceof Image
	                || cellValue instanceof BiasTextPainter
	                || cellValue instanceof ExpandSerial) {
	            if (editButton == null) {
	                editButton = new JButton(new CellElementEditorAction());
	            }
	            editToolBar.add(editButton);
	        } 
	        // The toolbar's children were replaced, so it is laid out again and repainted within
	        // 100 ms.
	        editToolBar.validate();
	        editToolBar.repaint(100);
        }
    }
    
    /**
     * Action behind the edit button; it reads cellElement from the enclosing pane.
     */
    class CellElementEditorAction extends AbstractCellAction {
        public CellElementEditorAction() {
            setName(Inter.getLocText("Edit")); //$NON-NLS-1$

            setMnemonic('I');
            setIcon();
        }

        /**
         * Maps the current value at call time: a Chart gives ChartPainter, an Image,
         * BiasTextPainter or ExpandSerial gives its own class, and any other value or no cell
         * gives Object.
         */
        public Class getCellValueClass() {
            if (cellElement != null) {
                Object cellValue = cellElement.getValue();
                // Object is the default when the value matches none of the four types.
                Class tempClass = Object.class;
                if (cellValue instanceof Chart) {
                    tempClass = ChartPainter.class;
                } else if (cellValue instanceof Image) {
                    tempClass = Image.class;
                } else if (cellValue instanceof BiasTextPainter) {
                    tempClass = BiasTextPainter.class;
                } else if (cellValue instanceof ExpandSerial) {
                    tempClass = ExpandSerial.class;
                }
                return tempClass;
            }

            return Object.class;
        }

        
        //根据cellValue属性的类型设置编辑显示的图标
        private void setIcon() {
            // Runs once, in the constructor; with no cell the generic edit icon is used, and a
            // cell holding some other value type gets no icon.
            if (cellElement != null) {
                Object cellValue = cellElement.getValue();
                if (cellValue instanceof Chart) {
                    this.setSmallIcon(DesignUtils.getIcon("/images/report/chart.png"));
                } else if (cellValue instanceof Image) {
                    this.setSmallIcon(DesignUtils.getIcon("/images/report/image.png"));
                } else if (cellValue instanceof BiasTextPainter) {
                    this.setSmallIcon(DesignUtils.getIcon("/images/report/bias.png"));
                } else if (cellValue instanceof ExpandSerial) {
                    this.setSmallIcon(DesignUtils.getIcon("/images/report/expandCell.gif"));
                }
            } else {
                this.setSmallIcon(DesignUtils.getIcon("/images/m_format/editCell.png"));
            }
        }
    }
    
    //判断当前编辑的行是否位于分组区域(计算单元格)
    private boolean isCalcCell (int row){
    	// False for a report that is not a GroupReport and whenever an exception occurs. Example:
    	// group area starting at row 5 gives false for row 4 and true for rows 5 and 7.
    	boolean ret = false;
    	try {
    		Report report = reportPane.getReport();
    		ISummaryReport sreport = null;
    		
    		if (report instanceof GroupReport) {
    			
    			sreport = ReportConver.converToSummary(((GroupReport) report));
    			
    			 ICellElement[] headerCells = sreport.getGroupArea()
    				.getCellElementArray();
                 // Only the first cell of the group area marks its start; an empty array throws
                 // here and is caught below.
                 ICellElement headCell = headerCells[0];
                 
                 if (row >= headCell.getRow()){
                	 ret = true;
                 }
    		}
    		
    	}catch(Exception e) {
    		// The error is only printed; the result stays false, so the row is edited as a
    		// non-calculated one.
    		e.printStackTrace();
    	}
    	return ret;
    }
    
    // Le menu contextuel affiché lors d'un clic sur le bouton de type
    static class PopupMouseListener extends MouseAdapter {
        /**
         * Kept to reach the type button and the panel height when positioning the menu.
         */
        final private CellElementEditorPane editorPane;
        PopupMouseListener(CellElementEditorPane editorPane) {
            this.editorPane = editorPane;
        }

        public void mousePressed(MouseEvent evt) {
            // A new menu with four new actions is built on each press and shown at x 0 relative to
            // the type button, at y equal to the panel height.
            JPopupMenu cellElementJPopupMenu = new JPopupMenu();
            cellElementJPopupMenu.add(new GeneralCellAction());
            cellElementJPopupMenu.add(new FormulaCellAction());
            cellElementJPopupMenu.add(new ImageCellAction());
            cellElementJPopupMenu.add(new BiasCellAction());
            GUICoreUtils.showPopupMenu(cellElementJPopupMenu,
                    editorPane.cellElementEditButton, 0,
                    editorPane.getSize().height);
        }
    }
}

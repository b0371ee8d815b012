/*
 * Edits a hidden cell note as plain text in a modal dialog. showWindow picks the Frame or Dialog
 * constructor, and initComponents lays out a labelled, scrollable text area above the base control
 * buttons. populate copies a StringNote's text into the area, and update wraps the area's current
 * text in a new StringNote.
 */
package com.milatec.pf.reportcy.design.dialog;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.write.Note;
import com.fr.report.write.StringNote;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 隐藏单元格备注的编辑对话框
 */
public class HiddenNoteDialog extends BaseDialog{

    /**
     * The only editable state; populate writes it and update reads it.
     */
    private JTextArea formulaTextArea;

    public static HiddenNoteDialog showWindow(Window window){
        if (window instanceof Frame){
            return new HiddenNoteDialog((Frame)window);
        }
        return new HiddenNoteDialog((Dialog)window);
    }

    private HiddenNoteDialog(Frame parent){
        super(parent);
        initComponents();
    }

    private HiddenNoteDialog(Dialog parent){
        super(parent);
        initComponents();
    }

    protected void initComponents() {
        super.initComponents();

        JPanel defaultPane = (JPanel)getContentPane();
        JPanel centerPane = new JPanel();
        defaultPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(new BorderLayout(0, 2));

        JPanel textPane = new JPanel();
        centerPane.add(textPane, BorderLayout.CENTER);
        textPane.setLayout(new BorderLayout(0, 0));
        JLabel formulaLabel = new JLabel(DesignInter.getLocText("Notes-Hidden_Cell_Note"));
        textPane.add(formulaLabel, BorderLayout.NORTH);
        formulaLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 0));

        // A 2-pixel strut below the text area separates it from the button pane.
        textPane.add(Box.createVerticalStrut(2), BorderLayout.SOUTH);
        formulaTextArea = new JTextArea();
        textPane.add(new JScrollPane(formulaTextArea), BorderLayout.CENTER);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(DesignInter.getLocText("Notes-Hidden_Cell_Note"));
        setSize(320, 240);
        setModal(true);

        BuildPanelTools.setWindowCenter(this);
    }

    public void populate(Note note){
        if (note == null){
            return;
        }
        // A null note or any Note other than StringNote leaves the text area unchanged.
        if (note instanceof StringNote){
            formulaTextArea.setText(((StringNote)note).getText());
        }
    }

    /**
     * Returns a new StringNote on every call, even for empty text, so it works whether or not
     * populate was called first.
     */
    public StringNote update(){
        return new StringNote(formulaTextArea.getText());
    }
}

/*
 * Shows an FCard, created by id test_card01 from the TestFCard01.xml resource, in the center of a
 * frame with a clear button along the top. main applies debug settings from userinfoxml.xml before
 * constructing the window.
 */
package com.milatec.pf.framework.test;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.DebugConnectionSet;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class TestFCard01 {

    /**
     * Kept as a field so the clear button's listener can reach the card after the constructor
     * returns.
     */
    private FCard card = null;
    private JFrame frame  = null;
    
    public TestFCard01() {
        UIControlFactory ctrlFactory = new UIControlFactory( "com/milatec/pf/framework/test/TestFCard01.xml" );
        
        try {
        	
        	// The two timestamps bracket createControlById, so their difference is the card's
        	// creation time in milliseconds.
        	System.out.println("TestFTable2 ..before:  " + System.currentTimeMillis());
        	
        	card = (FCard) ctrlFactory.createControlById("test_card01");
            
            
            System.out.println("TestFTable2 ..after :  " + System.currentTimeMillis());
            
        } catch (ControlException ce){
            ce.printStackTrace();
        }
        
        frame = new JFrame();        
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().setLayout(new BorderLayout());
        
        JButton btnClear = new JButton("清空");
        btnClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Passes setData a record whose only entry maps date to null.
                XMLData data = new XMLData();
                data.put("date", null);
                card.setData(data);
            }});
        
        JPanel panel = new JPanel();
        panel.add(btnClear);
        
        frame.getContentPane().add(panel, BorderLayout.NORTH);
        
        
        frame.getContentPane().add( card, BorderLayout.CENTER );
        frame.setSize(1000, 600);
        frame.setVisible(true);
    }
    
    public static void main(String[] args) {
        DebugConnectionSet.debugSet("com/milatec/pf/framework/test/userinfoxml.xml");
    	new TestFCard01();
    }
}

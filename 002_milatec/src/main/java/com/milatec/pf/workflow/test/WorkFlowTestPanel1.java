/*
 * Builds a Swing panel that loads user, role and module records from a service bean, shows them as
 * three checkable trees side by side, and on a button press sends the checked items to the
 * service's test and appends its text report to a text area. The constructor runs init once: init
 * gets the service from a Spring bean factory, fills the trees, lays out the panel and then wires
 * the listeners. The test button's handler reads the service field that init set, so it depends on
 * init having finished. A second button clears the report that has built up.
 */
package com.milatec.pf.workflow.test;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FTree;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.workflow.test.interfaces.IWorkFlowTest;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import org.springframework.beans.factory.BeanFactory;

public class WorkFlowTestPanel1 extends JPanel {
private static final long serialVersionUID = 1L;

    JPanel input = new JPanel();

    FTree user = new FTree();

    FTree role = new FTree();

    FTree module = new FTree();

    JTextArea infor = new JTextArea();

    /**
     * Set in init from the bean factory and read later by the test button's listener.
     */
    private IWorkFlowTest service = null;

    private JPanel button_Panel = new JPanel();

    private FButton test = new FButton();

    private FButton clear = new FButton();

	public WorkFlowTestPanel1()
	{
		init();
	}

	void init() 
	{
        BeanFactory factoryBean = BeanFactoryUtil.getBeanFactory("com/milatec/pf/workflow/test/interfaces/workflowTest.xml");

        service = (IWorkFlowTest) factoryBean.getBean("sys.workFlowTestService");

        // Each list holds records under the keys chr_id, chr_code and chr_name, which is why the
        // trees below are given chr_code and chr_name as their column keys.
        List user_data = service.getDataByKind("sys_user");
        List role_data = service.getDataByKind("sys_role");
        List module_data = service.getDataByKind("sys_module");
		
        user.setDataBySpecCode(user_data,"chr_code","chr_name","用户列表");
		user.setIsCheck(true);
        JScrollPane srollpane_user = new JScrollPane();
        srollpane_user.getViewport().add(user);
        
        role.setDataBySpecCode(role_data,"chr_code","chr_name","角色列表");
		role.setIsCheck(true);
        JScrollPane srollpane_role = new JScrollPane();
        srollpane_role.getViewport().add(role);
        
        module.setDataBySpecCode(module_data,"chr_code","chr_name","功能列表");
		module.setIsCheck(true);
        JScrollPane srollpane_module = new JScrollPane();
        srollpane_module.getViewport().add(module);
        
        // One row of three equal cells, holding the user, role and module trees from left to
        // right.
        input.setLayout(new GridLayout(1,3));
        input.add(srollpane_user);
        input.add(srollpane_role);
        input.add(srollpane_module);
        
        JScrollPane srollpane = new JScrollPane();
        srollpane.getViewport().add(infor);

        button_Panel.setSize(this.getWidth(),40);

        button_Panel.setBorder(new TitledBorder(null,"",TitledBorder.DEFAULT_JUSTIFICATION,
        		TitledBorder.DEFAULT_POSITION,
        		null,
        		null));
        
        test.setText("测试事务提醒");
        test.setBorderVisible(true);
        button_Panel.add(test);

        clear.setText("清 空");
        clear.setBorderVisible(true);
        button_Panel.add(clear);


		this.setLayout(new BorderLayout());
        this.add(input,BorderLayout.NORTH);
        this.add(srollpane,BorderLayout.CENTER);
        this.add(button_Panel,BorderLayout.SOUTH);

		// Listeners are attached last, after every component exists and the service field is set.
		addListener();
	}

	void addListener()
	{
        test.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only checked entries are sent; a tree with nothing checked gives an empty list,
                // which adds no filter for that column in the service's query.
                List u_data = user.getAllSelectedDatas();
                List r_data = role.getAllSelectedDatas();
                List m_data = module.getAllSelectedDatas();
                String back = service.doTest(u_data,r_data,m_data);
                // Appends rather than replaces, so the reports of repeated runs pile up until
                // clear is pressed.
                infor.append(back);
            }
        });

        clear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                infor.setText("");
            }
        });

	}
}

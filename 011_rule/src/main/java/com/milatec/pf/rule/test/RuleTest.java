/*
 * Builds a DTO, sets up a debug connection, loads the rule service from a Spring XML bean factory
 * and prints whether one fixed rule id matches the DTO.
 */
package com.milatec.pf.rule.test;

import com.milatec.pf.rule.interfaces.IRule;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.DebugConnectionSet;
import com.milatec.pf.util.FBaseDTO;

import org.springframework.beans.factory.BeanFactory;

public class RuleTest {

    public RuleTest() {
    }

    public static void main(String[] args) {
        FBaseDTO baseDto = new FBaseDTO();
        baseDto.setEn_id("dddddd");
        baseDto.setMk_id("{C1098E02-FF31-11DA-A293-CAE6E0994510}");
  
        try {
            // Runs first, so the debug connection setting is made before any bean is created.
            DebugConnectionSet.debugSet();
    		BeanFactory menufactory = BeanFactoryUtil
			.getBeanFactory("com/milatec/pf/rule/interfaces/Rule.xml");

		    IRule ruleBean = (IRule) menufactory.getBean("sys.ruleService");
            
            System.out.println("aaaa:" + ruleBean.isMatch("{2ACEDC8D-2DD7-11DB-8E00-9D5A450102F1}", baseDto));
           
        } catch (Exception e) {
            // Any failure in setup, lookup or matching is only printed.
            e.printStackTrace();
        }
        
    }

}

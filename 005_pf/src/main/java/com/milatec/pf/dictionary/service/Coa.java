package com.milatec.pf.dictionary.service;

import com.milatec.pf.dictionary.coa.impl.CoaServiceImpl;

/**
 * 科目服务类
 */
public class Coa extends CoaServiceImpl{
	
}

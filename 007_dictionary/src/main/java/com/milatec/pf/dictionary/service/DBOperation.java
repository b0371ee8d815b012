package com.milatec.pf.dictionary.service;

import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;

/**
 * Runs queries through the GeneralDAO given by setDao.
 */
public class DBOperation {

    private GeneralDAO dao = null;

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    /**
     * @return one XMLData per row
     */
    public List queryBySql(String sql) {
        return dao.findBySql(sql);
    }
}

package com.milatec.pf.framework.systemmanager.cache.ui;

import com.milatec.pf.util.cache.bs.CacheEntity;

import javax.swing.JLabel;

/**
 * Icon label of CacheMainPanel: one per cached entity, carrying the entity, its type tag
 * (memory or disk) and its number within the label array of that type.
 */
public class ImageLabel extends JLabel {

    private static final long serialVersionUID = 1L;
    private String type;
    private String num;
    private CacheEntity entity;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public CacheEntity getEntity() {
        return entity;
    }

    public void setEntity(CacheEntity entity) {
        this.entity = entity;
    }
}

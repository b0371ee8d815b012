/*
 * Carries an entity and one of its fields through a drag. It offers a single flavor, the static
 * entityFieldDataFlavor that EntityFieldDropTargetListener checks for, and hands the payload over
 * as a two-element array.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl.dnd;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl.IEntity;
import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl.IEntityField;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * 实体关系拖拽服务器
 * 
 */
public class EntityRelationTransferableObject implements Transferable
{

    /**
     * 拖拽格式
     */
    public static final DataFlavor entityFieldDataFlavor = new DataFlavor(EntityRelationTransferableObject.class,
            EntityRelationTransferableObject.class.getName());

    // 实体字段
    IEntityField entityField;

    // 实体
    IEntity entity;

    /**
     * 支持的数据格式
     */
    DataFlavor[] flavors;

    /**
     * 实体关系拖拽服务器
     * @param entity 实体
     * @param entityField 实体字段
     */
    public EntityRelationTransferableObject(IEntity entity, IEntityField entityField)
    {
        this.entity = entity;
        this.entityField = entityField;

        // The one-entry array backs both getTransferDataFlavors and isDataFlavorSupported.
        flavors = new DataFlavor[]
        { entityFieldDataFlavor };

    }

    /**
     * 获取拖拽传送的数据的格式
     */
    public DataFlavor[] getTransferDataFlavors()
    {
        return flavors;
    }

    /**
     * 当前拖拽服务器是否支持所请求的数据格式
     */
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        for (int i = 0; i < flavors.length; i++)
        {
            DataFlavor df = flavors[i];
            if (df.equals(flavor))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 获得拖拽的数据
     */
    public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException, IOException
    {
        // The requested flavor is not checked and no UnsupportedFlavorException is thrown. Each
        // call builds a new array with the entity at index 0 and the field at index 1, the order
        // in which drop reads them.
        return new Object[]
        { entity, entityField };

    }

}

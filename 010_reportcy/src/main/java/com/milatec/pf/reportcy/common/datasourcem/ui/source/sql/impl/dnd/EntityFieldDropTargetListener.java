/*
 * Receives field drags on an entity's field list and turns a completed drop into a new relation
 * between two fields. dragEnter and dropActionChanged reject any drag whose flavors lack
 * EntityRelationTransferableObject.entityFieldDataFlavor, and drop repeats the same check before
 * it accepts the drop as a copy. On drop, the source entity and field come from the transferred
 * array. The list item under the pointer is selected so that it becomes the target field. The
 * panel then gets doAddRelationBegin for the source, followed by doAddRelationEnd for the target.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl.dnd;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl.EntityComponent;
import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl.EntityFieldList;
import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl.IEntity;
import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl.IEntityField;
import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl.ISQLTablePanel;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.Log;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 实体字段拖拽目标文件监听器
 * 
 * 
 */
@SuppressWarnings("unchecked")
public class EntityFieldDropTargetListener implements DropTargetListener
{
    /**
     * 图形化SQL数据编辑组件 
     */
    private ISQLTablePanel sqlTablePane;

    /**
     * 实体字段拖拽目标文件监听器
     * @param sqlTablePane 图形化SQL数据编辑组件
     */
    public EntityFieldDropTargetListener(ISQLTablePanel sqlTablePane)
    {

        // The panel that receives the begin and end relation calls, and the parent component for
        // the message shown when the payload has the wrong shape.
        this.sqlTablePane = sqlTablePane;
    }

    private final static Logger logger = Log.logger;

    public void dragEnter(DropTargetDragEvent event)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("-----------dragEnter(DropTargetDragEvent) - start");

        }

        event.getDropAction();

        // Rejecting here tells the drag source that this list will not take the data; dragOver
        // does no checks of its own.
        if (!isDragAcceptable(event))
        {
            event.rejectDrag();

            return;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)
     */
    public void dragOver(DropTargetDragEvent e)
    {

    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)
     */
    public void dropActionChanged(DropTargetDragEvent event)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("-----------dropActionChanged(DropTargetDragEvent) - start");

        }
        // The action can change in the middle of a drag, so the flavor test is repeated to keep
        // the rejection in place.
        if (!isDragAcceptable(event))
        {
            event.rejectDrag();

            return;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
     */
    public void dragExit(DropTargetEvent e)
    {

        if (logger.isDebugEnabled())
        {
            logger.debug("-----------dragExit(DropTargetEvent) - start");

        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
     */
    public void drop(DropTargetDropEvent event)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("drop(DropTargetDropEvent) - start");

        }

        // Like dragEnter, this accepts only drops that carry the entity field flavor.
        if (!isDropAcceptable(event))
        {
            event.rejectDrop();
            if (logger.isDebugEnabled())
            {
                logger.debug("drop(DropTargetDropEvent) - end");

            }
            return;
        }

        // The drop is accepted before the data is read, and the paths below report the outcome
        // through dropComplete; ACTION_COPY matches the DefaultCopyDrop cursor used by
        // EntityFieldDragSource.
        event.acceptDrop(DnDConstants.ACTION_COPY);

        Transferable t = event.getTransferable();
        Object fromObj = null;
        try
        {
            fromObj = t.getTransferData(EntityRelationTransferableObject.entityFieldDataFlavor);

            IEntity entity = null;
            IEntityField entityField = null;
            // The transferable returns an array with the entity at index 0 and the field at index
            // 1; any other payload is refused with a message and a failed drop.
            if (fromObj instanceof Object[])
            {
                Object[] array = (Object[]) fromObj;
                entity = (IEntity) array[0];
                entityField = (IEntityField) array[1];
            } else
            {
                MessageBox.showMessageDialog("传递的对象不正确.", sqlTablePane.getPluginComponent());
                event.dropComplete(false);
                return;
            }

            DropTarget dt = (DropTarget) event.getSource();

            Component component = dt.getComponent();

            EntityFieldList entityFieldList = null;

            if (component instanceof EntityFieldList)
            {
                entityFieldList = (EntityFieldList) component;
            }

            // 找到当前点选择的项
            Point point = event.getLocation();

            // JList.locationToIndex returns the nearest cell, so a drop below the last item still
            // picks the last item; it returns -1 only for an empty list, and then the current
            // selection is left as it is.
            int index = entityFieldList.locationToIndex(point);

            if (index >= 0)
            {
                entityFieldList.setSelectedIndex(index);

            }

            // Begin must come before End: the panel receives the source pair first, then the
            // target pair.
            sqlTablePane.doAddRelationBegin(entity, entityField);
            
            EntityComponent sqlTableComponent = entityFieldList.getEntityComponent();

            IEntity targetEntity = sqlTableComponent.getEntity();
            // This reads the selection set just above, so the target is normally the field under
            // the drop point rather than a field selected earlier.
            IEntityField targetEntityField = sqlTableComponent.getSelectObject();

            sqlTablePane.doAddRelationEnd(targetEntity, targetEntityField);
            event.dropComplete(true);

        } catch (UnsupportedFlavorException ex)
        {
            Log.logger.error("", ex);
            event.dropComplete(false);

        } catch (IOException ex)
        {
            Log.logger.error("", ex);
            event.dropComplete(false);
        }

        if (logger.isDebugEnabled())
        {
            logger.debug("drop(DropTargetDropEvent) - end");

        }
    }

    public boolean isDropAcceptable(DropTargetDropEvent event)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("isDropAcceptable(DropTargetDropEvent) - start");

        }

        // The loop scans the offered flavors with DataFlavor.equals, which compares MIME type and
        // representation class. For example, a drag that carries only text flavors runs to the end
        // of the loop and returns false.
        DataFlavor[] dataFlavors = event.getCurrentDataFlavors();

        // a drop is accepted only if one of its flavors is the entity field flavor
        for (int i = 0; i < dataFlavors.length; i++)
        {
            DataFlavor dataFlavor = dataFlavors[i];

            if ((dataFlavor.equals(EntityRelationTransferableObject.entityFieldDataFlavor)))
            {

                if (logger.isDebugEnabled())
                {
                    logger.debug("return true ;isDropAcceptable(DropTargetDropEvent) - end");

                }
                return true;
            }
        }

        if (logger.isDebugEnabled())
        {
            logger.debug("return false ;isDropAcceptable(DropTargetDropEvent) - end");

        }
        return false;
    }

    public boolean isDragAcceptable(DropTargetDragEvent event)
    {

        if (logger.isDebugEnabled())
        {
            logger.debug("-------------------------------------------------------------isDragAcceptable(DropTargetDragEvent) - start");

        }

        List currentDataFlavorsAsList = event.getCurrentDataFlavorsAsList();

        if (logger.isInfoEnabled())
        {
            logger.info("isDragAcceptable(DropTargetDragEvent) - List currentDataFlavorsAsList=" + currentDataFlavorsAsList);

        }

        if (logger.isInfoEnabled())
        {
            logger.info("isDragAcceptable(DropTargetDragEvent) - DataFlavor entityFieldDataFlavor="
                    + EntityRelationTransferableObject.entityFieldDataFlavor);

        }

        // This is the same test as isDropAcceptable, done through List.contains, which also relies
        // on DataFlavor.equals.
        boolean returnboolean = currentDataFlavorsAsList.contains(EntityRelationTransferableObject.entityFieldDataFlavor);
        if (logger.isInfoEnabled())
        {
            logger.info("isDragAcceptable(DropTargetDragEvent) - boolean returnboolean=" + returnboolean);

        }
        if (logger.isDebugEnabled())
        {
            logger.debug("-------------------------------------------------------------isDragAcceptable(DropTargetDragEvent) - end");

        }
        return returnboolean;
    }
}

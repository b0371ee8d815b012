/*
 * Starts a drag from the field list of an entity in the graphical SQL editor. The constructor
 * registers this object with the default DragSource as the gesture listener for the given
 * component. When a gesture is recognized on an EntityFieldList, the entity and its selected field
 * are packed into an EntityRelationTransferableObject, and the drag starts with the copy cursor.
 * The other DragSourceListener callbacks only log at info level.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl.dnd;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl.EntityComponent;
import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl.EntityFieldList;
import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl.IEntity;
import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl.IEntityField;
import com.milatec.pf.reportcy.common.util.Log;

import java.awt.Component;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * 实体字段拖拽源
 *
 */
public class EntityFieldDragSource implements DragSourceListener, DragGestureListener
{

    private static final Logger logger = Log.logger;

    private DragSource source; // 拖拽事件源

    /**
     * 实体字段拖拽源 
     * @param dragSource 拖拽事件源
     * @param dragAction 拖拽的动作
     */
    public EntityFieldDragSource(JComponent dragSource, int dragAction)
    {
        source = DragSource.getDefaultDragSource();
        // The recognizer is not kept in a field; it stays attached to dragSource, and dragAction
        // is the DnDConstants action mask it watches for.
        source.createDefaultDragGestureRecognizer(dragSource, dragAction, this);

    }

    public void dragGestureRecognized(DragGestureEvent dge)
    {
        Component component = dge.getComponent();

        // A gesture on any other component type starts no drag.
        if (component instanceof EntityFieldList)
        {
            EntityFieldList sqlList = (EntityFieldList) component;
            EntityComponent entityComponent = sqlList.getEntityComponent();
            // The field is read when the gesture is recognized, so the drag carries whatever list
            // item was selected at that moment.
            IEntityField entityField = entityComponent.getSelectObject();
            IEntity entity = entityComponent.getEntity();

            EntityRelationTransferableObject dragAndDropTransferable = new EntityRelationTransferableObject(entity, entityField);

            // This listener is passed again so that the drag-progress callbacks below are called
            // for this drag.
            dge.startDrag(DragSource.DefaultCopyDrop, dragAndDropTransferable, this);
        }
    }

    public void dragEnter(DragSourceDragEvent dsde)
    {
        if (logger.isInfoEnabled())
        {
            logger.info("dragEnter(DragSourceDragEvent)");
        }
    }

    public void dragExit(DragSourceEvent dse)
    {
        if (logger.isInfoEnabled())
        {
            logger.info("dragExit(DragSourceEvent)");
        }
    }

    public void dragOver(DragSourceDragEvent dsde)
    {
        if (logger.isInfoEnabled())
        {
            logger.info("dragOver(DragSourceDragEvent)");
        }
    }

    public void dropActionChanged(DragSourceDragEvent dsde)
    {
        if (logger.isInfoEnabled())
        {
            logger.info("dropActionChanged(DragSourceDragEvent)");
        }
    }

    public void dragDropEnd(DragSourceDropEvent dsde)
    {
        if (logger.isInfoEnabled())
        {
            logger.info("dragDropEnd(DragSourceDropEvent)");
        }
    }
}

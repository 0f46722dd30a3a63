/*
 * Makes a component a drag source. The constructor registers this object with the default drag
 * source's gesture recognizer for copy or move. Each recognized gesture starts a drag that carries
 * the transferable given at construction, with drag feedback sent to a DragSourceHandler. The same
 * transferable is offered on every drag.
 */
package utils.dnd;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;

public class DragHandler implements DragGestureListener {
    
    String name = null;
    Transferable transferable;
    DragSourceListener listener = new DragSourceHandler();
    DragSource dragSource = null;
    Component component = null;
    DragGestureRecognizer dgr = null;
    
    public DragHandler(Transferable transferable, Component component) {
    	this.transferable = transferable;
    	this.component = component;
        dragSource = DragSource.getDefaultDragSource();
        dgr = dragSource.createDefaultDragGestureRecognizer(component, 
                DnDConstants.ACTION_COPY_OR_MOVE, this);
    }
    
    public void dragGestureRecognized(DragGestureEvent dge) {
        Cursor cursor = null;
        int action = dge.getDragAction();
        
        // Copy is the default cursor. Only a pure move gesture switches to the move cursor, so a
        // copy-or-move gesture shows copy.
        cursor = DragSource.DefaultCopyDrop;
        if (action == DnDConstants.ACTION_MOVE) {
            cursor = DragSource.DefaultMoveDrop;
        }
        try {
            dragSource.startDrag(dge, cursor, transferable, listener);
        }
        catch (InvalidDnDOperationException badDnD) {
            System.out.println("Bad DnD Op");
        }
    }
    

}

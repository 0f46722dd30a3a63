/*
 * Accepts drops on a component and passes their data to a DataConsumer. Constructing it attaches a
 * new copy-or-move DropTarget to the component. On drag enter, the offered flavors are matched
 * against the accepted list. On drop, the first match is read from the transferable and handed to
 * the consumer, and the consumer's result decides how the drop completes. A null accepted list
 * matches nothing, so every drag is then rejected.
 */
package utils.dnd;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

public class DropTargetHandler implements DropTargetListener {
    DataConsumer consumer = null;
    DataFlavor[] flavours = null;
    Component component = null;
    DropTarget target = null;
    
    public DropTargetHandler(DataConsumer consumer, DataFlavor[] flavours, Component component) {
        this.consumer = consumer;
        this.flavours = flavours;
        this.component = component;
        this.target = new DropTarget(component, DnDConstants.ACTION_COPY_OR_MOVE, this);
    }

    public void dragEnter(DropTargetDragEvent ev) {
        Object source = ev.getSource();
        // An event whose source equals this handler's own DropTarget is neither accepted nor
        // rejected.
        if (target.equals(source)) {
            return;
        }
        System.out.println("Target: Drag enter");
        
        DataFlavor[] df = ev.getCurrentDataFlavors();
        if (getPreferredFlavour(df) != null) {
            ev.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
        }
        else {
            ev.rejectDrag();
        }
    }
    
    public void dragOver(DropTargetDragEvent ev) {
    }
    
    public void dragExit(DropTargetEvent ev) {
        System.out.println("Target: Drag exit");
    }
    
    public void dropActionChanged(DropTargetDragEvent ev) {
        System.out.println("Target: Drop action changed");
    }
    
    public void drop(DropTargetDropEvent ev) {
        DataFlavor flavor = null;
        boolean imported = false;
        
        System.out.println("Target: Dropped");
        // The drop is accepted whatever its flavor; a mismatch shows only as a failed completion
        // through dropComplete(false).
        ev.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
        
        Transferable transfer = ev.getTransferable();
        DataFlavor[] df = ev.getCurrentDataFlavors();
        
        try {
            flavor = this.getPreferredFlavour(df);
            System.out.println("Target: import data of flavor " + flavor);
            // The drop succeeds only when the consumer reports the data imported. Any exception,
            // including one from the consumer, is printed and completes the drop as failed.
            imported = this.consumer.importData(transfer.getTransferData(flavor), flavor);
        }
        catch (Exception e) {
            System.out.println(e.toString());
        }
        
        try {
            // Completion goes through the drop target's context, and any exception from it is
            // ignored, so drop itself never throws.
            this.target.getDropTargetContext().dropComplete(imported);
        } catch (Exception e) {
        }
    }
    
    protected DataFlavor getPreferredFlavour(DataFlavor[] flavors) {
        System.out.println("Target: get Preferred Flavor");
        if (this.flavours == null) return null;
        
        // The drag's offered order decides the winner: the first offered flavor equal to any
        // accepted one is chosen, and the accepted instance is returned.
        for (DataFlavor f1:flavors) {
            for (DataFlavor f2:this.flavours) {
                if (f1.equals(f2)) {
                    return f2;
                }
            }
        }
        
        return null;
    }
}

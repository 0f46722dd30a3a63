/*
 * Wraps any object, null included, as a Transferable with a single flavor whose representation
 * class is TransferableNode. Each construction builds a new flavor and stores it in the shared
 * static field, which both isDataFlavorSupported and getTransferData compare against. The wrapped
 * object itself is returned for that flavor, and any other flavor raises
 * UnsupportedFlavorException.
 */
package utils.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/** This class is used to wrap the object that is exported as draggable onto a transferable
 *
 */
public class TransferableNode implements Transferable {
    
    public static DataFlavor flavor = null;
    private DataFlavor flavors[] = new DataFlavor[1];
    private Object transferData;
    
    public TransferableNode(Object model) {
        if (null == model) System.out.println("Model is null"); 
        this.transferData = model;
        flavor = new DataFlavor(TransferableNode.class, "Java Object");
        this.flavors[0] = flavor;
    }
    
    public boolean isDataFlavorSupported(DataFlavor df) {
        return df.equals(flavor);
    }

    public Object getTransferData(DataFlavor df)
    throws UnsupportedFlavorException, IOException {
        if (df.equals(TransferableNode.flavor)) {
            return transferData;
        }
        else {
            System.out.println("TransferabelNode: " + df.toString());
            throw new UnsupportedFlavorException(df);
        }
    }

    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }    
}

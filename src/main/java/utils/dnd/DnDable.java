package utils.dnd;

import java.awt.datatransfer.Transferable;

/**
 * Non-Java DnD objects cannot accept drops or drag other objects unless the base 
 * AWT components implement DropTargetListener and/or DragGestureListener themselves 
 * (for example each button in a HashJaw button bar. Otherwise, a single object (a Rap Bar)
 * can know how to drag/drop by implementing this interface and passing
 * drag/drop events down to the DnDable class to handle.
 */
public interface DnDable {
	/**
	 * Get the transferable object to drag.
	 * @return a Transferable object
	 */
	public Transferable getTransferable();
	
	/**
	 * Check to see whether the DnDable can accept a drop based on what can be
	 * transferred.
	 * @param t an object that holds the data that are being dragged.
	 * @return true if the Rap bar can accept the data, false if not.
	 */
	public boolean acceptsDrop(Transferable t);
	
	/**
	 * Checks to see whether the Rap Bar should accept a drag based
	 * on whether there is something to transfer
	 * @return true if there is something to transfer, false otherwise.
	 */
	public boolean canTransfer();
	
	/**
	 * Processes the data transferred and performs any additional work to
	 * affect the drop in the drop target.
	 * @param t an object that holds the date being dropped.
	 */
	public void drop(Transferable t);
	
	/**
	 * Removes the DnDable object from it's current location.
	 * 
	 */
	public void remove();

}

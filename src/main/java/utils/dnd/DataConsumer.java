package utils.dnd;

import java.awt.datatransfer.DataFlavor;

/**
 * The DataConsumer is used to import data that has been dropped via drag and drop
 * onto a component.
 */
public interface DataConsumer {
	/** 
	 * Imports data that has been supplied as a transferable.
	 * @param obj the dragged data object
	 * @param fromFlavor the dragged data flavor
	 * @return true if successful, false otherwise.
	 */
	public boolean importData(Object obj, DataFlavor fromFlavor);
}

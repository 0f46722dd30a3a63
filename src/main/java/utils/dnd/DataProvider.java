package utils.dnd;

import java.awt.datatransfer.DataFlavor;

/**
 * A DataProvider is used to export data to be dragged and dropped
 * within or outside of an application
 */
public interface DataProvider {
	
	/** 
	 * Returns the data associated with flavor
	 * @param flavor the data flavor
	 * @return the data that can be used as a transferable
	 */
	public Object getTransferData(DataFlavor flavor);
	
}

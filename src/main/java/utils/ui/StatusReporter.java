package utils.ui;

/**
 * Used to report the status of programs and entities in a system
 * Useful to report information or results from threads
 *
 */
public class StatusReporter {

    /**
     * The single global listener. Assigning it replaces any earlier one, and null means reports
     * are dropped.
     */
    public static Reporter g_Reporter=null;

    public interface Reporter {
        public void reportStatus(String status );
    }

    /**
     * Reports the status of an entity or program to a listener that
     * wishes to display it (such as a Statuspanel)
     *
     * @param status A string with information about the status of the program or entity
     */
    public static void reportStatus(String status) {
        // Does nothing when no reporter is set.
        if (g_Reporter!=null)
            g_Reporter.reportStatus(status);
    }
}

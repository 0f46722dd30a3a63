package utils.ui;

/**
 * These are the callbacks LogonPanel makes from its button and hyperlink listeners, so they run on
 * the Swing event thread.
 */
public interface LogonParent
{
    /**
     * Check if the username and password are ok
     *
     * @param username   The user name
     * @param password   The password
     */
    public boolean okLogin(String username, String password);


    /**
     * Called by the logon panel when logged on successfully.
     *
     * @param username   The user name
     * @param password   The password
     */
    public void loggedOn(String username, String password);


    /**
     * A language has been selected on the logon panel
     *
     * @param lang      The new language
     */
    public void languageChanged(String lang);


    /**
     * Close the login dialog
     */
    public void close();


    /**
     * Show a URL in an approriate window depending on whether this
     * is an application or applet
     *
     * @param url   The url to show
     */
    public void showURL(String url);


    /**
     * This decides whether LogonPanel shows a Cancel button. It is queried twice per build, so the
     * answer must stay stable.
     */
    public boolean runningAsApplication();
}

/*
 * Callbacks LoginPanel makes: check and accept a logon, switch language, close, show a link, and
 * decide whether Cancel appears.
 */
package utils.ui;

public interface LoginParent {
    public boolean okLogin(String username,String password);
    public void loggedOn(String username,String password);
    public void languageChanged(String lang);
    public void close();
    public void showURL(String url);
    public boolean runningAsApplication();
}

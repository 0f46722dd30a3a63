/*
 * Callbacks through which embedded code asks its host for parameters, host name and frame, and has
 * it adjust its window.
 */
package utils.types;

import java.awt.Frame;

import javax.swing.JMenuBar;

public interface ApplicationCallback
{
    public String getParameter(String name);
    public String getThisHost();
    public void close();
    public void setMenu(JMenuBar menubar);
    public void repack();
    public void showHelp(String help);
	public Frame getFrame();
}

package utils.ui;

/**
 * For panels that must refresh their text when the display language changes.
 */
public interface TranslatablePanel {
    
    /**
     * Notification that the language has changed
     */
    public void languageChanged();
}

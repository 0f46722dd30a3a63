package utils.ui;

/**
 * Interface to be implemented by the calling process
 */
public interface SequenceDialogCaller
{
    /**
     * Next passes the file path in file or directory mode, otherwise the answer text.
     */
    public void nextButtonPressed(String answer);
    public void backButtonPressed();
    public void cancelButtonPressed();
    public void finishButtonPressed(String answer);
}

package utils.types;

/** Provides a mechanism for external progress reporting. */
public interface ProgressReporter
{
	public void progressSetup(int minimum, int maximum, int current, String description);
	public void progressTitle(String title);
	public void progressMark(int value);
	public void progressFinished();
}

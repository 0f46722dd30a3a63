/*
 * Static relay for audio status messages. Callers use the static methods, and each one passes its
 * arguments, in the same order, to the reporter held in audio_reporter. With no reporter
 * installed, every call is dropped silently, so callers need no check of their own.
 */
package utils.types;

import utils.table.TableLinkElement;

/**
 * Static forwarder to the registered audio reporter.
 */
public class AudioReporter
{
    /**
     * Installed by plain assignment from outside. While it is null, its initial value, each
     * forwarder does nothing, and replacing it sends all later calls to the new reporter.
     */
    public static reporter audio_reporter = null;
    
    public static void showDebug(String message)
    {
        if (audio_reporter != null)
            audio_reporter.showDebug(message);
    }
    public static void showDetails(String message)
    {
        if (audio_reporter != null)
            audio_reporter.showDetails(message);
    }
    public static void streamInfo(String location, String bitrate, String title, String description, String info)
    {
        if (audio_reporter != null)
            audio_reporter.streamInfo(location,bitrate,title,description,info);
    }
    public static void trackInfo(String artist, String album, String title, String description, String duration)
    {
        if (audio_reporter != null)
            audio_reporter.trackInfo(artist, album, title, description, duration);
    }
    public static void trackInfo(String artist, String album, String title, String description, String duration,TableLinkElement leftclick,TableLinkElement rightclick)
    {
        if (audio_reporter != null)
            audio_reporter.trackInfo(artist, album, title, description, duration,leftclick,rightclick);
    }
    public static void errorMessage(String message)
    {
        if (audio_reporter != null)
            audio_reporter.errorMessage(message);
    }
    /**
     * An implementation becomes active only once it is assigned to audio_reporter, and it must
     * provide both trackInfo overloads, since the class forwards to each of them.
     */
    public interface reporter 
    {
        public void showDebug(String message);
        public void showDetails(String details);
        public void streamInfo(String fullName, String details, String genre, String pubDate, String description);
        public void trackInfo(String track, String source, String artist, String album, String duration);
        public void trackInfo(String track, String source, String artist, String album, String duration,TableLinkElement leftclick,TableLinkElement rightclick);
        public void errorMessage(String message);
    }

}

// Stand-in for the bravobit FFmpeg library (not served by any registry here): the handle of a started ffmpeg run.
package nl.bravobit.ffmpeg;

public interface FFtask {
}

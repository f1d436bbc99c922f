// Stand-in for the bravobit FFmpeg library (not served by any registry here): callbacks of an ffmpeg run, all no-ops to override as needed.
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}

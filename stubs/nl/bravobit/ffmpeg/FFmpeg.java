// Stand-in for the bravobit FFmpeg library (not served by any registry here): runs the machine's ffmpeg program off the main thread and reports on the main thread.
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static final String PROGRAM = "ffmpeg";

    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** True when an executable file named ffmpeg is in one of the PATH folders. */
    public boolean isSupported() {
        String path = System.getenv("PATH");
        if (path == null) {
            return false;
        }
        for (String dir : path.split(File.pathSeparator)) {
            File program = new File(dir.isEmpty() ? "." : dir, PROGRAM);
            if (program.isFile() && program.canExecute()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs "ffmpeg args..." on a background thread. On the main thread: onStart, onProgress for
     * each output line (stderr merged into stdout), onSuccess (exit code 0) or onFailure with the
     * whole output, then onFinish.
     */
    public FFtask execute(String[] args, final ExecuteBinaryResponseHandler handler) {
        final List<String> command = new ArrayList<String>();
        command.add(PROGRAM);
        command.addAll(Arrays.asList(args));
        Task task = new Task();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runProcess(command, handler);
            }
        }, "ffmpeg");
        thread.start();
        return task;
    }

    private void runProcess(List<String> command, final ExecuteBinaryResponseHandler handler) {
        final StringBuilder output = new StringBuilder();
        boolean success;
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // ffmpeg reads keys from stdin; closing it keeps it from waiting on us.
            process.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                final String progress = line;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onProgress(progress);
                    }
                });
            }
            reader.close();
            success = process.waitFor() == 0;
        } catch (IOException e) {
            output.append(e.toString());
            success = false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            output.append(e.toString());
            success = false;
        }
        final boolean ok = success;
        final String all = output.toString();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    handler.onSuccess(all);
                } else {
                    handler.onFailure(all);
                }
                handler.onFinish();
            }
        });
    }

    private static class Task implements FFtask {
    }
}

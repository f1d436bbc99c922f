package com.talverel.dev.addwatermark.util;

import com.talverel.dev.addwatermark.VideoEditorActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpegCmdUtil {

    /**
     * Builds the ffmpeg arguments (without the program name) that burn the editor's sticker layer,
     * and the chosen frame under it when there is one, into the video. Both layers are already
     * scaled to the video's size, so they are laid over it at 0:0. The sound, if any, is copied.
     */
    public static String[] cmdMakeVideo(String input, String output) {
        List<String> cmd = new ArrayList<>(Arrays.asList("-i", input));
        String filter = "[0:v][1:v]overlay=0:0[out]";
        if (VideoEditorActivity.bitmapBorder != null) {
            cmd.addAll(Arrays.asList("-i", AppFileUtils.saveTempPng(VideoEditorActivity.bitmapBorder, "video_frame.png")));
            filter = "[0:v][1:v]overlay=0:0[framed];[framed][2:v]overlay=0:0[out]";
        }
        cmd.addAll(Arrays.asList("-i", AppFileUtils.saveTempPng(VideoEditorActivity.bitmapSticker, "video_sticker.png")));
        cmd.addAll(Arrays.asList("-filter_complex", filter, "-map", "[out]", "-map", "0:a?",
                "-c:a", "copy", "-pix_fmt", "yuv420p", output));
        return cmd.toArray(new String[0]);
    }
}

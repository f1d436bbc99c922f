package com.talverel.dev.addwatermark;

import android.net.Uri;

/**
 * One saved video of the My Work list. duration is in milliseconds.
 */
public class VideoData {
    public int videoId;
    public String videoName;
    public String videoPath;
    public Uri videouri;
    public long duration;
}

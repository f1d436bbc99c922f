/*
 * Lists the .mp4 files found in the public WaterMarker/VideoWaterMarker folder in a grid. Each
 * time the view is built, LoadVideosTask shows a progress dialog, fills videoList on a worker
 * thread through getVideoList and getDuration, then on the main thread hands the list to a
 * VideoGridAdapter and shows the empty label when nothing was found. videoList is the state shared
 * between the background scan and the UI step.
 */
package com.talverel.dev.addwatermark;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talverel.dev.addwatermark.Adapter.VideoGridAdapter;

import java.io.File;
import java.util.ArrayList;

public class VideoWork extends Fragment {
    public ArrayList<VideoData> videoList = new ArrayList<>();
    GridView lvMyVideo;
    ProgressDialog pDialog;
    /**
     * Static, so each load replaces the adapter and the empty label for every instance of this
     * fragment.
     */
    public static VideoGridAdapter videoListAdapter;
    public  static  TextView nofavourite;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_fregment, container, false);
        lvMyVideo = (GridView) view.findViewById(R.id.lvMyVideo);
        nofavourite=view.findViewById(R.id.nofavouritetransaltor);
        // A scan starts each time the view is created; the grid stays empty until it ends.
        new LoadVideosTask().execute();

        return view;
    }


/**
 * Shows a non-cancelable progress dialog while the folder is scanned off the main thread. The
 * dialog is dismissed in onPostExecute, unless the screen was left meanwhile and took it along.
 */
class LoadVideosTask extends AsyncTask<Void, Void, Boolean> {

    @Override
    protected void onPreExecute() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Wait for a second ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return getVideoList();
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // The screen was left during the scan: its views and its dialog's window are gone.
        if (getActivity() == null) {
            return;
        }
        if (aBoolean) {
            // getVideoList returns true in every case, so a new adapter is set after each scan.
            videoListAdapter = new VideoGridAdapter(getActivity(), videoList);
            lvMyVideo.setAdapter(videoListAdapter);

        }
        // The empty label follows the list's size, not the returned flag.
        if(videoList.size()==0){
            nofavourite.setVisibility(View.VISIBLE);
        }
        else {
            nofavourite.setVisibility(View.GONE);
        }
        pDialog.cancel();

    }
}

    private boolean getVideoList() {
        File[] files = new File[0];
        // The list is cleared first, so a repeated scan does not list files twice.
        if (videoList.size() > 0) {
            videoList.clear();
        }

        long duration;

        String targetPath = Environment.getExternalStoragePublicDirectory("/WaterMarker/VideoWaterMarker") + File.separator;

        File targetDirector = new File(targetPath);
        // A missing folder, or a listFiles call that returns null, leaves no files and an empty
        // list.
        if (targetDirector.isDirectory())
            files = targetDirector.listFiles();
        if (files != null && files.length > 0) {


            for (int i = 0; i < files.length; i++) {
                String path = files[i].getAbsolutePath();
                // The duration is read for every entry, .mp4 or not, by opening it in a
                // MediaPlayer; the .mp4 test is on the whole path text.
                duration=   getDuration(Uri.parse(path));
                if (path.contains(".mp4")) {

                    VideoData videoData = new VideoData();
                    // Ids are positions in the directory listing, so skipped files leave gaps.
                    videoData.videoId = i;
                    videoData.videoName = files[i].getName();
                    videoData.videoPath = path;
                    videoData.videouri = Uri.parse(path);
                    videoData.duration=duration;

                    // Only videos that report a playable duration are listed
                    if (duration>0)
                        videoList.add(videoData);
                }
            }
        }
        return true;
    }

    private long getDuration(Uri uri) {
        // The grid's context, which getActivity() no longer gives once the screen is left.
        MediaPlayer mp = MediaPlayer.create(lvMyVideo.getContext(), uri);
        int duration = 0;
        // create returns null when the file cannot be prepared, giving 0, so getVideoList skips
        // the file.
        if (mp != null) {
            duration = mp.getDuration();
            mp.release();
        }
        return duration;
    }
}

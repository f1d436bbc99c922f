/*
 * Tests the player screen a saved video opens in, built from an intent carrying videourl and
 * isfrommain. From the editor (isfrommain true) it shows the folder button and hides delete.
 * Opened otherwise, it hides the folder button; there, delete removes the file, asks the
 * MediaStore to drop its row, leaves VideoGridAdapter.unabledelete at 0 and opens MyWorkActivity.
 * Robolectric's VideoView shadow does not prepare the file, so duration, preparation and errors
 * are fed through the listeners the activity registered. The last test pins the mm:ss formatting
 * shared by three classes.
 */
package com.talverel.dev.addwatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.talverel.dev.addwatermark.Adapter.ListViewAdapter;
import com.talverel.dev.addwatermark.Adapter.VideoGridAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

public class VideoViewActivityTest extends AppTestSupport {

    private File video;

    private VideoViewActivity open(boolean fromMain) throws Exception {
        video = makeMp4(new File(storageDir("WaterMarker/VideoWaterMarker"), "StickerVideo.mp4"), 160, 120);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("videourl", video.getAbsolutePath())
                .putExtra("isfrommain", fromMain);
        return Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
    }

    /**
     * Compares the view's background bitmap with the decoded drawable resource pixel for pixel.
     */
    private static void assertArt(int drawable, View view) {
        assertTrue(((BitmapDrawable) view.getBackground()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(view.getResources(), drawable)));
    }

    @Test
    public void playsPausesSharesAndGoesHome() throws Exception {
        VideoViewActivity player = open(true);
        VideoView videoView = player.findViewById(R.id.vvScreen);
        ShadowVideoView shadowVideo = shadowOf(videoView);
        assertEquals(video.getAbsolutePath(), shadowVideo.getVideoPath());
        assertEquals(View.VISIBLE, player.findViewById(R.id.img_folder).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.img_delete).getVisibility());
        // The host's VideoView never prepares a file: report what the player would.
        shadowVideo.setDuration(65000);
        // Invoking the registered prepared listener by hand makes the end label read the 65000 ms
        // duration, giving 01:05.
        shadowVideo.getOnPreparedListener().onPrepared(null);
        assertEquals("01:05", ((TextView) player.findViewById(R.id.tvEndVideo)).getText().toString());

        ImageView play = player.findViewById(R.id.btnPlayVideo);
        play.performClick();
        assertTrue(videoView.isPlaying());
        assertArt(R.drawable.pause, play);
        play.performClick();
        assertFalse(videoView.isPlaying());
        assertArt(R.drawable.play, play);
        // Playback that stops without a pause tap (the user left the app) plays again on the next tap, not from its end.
        play.performClick();
        videoView.suspend();
        // Advances the clock 600 ms so the activity's posted checks can notice that playback
        // stopped and restore the play icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertArt(R.drawable.play, play);
        play.performClick();
        assertTrue(videoView.isPlaying());
        // Playback resumes from a position before the end rather than at it.
        assertTrue(videoView.getCurrentPosition() < 65000);
        play.performClick();

        player.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(video), send.getParcelableExtra(Intent.EXTRA_STREAM));

        player.findViewById(R.id.img_home).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void deleteFromMyWorkRemovesFileAndRowThenOpensMyWork() throws Exception {
        VideoListActivityTest.FakeMediaStore store = VideoListActivityTest.FakeMediaStore.register();
        // Set before opening; the test expects the delete flow to reset it to 0.
        VideoGridAdapter.unabledelete = 1;
        VideoViewActivity player = open(false);
        assertEquals(View.GONE, player.findViewById(R.id.img_folder).getVisibility());

        player.findViewById(R.id.img_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(video.exists());
        // Exactly one delete: the external video table, matched on the _data column by the file's
        // absolute path.
        assertEquals(Collections.singletonList(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + " _data =? [" + video.getAbsolutePath() + "]"), store.deletes);
        assertEquals("Video deleted successfully!", ShadowToast.getTextOfLatestToast());
        // The static tab is expected to be 1 when MyWorkActivity is opened.
        assertEquals(1, AppHelper.tab);
        assertEquals(0, VideoGridAdapter.unabledelete);
        assertEquals(MyWorkActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void unplayableVideoShowsError() throws Exception {
        VideoViewActivity player = open(true);
        MediaPlayer.OnErrorListener onError = shadowOf((VideoView) player.findViewById(R.id.vvScreen)).getOnErrorListener();

        // Returning true reports the error as handled. The toast is what the user sees instead of
        // the platform's error dialog.
        assertTrue(onError.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED));
        assertEquals("Can't play video!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timesAreMinutesAndSecondsWithoutHours() throws Exception {
        // 3725000 ms is 3725 s, which is 62 minutes and 5 seconds. Minutes are not folded into
        // hours, and all three copies must agree.
        assertEquals("62:05", ListViewAdapter.formatTimeUnit(3725000));
        assertEquals("62:05", VideoGridAdapter.formatTimeUnit(3725000));
        assertEquals("62:05", VideoViewActivity.formatTimeUnit(3725000));
        assertEquals("01:05", ListViewAdapter.formatTimeUnit(65000));
        assertEquals("01:05", VideoGridAdapter.formatTimeUnit(65000));
        assertEquals("01:05", VideoViewActivity.formatTimeUnit(65000));
    }
}

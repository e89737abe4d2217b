package com.ralbelia.ralbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoGalleryTest extends AppDriver {
    @Before
    public void playAnything() {
        // the host's part: the phone's media player plays whatever the app hands it (a 5 s clip)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    // opens a1 on Panels and taps the row of the camera with this index
    private void openCamera(int index) {
        // Rows of device d1 carry the camera index as their view id; other rows are skipped.
        openAlarm("a1", MainActivity.VIEW_PANELS);
        ViewGroup rows = app.findViewById(R.id.PA_scollLayout);
        waitFor("the panel rows", () -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if ("d1".equals(row.getTag()) && row.getId() == index) {
                row.performClick();
            }
        }
        // If no row matched, the view stays on Panels and this fails.
        assertEquals(MainActivity.VIEW_LIVEVIDEO, app.currentView);
    }

    private void waitForLivestream(int index) {
        // The app asks for a stream by writing a livestream command on device d1, whose
        // cameraNumber is the index as text.
        waitFor("the livestream command", () -> item("devices", "d1").optJSONObject("livestream") != null);
        assertEquals(String.valueOf(index), item("devices", "d1").optJSONObject("livestream").optString("cameraNumber"));
    }

    private Drawable frame() {
        return app.findViewById(R.id.LV_media).getBackground();
    }

    @Test
    public void jpegCameraShowsFrameAfterFrameAndGrabsOne() {
        openCamera(0);
        app.findViewById(R.id.LV_touch).performClick();
        // A tap before any frame has arrived only gives this message.
        assertEquals("Please wait until the video has loaded", dialog());
        waitForLivestream(0);
        waitFor("a frame", () -> frame() instanceof BitmapDrawable);
        Drawable first = frame();
        // Each frame replaces the background drawable, so a new instance means a second frame
        // came.
        waitFor("the next frame", () -> frame() != first && frame() instanceof BitmapDrawable);
        assertEquals(160, ((BitmapDrawable) frame()).getBitmap().getWidth());

        // A tap on a showing frame saves one snapshot under Snapshots, in folders by user, site
        // and camera name among others.
        app.findViewById(R.id.LV_touch).performClick();
        File camera = new File(Environment.getExternalStorageDirectory(), "Snapshots/anna/Harbour Store/Harbour Panel/not available/Front door");
        assertEquals(1, camera.listFiles().length);
        menu("Snapshot gallery");
        assertEquals(1, ((ViewGroup) app.findViewById(R.id.GA_scrollLayout)).getChildCount());
    }

    @Test
    public void rtspCameraPlaysInTheVideoViewAndTurns() {
        openCamera(1);
        waitForLivestream(1);
        // The jpeg layer is hidden once the video view shows a picture.
        waitWhilePolling("the picture", () -> app.findViewById(R.id.LV_media).getVisibility() == View.INVISIBLE);
        TextureVideoView video = app.findViewById(R.id.LV_videoView);
        assertTrue(video.isPlaying());

        // Switching to the Front door camera brings back the jpeg frames.
        click(R.id.LV_scrollLayout, "Front door");
        waitFor("the jpeg camera", () -> frame() instanceof BitmapDrawable);
        menu("Video landscape");
        // Landscape turns the video layout by 90 degrees; portrait sets it back to 0.
        assertEquals(90f, app.findViewById(R.id.LV_videoLayout).getRotation(), 0);
        menu("Video portrait");
        assertEquals(0f, app.findViewById(R.id.LV_videoLayout).getRotation(), 0);
    }

    @Test
    public void recordedVideoDownloadsAndPlays() throws Exception {
        openAlarm("a1", MainActivity.VIEW_PANELS);
        app.findViewById(R.id.NB_signals).performClick();
        app.findViewById(R.id.SI_videos).performClick();
        // Lets the video list load before its rows are tapped.
        advance(300);
        tapRow(R.id.SI_scrollLayout, "v2");
        // v2 is refused with this message and the view stays on the list.
        assertEquals("This video needs to be at 20 percent or more, please wait and retry", dialog());
        tapRow(R.id.SI_scrollLayout, "v1");
        assertEquals(MainActivity.VIEW_RECORDEDVIDEO, app.currentView);
        waitFor("the video", () -> ((TextureVideoView) app.findViewById(R.id.RV_videoView)).isPlaying());
        assertEquals(View.VISIBLE, app.findViewById(R.id.RV_stop).getVisibility());
        // Watching the video reports percentage 100 on device d1.
        waitFor("videoViewed", () -> item("devices", "d1").optJSONObject("videoViewed") != null);
        assertEquals("100", item("devices", "d1").getJSONObject("videoViewed").getString("percentage"));
        app.findViewById(R.id.RV_stop).performClick();
        TextureVideoView video = app.findViewById(R.id.RV_videoView);
        assertFalse(video.isPlaying());

        // a media controller attached to the view plays its video
        MediaController controller = new MediaController(app);
        video.setMediaController(controller);
        controller.show();
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
        assertTrue(video.isPlaying());
        // leaving the screen ends its player
        app.onBackPressed();
        assertEquals(MainActivity.VIEW_SIGNALS, app.currentView);
        assertFalse(video.isPlaying());
    }

    @Test
    public void sosAudioDownloadsAndPlays() {
        openAlarm("a2", MainActivity.VIEW_SOS);
        waitFor("row sos1", () -> app.findViewById(R.id.SOS_scrollLayout).findViewWithTag("sos1") != null);
        ViewGroup row = app.findViewById(R.id.SOS_scrollLayout).findViewWithTag("sos1");
        // The last child of an SOS row is its audio button.
        row.getChildAt(row.getChildCount() - 1).performClick();
        assertEquals(MainActivity.VIEW_RECORDEDAUDIO, app.currentView);
        VideoView audio = app.findViewById(R.id.AV_videoView);
        waitFor("the audio", () -> shadowOf(audio).getCurrentVideoState() == ShadowVideoView.START);
        // A file of over 1000 bytes shows the audio was downloaded before playing.
        assertTrue(new File(shadowOf(audio).getVideoURIString()).length() > 1000);
    }

    @Test
    public void galleryShowsSelectsSharesAndDeletes() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "Snapshots/anna/Harbour Store/Harbour Panel/Shop floor/Front door");
        camera.mkdirs();
        // File names are timestamps; the gallery shows them without the .jpeg ending.
        for (String name : new String[] {"2026-12-10 19:40:00.jpeg", "2026-12-10 19:41:00.jpeg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(camera, name))) {
                android.graphics.Bitmap.createBitmap(4, 3, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        login("anna", "secret1");
        menu("Snapshot gallery");
        ViewGroup images = app.findViewById(R.id.GA_scrollLayout);
        assertEquals(2, images.getChildCount());
        assertTrue(texts(R.id.GA_scrollLayout).containsAll(java.util.Arrays.asList("site: Harbour Store", "cam: Front door", "2026-12-10 19:40:00")));

        ((ViewGroup) images.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, app.findViewById(R.id.GA_image).getVisibility());
        assertEquals("cam: Front door", text(R.id.GA_text2));
        app.onBackPressed();
        // Back closes the full view and hides the fade.
        assertEquals(View.INVISIBLE, app.findViewById(R.id.GA_fade).getVisibility());

        // In edit mode a tap selects instead; share sends the selection through a chooser, one
        // file here.
        app.findViewById(R.id.GA_edit).performClick();
        ((ViewGroup) images.getChildAt(0)).getChildAt(0).performClick();
        app.findViewById(R.id.GA_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, files.size());

        ((ViewGroup) images.getChildAt(0)).getChildAt(0).performClick();
        // One of the two files goes, both from disk and from the list.
        app.findViewById(R.id.GA_delete).performClick();
        assertEquals("Snapshots have been deleted", dialog());
        assertEquals(1, camera.listFiles().length);
        assertEquals(1, images.getChildCount());
        // Cancel leaves edit mode, so a tap opens the image again.
        app.findViewById(R.id.GA_cancel).performClick();
        ((ViewGroup) images.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, app.findViewById(R.id.GA_image).getVisibility());
    }
}

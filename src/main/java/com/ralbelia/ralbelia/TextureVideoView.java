package com.ralbelia.ralbelia;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;

// a TextureView that plays a uri through a MediaPlayer, so that its frames can be read back with getBitmap()
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener, MediaController.MediaPlayerControl
{
    /**
     * Log tag shared by every message this view writes.
     */
    private final String TAG = "RalbeLia" + "TextureVideoView";

    private MediaPlayer mediaPlayer = null;
    private Surface surface = null;
    private boolean prepared = false;
    /**
     * Records a start() asked for before the player was prepared; onPrepared honours it once
     * preparing ends.
     */
    private boolean startWanted = false;
    private int bufferPercentage = 0;

    private MediaPlayer.OnPreparedListener onPreparedListener = null;
    private MediaPlayer.OnCompletionListener onCompletionListener = null;
    private MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = null;

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * Releases any earlier player first, so a second uri never plays beside the first. If the data
     * source fails, the error is only logged and the player stays unprepared, so start, pause and
     * seekTo then do nothing.
     */
    public void setVideoURI(Uri uri) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        prepared = false;
        bufferPercentage = 0;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (onPreparedListener != null)
                    onPreparedListener.onPrepared(mp);
                if (startWanted)
                    start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompletionListener != null)
                    onCompletionListener.onCompletion(mp);
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (onVideoSizeChangedListener != null)
                    onVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercentage = percent;
            }
        });
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            // The surface may exist before or after the player; whichever comes second attaches it
            // (see onSurfaceTextureAvailable).
            if (surface != null)
                mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        }
        catch (Exception e) {
            Log.e(TAG, "cannot play " + uri + ": " + e.toString());
        }
    }

    public void start() {
        // Before prepare this only keeps the wish; onPrepared calls start() again, which then
        // plays and clears it.
        startWanted = !prepared;
        if (prepared)
            mediaPlayer.start();
    }

    public void pause() {
        // Also drops a start still waiting for prepare, so pausing early keeps the video from
        // starting later.
        startWanted = false;
        if (prepared && mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public int getDuration() {
        // -1 until prepared; getCurrentPosition gives 0 in the same state.
        return prepared ? mediaPlayer.getDuration() : -1;
    }

    public void seekTo(int msec) {
        if (prepared)
            mediaPlayer.seekTo(msec);
    }

    public boolean canPause() {
        return true;
    }

    public boolean canSeekBackward() {
        return true;
    }

    public boolean canSeekForward() {
        return true;
    }

    public int getAudioSessionId() {
        // 0 while no player exists, before the first setVideoURI or after the view is detached.
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setMediaController(MediaController controller) {
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The player is gone after detaching; a later setVideoURI builds a new one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null)
            mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player lets go of the surface before the surface is released under it.
        if (mediaPlayer != null)
            mediaPlayer.setSurface(null);
        surface.release();
        surface = null;
        // True hands the SurfaceTexture back for the TextureView to release itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}

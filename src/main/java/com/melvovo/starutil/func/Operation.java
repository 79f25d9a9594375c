/*
 * Records the screen for the game. RequestRecordScreen asks the user for capture permission.
 * StartRecordScreen takes the granted answer and wires a MediaRecorder to a virtual display that
 * mirrors the screen. ReleaseRecordScreen stops and frees everything. All three share static
 * fields, so only one recording exists at a time.
 */
package com.melvovo.starutil.func;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;

/**
 * 录屏：the game asks for screen capture, the answer reaches StartRecordScreen through
 * StarUtil.onActivityResult, and the screen is recorded to record.mp4 in the app's files.
 */
public class Operation
{
    /**
     * StartRecordScreen acts only on results that carry this request code.
     */
    public static final int RECORD_SCREEN_REQUEST = 10010;
    private static MediaProjection mediaProjection;
    private static MediaRecorder mediaRecorder;
    private static VirtualDisplay virtualDisplay;

    /**
     * 请求录屏
     */
    public static void RequestRecordScreen()
    {
        MediaProjectionManager manager = (MediaProjectionManager) UnityPlayer.currentActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        UnityPlayer.currentActivity.startActivityForResult(manager.createScreenCaptureIntent(), RECORD_SCREEN_REQUEST);
    }

    /**
     * Starts recording when this is the granted answer to RequestRecordScreen; any other activity
     * result is left alone.
     */
    public static void StartRecordScreen(int requestCode, int resultCode, Intent data)
    {
        // A non-null recorder means a recording is already set up, so a second grant is ignored.
        if (requestCode != RECORD_SCREEN_REQUEST || resultCode != Activity.RESULT_OK || mediaRecorder != null)
        {
            return;
        }
        Activity activity = UnityPlayer.currentActivity;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        try
        {
            // The setters follow the order MediaRecorder requires: source, then format, then file,
            // encoder and size, then prepare. Reordering them throws IllegalStateException.
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(new File(activity.getFilesDir(), "record.mp4").getPath());
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // The video matches the screen in pixels, for example 1080 by 2340 on such a display.
            mediaRecorder.setVideoSize(metrics.widthPixels, metrics.heightPixels);
            mediaRecorder.prepare();
            MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            mediaProjection = manager.getMediaProjection(resultCode, data);
            // Newer Android versions require a callback to be registered before
            // createVirtualDisplay.
            mediaProjection.registerCallback(new MediaProjection.Callback() {}, new Handler(Looper.getMainLooper()));
            // AUTO_MIRROR copies the main display's content into the recorder's input surface.
            virtualDisplay = mediaProjection.createVirtualDisplay("record", metrics.widthPixels, metrics.heightPixels, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
            mediaRecorder.start();
        }
        catch (IOException | RuntimeException e)
        {
            e.printStackTrace();
            // Releasing on failure sets the recorder back to null, so a later grant can start
            // again.
            ReleaseRecordScreen();
        }
    }

    /**
     * 停止录屏并释放资源
     */
    public static void ReleaseRecordScreen()
    {
        // The virtual display is released first, so nothing is still drawing into the recorder's
        // surface when it stops.
        if (virtualDisplay != null)
        {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null)
        {
            mediaProjection.stop();
            mediaProjection = null;
        }
        if (mediaRecorder != null)
        {
            try
            {
                // stop throws when no valid frames were recorded; it is caught so that release
                // still runs.
                mediaRecorder.stop();
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }
}

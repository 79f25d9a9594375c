/*
 * Exercises the device helpers against Robolectric shadows: hardware and system strings, network
 * type, currency by locale, the power-usage screen, the clipboard, manifest settings, and screen
 * recording through Operation. The recording tests ask for capture consent and answer it with a
 * granted or cancelled result. They then read Operation's static recorder by reflection to see
 * whether one exists and what state it is in.
 */
package com.xl.lrbattle.google;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Binder;
import android.os.Build;
import android.os.PowerManager;

import com.melvovo.starutil.StarUtil;
import com.melvovo.starutil.func.Clipboard;
import com.melvovo.starutil.func.Device;
import com.melvovo.starutil.func.Operation;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkCapabilities;

public class DeviceTest extends GameTest {
    @Test
    public void deviceInfoAnswersFromTheDevice() {
        start();
        String id = Device.GetDeviceId();
        // The device id is 32 uppercase hex characters and is the same on a second call.
        assertTrue(id, id.matches("[0-9A-F]{32}"));
        assertEquals(id, Device.GetDeviceId());
        assertEquals(Build.BRAND + "-" + Build.MODEL, Device.GetSystemHardward());
        assertEquals(Build.VERSION.RELEASE, Device.GetSystemSoftware());
        // Resolution is pixel width*height, then a bar, then two decimal numbers joined by "*".
        assertTrue(Device.GetResolution().matches("\\d+\\*\\d+\\|[\\d.]+\\*[\\d.]+"));
        for (String n : new String[] {Device.GetCpuCores(), Device.GetMaxCpuFreq(), Device.GetTotalMemory()}) {
            assertTrue(n, n.matches("\\d+"));
        }
        // The CPU model and OpenGL calls are only run, to show they return without throwing; their
        // values are not checked.
        Device.GetCpuModel();
        Device.getOpenGL();
        var audio = activity.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // Music volume 0 reads as silent, "1", and volume 5 reads as "0".
        assertEquals("1", Device.IsSilentMode());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertEquals("0", Device.IsSilentMode());
        assertEquals("0", Device.isPowerSaveMode());
        // Power save reads "0" until the shadow power manager reports it on, then "1".
        shadowOf(activity.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
        assertEquals("1", Device.isPowerSaveMode());
    }

    @Test
    public void networkIsWifiOnlyOnAWifiNetwork() {
        start();
        var cm = activity.getSystemService(ConnectivityManager.class);
        // A network with the Wi-Fi transport reads WIFI; once there is no active network info, the
        // answer is NONE.
        var wifi = shadowOf(ShadowNetworkCapabilities.newInstance()).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        assertEquals("WIFI", Device.GetNetwork());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("NONE", Device.GetNetwork());
    }

    @Test
    public void coinMarkFollowsTheLocale() {
        start();
        // The Korean and Taiwan locales map to KRW and TWD; French falls back to USD.
        RuntimeEnvironment.setQualifiers("ko-rKR");
        assertEquals("KRW", Device.GetLocaleCoinMark());
        RuntimeEnvironment.setQualifiers("zh-rTW");
        assertEquals("TWD", Device.GetLocaleCoinMark());
        RuntimeEnvironment.setQualifiers("fr-rFR");
        assertEquals("USD", Device.GetLocaleCoinMark());
    }

    @Test
    public void powerUsageScreenOpensOnlyWhenItExists() {
        start();
        // While nothing resolves ACTION_POWER_USAGE_SUMMARY, no activity starts; once a resolver
        // is registered, that action is launched.
        Device.jumpPowerActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());
        Intent usage = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(usage, new ResolveInfo());
        Device.jumpPowerActivity();
        assertEquals(usage.getAction(), shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void clipboardGivesBackTheCopiedText() {
        start();
        Clipboard.SetPrimaryClip("room-42");
        // The clip is read back only after the main looper has run its pending work.
        idle();
        assertEquals("room-42", Clipboard.GetPrimaryClip());
    }

    @Test
    public void clipboardReadsTextCopiedElsewhere() {
        start();
        // Text placed straight on the system clipboard, not through Clipboard, is also returned.
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "invite-7"));
        assertEquals("invite-7", Clipboard.GetPrimaryClip());
    }

    @Test
    public void metaReadsManifestSettings() {
        start();
        // The acid setting reads as "1001", and an absent key reads as "" rather than null.
        assertEquals("1001", StarUtil.getMeta("acid"));
        assertEquals("", StarUtil.getMeta("absent"));
    }

    @Test
    public void grantedScreenCaptureRecordsUntilReleased() throws Exception {
        start();
        Operation.RequestRecordScreen();
        // The consent request is started for a result with Operation's own request code.
        assertEquals(Operation.RECORD_SCREEN_REQUEST, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        answer(activity, Activity.RESULT_OK, granted());
        var recorder = recorder();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        // A second granted request while recording keeps the same recorder instead of making
        // another.
        Operation.RequestRecordScreen();
        answer(activity, Activity.RESULT_OK, granted());
        assertSame(recorder, recorder());
        // Release puts the recorder in the released state and sets the static field back to null.
        Operation.ReleaseRecordScreen();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertNull(recorder());
    }

    @Test
    public void cancelledScreenCaptureRecordsNothing() throws Exception {
        start();
        Operation.RequestRecordScreen();
        // A cancelled consent result leaves no recorder.
        answer(activity, Activity.RESULT_CANCELED, null);
        assertNull(recorder());
    }

    @Test
    public void destroyingTheActivityReleasesTheRecording() throws Exception {
        // The activity is built here instead of through start, so the controller is kept for
        // pause, stop and destroy.
        var controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        Operation.RequestRecordScreen();
        answer(activity, Activity.RESULT_OK, granted());
        var recorder = recorder();
        // Destroying the activity, with no release call, puts the recorder in the released state.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    /** The capture screen's consent: a projection token. */
    private Intent granted() {
        // The consent extra is a Binder whose local interface is a proxy IMediaProjection that
        // answers every call with null.
        Binder token = new Binder();
        token.attachInterface((IMediaProjection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IMediaProjection.class}, (p, m, a) -> null), IMediaProjection.class.getName());
        return new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
    }

    private static MediaRecorder recorder() throws Exception {
        // mediaRecorder is a static field read by reflection, so null means no recording exists.
        var field = Operation.class.getDeclaredField("mediaRecorder");
        field.setAccessible(true);
        return (MediaRecorder) field.get(null);
    }
}

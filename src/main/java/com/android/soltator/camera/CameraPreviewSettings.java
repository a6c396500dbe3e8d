/*
 * Implements ApplicationInterface on behalf of a host fragment, which is either a CameraFragment
 * or a CameraFragmentForRetake and is told apart with instanceof at each UI callback. Most getters
 * read one setting from the default SharedPreferences and fall back to a fixed default, and the
 * matching setters write that key or remove it. Camera id, zoom and focus distance are kept in
 * fields instead. The keys for flash, focus, resolution and the video flag are built from
 * cameraId, so b(int) decides which camera's settings every later read and write touches.
 * a(CaptureMode) stores a picture resolution and calls the preview, a(Canvas) draws a focus
 * bracket, and a(byte[], Date) saves captured bytes through the fragment-specific saver.
 */
package com.android.soltator.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Pair;

import com.android.soltator.CameraEventTracker;
import com.android.soltator.jobqueue.events.FileFlagJob;
import com.android.soltator.jsonModels.Mode;

import net.sourceforge.opencamera.PreferenceKeys;
import net.sourceforge.opencamera.Preview.ApplicationInterface;
import net.sourceforge.opencamera.Preview.Preview;
import net.sourceforge.opencamera.Preview.c_2;
import net.sourceforge.opencamera.a.a_2.j;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The remaining callbacks return constant false or 0, do nothing, or throw RuntimeException
 * unconditionally, so a caller must not reach the throwing ones.
 */
public final class CameraPreviewSettings implements ApplicationInterface {
    /**
     * The host fragment. Every preference read goes through its Context, and the UI callbacks cast
     * it to one of the two camera fragment types.
     */
    private final Fragment fragment;

    /**
     * Device models that get 800x600 as their baseline resolution instead of 640x480. Both
     * Build.BRAND equal to exactly "htc" and a model in this list are required.
     */
    private static final List<String> htcModels = Arrays.asList(
            "HTC One M9",
            "HTC_M9u",
            "0PJA2",
            "0PJA10",
            "HTC6535LVW"
    );


    /**
     * Supplies the fragment and the shared Paint that a(Canvas) draws with.
     */
    private FragmentStroke overlay;
    private PhotoSaver imageSaver = new PhotoSaver();
    /**
     * Stays null until a(CaptureMode) is first called. The preview-start fade and photo saving
     * both branch on it.
     */
    private CaptureMode captureMode;
    /**
     * Selects the per-camera preference keys built with PreferenceKeys. Defaults to 0 and is
     * changed through b(int) or restored from saved state.
     */
    private int cameraId = 0;

    /**
     * Field initializers, including those of zoomFactor and focusDistance declared further down,
     * run before this body. The values restored here are therefore not overwritten.
     */
    public CameraPreviewSettings(Fragment fragment, Bundle savedInstanceState) {
        this.fragment = fragment;
        this.overlay = new FragmentStroke(fragment);

        // On a fresh start the baseline resolution is written to preferences under cameraId 0. On
        // restore the stored resolution is left untouched and only the in-memory camera, zoom and
        // focus values are brought back.
        if (savedInstanceState != null) {
            this.cameraId = savedInstanceState.getInt("cameraId", 0);
            this.zoomFactor = savedInstanceState.getInt("zoom_factor", 0);
            this.focusDistance = savedInstanceState.getFloat("focus_distance", 0f);
        } else {
            if ("htc".equals(Build.BRAND) && htcModels.contains(Build.MODEL)) {
                c(800, 600);
            } else {
                c(640, 480);
            }
        }
    }

    @Override
    public Context a() {
        return fragment.getContext();
    }

    @Override
    public boolean c() {
        return false;
    }

    /**
     * Forwards the event to onPreviewEvent of whichever of the two fragment types is hosting. Any
     * other fragment is ignored.
     */
    @Override
    public void b() {
        if (fragment instanceof CameraFragment)
            ((CameraFragment) fragment).onPreviewEvent();
        else if (fragment instanceof CameraFragmentForRetake)
            ((CameraFragmentForRetake) fragment).onPreviewEvent();
    }

    @Override
    public boolean k() {
        return false;
    }

    @Override
    public Location d() {
        throw new RuntimeException();
    }

    @Override
    public int e() {
        throw new RuntimeException();
    }

    @Override
    public File f() throws IOException {
        throw new RuntimeException();
    }

    @Override
    public Uri g() throws IOException {
        throw new RuntimeException();
    }

    @Override
    public Uri h() {
        throw new RuntimeException();
    }

    @Override
    public int i() {
        return cameraId;
    }

    @Override
    public String j() {
        // The flash value is stored per camera. The key comes from cameraId, so switching cameras
        // with b(int) switches to that camera's flash setting, and a missing key reads as
        // "flash_off". a(String) writes the same key.
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getString(PreferenceKeys.a(cameraId), "flash_off");
    }

    /**
     * Reads the per-camera key that a(String, boolean) writes. The key also depends on is_video,
     * and a missing key gives an empty string.
     */
    @Override
    public String a(boolean is_video) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(fragment.getContext());
        String key = PreferenceKeys.a(cameraId, is_video);
        return sp.getString(key, "");
    }

    @Override
    public boolean D() {
        return false;
    }

    @Override
    public String l() {
        // b(String) writes this key and au() removes it, after which this reads "auto" again.
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getString("preference_scene_mode", "auto");
    }

    @Override
    public String m() {
        // c(String) writes this key and av() removes it. With no value stored this returns "none".
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getString("preference_color_effect", "none");
    }

    @Override
    public String n() {
        // d(String) writes this key and aw() removes it, after which this falls back to "auto".
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getString("preference_white_balance", "auto");
    }

    @Override
    public int o() {
        return 0;
    }

    @Override
    public String p() {
        // e(String) writes this key and ax() removes it. The fallback is "auto".
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getString("preference_iso", "auto");
    }

    /**
     * d(int) stores the exposure as a decimal string. Parsing it back returns 0 both when the key
     * is missing and when the text is not an integer, because the empty catch keeps the initial
     * value.
     */
    @Override
    public int q() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getContext());
        String value = preferences.getString("preference_exposure", "0");
        int exposure = 0;
        try {
            exposure = Integer.parseInt(value);
        } catch (NumberFormatException exception) {
        }
        return exposure;
    }

    /**
     * Reads the "width height" string that c(int, int) writes for the current camera. For example,
     * "800 600" is split at the first space into (800, 600). An empty or missing value, one with
     * no space, or a half that is not an integer (such as "800 x") all give null.
     */
    @Override
    public Pair<Integer, Integer> r() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(fragment.getContext());
        String resolution_value = sp.getString(PreferenceKeys.b(cameraId), "");
        if (resolution_value.length() > 0) {
            int index = resolution_value.indexOf(' ');
            if (index != -1) {
                String resolution_w_s = resolution_value.substring(0, index);
                String resolution_h_s = resolution_value.substring(index + 1);

                try {
                    int picture_width = Integer.parseInt(resolution_w_s);
                    int picture_height = Integer.parseInt(resolution_h_s);
                    return new Pair<>(picture_width, picture_height);
                } catch (NumberFormatException exception) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Parses the stored quality string. When the key is missing the default text "95" is used, and
     * when the text is not an integer the catch leaves the fallback 95.
     */
    @Override
    public int s() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getContext());
        String value = preferences.getString("preference_quality", "95");
        int quality = 95;
        try {
            quality = Integer.parseInt(value);
        } catch (NumberFormatException exception) {
        }
        return quality;
    }

    @Override
    public boolean t() {
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getBoolean("preference_face_detection", false);
    }

    /**
     * f(String) writes this per-camera key. An empty string means nothing has been stored for the
     * current camera.
     */
    @Override
    public String u() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(fragment.getContext());
        String value = sp.getString(PreferenceKeys.c(cameraId), "");
        return value;
    }

    @Override
    public boolean v() {
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getBoolean("preference_video_stabilization", false);
    }

    @Override
    public boolean w() {
        return false;
    }

    @Override
    public String x() {
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getString("preference_video_bitrate", "default");
    }

    @Override
    public String y() {
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getString("preference_video_fps", "default");
    }

    /**
     * parseInt yields an int, but multiplying by the long 1000L widens the product before overflow
     * can happen. A stored "30" gives 30000, and text that is not an integer prints a stack trace
     * and gives 0.
     */
    @Override
    public long z() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(fragment.getContext());
        String max_duration_value = sharedPreferences.getString("preference_video_max_duration", "0");
        long max_duration;
        try {
            max_duration = Integer.parseInt(max_duration_value) * 1000L;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            max_duration = 0;
        }
        return max_duration;
    }

    /**
     * Parses the restart count the same way as z() but without scaling. Text that is not an
     * integer gives 0.
     */
    @Override
    public int A() {
        // restart
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(fragment.getContext());
        String max_restart_value = sharedPreferences.getString("preference_video_restart", "0");
        int remaining_restart_video;
        try {
            remaining_restart_video = Integer.parseInt(max_restart_value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            remaining_restart_video = 0;
        }
        return remaining_restart_video;
    }

    /**
     * The parsed number is copied unscaled into field a of a fresh VideoMaxFileSize. Because
     * parseInt is used, values above Integer.MAX_VALUE fail to parse and become 0.
     */
    @Override
    public ApplicationInterface.VideoMaxFileSize B() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(fragment.getContext());
        String max_filesize_value = sharedPreferences.getString("preference_video_max_filesize", "0");
        long max_filesize;
        try {
            max_filesize = Integer.parseInt(max_filesize_value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            max_filesize = 0;
        }
        ApplicationInterface.VideoMaxFileSize info = new ApplicationInterface.VideoMaxFileSize();
        info.a = max_filesize;
        return info;
    }

    @Override
    public boolean C() {
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getBoolean("preference_video_flash", false);
    }

    @Override
    public boolean J() {
        return true;
    }

    @Override
    public boolean K() {
        return false;
    }

    @Override
    public String E() {
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getString("preference_preview_size", "preference_preview_size_wysiwyg");
    }

    @Override
    public String F() {
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getString("preference_rotate_preview", "0");
    }

    @Override
    public String G() {
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getString("preference_lock_orientation", "portrait");
    }

    /**
     * H() and I() read the same key. "single" makes only this one true, "double" makes only I()
     * true, and any other value, including the default "none", makes both false.
     */
    @Override
    public boolean H() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(fragment.getContext());
        String value = sp.getString("preference_touch_capture", "none");
        return value.equals("single");
    }

    @Override
    public boolean I() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(fragment.getContext());
        String value = sp.getString("preference_touch_capture", "none");
        return value.equals("double");
    }

    @Override
    public boolean L() {
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getBoolean("preference_shutter_sound", true);
    }

    @Override
    public boolean M() {
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getBoolean("preference_startup_focus", true);
    }

    /**
     * Same parse and scale as z(): a stored "10" gives 10000, and text that is not an integer
     * gives 0.
     */
    @Override
    public long N() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(fragment.getContext());
        String timer_value = sharedPreferences.getString("preference_timer", "0");
        long remaining_repeat_timer;
        try {
            remaining_repeat_timer = Integer.parseInt(timer_value) * 1000L;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            remaining_repeat_timer = 0;
        }
        return remaining_repeat_timer;
    }

    @Override
    public boolean ac() {
        return false;
    }

    @Override
    public String O() {
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getString("preference_burst_mode", "1");
    }

    /**
     * Parses the burst interval like N(). A stored "2" gives 2000, and text that is not an integer
     * gives 0.
     */
    @Override
    public long P() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(fragment.getContext());
        String timer_value = sharedPreferences.getString("preference_burst_interval", "0");
        long remaining_repeat_burst_interval;
        try {
            remaining_repeat_burst_interval = Integer.parseInt(timer_value) * 1000L;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            remaining_repeat_burst_interval = 0;
        }
        return remaining_repeat_burst_interval;
    }

    @Override
    public int aa() {
        return 0;
    }

    @Override
    public double ab() {
        return 0;
    }

    @Override
    public boolean Q() {
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getBoolean("preference_location", false);
    }

    @Override
    public boolean R() {
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getBoolean("preference_require_location", false);
    }

    @Override
    public boolean S() {
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getBoolean("preference_record_audio", true);
    }

    @Override
    public String T() {
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getString("preference_record_audio_channels", "audio_default");
    }

    @Override
    public String U() {
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getString("preference_record_audio_src", "audio_src_camcorder");
    }

    /**
     * The zoom is held only in memory. e(int) sets it and the constructor can seed it from the
     * saved-state bundle.
     */
    @Override
    public int V() {
        return zoomFactor;
    }

    private int zoomFactor = 0;

    @Override
    public double W() {
        return 0;
    }

    @Override
    public long X() {
        // b(long) writes this key as a long and aA() removes it, after which the fixed default is
        // returned again.
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getLong("preference_exposure_time", 33333333L);
    }

    @Override
    public boolean Z() {
        return false;
    }

    @Override
    public void a(int value) {
    }

    @Override
    public void a(c_2 listener) {
    }

    @Override
    public void b(c_2 listener) {
    }

    @Override
    public void b(boolean value) {
    }

    @Override
    public void c(int value) {
    }

    @Override
    public void c(boolean value) {
    }

    /**
     * Changes which per-camera preference keys every later getter and setter uses. Values already
     * stored for the previous id stay in place.
     */
    @Override
    public void b(int cameraId) {
        this.cameraId = cameraId;
    }

    @Override
    public void a(String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit();
        editor.putString(PreferenceKeys.a(cameraId), value);
        editor.apply();
    }

    @Override
    public void a(String value, boolean is_video) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit();
        String key = PreferenceKeys.a(cameraId, is_video);
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Stores a flag under "is_video" that is not scoped to a camera, unlike the other
     * video-related keys.
     */
    @Override
    public void d(boolean isVideo) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit();
        editor.putBoolean("is_video", isVideo);
        editor.apply();
    }

    @Override
    public void b(String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit();
        editor.putString("preference_scene_mode", value);
        editor.apply();
    }

    @Override
    public void au() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit();
        editor.remove("preference_scene_mode");
        editor.apply();
    }

    @Override
    public void c(String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit();
        editor.putString("preference_color_effect", value);
        editor.apply();
    }

    @Override
    public void av() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit();
        editor.remove("preference_color_effect");
        editor.apply();
    }

    @Override
    public void d(String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit();
        editor.putString("preference_white_balance", value);
        editor.apply();
    }

    @Override
    public void aw() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit();
        editor.remove("preference_white_balance");
        editor.apply();
    }

    @Override
    public void e(String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit();
        editor.putString("preference_iso", value);
        editor.apply();
    }

    @Override
    public void ax() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit();
        editor.remove("preference_iso");
        editor.apply();
    }

    /**
     * Stored as a decimal string so that q() can parse it back. For example, -2 is written as
     * "-2".
     */
    @Override
    public void d(int exposure) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit();
        editor.putString("preference_exposure", String.valueOf(exposure));
        editor.apply();
    }

    @Override
    public void ay() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit();
        editor.remove("preference_exposure");
        editor.apply();
    }

    /**
     * Writes the "width height" form that r() parses back. For example, (640, 480) becomes "640
     * 480", stored under the current cameraId's key.
     */
    @Override
    public void c(int camera_w, int camera_h) {
        String resolution_string = camera_w + " " + camera_h;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit();
        editor.putString(PreferenceKeys.b(cameraId), resolution_string);
        editor.apply();
    }

    @Override
    public void f(String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit();
        editor.putString(PreferenceKeys.c(cameraId), value);
        editor.apply();
    }

    /**
     * Held only in memory, with no preference write. V() returns the value.
     */
    @Override
    public void e(int zoom) {
        zoomFactor = zoom;
    }

    @Override
    public void b(long exposureTime) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit();
        editor.putLong("preference_exposure_time", exposureTime);
        editor.apply();
    }

    @Override
    public void aA() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit();
        editor.remove("preference_exposure_time");
        editor.apply();
    }

    @Override
    public void a(long value) {
        throw new RuntimeException();
    }

    @Override
    public void ai() {

    }

    @Override
    public void az() {

    }

    /**
     * Only a switch into or out of WINE_LIST changes the resolution. Moving between two other
     * modes updates only the field. Each path that does change it stores the new resolution before
     * calling i(), b(true) and c(false) on the preview.
     */
    public void a(CaptureMode captureMode) {
        CaptureMode prev = this.captureMode;
        this.captureMode = captureMode;

        Preview preview = null;
        if (fragment instanceof CameraFragment) {
            preview = ((CameraFragment) fragment).preview;
        } else if (fragment instanceof CameraFragmentForRetake) {
            preview = ((CameraFragmentForRetake) fragment).preview;
        }

        // Applies when leaving WINE_LIST for any other mode: the baseline resolution used at
        // construction is restored.
        if (!CaptureMode.WINE_LIST.equals(captureMode) && CaptureMode.WINE_LIST.equals(prev)) {
            // default
            if ("htc".equals(Build.BRAND) && htcModels.contains(Build.MODEL)) {
                c(800, 600);
            } else {
                c(640, 480);
            }
            preview.i();
            preview.b(true);
            preview.c(false);
            return;
        }

        // Also runs when WINE_LIST is selected again while already active. In that case the size
        // is recomputed and the preview calls are repeated.
        if (CaptureMode.WINE_LIST.equals(captureMode)) {
            // This list can be null, and then the baseline size is used as it is.
            List<j> sizes = preview.Z;
            j optimalSize;

            // default
            if ("htc".equals(Build.BRAND) && htcModels.contains(Build.MODEL)) {
                optimalSize = new j(800, 600);
            } else {
                optimalSize = new j(640, 480);
            }
            if (sizes != null) {
                for (j size : sizes) {
                    // Field a is handed to c(int, int) as the width and b as the height. A
                    // 1600x1200 size gives exactly the same double as 4d/3d, because both
                    // divisions are correctly rounded quotients of the same value. Given 1920x1080
                    // (skipped for its ratio), 1600x1200 and 1280x960, the result is 1600x1200.
                    // The second 4:3 size is skipped because its width is not greater than the one
                    // already chosen.
                    double candidateRatio = size.a / (double)size.b;
                    if (candidateRatio == (4d / 3d) && size.a > optimalSize.a) {
                        optimalSize = size;
                    }
                }
            }

            c(optimalSize.a, optimalSize.b);
            preview.i();
            preview.b(true);
            preview.c(false);
        }
    }

    @Override
    public boolean ad() {
        return false;
    }

    @Override
    public boolean ae() {
        return false;
    }

    @Override
    public boolean af() {
        return false;
    }

    @Override
    public boolean ag() {
        return false;
    }

    @Override
    public boolean ah() {
        return false;
    }

    @Override
    public void aj() {

    }

    @Override
    public void ak() {

    }

    @Override
    public void al() {

    }

    @Override
    public void am() {

    }

    @Override
    public void an() {

    }

    @Override
    public void ao() {

    }

    @Override
    public void ap() {

    }

    @Override
    public void aq() {

    }

    @Override
    public void ar() {

    }

    @Override
    public void as() {

    }

    @Override
    public void at() {

    }

    @Override
    public void aB() {

    }

    @Override
    public void aC() {

    }

    @Override
    public void aD() {

    }

    @Override
    public boolean a(List<byte[]> images, Date current_date) {
        return false;
    }

    @Override
    public void a(final int requestCode, Uri data, String realPath) {
        throw new RuntimeException();
    }

    @Override
    public void a(int video_width, int video_height) {
        throw new RuntimeException();
    }

    @Override
    public void b(int start_x, int start_y) {
        throw new RuntimeException();
    }

    /**
     * When the preview starts, the controls fade to alpha 0, and otherwise they fade back to 1. In
     * QUICK_COMPARE mode the mode controls and mode label are left at whatever alpha they already
     * have. When modeControls is null both views are skipped, but the bottom and top controls
     * still fade.
     */
    @Override
    public void a(boolean is_preview_started, boolean image_capture_intent) {
        if (fragment instanceof CameraFragment) {
            if (!CaptureMode.QUICK_COMPARE.equals(captureMode) && ((CameraFragment) fragment).modeControls != null) {
                ((CameraFragment) fragment).modeControls.animate().alpha(is_preview_started ? 0 : 1);
                ((CameraFragment) fragment).modeLabel.animate().alpha(is_preview_started ? 0 : 1);
            }
            ((CameraFragment) fragment).bottomControls.animate().alpha(is_preview_started ? 0 : 1);
            ((CameraFragment) fragment).topControls.animate().alpha(is_preview_started ? 0 : 1);

        } else if (fragment instanceof CameraFragmentForRetake) {
            ((CameraFragmentForRetake) fragment).controls.animate().alpha(is_preview_started ? 0 : 1);
        }
    }

    /**
     * Draws four corner brackets around a focus point only while at least one of preview S(), T()
     * or V() is true. T() takes priority for the first fixed colour, then V() for the second, and
     * otherwise the colour is white.
     */
    @Override
    public void a(Canvas canvas) {
        FragmentStroke stroke = overlay;
        // Screen density converts the 40 and 45 dp bracket radii to pixels. With a scale of 2.0
        // they become 80.5 and 90.5.
        float scale = stroke.fragment.getContext().getResources().getDisplayMetrics().density;
        Preview preview;
        if (stroke.fragment instanceof CameraFragment) {
            preview = ((CameraFragment) stroke.fragment).preview;
        } else if (stroke.fragment instanceof CameraFragmentForRetake) {
            preview = ((CameraFragmentForRetake) stroke.fragment).preview;
        } else {
            preview = null;
        }
        if (preview.S() || preview.T() || preview.V()) {
            long focusTime = preview.U();
            float radius = 40.0f * scale + 0.5f;
            float radiusLarge = scale * 45.0f + 0.5f;
            // pulse the focus square between the two sizes over 500 ms
            if (focusTime > 0) {
                float fraction = focusTime / 500.0f;
                if (fraction > 1.0f) {
                    fraction = 1.0f;
                }
                if (fraction < 0.5f) {
                    float alpha = fraction * 2.0f;
                    radius = (1.0f - alpha) * radius + alpha * radiusLarge;
                } else {
                    float alpha = (fraction - 0.5f) * 2.0f;
                    radius = (1.0f - alpha) * radiusLarge + alpha * radius;
                }
            }
            // Truncation toward zero gives the half-side in whole pixels, for example 85.5 becomes
            // 85.
            int size = (int) radius;
            if (preview.T()) {
                stroke.paint.setColor(Color.rgb(20, 231, 21));
            } else if (preview.V()) {
                stroke.paint.setColor(Color.rgb(244, 67, 54));
            } else {
                stroke.paint.setColor(Color.WHITE);
            }
            stroke.paint.setStyle(Paint.Style.STROKE);
            int centerX;
            int centerY;
            // Uses the position returned by O() when the preview's ak flag is set. Otherwise the
            // brackets are centred on the canvas.
            if (preview.ak) {
                Pair<Integer, Integer> focusPosition = preview.O();
                centerX = focusPosition.first;
                centerY = focusPosition.second;
            } else {
                centerX = canvas.getWidth() / 2;
                centerY = canvas.getHeight() / 2;
            }
            float left = centerX - size;
            float top = centerY - size;
            float halfSize = 0.5f * size;
            float leftInner = (float) centerX - halfSize;
            // Each edge is drawn as two segments running from a corner to a point halfSize from
            // the centre. This leaves a gap of one full size in the middle of every side, so the
            // eight lines form four L-shaped corners.
            canvas.drawLine(left, top, leftInner, top, stroke.paint);
            float rightInner = (float) centerX + halfSize;
            float right = centerX + size;
            canvas.drawLine(rightInner, top, right, top, stroke.paint);
            float bottom = size + centerY;
            canvas.drawLine(left, bottom, leftInner, bottom, stroke.paint);
            canvas.drawLine(rightInner, bottom, right, bottom, stroke.paint);
            float topInner = (float) centerY - halfSize;
            canvas.drawLine(left, top, left, topInner, stroke.paint);
            float bottomInner = (float) centerY + halfSize;
            canvas.drawLine(left, bottomInner, left, bottom, stroke.paint);
            canvas.drawLine(right, top, right, topInner, stroke.paint);
            canvas.drawLine(right, bottomInner, right, bottom, stroke.paint);
            // The paint belongs to the overlay and is shared, so its style is returned to FILL
            // after drawing in STROKE mode.
            stroke.paint.setStyle(Paint.Style.FILL);
        }
    }

    /**
     * The UI work is handed to runOnUiThread while saving continues here. If this runs on the UI
     * thread the Runnable executes first. Otherwise it is queued, and the two may happen in either
     * order.
     */
    @Override
    public boolean a(final byte[] data, final Date current_date) {
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment instanceof CameraFragment) {
                    ((CameraFragment) fragment).onPictureTaken();
                } else if (fragment instanceof CameraFragmentForRetake) {
                    CameraFragmentForRetake retake = (CameraFragmentForRetake) fragment;
                    retake.flashView.animate().alpha(1.0F).setDuration(50L)
                            .setListener(new CameraFragmentForRetake.FlashAnimationListener(retake));
                }
            }
        });

        System.gc();
        if (fragment instanceof CameraFragment) {
            // In SINGLE mode the photo is saved as LISTED, and in every other capture mode,
            // including null, it is saved as PERSISTED.
            Mode mode = Mode.PERSISTED;
            if (captureMode == CaptureMode.SINGLE) {
                mode = Mode.LISTED;
            }
            // onPhotoSaved is called even when the saver returns null. Only the return value
            // reports the failure, as false.
            File file = PhotoSaver.savePhoto(data, (CameraFragment) fragment, captureMode, mode);
            ((CameraFragment) fragment).onPhotoSaved(file);
            if (file != null) {
                return true;
            }
        } else {
            // Any host that is not a CameraFragment is cast to CameraFragmentForRetake here. The
            // FileFlagJob is posted to the default EventBus whether or not the save produced a
            // file.
            File file = new RetakePhotoSaver().savePhotoForRetake(data, (CameraFragmentForRetake) fragment);
            CameraFragmentForRetake retake = (CameraFragmentForRetake) fragment;
            // Milliseconds since retake.captureStartTime, stored as a string in the tracker's
            // custom parameters.
            long captureTime = System.currentTimeMillis() - retake.captureStartTime;
            CameraEventTracker.customParams.put("Capture time", String.valueOf(captureTime));
            EventBus.getDefault().post(new FileFlagJob(file, retake.retakeTarget));
            return file != null;
        }
        return false;
    }

    /**
     * Kept in memory only. Y() returns it and the constructor can restore it from the saved-state
     * bundle.
     */
    @Override
    public void a(float distance) {
        this.focusDistance = distance;
    }

    private float focusDistance = 0;

    @Override
    public float Y() {
        return focusDistance;
    }
}

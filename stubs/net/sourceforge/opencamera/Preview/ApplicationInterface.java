/*
 * Preview calls only a few of these: a() for its context, r() for the picture size (null means its
 * smallest size), b() once the camera opens, a(Canvas) on each draw, and, for each picture, s() as
 * JPEG quality, then a(true,false), a(bytes,date) and a(false,false).
 */
package net.sourceforge.opencamera.Preview;

import android.content.Context;
import android.graphics.Canvas;
import android.location.Location;
import android.net.Uri;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the camera app's ApplicationInterface (application source that no registry serves):
 * the settings and callbacks the camera preview asks its host for, with the signatures that
 * CameraPreviewSettings implements. Only the stand-in Preview in this folder calls them.
 */
public interface ApplicationInterface {

    /** The most a video file may take, in bytes (0: no limit). */
    class VideoMaxFileSize {
        public long a;
    }

    Context a();
    boolean c();
    void b();
    boolean k();
    Location d();
    int e();
    File f() throws IOException;
    Uri g() throws IOException;
    Uri h();
    int i();
    String j();
    String a(boolean is_video);
    boolean D();
    String l();
    String m();
    String n();
    int o();
    String p();
    int q();
    Pair<Integer, Integer> r();
    int s();
    boolean t();
    String u();
    boolean v();
    boolean w();
    String x();
    String y();
    long z();
    int A();
    ApplicationInterface.VideoMaxFileSize B();
    boolean C();
    boolean J();
    boolean K();
    String E();
    String F();
    String G();
    boolean H();
    boolean I();
    boolean L();
    boolean M();
    long N();
    boolean ac();
    String O();
    long P();
    int aa();
    double ab();
    boolean Q();
    boolean R();
    boolean S();
    String T();
    String U();
    int V();
    double W();
    long X();
    boolean Z();
    void a(int value);
    void a(c_2 listener);
    void b(c_2 listener);
    void b(boolean value);
    void c(int value);
    void c(boolean value);
    void b(int cameraId);
    void a(String value);
    void a(String value, boolean is_video);
    void d(boolean isVideo);
    void b(String value);
    void au();
    void c(String value);
    void av();
    void d(String value);
    void aw();
    void e(String value);
    void ax();
    void d(int exposure);
    void ay();
    void c(int camera_w, int camera_h);
    void f(String value);
    void e(int zoom);
    void b(long exposureTime);
    void aA();
    void a(long value);
    void ai();
    void az();
    boolean ad();
    boolean ae();
    boolean af();
    boolean ag();
    boolean ah();
    void aj();
    void ak();
    void al();
    void am();
    void an();
    void ao();
    void ap();
    void aq();
    void ar();
    void as();
    void at();
    void aB();
    void aC();
    void aD();
    boolean a(List<byte[]> images, Date current_date);
    void a(final int requestCode, Uri data, String realPath);
    void a(int video_width, int video_height);
    void b(int start_x, int start_y);
    void a(boolean is_preview_started, boolean image_capture_intent);
    void a(Canvas canvas);
    boolean a(final byte[] data, final Date current_date);
    void a(float distance);
    float Y();
}

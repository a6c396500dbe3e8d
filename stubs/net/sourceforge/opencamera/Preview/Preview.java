package net.sourceforge.opencamera.Preview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import net.sourceforge.opencamera.a.a_2.j;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the camera app's Preview (application source that no registry serves), since no
 * camera device can be had here. It "opens" a camera at the picture size that the application
 * interface asks for and shows what the lens sees: a bitmap, plain grey until one is given. When a
 * picture is taken, it scales that bitmap to the picture size and hands its JPEG bytes, at the
 * quality the application interface asks for, to the application interface as the device's
 * picture callback would. Its camera has a fixed focus and nothing to switch.
 */
public class Preview {

    /** The picture sizes the camera offers. */
    public List<j> Z = Arrays.asList(new j(1920, 1080), new j(1600, 1200), new j(640, 480));
    /** Whether a touch set the focus position: never, with a fixed focus. */
    public boolean ak;

    private final ApplicationInterface applicationInterface;
    private final ImageView view;
    private Bitmap scene;
    private j pictureSize;

    public Preview(ApplicationInterface applicationInterface, ViewGroup parent) {
        this.applicationInterface = applicationInterface;
        view = new ImageView(applicationInterface.a()) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                Preview.this.applicationInterface.a(canvas);
            }
        };
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        parent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        i();
        applicationInterface.b();
    }

    /** What the lens sees from now on. */
    public void setScene(Bitmap scene) {
        this.scene = scene;
        view.setImageBitmap(scene);
    }

    /** Reopens the camera at the picture size the application interface holds, else the smallest. */
    public void i() {
        Pair<Integer, Integer> size = applicationInterface.r();
        pictureSize = size != null ? new j(size.first, size.second) : Z.get(Z.size() - 1);
        if (scene == null) {
            Bitmap grey = Bitmap.createBitmap(pictureSize.a, pictureSize.b, Bitmap.Config.ARGB_8888);
            grey.eraseColor(Color.GRAY);
            setScene(grey);
        }
    }

    public void b(boolean value) {
    }

    public void c(boolean value) {
    }

    /** Takes a picture of the scene. */
    public void takePicturePressed() {
        Bitmap picture = Bitmap.createScaledBitmap(scene, pictureSize.a, pictureSize.b, true);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, applicationInterface.s(), jpeg);
        applicationInterface.a(true, false);
        applicationInterface.a(jpeg.toByteArray(), new Date());
        applicationInterface.a(false, false);
    }

    /** Focusing. */
    public boolean S() {
        return false;
    }

    /** Focused. */
    public boolean T() {
        return false;
    }

    /** Focus failed. */
    public boolean V() {
        return false;
    }

    /** Milliseconds since focusing started. */
    public long U() {
        return 0;
    }

    /** The focus position: the middle of the preview. */
    public Pair<Integer, Integer> O() {
        return new Pair<>(view.getWidth() / 2, view.getHeight() / 2);
    }

    public void showToast(Toast previous, int messageId) {
        Toast.makeText(applicationInterface.a(), messageId, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Robolectric tests of the camera screen, run against two fake Camera2 cameras that @Before
 * registers on a portrait screen. Each test starts Camera_Photo and reads its state through the
 * static Camera_Photo.filterPipeline. Reflection reaches the pipeline's private filter list, the
 * GL render's shader text and the effects' static touch fields. The main looper is advanced by
 * hand, so each check comes after the delayed startup and frame work it depends on.
 */
package com.prinefen.glitchvideoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.ezandroid.ezfilter.camera.Camera2Input;
import cn.ezandroid.ezfilter.core.GLRender;
import cn.ezandroid.ezfilter.core.RenderPipeline;
import cn.ezandroid.ezfilter.extra.MultiBitmapInputRender;

import com.prinefen.glitchvideoeffect.filter.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraPhotoTest {
    /** Each effect button and the effect class Camera_Photo.bindEffectButtons names for it. */
    static final Object[][] EFFECTS = {
            {R.id.normal, NormalFilter.class}, {R.id.parallax, ParallaxFilter.class}, {R.id.wave, WaveFilter.class},
            {R.id.plaza, PlazaFilter.class}, {R.id.rg, RgFilter.class}, {R.id.rb, RbFilter.class},
            {R.id.rgb, RgbFilter.class}, {R.id.rgbwave, RgbWaveFilter.class}, {R.id.bit16, Bit16Filter.class},
            {R.id.pixel, PixelFilter.class}, {R.id.shampain, ShampainFilter.class}, {R.id.sinwave, SinWaveFilter.class},
            {R.id.slicer, SlicerFilter.class}, {R.id.spectrum, SpectrumFilter.class}, {R.id.tape, SharpenFilter.class},
            {R.id.tape1, Tape1Filter.class}, {R.id.tape2, Tape2Filter.class}, {R.id.vhspause, VhsPauseFilter.class},
            {R.id.vaporglitch, VaporGlitchFilter.class}, {R.id.vlc, VlcFilter.class}, {R.id.waves, WavesFilter.class},
            {R.id.vhs2, LowResFilter.class}, {R.id.vhs1, VhsFilter.class}, {R.id.clones, ClonesFilter.class},
            {R.id.colorize, ColorizeFilter.class}, {R.id.compression, CompressionFilter.class}, {R.id.data, DataFilter.class},
            {R.id.dragimage, DragImageFilter.class}, {R.id.fall, FallFilter.class}, {R.id.fall2, Fall2Filter.class},
            {R.id.gb, GbFilter.class}, {R.id.gba1, Gba1Filter.class}, {R.id.gba2, Gba2Filter.class},
            {R.id.glitch, GlitchFilter.class}, {R.id.glitch2, Glitch2Filter.class}, {R.id.hotline, HotlineFilter.class},
            {R.id.hue, HueFilter.class}, {R.id.interference, InterferenceFilter.class}, {R.id.lsd, LsdFilter.class},
            {R.id.lens, LensFilter.class}, {R.id.lines, LinesFilter.class}, {R.id.magnitude, MagnitudeFilter.class},
            {R.id.mirror, MirrorFilter.class}, {R.id.moire, MoireFilter.class}, {R.id.oldmobile, OldMobileFilter.class},
            {R.id.emoji, EmojiFilter.class}, {R.id.ascii, AsciiFilter.class}};

    /**
     * The application context, used for colours and the camera service.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void twoCameras() throws Exception {
        // At xxhdpi's three pixels per dp, 360 by 640 dp is 1080 by 1920 pixels.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
        // Both cameras offer the same two preview sizes and differ only in sensor orientation, 90
        // and 270 degrees.
        addCamera("0", 90, new Size(1920, 1080), new Size(1280, 720));
        addCamera("1", 270, new Size(1920, 1080), new Size(1280, 720));
    }

    /**
     * Registers a fake camera with the given sensor orientation; the preview sizes go under format
     * 34, and two fixed sizes go under 0x21.
     */
    private void addCamera(String id, int sensorOrientation, Size... previewSizes) throws Exception {
        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21, new Size(4000, 2250)).addOutputSize(0x21, new Size(640, 360));
        for (Size size : previewSizes) {
            map.addOutputSize(34, size);
        }
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, sensorOrientation);
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        CameraManager manager = context.getSystemService(CameraManager.class);
        // An id already present is removed first, so previewFor can redefine camera 0 after
        // @Before has added it.
        if (Arrays.asList(manager.getCameraIdList()).contains(id)) {
            shadowOf(manager).removeCamera(id);
        }
        shadowOf(manager).addCamera(id, characteristics);
    }

    static Camera_Photo start() {
        // setup() runs create, start and resume and makes the activity visible; the 500 ms idle
        // then lets work posted with a delay run before the test looks.
        Camera_Photo activity = Robolectric.buildActivity(Camera_Photo.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    static List<?> filters() throws Exception {
        // filters is private in RenderPipeline, so it is read by reflection from whichever
        // pipeline Camera_Photo.filterPipeline holds at call time.
        Field filters = RenderPipeline.class.getDeclaredField("filters");
        filters.setAccessible(true);
        return (List<?>) filters.get(Camera_Photo.filterPipeline);
    }

    static Object staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // get(null) works only for static fields; the value comes back boxed, so
        // assertEquals(300f, ...) compares Float objects and matches only a float field holding
        // exactly that value.
        return field.get(null);
    }

    private static String cameraId() {
        // Throws ClassCastException unless the pipeline starts with a Camera2Input.
        return ((Camera2Input) Camera_Photo.filterPipeline.getStartPointRender()).camera.getId();
    }

    @Test
    public void opensCameraZeroRecordsToTheVideoFolderAndStartsWithNormal() throws Exception {
        // A camera still opening after the 500 ms start gets Normal when it opens.
        Camera_Photo.filterPipeline = null;
        // Only create runs before the 500 ms pass; start, resume and the idle after them come
        // later.
        ActivityController<Camera_Photo> slow = Robolectric.buildActivity(Camera_Photo.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        slow.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, filters().size());
        assertTrue(filters().get(0) instanceof NormalFilter);

        // A fresh activity opens camera 0, the first id, and names its output file in the videos
        // folder.
        Camera_Photo activity = start();
        assertEquals("0", cameraId());
        File folder = new File(Environment.getExternalStorageDirectory(), "Glitch Video Effect/Videos");
        assertTrue(folder.isDirectory());
        // The name is vid_ plus 14 digits; the path is passed as the failure message so a mismatch
        // shows it.
        assertTrue(activity.videoPath, activity.videoPath.matches(
                folder.getAbsolutePath() + "/vid_[0-9]{14}\\.mp4"));
        // Startup has finished, so the loading dialog is closed.
        assertFalse(activity.loadingDialog.isShowing());
        assertEquals(1, filters().size());
        assertTrue(filters().get(0) instanceof NormalFilter);
    }

    private Size previewFor(String qualifiers, int sensorOrientation, Size... previewSizes) throws Exception {
        // Each call changes the screen, redefines camera 0 and starts a new activity; camera 1
        // keeps its @Before setup.
        RuntimeEnvironment.setQualifiers(qualifiers);
        addCamera("0", sensorOrientation, previewSizes);
        start();
        // The pipeline's width and height are the preview size picked for the camera.
        return new Size(Camera_Photo.filterPipeline.getWidth(), Camera_Photo.filterPipeline.getHeight());
    }

    @Test
    public void previewSizeKeepsTheRatioWithinTheScreen() throws Exception {
        // A screen turned to landscape (rotation 90) with a sensor at 90 degrees: not swapped.
        String landscape = "w640dp-h360dp-xxhdpi";
        // The smallest size big enough wins.
        assertEquals(new Size(1280, 720), previewFor(landscape, 90,
                new Size(1920, 1080), new Size(1280, 720), new Size(640, 360), new Size(1440, 1080)));
        // Else the biggest of the smaller ones.
        assertEquals(new Size(960, 540), previewFor(landscape, 90, new Size(960, 540), new Size(640, 360)));
        // No size of the ratio: the first listed.
        assertEquals(new Size(1000, 1000), previewFor(landscape, 90, new Size(1000, 1000)));
        // Upright screen: a sensor at 90 degrees is swapped and gets the screen's height as width limit;
        // one at 0 degrees is not.
        String portrait = "w360dp-h640dp-xxhdpi";
        assertEquals(new Size(1920, 1080), previewFor(portrait, 90, new Size(1920, 1080), new Size(960, 540)));
        // The same two sizes give a different answer only because the sensor orientation differs.
        assertEquals(new Size(960, 540), previewFor(portrait, 0, new Size(1920, 1080), new Size(960, 540)));
    }

    @Test
    public void eachEffectButtonHighlightsItselfAloneAndPutsItsEffectInThePipeline() throws Exception {
        Camera_Photo activity = start();
        // Colour ints from resources are compared with each button's ColorDrawable colour.
        int border = context.getColor(R.color.border);
        int selected = context.getColor(R.color.selected_color);
        for (Object[] effect : EFFECTS) {
            // Clicks run in table order, so each pass also checks that the previous effect's
            // highlight and filter were replaced.
            activity.findViewById((Integer) effect[0]).performClick();
            // Frames run each effect's initShaderHandles(), bindShaderValues() and drawFrame().
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(70));
            for (Object[] other : EFFECTS) {
                ImageView button = activity.findViewById((Integer) other[0]);
                // Every button is checked on each pass: only the one just clicked shows
                // selected_color, and all the others show border.
                assertEquals(other == effect ? selected : border, ((ColorDrawable) button.getBackground()).getColor());
            }
            // The pipeline holds exactly one filter of the clicked effect's exact class, not a
            // subclass.
            assertEquals(1, filters().size());
            assertEquals(effect[1], filters().get(0).getClass());
        }
    }

    @Test
    public void everyEffectShaderCompilesAsGlslEs100() throws Exception {
        // mFragmentShader is private in GLRender, so the shader text each constructor set is read
        // by reflection.
        Field shader = GLRender.class.getDeclaredField("mFragmentShader");
        shader.setAccessible(true);
        StringBuilder failures = new StringBuilder();
        for (Object[] effect : EFFECTS) {
            Class<?> type = (Class<?>) effect[1];
            // Effects built on MultiBitmapInputRender need a Context; all the others have a
            // no-argument constructor.
            Object filter = MultiBitmapInputRender.class.isAssignableFrom(type)
                    ? type.getConstructor(Context.class).newInstance(context) : type.getConstructor().newInstance();
            File file = File.createTempFile(type.getSimpleName(), ".frag");
            // The #version 100 line makes glslangValidator check the text as GLSL ES 1.00, and the
            // .frag suffix marks it as a fragment shader.
            Files.write(file.toPath(), ("#version 100\n" + shader.get(filter)).getBytes(StandardCharsets.UTF_8));
            // glslangValidator must be on the PATH; stderr is merged into stdout so one stream
            // carries all its messages.
            Process validator = new ProcessBuilder("glslangValidator", file.getPath()).redirectErrorStream(true).start();
            // All output is read before waitFor so the process cannot stall on a full pipe.
            String output = new String(validator.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // A non-zero exit records the class and its messages; the loop goes on, so one run
            // reports every failing shader.
            if (validator.waitFor() != 0) {
                failures.append(type.getSimpleName()).append(": ").append(output);
            }
            file.delete();
        }
        // Comparing with an empty string puts every collected message in the failure text.
        assertEquals("", failures.toString());
    }

    @Test
    public void touchesReachTheTouchEffectsAndGbaGetsItsPosition() throws Exception {
        Camera_Photo activity = start();
        long now = SystemClock.uptimeMillis();
        // One ACTION_MOVE at (300, 400) on the render view sets the static touch fields of several
        // effects at once, with no effect selected.
        activity.renderView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 300f, 400f, 0));
        int height = context.getResources().getDisplayMetrics().heightPixels;
        assertEquals(300f, staticField(ParallaxFilter.class, "touchX"));
        assertEquals(400f, staticField(LensFilter.class, "touchY"));
        // ShampainFilter's y is offset by height * 150 / 1280 in integer arithmetic: a 1920-pixel
        // height gives 225, so 625.
        assertEquals(400f + height * 150 / 1280, staticField(ShampainFilter.class, "touchY"));

        activity.findViewById(R.id.gba1).performClick();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Selecting Gba1 sets its position from the screen size the same way: a 1080-pixel width
        // gives 1080 * 800 / 720 = 1200.
        assertEquals((float) (width * 800 / 720), staticField(Gba1Filter.class, "positionX"));
        assertEquals((float) (height * 100 / 1280), staticField(Gba1Filter.class, "positionY"));
    }

    @Test
    public void flipOpensTheNextCameraAndWraps() {
        Camera_Photo activity = start();
        activity.findViewById(R.id.camera_flip).performClick();
        // idle() lets the camera reopen before its id is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", cameraId());
        activity.findViewById(R.id.camera_flip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", cameraId());
    }

    @Test
    public void recordThenStopSavesTheVideoAndOpensIt() {
        Camera_Photo activity = start();
        ImageView record = activity.findViewById(R.id.record_video);
        record.performClick();
        assertEquals(R.drawable.stop_click, shadowOf(record.getDrawable()).getCreatedFromResId());
        assertTrue(activity.recorder.isRecording());

        // The second click stops recording; the file must then exist, the player is started with
        // its path, and this screen finishes.
        record.performClick();
        assertFalse(activity.recorder.isRecording());
        assertTrue(new File(activity.videoPath).exists());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Video_Save_Show.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.videoPath, next.getStringExtra("path"));
        assertTrue(activity.isFinishing());
    }
}

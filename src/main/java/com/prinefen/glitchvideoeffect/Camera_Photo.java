/*
 * Runs a full-screen camera screen that draws the live preview through one selectable GPU effect
 * and can record the filtered frames to an MP4 file. onResume calls openCamera, which picks a
 * preview size and asks CameraManager to open the device. The state callback then builds a new
 * RenderPipeline that runs from the camera input through currentEffect to a recordable end point
 * and the SurfaceFitView. Effect buttons swap the single effect in the shared static pipeline,
 * touches on the preview push coordinates into static setters of the effect classes, and the
 * record button toggles the recorder. Stopping a recording passes videoPath to Video_Save_Show and
 * finishes this activity, whose onPause then closes the camera.
 */
package com.prinefen.glitchvideoeffect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.ezandroid.ezfilter.EZFilter;
import cn.ezandroid.ezfilter.camera.Camera2Input;
import cn.ezandroid.ezfilter.core.FBORender;
import cn.ezandroid.ezfilter.core.FilterRender;
import cn.ezandroid.ezfilter.core.GLRender;
import cn.ezandroid.ezfilter.core.RenderPipeline;
import cn.ezandroid.ezfilter.core.environment.FitViewHelper;
import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;
import cn.ezandroid.ezfilter.media.record.RecordableEndPointRender;

import com.prinefen.glitchvideoeffect.filter.AsciiFilter;
import com.prinefen.glitchvideoeffect.filter.Bit16Filter;
import com.prinefen.glitchvideoeffect.filter.ClonesFilter;
import com.prinefen.glitchvideoeffect.filter.ColorizeFilter;
import com.prinefen.glitchvideoeffect.filter.CompressionFilter;
import com.prinefen.glitchvideoeffect.filter.DataFilter;
import com.prinefen.glitchvideoeffect.filter.DragImageFilter;
import com.prinefen.glitchvideoeffect.filter.EmojiFilter;
import com.prinefen.glitchvideoeffect.filter.Fall2Filter;
import com.prinefen.glitchvideoeffect.filter.FallFilter;
import com.prinefen.glitchvideoeffect.filter.Gba1Filter;
import com.prinefen.glitchvideoeffect.filter.Gba2Filter;
import com.prinefen.glitchvideoeffect.filter.GbFilter;
import com.prinefen.glitchvideoeffect.filter.Glitch2Filter;
import com.prinefen.glitchvideoeffect.filter.GlitchFilter;
import com.prinefen.glitchvideoeffect.filter.HotlineFilter;
import com.prinefen.glitchvideoeffect.filter.HueFilter;
import com.prinefen.glitchvideoeffect.filter.InterferenceFilter;
import com.prinefen.glitchvideoeffect.filter.LensFilter;
import com.prinefen.glitchvideoeffect.filter.LinesFilter;
import com.prinefen.glitchvideoeffect.filter.LowResFilter;
import com.prinefen.glitchvideoeffect.filter.LsdFilter;
import com.prinefen.glitchvideoeffect.filter.MagnitudeFilter;
import com.prinefen.glitchvideoeffect.filter.MirrorFilter;
import com.prinefen.glitchvideoeffect.filter.MoireFilter;
import com.prinefen.glitchvideoeffect.filter.NormalFilter;
import com.prinefen.glitchvideoeffect.filter.OldMobileFilter;
import com.prinefen.glitchvideoeffect.filter.ParallaxFilter;
import com.prinefen.glitchvideoeffect.filter.PixelFilter;
import com.prinefen.glitchvideoeffect.filter.PlazaFilter;
import com.prinefen.glitchvideoeffect.filter.RbFilter;
import com.prinefen.glitchvideoeffect.filter.RgFilter;
import com.prinefen.glitchvideoeffect.filter.RgbFilter;
import com.prinefen.glitchvideoeffect.filter.RgbWaveFilter;
import com.prinefen.glitchvideoeffect.filter.ShampainFilter;
import com.prinefen.glitchvideoeffect.filter.SharpenFilter;
import com.prinefen.glitchvideoeffect.filter.SinWaveFilter;
import com.prinefen.glitchvideoeffect.filter.SlicerFilter;
import com.prinefen.glitchvideoeffect.filter.SpectrumFilter;
import com.prinefen.glitchvideoeffect.filter.Tape1Filter;
import com.prinefen.glitchvideoeffect.filter.Tape2Filter;
import com.prinefen.glitchvideoeffect.filter.VaporGlitchFilter;
import com.prinefen.glitchvideoeffect.filter.VhsFilter;
import com.prinefen.glitchvideoeffect.filter.VhsPauseFilter;
import com.prinefen.glitchvideoeffect.filter.VlcFilter;
import com.prinefen.glitchvideoeffect.filter.WaveFilter;
import com.prinefen.glitchvideoeffect.filter.WavesFilter;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * NewApi is suppressed for the whole class. The open, close and disconnect paths check SDK_INT
 * against LOLLIPOP themselves, and below that level openCamera does nothing, so no pipeline is
 * ever built.
 */
@SuppressLint({"WrongConstant", "NewApi"})
public class Camera_Photo extends Activity {

    // Obtained once in onCreate. switchCamera reads the id list through it, and openCamera reads
    // characteristics and opens devices through it.
    CameraManager cameraManager;
    // Position in the array from getCameraIdList. switchCamera advances it, and openCamera turns
    // it into an id string, so index 1 opens the camera whose id is "1". It is not reset in
    // onPause, so after a flip the same camera is reopened when the screen returns.
    private int cameraIndex = 0;

    // Target view of every pipeline built in onOpened. onCreate sets it to CENTER_CROP, so a
    // preview whose aspect differs from the view fills the view and the overflow is cut off.
    SurfaceFitView renderView;
    // Written by openCamera before the device is requested and read by onOpened when the camera
    // input is created. Each open therefore uses the size chosen for that camera, or the earlier
    // value if the characteristics lookup failed.
    Size previewSize;

    // Static and public, so it is reachable without an instance. Each onOpened overwrites it with
    // a freshly built pipeline, and the effect click handlers and the delayed start in onCreate
    // act on whatever pipeline it holds at that moment.
    public static RenderPipeline filterPipeline;
    // Last snapped device angle, a multiple of 90 from 0 to 270, written only by
    // OrientationListener through snapRotation. It starts at 0 by Java's default for int fields.
    int orientation;
    OrientationListener orientationListener;
    // Full path of the file the current pipeline records into. It is rebuilt on every camera open,
    // so a flip or a pause and resume points it at a new timestamped name.
    String videoPath;

    // One ImageView per effect. bindEffectButtons looks each one up and wires it, clearSelection
    // paints each back to the border color, and applyLayoutParams gives each the shared size. A
    // new button has to be added in all three places to behave like the rest.
    ImageView normalButton, parallaxButton, waveButton, plazaButton, rgButton, rbButton, rgbButton, rgbWaveButton, bit16Button, pixelButton, shampainButton, sinWaveButton,
            slicerButton, spectrumButton, tapeButton, tape1Button, tape2Button, vhsPauseButton, vaporGlitchButton, vlcButton, wavesButton, vhs2Button, vhs1Button, clonesButton,
            colorizeButton, compressionButton, dataButton, dragImageButton, fallButton, fall2Button, gbButton, gba1Button, gba2Button, glitchButton, glitch2Button,
    hotlineButton, hueButton, interferenceButton, lsdButton, lensButton, linesButton, magnitudeButton,
            mirrorButton, moireButton, oldMobileButton, emojiButton, asciiButton;

    // The effect the pipeline currently holds. Each button removes the old value from the pipeline
    // before replacing it and adding the new one. It is null until the delayed start in onCreate or
    // the first button click.
    FilterRender currentEffect;

    // Camera2 device callbacks. openCamera passes uiHandler with them, so they run on the main
    // thread, the same thread as the click handlers that read and write cameraDevice, recorder and
    // filterPipeline.
    private CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice cameraDevice) {

            File sdCard = Environment.getExternalStorageDirectory();
            // The folder is the external storage root, then a folder named after the app_name
            // string, then one named after the video_folder string. mkdirs creates any missing
            // level.
            File dir = new File(sdCard.getAbsolutePath() + File.separator + getResources().getString(R.string.app_name) + File.separator + getString(R.string.video_folder));
            // The name is "vid_" followed by formatTimestamp output, which is day, month, year,
            // hour, minute and second with no separators, then ".mp4".
            String videoName = "vid" + "_" + formatTimestamp(System.currentTimeMillis()) + ".mp4";
            dir.mkdirs();
            // videoPath must stay equal to the path given to enableRecord below. stopRecording
            // hands videoPath to the save screen, which then expects the file there.
            videoPath = dir.getAbsolutePath() + File.separator + videoName;
            // Kept in the field so that closeCamera and onDisconnected can close this device
            // later.
            Camera_Photo.this.cameraDevice = cameraDevice;

            // Builds the whole chain at once: camera input at previewSize, the current effect, a
            // recording end point that writes to the same path as videoPath, and finally
            // renderView. Because the static field is replaced, effect clicks after this point
            // work on the new pipeline and not on one from an earlier open.
            filterPipeline = EZFilter.input(Camera_Photo.this.cameraDevice, previewSize)
                    .addFilter(currentEffect)
                    .enableRecord(dir.getAbsolutePath() + File.separator + videoName, true, true)
                    .into(renderView);

            // cameraInput changes only when the start point is a Camera2Input. Otherwise it keeps
            // the value from an earlier open.
            FBORender startPoint = filterPipeline.getStartPointRender();
            if (startPoint instanceof Camera2Input) {
                cameraInput = (Camera2Input) startPoint;
            }
            // If several end points match, the last one becomes recorder. If none match, recorder
            // keeps its earlier value, or null.
            for (GLRender endPoint : filterPipeline.getEndPointRenders()) {
                if (endPoint instanceof RecordableEndPointRender) {
                    recorder = (RecordableEndPointRender) endPoint;
                }
            }

        }

        // Closes the device held in the field rather than the argument, and leaves the field set.
        // closeCamera, by contrast, also clears it.
        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (null != Camera_Photo.this.cameraDevice) {
                    Camera_Photo.this.cameraDevice.close();
                }
            }
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            // The error code is not shown or used. The device in the argument is closed, since
            // the field is only set in onOpened.
            cameraDevice.close();
            Toast.makeText(Camera_Photo.this, "Error", Toast.LENGTH_SHORT).show();
        }
    };
    // Device that is currently open, or null after closeCamera. onOpened is the only place that
    // sets it.
    CameraDevice cameraDevice;
    // Start point of the latest pipeline, when that start point is a Camera2Input.
    Camera2Input cameraInput;
    // Recording end point found in the latest pipeline. The record button ignores clicks while it
    // is null, which holds until the first onOpened finds one.
    RecordableEndPointRender recorder;

    ImageView flipCameraButton, recordButton;
    // Bound to the main looper, so passing it to openCamera delivers the device callbacks on the
    // UI thread.
    Handler uiHandler = new Handler(Looper.getMainLooper());

    // Shown for a fixed 500 ms during start-up. Because it is not cancelable, a back press does
    // not dismiss it before the timer does.
    ProgressDialog loadingDialog;

    // Order matters here. renderView must be found before bindEffectButtons, which attaches the
    // touch listener to it. bindEffectButtons and the record and flip lookups must all run before
    // applyLayoutParams, which sets layout params on those views. The camera is not opened here
    // but in onResume.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_photo);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        renderView = (SurfaceFitView) findViewById(R.id.render_view);
        renderView.setScaleType(FitViewHelper.ScaleType.CENTER_CROP);

        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);

        // Created here, but enabled only in onResume and disabled in onPause, so the angle is
        // tracked only while the screen is in the foreground.
        orientationListener = new OrientationListener(this);

        bindEffectButtons();

        flipCameraButton = findViewById(R.id.camera_flip);
        recordButton = findViewById(R.id.record_video);
        recordButton.setVisibility(View.VISIBLE);
        // A flip click runs switchCamera, which closes the current device and opens the next id.
        // The new onOpened then builds a new pipeline and finds a new recorder.
        flipCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before any pipeline has exposed a recordable end point does nothing.
                if (recorder == null) {
                    return;
                }
                // The result of recorder.isRecording() alone decides which of the two methods runs
                // on this click.
                if (recorder.isRecording()) {
                    stopRecording();
                } else {
                    startRecording();
                }
            }
        });
        // The dialog covers the window until the delayed runnable below dismisses it.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // new Handler() binds to the looper of the calling thread, here the main thread inside
        // onCreate. The runnable therefore runs on the UI thread 500 ms later and can touch views
        // and currentEffect without locks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                // filterPipeline is assigned in onOpened. A camera still opening after the 500 ms
                // gets currentEffect there instead. It matches normalButton, which starts
                // highlighted.
                currentEffect = new NormalFilter();
                // The null check covers a camera that has not opened yet. In that case the
                // pipeline gets currentEffect when onOpened builds it.
                if (filterPipeline != null)
                    filterPipeline.addFilterRender(currentEffect);
            }
        }, 500);
        // Sizes depend on the display metrics read at this moment, and the views they are set on
        // were all found above.
        applyLayoutParams();
    }

    // Advances cameraIndex modulo the number of ids, so with two cameras the index goes 0, 1, 0.
    // The old device is closed before the new one is requested. An empty id list makes the modulo
    // throw ArithmeticException before anything changes; the broad catch prints it, and
    // cameraIndex and the open camera stay as they were.
    private void switchCamera() {

        try {
            String[] ids = cameraManager.getCameraIdList();
            cameraIndex = (cameraIndex + 1) % ids.length;
            closeCamera();
            openCamera(cameraIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The icon switches to the stop image before the recorder is asked to start. If startRecording
    // throws, the exception text is shown in a toast and the icon stays on the stop image.
    private void startRecording() {
        try {
            recordButton.setImageResource(R.drawable.stop_click);
            if (recorder != null)
                recorder.startRecording();
        } catch (Exception ex) {
            Toast.makeText(Camera_Photo.this, "" + ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    // The icon goes back to the record image first. Only when a recorder exists does the method
    // stop it, open Video_Save_Show with videoPath under the "path" extra and finish this
    // activity; finishing leads to onPause, which closes the camera.
    private void stopRecording() {
        recordButton.setImageResource(R.drawable.record_click);
        if (recorder != null) {
            recorder.stopRecording();
            // The save screen is started before finish, and it receives the path of the file this
            // pipeline recorded into.
            Intent intent = new Intent(getApplicationContext(), Video_Save_Show.class);
            intent.putExtra("path", videoPath);
            startActivity(intent);
            finish();
        }
    }

    // Stops orientation tracking and releases the camera while the screen is not in the
    // foreground. onResume undoes both, using the same cameraIndex.
    @Override
    protected void onPause() {
        super.onPause();
        orientationListener.disable();
        closeCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        orientationListener.enable();
        // Opening here rather than in onCreate means that each return to the foreground requests
        // the device again, and onOpened builds a new pipeline and a new videoPath.
        openCamera(cameraIndex);
    }

    // Closes the device on Lollipop and later, then clears the field in every case. A second call
    // is therefore a no-op, and only onOpened sets the field again.
    private void closeCamera() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (null != cameraDevice) {
                cameraDevice.close();
            }
        }
        cameraDevice = null;
    }

    // Resets the background of every effect button to the border color. Each click handler calls
    // this first and then paints only its own button with selected_color, so one button shows as
    // selected.
    void clearSelection() {
        normalButton.setBackgroundColor(getResources().getColor(R.color.border));
        parallaxButton.setBackgroundColor(getResources().getColor(R.color.border));
        plazaButton.setBackgroundColor(getResources().getColor(R.color.border));
        rgButton.setBackgroundColor(getResources().getColor(R.color.border));
        rbButton.setBackgroundColor(getResources().getColor(R.color.border));
        rgbButton.setBackgroundColor(getResources().getColor(R.color.border));
        rgbWaveButton.setBackgroundColor(getResources().getColor(R.color.border));
        bit16Button.setBackgroundColor(getResources().getColor(R.color.border));
        pixelButton.setBackgroundColor(getResources().getColor(R.color.border));
        shampainButton.setBackgroundColor(getResources().getColor(R.color.border));
        sinWaveButton.setBackgroundColor(getResources().getColor(R.color.border));
        slicerButton.setBackgroundColor(getResources().getColor(R.color.border));
        spectrumButton.setBackgroundColor(getResources().getColor(R.color.border));
        tapeButton.setBackgroundColor(getResources().getColor(R.color.border));
        tape1Button.setBackgroundColor(getResources().getColor(R.color.border));
        tape2Button.setBackgroundColor(getResources().getColor(R.color.border));
        vhsPauseButton.setBackgroundColor(getResources().getColor(R.color.border));
        vaporGlitchButton.setBackgroundColor(getResources().getColor(R.color.border));
        vlcButton.setBackgroundColor(getResources().getColor(R.color.border));
        wavesButton.setBackgroundColor(getResources().getColor(R.color.border));
        vhs2Button.setBackgroundColor(getResources().getColor(R.color.border));
        clonesButton.setBackgroundColor(getResources().getColor(R.color.border));
        colorizeButton.setBackgroundColor(getResources().getColor(R.color.border));
        compressionButton.setBackgroundColor(getResources().getColor(R.color.border));
        dataButton.setBackgroundColor(getResources().getColor(R.color.border));
        dragImageButton.setBackgroundColor(getResources().getColor(R.color.border));
        fallButton.setBackgroundColor(getResources().getColor(R.color.border));
        fall2Button.setBackgroundColor(getResources().getColor(R.color.border));
        gbButton.setBackgroundColor(getResources().getColor(R.color.border));
        glitchButton.setBackgroundColor(getResources().getColor(R.color.border));
        glitch2Button.setBackgroundColor(getResources().getColor(R.color.border));
        hotlineButton.setBackgroundColor(getResources().getColor(R.color.border));
        hueButton.setBackgroundColor(getResources().getColor(R.color.border));
        interferenceButton.setBackgroundColor(getResources().getColor(R.color.border));
        lsdButton.setBackgroundColor(getResources().getColor(R.color.border));
        lensButton.setBackgroundColor(getResources().getColor(R.color.border));
        linesButton.setBackgroundColor(getResources().getColor(R.color.border));
        magnitudeButton.setBackgroundColor(getResources().getColor(R.color.border));
        mirrorButton.setBackgroundColor(getResources().getColor(R.color.border));
        moireButton.setBackgroundColor(getResources().getColor(R.color.border));
        oldMobileButton.setBackgroundColor(getResources().getColor(R.color.border));
        emojiButton.setBackgroundColor(getResources().getColor(R.color.border));
        asciiButton.setBackgroundColor(getResources().getColor(R.color.border));
        gba2Button.setBackgroundColor(getResources().getColor(R.color.border));
        gba1Button.setBackgroundColor(getResources().getColor(R.color.border));
        vhs1Button.setBackgroundColor(getResources().getColor(R.color.border));
        waveButton.setBackgroundColor(getResources().getColor(R.color.border));
    }

    // Scales from a 1080 by 1920 reference layout using integer math. On a 720 by 1280 screen, the
    // record and flip buttons become 100 by 100. Each effect button becomes 133 by 156 with a 13
    // px left margin, because 720*200/1080 = 133, 1280*235/1920 = 156 and 720*20/1080 = 13 after
    // truncation.
    void applyLayoutParams() {

        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        int displayHeight = getResources().getDisplayMetrics().heightPixels;


        // One params object, carrying CENTER_IN_PARENT, is shared by the record and flip buttons,
        // so each is centred in its own parent and a later change to the object affects both.
        RelativeLayout.LayoutParams recordImageParams = new RelativeLayout.LayoutParams(displayWidth * 150 / 1080, displayHeight * 150 / 1920);
        recordImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        recordButton.setLayoutParams(recordImageParams);
        flipCameraButton.setLayoutParams(recordImageParams);

        // One params object is shared by every effect button. The values are computed once in
        // onCreate and are not recomputed if the display size changes afterwards.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(displayWidth * 200 / 1080, displayHeight * 235 / 1920);

        buttonParams.setMargins(displayWidth * 20 / 1080, 0, 0, 0);

        normalButton.setLayoutParams(buttonParams);
        parallaxButton.setLayoutParams(buttonParams);
        plazaButton.setLayoutParams(buttonParams);
        rgButton.setLayoutParams(buttonParams);
        rbButton.setLayoutParams(buttonParams);
        rgbButton.setLayoutParams(buttonParams);
        rgbWaveButton.setLayoutParams(buttonParams);
        bit16Button.setLayoutParams(buttonParams);
        pixelButton.setLayoutParams(buttonParams);
        shampainButton.setLayoutParams(buttonParams);
        sinWaveButton.setLayoutParams(buttonParams);
        slicerButton.setLayoutParams(buttonParams);
        spectrumButton.setLayoutParams(buttonParams);
        tape1Button.setLayoutParams(buttonParams);
        vhsPauseButton.setLayoutParams(buttonParams);
        vaporGlitchButton.setLayoutParams(buttonParams);
        vlcButton.setLayoutParams(buttonParams);
        wavesButton.setLayoutParams(buttonParams);
        clonesButton.setLayoutParams(buttonParams);
        colorizeButton.setLayoutParams(buttonParams);
        compressionButton.setLayoutParams(buttonParams);
        dataButton.setLayoutParams(buttonParams);
        fallButton.setLayoutParams(buttonParams);
        fall2Button.setLayoutParams(buttonParams);
        gbButton.setLayoutParams(buttonParams);
        glitchButton.setLayoutParams(buttonParams);
        glitch2Button.setLayoutParams(buttonParams);
        hotlineButton.setLayoutParams(buttonParams);
        hueButton.setLayoutParams(buttonParams);
        interferenceButton.setLayoutParams(buttonParams);
        lsdButton.setLayoutParams(buttonParams);
        lensButton.setLayoutParams(buttonParams);
        linesButton.setLayoutParams(buttonParams);
        magnitudeButton.setLayoutParams(buttonParams);
        mirrorButton.setLayoutParams(buttonParams);
        moireButton.setLayoutParams(buttonParams);
        oldMobileButton.setLayoutParams(buttonParams);
        emojiButton.setLayoutParams(buttonParams);
        asciiButton.setLayoutParams(buttonParams);
        gba2Button.setLayoutParams(buttonParams);
        vhs1Button.setLayoutParams(buttonParams);
        tapeButton.setLayoutParams(buttonParams);
        tape2Button.setLayoutParams(buttonParams);
        vhs2Button.setLayoutParams(buttonParams);

        dragImageButton.setLayoutParams(buttonParams);
        gba1Button.setLayoutParams(buttonParams);
        waveButton.setLayoutParams(buttonParams);
    }


    // Chooses the preview size for the given camera and opens it
    @SuppressLint("MissingPermission")
    private void openCamera(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // The camera index becomes the id string by concatenation.
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id + "");
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

                // The largest JPEG size by area serves only as the aspect reference for
                // chooseOutputSize. A 4032 by 3024 sensor, for example, makes 4:3 the required
                // ratio.
                Size largest = Collections.max(Arrays.asList(
                        map.getOutputSizes(ImageFormat.JPEG)
                ), new SizeAreaComparator());

                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                int sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                boolean swappedDimensions = false;
                // Decides whether the sensor axes are turned relative to the display. A device at
                // ROTATION_0 with a sensor at 90 degrees gives true, ROTATION_90 with a sensor at
                // 90 gives false, and ROTATION_90 with a sensor at 0 gives true. Sensor values
                // other than 0, 90, 180 and 270 leave it false.
                switch (rotation) {
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                        if (sensorOrientation == 90 || sensorOrientation == 270) {
                            swappedDimensions = true;
                        }
                        break;
                    case Surface.ROTATION_90:
                    case Surface.ROTATION_270:
                        if (sensorOrientation == 0 || sensorOrientation == 180) {
                            swappedDimensions = true;
                        }
                        break;
                    default:
                }

                // Find the ideal size that fits the display size

                Point displaySize = new Point();
                // The display size is in pixels and in the current screen orientation, which is
                // why it may need swapping below.
                getWindowManager().getDefaultDisplay().getSize(displaySize);

                // These are the minimum preview dimensions the chooser prefers, stated in sensor
                // orientation. The values here are for the swapped case; otherwise they become
                // 1280 by 720.
                int rotatedPreviewWidth = 720;
                int rotatedPreviewHeight = 1280;

                int maxPreviewWidth = displaySize.x;
                int maxPreviewHeight = displaySize.y;

                // When swapped, the display width and height trade places so they line up with
                // sensor sizes: a 1080 by 2340 portrait display becomes a 2340 by 1080 bound
                // before the clamp. In this branch the minimum height is 1280 while the height cap
                // below is 1080. No size can then reach the minimum, and chooseOutputSize returns
                // the largest matching size under the cap.
                if (swappedDimensions) {
                    maxPreviewWidth = displaySize.y;
                    maxPreviewHeight = displaySize.x;

                } else {
                    rotatedPreviewWidth = 1280;
                    rotatedPreviewHeight = 720;
                }


                // The maximum allowed preview size is 1080p
                maxPreviewWidth = (maxPreviewWidth > 1920) ? 1920 : maxPreviewWidth;
                // After the clamp, a 2340 by 1080 bound becomes 1920 by 1080, and a 1280 by 720
                // bound is left as it is.
                maxPreviewHeight = (maxPreviewHeight > 1080) ? 1080 : maxPreviewHeight;

                // Keep the aspect ratio of the largest JPEG size so the image is not stretched
                previewSize = chooseOutputSize(map.getOutputSizes(SurfaceTexture.class),
                        rotatedPreviewWidth, rotatedPreviewHeight, maxPreviewWidth,
                        maxPreviewHeight, largest);

            } catch (CameraAccessException e) {
                // If this fails, previewSize keeps its earlier value, null on the first open, and
                // the open below is still attempted.
                e.printStackTrace();
            }
            try {
                // Asynchronous; the outcome arrives later in cameraStateCallback on uiHandler's
                // thread.
                cameraManager.openCamera(id + "", cameraStateCallback, uiHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }

    // Keeps only sizes within the max bounds whose height equals width * h / w of the reference
    // size, using truncating int division, so the aspect must match exactly after truncation. With
    // a 4032 by 3024 reference, 1440 by 1080 passes because 1440*3024/4032 = 1080, while 1280 by
    // 720 fails because it gives 960. Matching sizes that reach both minimums go to bigEnough, and
    // the rest go to notBigEnough.
    private Size chooseOutputSize(Size[] sizes, int rotatedPreviewWidth, int rotatedPreviewHeight, int maxPreviewWidth, int maxPreviewHeight, Size largest) {

        List<Size> bigEnough = new ArrayList<>();
        List<Size> notBigEnough = new ArrayList<>();
        int w = largest.getWidth();
        int h = largest.getHeight();
        for (Size option : sizes) {
            if (option.getWidth() <= maxPreviewWidth && option.getHeight() <= maxPreviewHeight &&
                    option.getHeight() == option.getWidth() * h / w) {
                if (option.getWidth() >= rotatedPreviewWidth &&
                        option.getHeight() >= rotatedPreviewHeight) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }
        // The smallest big-enough size wins, so with a 1280 by 720 minimum and 4:3 candidates 1440
        // by 1080 and 1280 by 960, 1280 by 960 is chosen. With no big-enough size, the largest
        // smaller one is used.
        if (bigEnough.size() > 0) {
            return Collections.min(bigEnough, new SizeAreaComparator());
        } else if (notBigEnough.size() > 0) {
            return Collections.max(notBigEnough, new SizeAreaComparator());
        } else {
            // When no size matches the aspect, the first entry of the array is returned without
            // checking it against the bounds.
            return sizes[0];
        }
    }

    // Rounds a raw angle from 0 to 359 to the nearest multiple of 90 with wrap-around: 130 gives
    // 175/90*90 = 90, and 330 gives 375/90*90 = 360, which becomes 0 after % 360. The new value is
    // taken only when the raw angle is at least 50 degrees from the previous snapped value,
    // measured the short way round. This stops the result flickering near the 45-degree
    // boundaries; a previous value of -1 accepts the first reading.
    private int snapRotation(int orientation, int previousOrientation) {
        int newOrientation = (orientation + 45) / 90 * 90 % 360;
        boolean shouldRotate;
        if (previousOrientation == -1) {
            shouldRotate = true;
        } else {
            int diff = Math.abs(orientation - previousOrientation);
            // Taking the shorter arc makes the wrap past 360 count as a small change. With a
            // previous value of 0, a raw 350 gives diff 350 and min(350, 10) = 10, so the result
            // stays 0. A raw 60 gives 60, which passes, and it snaps to 90.
            int diff1 = Math.min(diff, 360 - diff);
            shouldRotate = diff1 >= 50;
        }
        return shouldRotate ? newOrientation : previousOrientation;
    }

    // Orders sizes by pixel count. The products are computed in long so large dimensions cannot
    // overflow int, and signum reduces the difference to -1, 0 or 1. Two sizes with the same area,
    // such as 1600 by 900 and 1200 by 1200, compare as equal, so which one min or max returns
    // among them depends on list order.
    class SizeAreaComparator implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth()
                    * rhs.getHeight());
        }
    }


    // Looks up every effect button and attaches its click handler. Each handler clears the
    // highlights, highlights itself, removes the old effect from the pipeline, creates a new
    // effect and adds it. A new instance is created on every click, even when the same button is
    // clicked again.
    @SuppressLint("ClickableViewAccessibility")
    void bindEffectButtons() {
        // Each id is cast to ImageView, so every one of these views in camera_photo has to be an
        // ImageView or the cast fails here.
        normalButton = (ImageView) findViewById(R.id.normal);
        parallaxButton = (ImageView) findViewById(R.id.parallax);
        plazaButton = (ImageView) findViewById(R.id.plaza);
        rgButton = (ImageView) findViewById(R.id.rg);
        rbButton = (ImageView) findViewById(R.id.rb);
        rgbButton = (ImageView) findViewById(R.id.rgb);
        rgbWaveButton = (ImageView) findViewById(R.id.rgbwave);
        bit16Button = (ImageView) findViewById(R.id.bit16);
        pixelButton = (ImageView) findViewById(R.id.pixel);
        shampainButton = (ImageView) findViewById(R.id.shampain);
        sinWaveButton = (ImageView) findViewById(R.id.sinwave);
        slicerButton = (ImageView) findViewById(R.id.slicer);
        spectrumButton = (ImageView) findViewById(R.id.spectrum);
        tapeButton = (ImageView) findViewById(R.id.tape);
        tape1Button = (ImageView) findViewById(R.id.tape1);
        tape2Button = (ImageView) findViewById(R.id.tape2);
        vhsPauseButton = (ImageView) findViewById(R.id.vhspause);
        vaporGlitchButton = (ImageView) findViewById(R.id.vaporglitch);
        vlcButton = (ImageView) findViewById(R.id.vlc);
        wavesButton = (ImageView) findViewById(R.id.waves);
        vhs2Button = (ImageView) findViewById(R.id.vhs2);
        clonesButton = (ImageView) findViewById(R.id.clones);
        colorizeButton = (ImageView) findViewById(R.id.colorize);
        compressionButton = (ImageView) findViewById(R.id.compression);
        dataButton = (ImageView) findViewById(R.id.data);
        dragImageButton = (ImageView) findViewById(R.id.dragimage);
        fallButton = (ImageView) findViewById(R.id.fall);
        fall2Button = (ImageView) findViewById(R.id.fall2);
        gbButton = (ImageView) findViewById(R.id.gb);
        glitchButton = (ImageView) findViewById(R.id.glitch);
        glitch2Button = (ImageView) findViewById(R.id.glitch2);
        hotlineButton = (ImageView) findViewById(R.id.hotline);
        hueButton = (ImageView) findViewById(R.id.hue);
        interferenceButton = (ImageView) findViewById(R.id.interference);
        lsdButton = (ImageView) findViewById(R.id.lsd);
        lensButton = (ImageView) findViewById(R.id.lens);
        linesButton = (ImageView) findViewById(R.id.lines);
        magnitudeButton = (ImageView) findViewById(R.id.magnitude);
        mirrorButton = (ImageView) findViewById(R.id.mirror);
        moireButton = (ImageView) findViewById(R.id.moire);
        oldMobileButton = (ImageView) findViewById(R.id.oldmobile);
        emojiButton = (ImageView) findViewById(R.id.emoji);
        asciiButton = (ImageView) findViewById(R.id.ascii);
        gba2Button = (ImageView) findViewById(R.id.gba2);
        gba1Button = (ImageView) findViewById(R.id.gba1);
        vhs1Button = (ImageView) findViewById(R.id.vhs1);
        waveButton = (ImageView) findViewById(R.id.wave);

        // Normal starts highlighted, which matches the NormalFilter that the delayed start in
        // onCreate installs.
        normalButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
        normalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                normalButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                // Order matters here. The old effect is removed before currentEffect is
                // overwritten, or the old reference would be lost.
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new NormalFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        // Parallax and many of the effects below also receive positions through static
        // setTouchPoint methods, called by the touch listener at the end. The last touch is
        // therefore set on the class rather than on the instance created here, and it carries over
        // when a click creates a new instance.
        parallaxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                parallaxButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new ParallaxFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        waveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                waveButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new WaveFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });


        plazaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                plazaButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new PlazaFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        rgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                rgButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new RgFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        rbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                rbButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new RbFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        rgbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                rgbButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new RgbFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        rgbWaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                rgbWaveButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new RgbWaveFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        bit16Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                bit16Button.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new Bit16Filter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        pixelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                pixelButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new PixelFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        shampainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                shampainButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new ShampainFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        sinWaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                sinWaveButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new SinWaveFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        slicerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                slicerButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new SlicerFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        spectrumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                spectrumButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new SpectrumFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        tapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                tapeButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new SharpenFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });


        tape1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                tape1Button.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new Tape1Filter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        tape2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                tape2Button.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new Tape2Filter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        vhsPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                vhsPauseButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new VhsPauseFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        vaporGlitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                vaporGlitchButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new VaporGlitchFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        vlcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                vlcButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new VlcFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        wavesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                wavesButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new WavesFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        vhs2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                vhs2Button.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new LowResFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        clonesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                clonesButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new ClonesFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });


        colorizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                colorizeButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new ColorizeFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        compressionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                compressionButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new CompressionFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });


        dataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                dataButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new DataFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        dragImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                dragImageButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new DragImageFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        fallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                fallButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new FallFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        fall2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                fall2Button.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new Fall2Filter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        gbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                gbButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new GbFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        glitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                glitchButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new GlitchFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        glitch2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                glitch2Button.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new Glitch2Filter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        hotlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                hotlineButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new HotlineFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        hueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                hueButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new HueFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        interferenceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                interferenceButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new InterferenceFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        lsdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                lsdButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new LsdFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        lensButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                lensButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new LensFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        linesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                linesButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new LinesFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });


        magnitudeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                magnitudeButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new MagnitudeFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                mirrorButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new MirrorFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        moireButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                moireButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new MoireFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        oldMobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                oldMobileButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new OldMobileFilter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        gba2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                gba2Button.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new Gba2Filter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
                // Called after the filter is added, through a static method. The x value
                // works out to widthPixels, since *720/720 cancels. The y value is 100 px at 1280
                // high and 150 px at 1920. Both are computed in int and truncated before the float
                // cast.
                Gba2Filter.setPosition((float) (getResources().getDisplayMetrics().widthPixels *720 / 720), (float) (getResources().getDisplayMetrics().heightPixels * 100 / 1280));
            }
        });

        gba1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                gba1Button.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new Gba1Filter();
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
                // The x value is widthPixels * 800 / 720 in int math, so a 720 px wide screen
                // gives 800 and a 1080 px one gives 1200. The y value uses the same formula as the
                // Gba2 handler.
                Gba1Filter.setPosition((float) (getResources().getDisplayMetrics().widthPixels * 800 / 720), (float) (getResources().getDisplayMetrics().heightPixels * 100 / 1280));
            }
        });

        vhs1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                vhs1Button.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                // The Vhs, Emoji and Ascii effects take the activity as a Context when they are
                // constructed; the other effects here are built without arguments.
                currentEffect = new VhsFilter(Camera_Photo.this);
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                emojiButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new EmojiFilter(Camera_Photo.this);
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });

        asciiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                asciiButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
                Camera_Photo.filterPipeline.removeFilterRender(currentEffect);
                currentEffect = new AsciiFilter(Camera_Photo.this);
                Camera_Photo.filterPipeline.addFilterRender(currentEffect);
            }
        });


        // Pass every touch position on to the touch-driven effects
        renderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true at the end consumes each event, so the view keeps receiving the
                // whole gesture, including moves and the final up, and each move event sends new
                // coordinates.
                ParallaxFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                PlazaFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                RgFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                RbFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                RgbFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                RgbWaveFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                // Shampain gets y shifted down by heightPixels * 150 / 1280 in int math: 150 px on
                // a 1280 px tall screen and 225 px on a 1920 px one.
                ShampainFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY() + (getResources().getDisplayMetrics().heightPixels * 150 / 1280));
                SinWaveFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                VhsPauseFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                WavesFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                ClonesFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                ColorizeFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                CompressionFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                DataFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                DragImageFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                FallFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                Fall2Filter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                GbFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                GlitchFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                Glitch2Filter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                HotlineFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                HueFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                InterferenceFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                LsdFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                LensFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                LinesFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                MagnitudeFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                MirrorFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                MoireFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                OldMobileFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                EmojiFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                AsciiFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                PixelFilter.setTouchPoint(motionEvent.getX(), motionEvent.getY());
                // Coordinates are view-relative pixels and, apart from the Shampain offset, are
                // passed on unchanged.
                return true;
            }
        });
    }

    // Receives device angle updates from the orientation sensor between enable in onResume and
    // disable in onPause.
    private class OrientationListener extends OrientationEventListener {

        OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int rotation) {
            // The framework reports ORIENTATION_UNKNOWN when the device is close to flat.
            // Returning early keeps the last snapped value instead of passing -1 to snapRotation.
            if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                return;
            }
            // The stored value is fed back as the previous angle, which is what lets snapRotation
            // apply its 50-degree threshold.
            orientation = snapRotation(rotation, orientation);
        }

    }

    // Formats the time as day, month, four-digit year, then 24-hour hour, minute and second with
    // no separators, using the default time zone and locale. A new SimpleDateFormat is made on
    // each call, so no formatter instance is shared between callers of this static method.
    public static String formatTimestamp(long timestamp) {
        DateFormat formatter = new SimpleDateFormat("ddMMyyyyHHmmss");
        Date date = new Date(timestamp);
        return formatter.format(date).toUpperCase();
    }

}

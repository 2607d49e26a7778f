/*
 * Plays the one video file named by the "path" intent extra, with a seek bar, mm:ss position and
 * duration labels, play/pause, delete and share. onCreate binds the views and either starts
 * playback at once or posts the same setup to handler, depending on My_Creation.fromList. Once
 * playback starts, updateProgress reposts itself on handler to keep the seek bar and labels in
 * step with the VideoView. onDestroy clears handler, which stops both the loop and any pending
 * delayed start. layoutViews sizes the controls from a 1080x1920 reference layout.
 */
package com.prinefen.glitchvideoeffect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class Video_Save_Show extends Activity {

    VideoView videoView;
    ImageView backButton, deleteButton, shareButton, playPauseButton;
    /**
     * Set from videoPath in onCreate and set again on each share tap.
     */
    File videoFile;
    TextView titleView, startTimeView, endTimeView;
    Typeface typeface;
    LinearLayout bottomPlayLayout;
    String videoPath;
    SeekBar seekBar;

    LinearLayout shareDeleteLayout;

    /**
     * The progress loop and the delayed start both post here, so the single
     * removeCallbacksAndMessages(null) in onDestroy cancels both.
     */
    Handler handler = new Handler();

    /**
     * Reposts itself every 10 ms, so once called it keeps running on this handler until onDestroy
     * removes it. Times are mm:ss with minutes not capped. 125000 ms gives "02:05", and 3725000 ms
     * gives "62:05".
     */
    public void updateProgress() {

        // This is re-read on every tick because the duration is only known once the player has
        // prepared the file.
        seekBar.setMax(videoView.getDuration());

        // Seconds are the total seconds minus the whole minutes' worth. 59999 ms gives 0 minutes
        // and 59 - 0 = 59, so "00:59".
        startTimeView.setText(String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(videoView.getCurrentPosition()),
                TimeUnit.MILLISECONDS.toSeconds(videoView.getCurrentPosition())
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(videoView.getCurrentPosition()))));
        endTimeView.setText(String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(videoView.getDuration()),
                TimeUnit.MILLISECONDS.toSeconds(videoView.getDuration())
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(videoView.getDuration()))));

        seekBar.setProgress(videoView.getCurrentPosition());
        handler.postDelayed(updateProgressTask, 10);

    }

    /**
     * This is created with the instance, so it exists before updateProgress first posts it.
     */
    Runnable updateProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Every size is scaled from a 1080x1920 reference with integer division, multiplying first so
     * small screens do not round to 0.
     */
    void layoutViews() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        int w = 73 * width / 1080;
        int h = 50 * height / 1920;

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                w, h);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);

        int leftMargin = 50 * width / 1080;

        backParams.setMargins(leftMargin, 0, 0, 0);

        backButton.setLayoutParams(backParams);

        // The share/delete panel is anchored bottom-right. Its 200-unit bottom margin is larger
        // than the 175-unit bottom play bar set below, so on a 1920-high screen the panel sits 25
        // px above the bar.
        w = 359 * width / 1080;
        h = 160 * height / 1920;

        RelativeLayout.LayoutParams shareDltParam = new RelativeLayout.LayoutParams(w, h);
        shareDltParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        shareDltParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        int bottomMargin = 200 * height / 1920;

        shareDltParam.setMargins(0, 0, 0, bottomMargin);

        shareDeleteLayout.setLayoutParams(shareDltParam);

        w = 65 * width / 1080;
        h = 70 * height / 1920;

        // One params object is used for both buttons, so each gets the same 65x70 reference size
        // and 80-unit right margin.
        LinearLayout.LayoutParams dltParams = new LinearLayout.LayoutParams(w, h);

        int rightMargin = 80 * width / 1080;

        dltParams.setMargins(0, 0, rightMargin, 0);
        deleteButton.setLayoutParams(dltParams);
        shareButton.setLayoutParams(dltParams);


        Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.thumb);
        // The thumb is made square, with its side being the drawable's width scaled by screen
        // width over 1080. A 60 px source on a 720 px wide screen gives 60*720/1080 = 40, so
        // 40x40.
        int min = getResources().getDisplayMetrics().widthPixels * source.getWidth() / 1080;
        Bitmap image = Bitmap.createScaledBitmap(source, min, min, true);
        Drawable customThumb = new BitmapDrawable(getResources(), image);

        seekBar.setThumb(customThumb);


        // MATCH_PARENT is a layout constant and is not scaled.
        w = RelativeLayout.LayoutParams.MATCH_PARENT;
        h = 175 * height / 1920;

        RelativeLayout.LayoutParams bottomPlayLayParams = new RelativeLayout.LayoutParams(w, h);
        bottomPlayLayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        bottomPlayLayout.setLayoutParams(bottomPlayLayParams);

        w = 106 * width / 1080;
        // Width and height scale on different axes, so the button is square only at a 9:16 aspect.
        // On 720x1600 it is 70x88.
        h = 106 * height / 1920;

        RelativeLayout.LayoutParams plyPauParams = new RelativeLayout.LayoutParams(w, h);
        plyPauParams.addRule(RelativeLayout.CENTER_IN_PARENT);


        playPauseButton.setLayoutParams(plyPauParams);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_save_show);
        typeface = Typeface.createFromAsset(getAssets(), "HELR45W.ttf");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        videoView = (VideoView) findViewById(R.id.video);
        deleteButton = (ImageView) findViewById(R.id.delete);
        shareButton = (ImageView) findViewById(R.id.share);
        backButton = (ImageView) findViewById(R.id.back);
        playPauseButton = (ImageView) findViewById(R.id.play_pause);
        seekBar = (SeekBar) findViewById(R.id.player_seek);
        titleView = (TextView) findViewById(R.id.title);
        startTimeView = (TextView) findViewById(R.id.start_time);
        endTimeView = (TextView) findViewById(R.id.end_time);
        shareDeleteLayout = (LinearLayout) findViewById(R.id.share_dlt_lay);
        bottomPlayLayout = (LinearLayout) findViewById(R.id.bot_play_lay);

        titleView.setTypeface(typeface);
        startTimeView.setTypeface(typeface);
        endTimeView.setTypeface(typeface);

        // The caller must supply "path". new File below throws NullPointerException on null.
        videoPath = getIntent().getStringExtra("path");

        // From the gallery, playback starts now. Otherwise the same setup runs after 1000 ms, on
        // handler, so onDestroy also drops it when the screen closes first.
        if (My_Creation.fromList) {
            videoView.setVideoPath(videoPath);
            // After completion the icon shows play again and the bar goes back to 0.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playPauseButton.setImageResource(R.drawable.play_click);
                    seekBar.setProgress(0);
                }
            });

            videoView.start();

            // This starts the 10 ms progress loop, which runs until onDestroy.
            updateProgress();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    videoView.setVideoPath(videoPath);
                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            playPauseButton.setImageResource(R.drawable.play_click);
                            seekBar.setProgress(0);
                        }
                    });

                    videoView.start();

                    updateProgress();
                }
            }, 1000);
        }

        videoFile = new File(videoPath);

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle reads the player's own state rather than a stored flag, so the icon
                // follows what the VideoView reports.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playPauseButton.setImageResource(R.drawable.play_click);

                } else {
                    videoView.start();
                    playPauseButton.setImageResource(R.drawable.pause_click);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Video_Save_Show.this);
                builder.setTitle("Confirm Delete !");

                builder.setMessage("Are you sure to delete Video??");

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        File f = new File(videoPath);
                        // The shared list is pruned only when opened from the gallery, so
                        // My_Creation's onResume refresh drops the entry. Success is shown only
                        // when the file was there and is gone.
                        if (f.exists() && f.delete()) {
                            if (My_Creation.fromList) {
                                My_Creation.videoPaths.remove(videoPath);
                            }
                            Toast.makeText(Video_Save_Show.this, "Successfully Deleted!",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Video_Save_Show.this, "Could not delete the video!",
                                    Toast.LENGTH_SHORT).show();
                        }
                        // The screen closes after either toast, whether or not the delete worked.
                        onBackPressed();
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });

                builder.show();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("*/*");

                videoFile = new File(videoPath);
                // The file is passed as a file URI built from its absolute path, and the chooser
                // lets the user pick the receiving app.
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + videoFile.getAbsolutePath()));

                // share the URI
                startActivity(Intent.createChooser(share, "Share Video"));
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // updateProgress sets the progress every 10 ms. Without this check, each of those
                // programmatic updates would also seek the player to its current position.
                if (fromUser) {
                    videoView.seekTo(progress);
                    seekBar.setProgress(progress);
                }

            }
        });

        // This runs last because it uses the views found above.
        layoutViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the progress loop would keep reposting and touching the VideoView after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}

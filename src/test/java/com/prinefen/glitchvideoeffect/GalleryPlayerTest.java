/*
 * Robolectric tests of the saved-video gallery, My_Creation, and the player, Video_Save_Show.
 * @Before puts two empty videos in the folder the camera screen records into. Tests share the
 * static My_Creation.fromList and videoPaths and AdConfigHolder.adConfig, so player sets fromList
 * before each build and @After turns ads back off for the next test.
 */
package com.prinefen.glitchvideoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.prinefen.glitchvideoeffect.adsconfig.api.model.AdsConfig;
import com.prinefen.glitchvideoeffect.roundimageview.RoundedImageView;
import com.prinefen.glitchvideoeffect.storage.AdConfigHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class GalleryPlayerTest {
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Glitch Video Effect/Videos");
    private File first;
    private File second;

    @Before
    public void twoSavedVideos() throws Exception {
        // The folder may not exist on fresh test storage; the empty files only need names of the
        // vid_ form.
        folder.mkdirs();
        first = new File(folder, "vid_01012026101010.mp4");
        second = new File(folder, "vid_02012026101010.mp4");
        first.createNewFile();
        second.createNewFile();
    }

    @After
    public void adsOff() {
        AdConfigHolder.adConfig = null;
    }

    private static My_Creation gallery() {
        My_Creation activity = Robolectric.buildActivity(My_Creation.class).setup().get();
        // idle() runs any tasks still queued from startup before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private ActivityController<Video_Save_Show> player(boolean fromList) {
        // fromList is static and read while the player starts, so it is set before the build: true
        // starts the video at once, false only after a 1000 ms delay.
        My_Creation.fromList = fromList;
        Intent intent = new Intent().putExtra("path", first.getAbsolutePath());
        return Robolectric.buildActivity(Video_Save_Show.class, intent).setup();
    }

    @Test
    public void galleryListsTheSavedVideosAndOpensOneInThePlayer() {
        My_Creation activity = gallery();
        GridView grid = activity.findViewById(R.id.gridview);
        assertEquals(3, grid.getNumColumns());
        assertEquals(2, grid.getAdapter().getCount());
        // Compared as sets because the test does not rely on the listing order.
        assertEquals(new HashSet<>(Arrays.asList(first.getAbsolutePath(), second.getAbsolutePath())),
                new HashSet<>(My_Creation.videoPaths));
        // getView builds the first cell directly to check its image view type and play icon.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertTrue(cell.findViewById(R.id.image) instanceof RoundedImageView);
        ImageView play = cell.findViewById(R.id.play_icon);
        assertEquals(R.drawable.play_click, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Clicking position 1 opens the player on the path stored at that index and marks it as
        // coming from the list.
        grid.performItemClick(cell, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Video_Save_Show.class.getName(), next.getComponent().getClassName());
        assertEquals(My_Creation.videoPaths.get(1), next.getStringExtra("path"));
        assertTrue(My_Creation.fromList);

        // With the files and the folder gone, a new gallery shows an empty grid.
        first.delete();
        second.delete();
        folder.delete();
        assertEquals(0, ((GridView) gallery().findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void galleryBannerChainRunsToTheStartAppNativeAdWithAdsAndIsHiddenWithout() {
        RelativeLayout container = gallery().findViewById(R.id.adView);
        assertEquals(View.GONE, container.getVisibility());

        // An AdsConfig built with defaults is enough to switch the banner chain on.
        AdConfigHolder.adConfig = new AdsConfig();
        container = gallery().findViewById(R.id.adView);
        assertEquals(View.VISIBLE, container.getVisibility());
        // AdMob and Facebook banners fail; the StartApp native ad has nothing to add.
        assertEquals(2, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertTrue(container.getChildAt(1) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void playerPlaysThePathFollowsPlaybackAndSeeksOnDrag() {
        Video_Save_Show later = player(false).get();
        ShadowVideoView laterVideo = shadowOf((VideoView) later.findViewById(R.id.video));
        // Opened with fromList false, the player has no path until the 1000 ms delay has passed.
        assertNull(laterVideo.getVideoPath());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(first.getAbsolutePath(), laterVideo.getVideoPath());

        ActivityController<Video_Save_Show> controller = player(true);
        Video_Save_Show activity = controller.get();
        VideoView video = activity.findViewById(R.id.video);
        assertEquals(first.getAbsolutePath(), shadowOf(video).getVideoPath());
        // Opened from the list, playback starts at once.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        shadowOf(video).setDuration(125000);
        SeekBar seekBar = activity.findViewById(R.id.player_seek);
        // A user drag to 65000 ms seeks the video; the 20 ms idle lets the polling copy the
        // duration and position into the bar and the labels.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 65000, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(65000, video.getCurrentPosition());
        assertEquals(125000, seekBar.getMax());
        assertEquals(65000, seekBar.getProgress());
        // Labels are minutes and seconds: 65000 ms is 65 s, 01:05, and 125000 ms is 02:05.
        assertEquals("01:05", ((TextView) activity.findViewById(R.id.start_time)).getText().toString());
        assertEquals("02:05", ((TextView) activity.findViewById(R.id.end_time)).getText().toString());

        ImageView playPause = activity.findViewById(R.id.play_pause);
        // Each click toggles playback and shows the icon for the next action: play while paused,
        // pause while playing.
        playPause.performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.play_click, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertTrue(video.isPlaying());
        assertEquals(R.drawable.pause_click, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        // Once the screen is gone, neither the polling nor a pending delayed start runs on.
        controller.pause().stop().destroy();
        // If polling still ran after destroy, the bar's max would follow this new 5000 ms
        // duration.
        shadowOf(video).setDuration(5000);
        ActivityController<Video_Save_Show> closedEarly = player(false);
        // Destroyed before its 1000 ms delay ends, this player must never set a path.
        closedEarly.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(125000, seekBar.getMax());
        assertNull(shadowOf((VideoView) closedEarly.get().findViewById(R.id.video)).getVideoPath());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheVideoAndGoesBack() {
        // videoPaths is static, so it is reset to hold just the file this test deletes.
        My_Creation.videoPaths.clear();
        My_Creation.videoPaths.add(first.getAbsolutePath());
        Video_Save_Show activity = player(true).get();

        activity.findViewById(R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel closes the dialog and leaves the file, the list and the screen alone.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(first.exists());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.exists());
        assertFalse(My_Creation.videoPaths.contains(first.getAbsolutePath()));
        assertEquals("Successfully Deleted!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheVideoThroughAChooser() {
        Video_Save_Show activity = player(true).get();
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Video", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("file://" + first.getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

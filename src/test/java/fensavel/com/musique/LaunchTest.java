/*
 * Robolectric tests of MainActivity's start, depending on READ_EXTERNAL_STORAGE. With the
 * permission granted through Screen.launch, the three tabs appear, the mini-player card stays
 * hidden and an audio focus request is made. With the permission denied through Host.setUp, the
 * activity asks for it and finishes once the result reports a denial.
 */
package fensavel.com.musique;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import fensavel.com.musique.stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void grantedShowsTheTabsWithTheCardHidden() {
        MainActivity activity = Screen.launch();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("All Songs", tabs.getTabAt(0).getText());
        assertEquals("Albums", tabs.getTabAt(1).getText());
        assertEquals("Artists", tabs.getTabAt(2).getText());
        // activity_audio_name belongs to the mini-player card, which stays GONE because no song
        // has been played yet.
        assertEquals(View.GONE, activity.findViewById(R.id.activity_audio_name).getVisibility());
        assertFalse(activity.isFinishing());
        // The shadow AudioManager records the last focus request, so a non-null value means the
        // app asked for audio focus while launching.
        assertNotNull(shadowOf(activity.getSystemService(AudioManager.class)).getLastAudioFocusRequest());
    }

    @Test
    public void deniedFinishes() {
        Host.setUp(new File("stubs/music"), false);
        // Builds the activity directly instead of through Screen.launch, because launch always
        // grants storage.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertFalse(activity.isFinishing());
        // Answers the recorded request as the system would, with the same request code and
        // permission and a denied result.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }
}

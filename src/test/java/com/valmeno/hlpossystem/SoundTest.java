/*
 * Checks which raw sounds the helper's number and alert methods play, by recording every
 * ShadowMediaPlayer created and reading back its resource name and state. A number is spoken as a
 * hundreds clip followed by a rest clip, and the static is_sound_active switch silences it all.
 */
package com.valmeno.hlpossystem;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

    private Context context;
    /**
     * Filled by the create listener and emptied by played().
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Registers a 100 ms clip for every raw resource, because the shadow player cannot prepare
        // a data source it has no media info for.
        for (Field sound : R.raw.class.getFields()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                    "android.resource://" + context.getPackageName() + "/" + sound.getInt(null)), new MediaInfo(100, 0));
        }
        // Records each player as it is made, in creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        // The flag is static and one test turns it off, so it is restored after each test.
        MySQLiteHelper.is_sound_active = true;
    }

    /** The raw sound of each player made since the last call, in the order made, with its state. */
    private List<String> played() {
        List<String> sounds = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            sounds.add(context.getResources().getResourceEntryName(player.getSourceResId()) + " " + player.getState());
        }
        players.clear();
        return sounds;
    }

    @Test
    public void soundNumberPlaysHundredsThenRest() {
        MySQLiteHelper.soundNumber(100, context);
        assertEquals(Arrays.asList("n100 STARTED"), played());
        // the rest is made first and handed on as the next player of the hundreds
        MySQLiteHelper.soundNumber(9999, context);
        // 9999 splits into 9900 and 99. The n99 player is made first and left prepared to follow,
        // while n9900 starts.
        assertEquals(Arrays.asList("n99 PREPARED", "n9900 STARTED"), played());
        MySQLiteHelper.soundNumber(300, context);
        // With no remainder, as for 100, only the hundreds clip plays.
        assertEquals(Arrays.asList("n300 STARTED"), played());
        MySQLiteHelper.soundNumber(-5, context);
        // A negative number plays n0.
        assertEquals(Arrays.asList("n0 STARTED"), played());
        MySQLiteHelper.soundNumber(20000, context);
        // A number above the top clip, here 20000, plays n10000.
        assertEquals(Arrays.asList("n10000 STARTED"), played());
        MySQLiteHelper.ringtoneError(context);
        // ringtoneError plays the n10000 clip.
        assertEquals(Arrays.asList("n10000 STARTED"), played());

        MySQLiteHelper.is_sound_active = false;
        MySQLiteHelper.soundNumber(250, context);
        // With sound off, no player is made at all.
        assertEquals(Arrays.asList(), played());
    }

    @Test
    public void ringtonePlaysTheNotificationSound() {
        // the device's notification sound, and a ring volume above 0, which Ringtone needs to play
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Settings.System.DEFAULT_NOTIFICATION_URI), new MediaInfo(100, 0));
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);

        MySQLiteHelper.ringtone(context);
        assertEquals(1, players.size());
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, players.get(0).getSourceUri());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }
}

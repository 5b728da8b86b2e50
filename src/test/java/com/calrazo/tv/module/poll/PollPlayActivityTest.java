/*
 * Plays the channel-rotation activity against the stub server while Host fakes the device: a
 * decoder reporting a 2700 s stream, surfaces created as the views appear, and PollPlayActivity as
 * the top task. Each test opens the activity and waits until a channel's current programme is
 * actually playing. It then drives the activity with remote keys or clicks and checks visible
 * texts, the player's position, the music stream volume and the intents it starts. Waits.until
 * covers every step that completes on a later looper turn.
 */
package com.calrazo.tv.module.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrazo.tv.Host;
import com.calrazo.tv.R;
import com.calrazo.tv.Waits;
import com.calrazo.tv.module.poll.model.LBChannelOrder;
import com.calrazo.tv.system.Application;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PollPlayActivityTest {

    @BeforeClass
    public static void startStub() throws Exception {
        StubServer.start();
    }

    @Before
    public void device() {
        // install must run before the activity is built, so that its post-create and resume
        // callbacks create the SurfaceViews the player draws on.
        Host.install();
        // Every data source reports 2,700,000 ms, long enough for the position offsets checked
        // below.
        Host.decoder(2700 * 1000);
        Host.foreground(PollPlayActivity.class);
        PollManager.getInstance().scheduleTasks();
    }

    static PollPlayActivity open() {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // both Host callbacks fire.
        return Robolectric.buildActivity(PollPlayActivity.class, new Intent(Application.getInstance(), PollPlayActivity.class))
                .setup().get();
    }

    /** Waits until the channel's current programme plays, and returns the position in the programme the server clock gives. */
    static int untilPlaying(PollPlayActivity activity, String tagid) {
        // The channel, its current order and a started player must all agree on tagid, so a
        // programme from the previous channel still playing does not pass.
        Waits.until("channel " + tagid + " playing", () -> activity.currentChannel != null && tagid.equals(activity.currentChannel.getTagid())
                && activity.currentOrder != null && tagid.equals(activity.currentOrder.getChannelId())
                && activity.player != null && activity.player.isPlaying());
        LBChannelOrder order = activity.currentOrder;
        int now = activity.pollManager.currentServerTime();
        assertTrue(order.getStartTime() <= now && now < order.getEndTime());
        // Returned in milliseconds. For example, a programme that began at 1000 with the clock at
        // 1600 gives 600000, which is compared with the player's position.
        return (now - order.getStartTime()) * 1000;
    }

    /** Waits until the schedules of all three channels are stored. */
    static void untilSchedules() {
        Waits.until("the schedules", () -> {
            // Counts distinct channel ids in lb_epg; 3 means every channel has at least one
            // programme stored.
            android.database.Cursor cursor = ((android.database.sqlite.SQLiteDatabase) Application.getInstance().getSession().getConnection())
                    .rawQuery("select count(distinct channelId) from lb_epg", null);
            cursor.moveToFirst();
            int channels = cursor.getInt(0);
            cursor.close();
            return channels == 3;
        });
    }

    static void key(Activity activity, int code) {
        // Down and up both go through the activity, as a remote sends them, so handlers on either
        // phase run.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theFirstChannelPlaysItsCurrentProgrammeAtItsOffset() {
        PollPlayActivity activity = open();
        int offset = untilPlaying(activity, "101");
        int position = activity.player.getCurrentPosition();
        // A 5 s tolerance, because the offset and the position are read at slightly different
        // clock times.
        assertTrue(position + " vs " + offset, Math.abs(position - offset) < 5000);
        assertEquals("电影轮播", text(activity, R.id.channelTitleText));
    }

    @Test
    public void downPlaysTheNextChannelAndTheSchedulePanelShowsItsProgrammes() {
        PollPlayActivity activity = open();
        untilPlaying(activity, "101");
        untilSchedules();
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        untilPlaying(activity, "102");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.epg_panel).getVisibility());
        assertEquals("002", text(activity, R.id.channel_number_text));
        assertEquals(activity.currentOrder.getTitle(), text(activity, R.id.epg_title_text_1));
        assertTrue(text(activity, R.id.epg_title_text_2).startsWith("江城往事"));
    }

    @Test
    public void aTypedNumberSwitchesAndAnUnknownOneSaysSo() {
        PollPlayActivity activity = open();
        untilPlaying(activity, "101");
        // The digit shows at once in the number text, and channel 3 (tagid 103) starts playing
        // afterwards.
        key(activity, KeyEvent.KEYCODE_3);
        assertEquals("3", text(activity, R.id.number_text));
        untilPlaying(activity, "103");

        // 99 matches no channel, so the number text shows the not-found message and 103 keeps
        // playing.
        key(activity, KeyEvent.KEYCODE_9);
        key(activity, KeyEvent.KEYCODE_9);
        Waits.until("the answer", () -> "无此频道".equals(text(activity, R.id.number_text)));
        assertEquals("103", activity.currentChannel.getTagid());
    }

    @Test
    public void enterShowsTheListWithWhatIsOnAndAClickPlaysThatChannel() {
        PollPlayActivity activity = open();
        untilPlaying(activity, "101");
        untilSchedules();
        key(activity, KeyEvent.KEYCODE_ENTER);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.control_panel).getVisibility());
        ListView channels = activity.findViewById(R.id.channel_list);
        // The adapter and its cursor arrive later, so each one is checked in turn before the
        // cursor's count is read, which avoids a null.
        Waits.until("the channel list", () -> channels.getAdapter() != null && ((android.support.v4.widget.CursorAdapter) channels.getAdapter()).getCursor() != null
                && ((android.support.v4.widget.CursorAdapter) channels.getAdapter()).getCursor().getCount() == 3);

        // Row 1 is channel 102. Its time view is filled only once the airing programme is looked
        // up, so a fresh row is built on each check until the text appears.
        Waits.until("what is on, in the list", () -> ((TextView) channels.getAdapter().getView(1, null, channels)
                .findViewById(R.id.poll_item_time)).getText().length() > 0);
        View row = channels.getAdapter().getView(1, null, channels);
        assertEquals("002", ((TextView) row.findViewById(R.id.poll_item_index)).getText().toString());
        assertEquals("剧场", ((TextView) row.findViewById(R.id.poll_item_title)).getText().toString());
        String airing = PollManager.findCurrentEpg(Application.getInstance().getSession(), "102",
                activity.pollManager.currentServerTime()).getTitle();
        assertEquals(airing, ((TextView) row.findViewById(R.id.poll_item_time)).getText().toString());

        // Clicking row 1 with id 1 must play 102 and hide the control panel.
        channels.performItemClick(row, 1, 1);
        untilPlaying(activity, "102");
        assertEquals(View.GONE, activity.findViewById(R.id.control_panel).getVisibility());
    }

    @Test
    public void rightRaisesTheVolumeEachTime() {
        // A TV has no touch mode, so the volume panel's views could take the focus and the keys.
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        PollPlayActivity activity = open();
        untilPlaying(activity, "101");
        android.media.AudioManager audio = (android.media.AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the panel is laid out
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Each press raises the volume by exactly one step, so two presses give +2 on the music
        // stream and on the seek bar.
        assertEquals(volume + 2, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
        assertEquals(volume + 2, ((android.widget.SeekBar) activity.findViewById(R.id.volume_seekbar)).getProgress());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.volume_panel).getVisibility());
    }

    @Test
    public void aFailingSiteMovesToTheNextOne() throws Exception {
        // The stub fails the first play request, so the order must move on to site index 1 before
        // playback starts.
        StubServer.failNext("play");
        PollPlayActivity activity = open();
        untilPlaying(activity, "101");
        assertEquals(1, activity.currentOrder.getCurSitePostion());
        assertEquals("youku", activity.currentOrder.getSites().get(1).getSite());
    }

    @Test
    public void theMenuOpensTheDetailsOfTheProgramme() {
        PollPlayActivity activity = open();
        untilPlaying(activity, "101");
        // Menu opens a dialog; its detail entry must start DetailActivity with the order's id, cat
        // 1 and fp poll.
        key(activity, KeyEvent.KEYCODE_MENU);
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertEquals("查看影片详情", ((TextView) menu.findViewById(R.id.play_detail_title)).getText().toString());
        menu.findViewById(R.id.play_detail).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.calrazo.tv.ui.DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(activity.currentOrder.getId(), detail.getStringExtra("id"));
        assertEquals("1", detail.getStringExtra("cat"));
        assertEquals("poll", detail.getStringExtra("fp"));
    }

    @Test
    public void aNewerServerVersionStartsTheUpgrade() {
        PollPlayActivity activity = open();
        // No action by the test starts the upgrade; opening the activity is enough, and the
        // started service must carry the upgrade data at version 101.
        Waits.until("the upgrade service", () -> shadowOf(activity).peekNextStartedService() != null);
        Intent upgrade = shadowOf(activity).getNextStartedService();
        assertEquals(com.calrazo.tv.download.CheckService.class.getName(), upgrade.getComponent().getClassName());
        assertEquals("101", ((com.calrazo.tv.model.UpGradeData) upgrade.getSerializableExtra("upGradeData")).getVer());
    }

    @Test
    public void homeReleasesAndBackTwiceExits() {
        PollPlayActivity activity = open();
        untilPlaying(activity, "101");
        // The use time is cleared first, so a non-empty value afterwards proves the home-key
        // broadcast reached the app and recorded it.
        com.calrazo.tv.prefs.ConfigPrefs.setUseTime("");
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Waits.until("the release", () -> !com.calrazo.tv.prefs.ConfigPrefs.getUseTime().isEmpty());

        // The first Back leaves the activity running, and only the second finishes it.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(activity.isFinishing());
        key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }
}

package com.calrazo.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.calrazo.tv.Host;
import com.calrazo.tv.ViewIds;
import com.calrazo.tv.Waits;
import com.calrazo.tv.db.HistoryDao;
import com.calrazo.tv.model.HistoryItem;
import com.calrazo.tv.model.PlayInfo;
import com.calrazo.tv.system.Application;
import com.calrazo.tv.utils.PlayErrorCodes;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @BeforeClass
    public static void startStub() throws Exception {
        StubServer.start();
    }

    /** The play info that the detail screen hands to the player for an episode of the long series. */
    static PlayInfo episode(int number) {
        // Goes through the detail screen so the PlayInfo is the one DetailActivity builds, not one
        // made by hand.
        DetailActivity detail = DetailActivityTest.open("2001", "2");
        detail.findViewById(com.calrazo.tv.R.id.detail_open_grid).performClick();
        android.widget.GridView grid = detail.findViewById(com.calrazo.tv.R.id.video_flow_list);
        grid.performItemClick(null, DetailActivityTest.positionOf(grid, number), 0);
        return (PlayInfo) DetailActivityTest.started(detail, PlayerActivity.class).getSerializableExtra("playInfo");
    }

    /**
     * setup() runs create, start and resume; callers wait for playback themselves.
     */
    static ActivityController<PlayerActivity> open(PlayInfo info) {
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(Application.getInstance(), PlayerActivity.class).putExtra("playInfo", info)).setup();
        return controller;
    }

    /**
     * Positions are in milliseconds. The wait also covers the time before the media player exists.
     */
    static void untilPlayingPast(PlayerActivity activity, int position) {
        Waits.until("playback past " + position, () -> activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()
                && activity.mediaPlayer.getCurrentPosition() > position);
    }

    /**
     * Sends a whole press, down then up, as a remote does.
     */
    static void key(Activity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /**
     * Opens the DAO only for this read and closes it again, so no database handle stays open
     * between test steps.
     */
    static HistoryItem history(String videoId) {
        HistoryDao dao = HistoryDao.getInstance();
        dao.init(Application.getInstance());
        HistoryItem item = dao.getByVideoId(videoId);
        dao.close();
        return item;
    }

    @Before
    public void installHost() {
        Host.install();
    }

    @Test
    public void episodePlaysAndItsHistoryIsWrittenOnExit() {
        // Long enough that the episode does not end during the test; compare the 4000 in
        // theNextEpisodeFollowsTheEnd.
        Host.decoder(600000);
        PlayerActivity activity = open(episode(3)).get();
        untilPlayingPast(activity, 1000);
        assertEquals("第3集", activity.mPlayInfo.getDesc());

        // Two Back presses are sent to leave the player.
        key(activity, KeyEvent.KEYCODE_BACK);
        key(activity, KeyEvent.KEYCODE_BACK);

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(3, result.getIntExtra("playNum", 0));
        HistoryItem saved = history("2001");
        assertNotNull(saved);
        // The history stores the episode number as text and the play time in milliseconds, here
        // past 1000.
        assertEquals("3", saved.getUpinfo());
        assertTrue(Integer.parseInt(saved.getPlaytimes()) > 1000);
    }

    static void saveHistory(int playtimes) {
        HistoryItem item = new HistoryItem();
        item.setVideoId("2001");
        item.setCat(2);
        item.setUpinfo("3");
        item.setPlaytimes(String.valueOf(playtimes));
        item.setDuration("600000");
        HistoryDao dao = HistoryDao.getInstance();
        dao.init(Application.getInstance());
        dao.insert(item);
        dao.close();
    }

    @Test
    public void savedHistoryOffersToContinueAndContinueSeeksThere() {
        Host.decoder(600000);
        // 200000 ms is 3:20, the time the resume dialog must show.
        saveHistory(200000);
        PlayerActivity activity = open(episode(3)).get();
        Waits.until("the resume dialog", () -> activity.resumeDialog != null && activity.resumeDialog.isShowing());
        assertTrue(((android.widget.TextView) activity.historyView.findViewById(com.calrazo.tv.R.id.tv_message)).getText()
                .toString().contains("3:20"));

        activity.historyView.findViewById(com.calrazo.tv.R.id.confirm_button).performClick();
        // Continuing must seek to the saved 200000 ms.
        untilPlayingPast(activity, 200000);
    }

    /**
     * Opens the player menu with the Menu key and returns one of its lists.
     */
    static ListView menuList(PlayerActivity activity, int listId) {
        key(activity, KeyEvent.KEYCODE_MENU);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        return (ListView) menu.findViewById(listId);
    }

    @Test
    public void anotherSourceFromTheMenuKeepsThePosition() {
        Host.decoder(600000);
        PlayerActivity activity = open(episode(3)).get();
        untilPlayingPast(activity, 3000);
        int position = activity.mediaPlayer.getCurrentPosition();

        // Position 1 is the second source, "leshi". Playback must then pass the position reached
        // before the switch.
        ListView sources = menuList(activity, ViewIds.menu_source_list);
        sources.performItemClick(null, 1, 1);

        assertEquals(1, activity.mPlayInfo.getSourcePostion());
        assertEquals("leshi", activity.mPlayInfo.getSourceList().get(1).getSite());
        untilPlayingPast(activity, position);
    }

    @Test
    public void theMenuOfASeriesWithAnEmptySourceListListsItsEpisodes() {
        Host.decoder(600000);
        PlayInfo info = episode(3);
        // Even with an empty source list, the menu still lists all 60 episodes.
        info.setSourceList(new java.util.ArrayList<>());
        PlayerActivity activity = open(info).get();
        ListView episodes = menuList(activity, ViewIds.menu_episode_list);
        assertEquals(60, episodes.getAdapter().getCount());
    }

    @Test
    public void afterLeftOnThePausedFirstEpisodeTheNextEpisodeCanGoBack() {
        Host.decoder(600000);
        Host.frames();
        PlayerActivity activity = open(episode(1)).get();
        untilPlayingPast(activity, 500);
        Host.decode();
        // Keys are sent only once key navigation is enabled again.
        Waits.until("the end of the stall", activity.mPlayerView::isKeyNavEnabled);
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Waits.until("the pause", () -> !activity.mediaPlayer.isPlaying());
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        activity.findViewById(ViewIds.player_next).performClick();
        Waits.until("episode 2", () -> activity.mPlayInfo.getCurrentNum() == 2);
        untilPlayingPast(activity, 500);
        Host.decode();
        Waits.until("the end of the stall", activity.mPlayerView::isKeyNavEnabled);
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.findViewById(ViewIds.player_prev).isShown());
        assertTrue(activity.findViewById(ViewIds.player_prev).isEnabled());
    }

    @Test
    public void theNextEpisodeFollowsTheEnd() {
        // A 4000 ms stream ends early in the test, so the player moves on to episode 4 by itself.
        Host.decoder(4000);
        PlayerActivity activity = open(episode(3)).get();
        untilPlayingPast(activity, 1000);
        Waits.until("the next episode", () -> activity.mPlayInfo.getCurrentNum() == 4);
        assertEquals("第4集", activity.mPlayInfo.getDesc());
        untilPlayingPast(activity, 1000);
    }

    @Test
    public void failingSourcesMoveOnAndTheLastFailureExits() {
        Host.decoder(600000);
        PlayInfo gone = episode(3);
        // No source plays id "9999", so every attempt fails.
        gone.setId("9999");
        // Counted first because the stub's report log keeps entries from earlier tests.
        long before = reports("id=9999", "e=" + PlayErrorCodes.PLAY_ERROR);
        PlayerActivity activity = open(gone).get();
        Waits.until("the exit", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Even after failing, the player returns the episode number, 3.
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("playNum", -1));
        assertEquals(Application.getInstance().getString(com.calrazo.tv.R.string.play_failed),
                ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(com.calrazo.tv.R.id.toast_message)).getText().toString());
        // One failure on each of the two sources, then one more on the first before giving up.
        Waits.until("the failure reports", () -> reports("id=9999", "e=" + PlayErrorCodes.PLAY_ERROR) == before + 3);
    }

    @Test
    public void theChosenAspectRatioIsStoredAndRestored() {
        Host.decoder(600000);
        // A saved history brings up the resume dialog, which is dismissed with cancel.
        saveHistory(1000);
        PlayerActivity first = open(episode(3)).get();
        Waits.until("the resume dialog", () -> first.resumeDialog != null && first.resumeDialog.isShowing());
        first.historyView.findViewById(com.calrazo.tv.R.id.cancel_button).performClick();
        untilPlayingPast(first, 500);
        // Ratio position 2 must be stored and applied when the same episode is opened again.
        menuList(first, ViewIds.menu_ratio_list).performItemClick(null, 2, 2);
        assertEquals(2, first.mPlayInfo.getPlayVideoRadio());
        key(first, KeyEvent.KEYCODE_BACK);
        key(first, KeyEvent.KEYCODE_BACK);

        PlayerActivity second = open(episode(3)).get();
        assertEquals(2, second.mPlayInfo.getPlayVideoRadio());
    }

    /** How many reports the stub logged with both parts. */
    static long reports(String part, String other) {
        try {
            return StubServer.reports().lines().filter(line -> line.contains(part) && line.contains(other)).count();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}

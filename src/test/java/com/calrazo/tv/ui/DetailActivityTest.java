/*
 * Drives DetailActivity under Robolectric against the stub server. open() starts the activity with
 * an id, a category and a fixed "fp" extra, then waits until detail_high_ll turns visible as the
 * sign that the details have loaded. The tests read view texts, click buttons, grid items and
 * dialog list rows, and check the intents the activity starts through the shadow's record of
 * started activities, reading the PlayInfo that the player intent carries. The stub server starts
 * once per class and Host.install runs before each test. One test makes the stub fail the next
 * detail request to reach the retry dialog.
 */
package com.calrazo.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.calrazo.tv.Host;
import com.calrazo.tv.R;
import com.calrazo.tv.Waits;
import com.calrazo.tv.db.CollectionManager;
import com.calrazo.tv.model.PlayInfo;
import com.calrazo.tv.system.Application;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Runs once for the whole class, before any activity requests its details.
     */
    @BeforeClass
    public static void startStub() throws Exception {
        StubServer.start();
    }

    /**
     * Runs before every test, so each activity starts on a freshly installed host.
     */
    @Before
    public void installHost() {
        Host.install();
    }

    static Intent detail(String id, String cat) {
        return new Intent(Application.getInstance(), DetailActivity.class).putExtra("id", id).putExtra("cat", cat).putExtra("fp", "poll");
    }

    /**
     * setup() brings the activity up to resumed, but the details arrive later from a request.
     * Waiting for detail_high_ll keeps the tests from reading empty views.
     */
    static DetailActivity open(String id, String cat) {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, detail(id, cat)).setup().get();
        Waits.until("the details", () -> activity.findViewById(R.id.detail_high_ll).getVisibility() == View.VISIBLE);
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next intent from the shadow's record, so each call consumes one. If nothing was
     * started, the intent is null and getComponent throws a NullPointerException instead of
     * failing an assert.
     */
    static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aMovieShowsItsDetailsAndARelatedMovieOpensItsOwn() {
        // A TV has no touch mode: the remote moves the focus.
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        DetailActivity activity = open("1001", "1");
        assertEquals("长河落日", text(activity, R.id.detail_title));
        assertTrue(text(activity, R.id.detail_actor).contains("王一"));
        assertTrue(text(activity, R.id.detail_story).contains("<完>"));
        GridView related = activity.findViewById(R.id.video_detail_ext);
        // The related movies fill their adapter later than the details, so the test waits until it
        // holds two items.
        Waits.until("the related movies", () -> related.getAdapter() != null && related.getAdapter().getCount() == 2);
        // Builds row 1 afresh from the adapter to read its year and area label.
        TextView yearAndArea = related.getAdapter().getView(1, null, related).findViewById(R.id.detailArea);
        assertEquals(View.VISIBLE, yearAndArea.getVisibility());
        assertEquals("2015/台湾", yearAndArea.getText().toString());
        // Runs pending main-looper tasks so the layout is settled before the focus search.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(related, activity.findViewById(R.id.detail_episode_more).focusSearch(View.FOCUS_DOWN));

        // Clicking related position 1 opens another DetailActivity for id "1003" with the same
        // category.
        related.performItemClick(null, 1, 1);
        Intent next = started(activity, DetailActivity.class);
        assertEquals("1003", next.getStringExtra("id"));
        assertEquals("1", next.getStringExtra("cat"));
    }

    /**
     * Searches by episode number, because a grid position need not match the episode number. An
     * episode that is missing fails the test with that number in the message.
     */
    static int positionOf(GridView grid, int episode) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((com.calrazo.tv.model.EpisodeVideo) grid.getAdapter().getItem(i)).getEpisode() == episode) {
                return i;
            }
        }
        throw new AssertionError("no episode " + episode);
    }

    @Test
    public void aLongSeriesShowsShortcutsAndItsGridPlaysTheChosenEpisode() {
        DetailActivity activity = open("2001", "2");
        assertTrue(text(activity, R.id.detail_upinfo).contains("更新至60集"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_header_episode).getVisibility());
        assertEquals("60 集", ((Button) activity.findViewById(R.id.detail_end)).getText().toString());
        // The episode grid stays hidden until detail_open_grid is clicked.
        assertFalse(activity.findViewById(R.id.detail_episode_grid_layout).isShown());

        activity.findViewById(R.id.detail_open_grid).performClick();
        GridView grid = activity.findViewById(R.id.video_flow_list);
        assertTrue(activity.findViewById(R.id.detail_episode_grid_layout).isShown());
        assertEquals(60, grid.getAdapter().getCount());
        // Handing the adapter its own list back must keep all 60 items.
        activity.episodeAdapter.setEpisodes(activity.episodeAdapter.getEpisodes());
        assertEquals(60, grid.getAdapter().getCount());

        // Clicking episode 7 starts nothing, while episode 10 starts the player with currentNum 10
        // and id "2001".
        grid.performItemClick(null, positionOf(grid, 7), 0);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        grid.performItemClick(null, positionOf(grid, 10), 0);
        PlayInfo info = (PlayInfo) started(activity, PlayerActivity.class).getSerializableExtra("playInfo");
        assertEquals(10, info.getCurrentNum());
        assertEquals("2001", info.getId());

        // BACK while the grid is open only closes the grid, and the activity is not finishing.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_BACK));
        assertFalse(activity.findViewById(R.id.detail_episode_grid_layout).isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aVarietyShowListsItsIssuesAndPlaysOne() {
        DetailActivity activity = open("3001", "3");
        GridView issues = activity.findViewById(R.id.video_detail_var);
        Waits.until("the issues", () -> issues.getAdapter() != null && issues.getAdapter().getCount() == 4);
        issues.performItemClick(null, 2, 2);
        PlayInfo info = (PlayInfo) started(activity, PlayerActivity.class).getSerializableExtra("playInfo");
        assertEquals("3", info.getCate());
        assertTrue(info.getXstm(), info.getXstm().contains("3001%2F3"));

        // With the host offline, clicking an issue starts nothing and shows the common alert with
        // its confirm button.
        Host.offline();
        issues.performItemClick(null, 1, 1);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_alert_confirm).isShown());
    }

    /**
     * Returns the resource id the background was created from, which tells a focused range button
     * from an unfocused one.
     */
    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * The two range buttons split the episodes into 1-100 and 101-120. The last range starts
     * focused and shows 20 episodes; moving focus left shows 100, starting at episode 1.
     */
    @Test
    public void overAHundredEpisodesThePagesFollowTheFocusedRange() {
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        DetailActivity activity = open("2002", "2");
        activity.findViewById(R.id.detail_open_grid).performClick();
        android.view.ViewGroup ranges = activity.findViewById(R.id.detail_exp_list_btn);
        GridView grid = activity.findViewById(R.id.video_flow_list);
        assertEquals(2, ranges.getChildCount());
        Button first = (Button) ranges.getChildAt(0), last = (Button) ranges.getChildAt(1);
        assertEquals("101-120集", last.getText().toString());
        assertTrue(last.isFocused());
        assertEquals(R.drawable.tag_focused, background(last));
        assertEquals(20, grid.getAdapter().getCount());

        // Runs pending main-looper tasks so focusSearch sees the laid-out buttons.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        last.focusSearch(View.FOCUS_LEFT).requestFocus(View.FOCUS_LEFT);
        assertEquals(R.drawable.tag_focused, background(first));
        assertEquals(R.drawable.blue_text, background(last));
        assertEquals(100, grid.getAdapter().getCount());
        assertEquals(1, ((com.calrazo.tv.model.EpisodeVideo) grid.getAdapter().getItem(0)).getEpisode());
    }

    /**
     * Picking source row 1 changes the source label and rebuilds the episode view, and the player
     * is then started with source position 1.
     */
    @Test
    public void anotherSourceChangesTheLabelAndTheEpisodes() {
        DetailActivity activity = open("2001", "2");
        assertTrue(text(activity, R.id.detail_select_source_name).contains("优酷"));
        View episodes = ((android.view.ViewGroup) activity.findViewById(R.id.detail_select_episode)).getChildAt(0);

        activity.findViewById(R.id.detail_select_source).performClick();
        android.widget.ListView sources = (android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.list_option);
        sources.performItemClick(null, 1, 1);

        assertTrue(text(activity, R.id.detail_select_source_name).contains("乐视"));
        // Compares references: the first child of detail_select_episode must be a new view after
        // the switch.
        assertTrue(episodes != ((android.view.ViewGroup) activity.findViewById(R.id.detail_select_episode)).getChildAt(0));
        activity.findViewById(R.id.detail_episode_more).performClick();
        PlayInfo info = (PlayInfo) started(activity, PlayerActivity.class).getSerializableExtra("playInfo");
        assertEquals(1, info.getSourcePostion());

        // 乐视 lists no lost episodes, so episode 7, lost on 优酷, can be played there.
        activity.findViewById(R.id.detail_open_grid).performClick();
        GridView grid = activity.findViewById(R.id.video_flow_list);
        assertTrue(((com.calrazo.tv.model.EpisodeVideo) grid.getAdapter().getItem(positionOf(grid, 7))).isEnable());
    }

    /**
     * Opens the season dialog, clicks a row, and waits until both the new title and the details
     * are shown, because the season's details load by request. The label checked last must match
     * the title.
     */
    static void pickSeason(DetailActivity activity, int position, String title) {
        activity.findViewById(R.id.detail_select_set).performClick();
        ((android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.list_option))
                .performItemClick(null, position, position);
        Waits.until(title, () -> title.equals(text(activity, R.id.detail_title)) && activity.findViewById(R.id.detail_high_ll).isShown());
        assertEquals(title, text(activity, R.id.detail_select_set_name));
    }

    @Test
    public void aSeriesWithTwoSeasonsSwitchesBetweenThem() {
        DetailActivity activity = open("2001", "2");
        assertTrue(activity.findViewById(R.id.detail_select_set).isShown());
        pickSeason(activity, 1, "江城往事 第二季");
        pickSeason(activity, 0, "江城往事 第一季");
    }

    /**
     * Each click toggles both the button label and the stored favourite for "1001". A second
     * activity for "3001" is stored with a single click.
     */
    @Test
    public void theFavouriteButtonStoresAndRemovesTheFavourite() {
        DetailActivity activity = open("1001", "1");
        Button favourite = activity.findViewById(R.id.detail_btn_collect);
        assertEquals("收藏", favourite.getText().toString());
        favourite.performClick();
        assertEquals("取消收藏", favourite.getText().toString());
        assertTrue(CollectionManager.getInstance().isCollected("1001"));
        favourite.performClick();
        assertEquals("收藏", favourite.getText().toString());
        assertFalse(CollectionManager.getInstance().isCollected("1001"));

        open("3001", "3").findViewById(R.id.detail_btn_collect).performClick();
        assertTrue(CollectionManager.getInstance().isCollected("3001"));
    }

    /**
     * The stub fails the first detail request, so the activity shows netDialog. Clicking its retry
     * button requests again, and the details for "1002" appear.
     */
    @Test
    public void aFailedRequestOffersARetryThatLoadsTheDetails() throws Exception {
        StubServer.failNext("videoDetail");
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, detail("1002", "1")).setup().get();
        Waits.until("the error dialog", () -> activity.netDialog != null && activity.netDialog.isShowing());
        Button retry = activity.netDialog.findViewById(R.id.dialog_yes);
        assertEquals("重试", retry.getText().toString());
        retry.performClick();
        Waits.until("the details", () -> activity.findViewById(R.id.detail_high_ll).getVisibility() == View.VISIBLE);
        assertEquals("雪夜行舟", text(activity, R.id.detail_title));
    }

    /**
     * A RESULT_OK carrying playNum 5 and sourcePosition 1 updates both the shown episode and the
     * source label.
     */
    @Test
    public void thePlayersResultUpdatesTheEpisodeShown() {
        DetailActivity activity = open("2001", "2");
        activity.findViewById(R.id.detail_episode_more).performClick();
        Intent player = started(activity, PlayerActivity.class);
        shadowOf(activity).receiveResult(player, Activity.RESULT_OK, new Intent().putExtra("playNum", 5).putExtra("sourcePosition", 1));
        assertEquals("第5集", text(activity, R.id.play_trend));
        assertTrue(text(activity, R.id.detail_select_source_name).contains("乐视"));
    }
}

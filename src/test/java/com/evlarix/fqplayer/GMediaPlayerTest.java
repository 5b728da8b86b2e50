package com.evlarix.fqplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrazo.tv.Waits;
import com.calrazo.tv.prefs.ConfigPrefs;
import com.calrazo.tv.system.Application;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GMediaPlayerTest {
    private static final String SEGMENT = "http://xstm.v.videoapp.example/seg/1001/0/high/";
    /**
     * Two segments of 1.5 s each, 3 s in total, which the player reports as 3000 ms.
     */
    private static final String TWO_SEGMENTS = "{\"title\":\"t\",\"duration\":3,\"videos\":[{\"url\":\"" + SEGMENT
            + "1.mp4\",\"duration\":1.5},{\"url\":\"" + SEGMENT + "2.mp4\",\"duration\":1.5}]}";

    private GMediaPlayer player;
    private final List<Integer> positions = new ArrayList<>();
    private boolean completed;
    private int errors;

    @BeforeClass
    public static void startStub() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        // Each segment reports 1500 ms to the shadow player, matching the JSON.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        player = new GMediaPlayer(Application.getInstance());
        // Starts as soon as it is prepared, so the tests only move the clock forward.
        player.setPreparedListener(GMediaPlayer::start);
        // Records every progress position so a test can check they never go back.
        player.setProgressListener((p, position) -> positions.add(position));
        player.setCompletionListener(p -> completed = true);
        player.setErrorListener((p, what, extra) -> {
            errors++;
            return true;
        });
    }

    /**
     * Moves the main looper's clock forward and runs whatever falls due.
     */
    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void twoSegmentsPlayThroughToCompletion() throws Exception {
        player.setVideoSource(TWO_SEGMENTS, true);
        player.prepare();
        play(100);
        assertEquals(3000, player.getDuration());
        play(1000);
        assertEquals(0, player.currentIndex);
        // At about 2100 ms the player is in segment 1 and reports an overall position, above 1500.
        play(1000);
        assertEquals(1, player.currentIndex);
        assertTrue(player.getCurrentPosition() > 1500);
        // Waits for completion in 200 ms steps, for at most 4 s.
        for (int i = 0; i < 20 && !completed; i++) {
            play(200);
        }
        assertTrue(completed);
        assertEquals(0, errors);
        assertTrue(positions.get(positions.size() - 1) > 1500);
        // Positions must never go back, including across the switch between segments.
        for (int i = 1; i < positions.size(); i++) {
            assertTrue(positions.toString(), positions.get(i) >= positions.get(i - 1));
        }
    }

    @Test
    public void seekIntoTheSecondSegmentLandsThere() throws Exception {
        player.setVideoSource(TWO_SEGMENTS, true);
        player.prepare();
        play(300);
        // 2200 ms is 700 ms into the second segment. The player must switch segments and report a
        // position in [2200, 3000).
        player.seekTo(2200);
        play(100);
        assertEquals(1, player.currentIndex);
        int position = player.getCurrentPosition();
        assertTrue("position " + position, position >= 2200 && position < 3000);
        // After release, pending callbacks must not report errors.
        player.release();
        play(2000);
        assertEquals(0, errors);
    }

    @Test
    public void keysAfterTheSegmentListAreReadAndTheAgentIsOptional() throws Exception {
        // Keys after "videos" must still be read. The total comes from the top-level duration (3 s
        // = 3000 ms), not from adding up the segments (0 + 1.5).
        VideoInfo direct = VideoInfo.parse("{\"videos\":[{\"url\":\"" + SEGMENT + "1.mp4\",\"duration\":0},{\"url\":\"" + SEGMENT
                + "2.mp4\",\"duration\":1.5}],\"duration\":3,\"header\":{\"User-Agent\":\"ua\"}}");
        assertTrue(direct.isDirectPlay());
        assertEquals(3000, direct.getDuration());
        assertEquals("ua", direct.getUserAgent());
        // A header without User-Agent gives a null agent.
        VideoInfo single = VideoInfo.parse("{\"header\":{\"Referer\":\"r\"},\"videos\":[{\"url\":\"" + SEGMENT
                + "1.mp4\",\"duration\":1.5}],\"duration\":1.5}");
        assertEquals(1500, single.getDuration());
        assertEquals(null, single.getUserAgent());
    }

    @Test
    public void aSeekIntoASegmentThatCannotBeOpenedReachesTheErrorCallback() throws Exception {
        player.setVideoSource(TWO_SEGMENTS, true);
        // Opening segment 1 throws, so the seek to 2200 must report exactly one error.
        ShadowMediaPlayer.addException(org.robolectric.shadows.util.DataSource.toDataSource(
                player.videoInfo.getVideos().get(1).getUrl()), new java.io.IOException("gone"));
        player.prepare();
        play(300);
        player.seekTo(2200);
        play(100);
        assertEquals(1, errors);
    }

    @Test
    public void badJsonAndPlayerErrorsReachTheErrorCallback() throws Exception {
        try {
            // Malformed JSON both throws and calls the error listener once.
            player.setVideoSource("{\"videos\":", true);
            fail("bad JSON accepted");
        } catch (Exception expected) {
        }
        assertEquals(1, errors);

        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1500, 0);
            // At 500 ms, raises MediaPlayer's MEDIA_ERROR_UNKNOWN (1) with MEDIA_ERROR_IO (-1004)
            // as the extra.
            info.scheduleErrorAtOffset(500, 1, -1004);
            return info;
        });
        GMediaPlayer failing = new GMediaPlayer(Application.getInstance());
        failing.setPreparedListener(GMediaPlayer::start);
        failing.setErrorListener((p, what, extra) -> {
            errors++;
            return true;
        });
        failing.setVideoSource(TWO_SEGMENTS, true);
        failing.prepare();
        play(1000);
        // The error count is shared with the first half of the test, so 2 means exactly one new
        // error.
        assertEquals(2, errors);
    }

    /**
     * The status goes out through the one-element array. Any status of 400 or above returns ""
     * without reading, because getInputStream throws for error statuses.
     */
    private static String fetch(String url, String range, int[] status) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        status[0] = connection.getResponseCode();
        if (status[0] >= 400) {
            return "";
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    @Test
    public void localServerServesCachePlaylistsOnlyAndRelaysWithRange() throws Exception {
        // The local server binds in the background; its port reads 0 until it is bound.
        Waits.until("the local server", () -> HttpServer.getInstance().getPort() > 0);
        // With play CPU "amlogic", segment URLs are rewritten to a fileStream playlist on the
        // local server.
        ConfigPrefs.setPlayCpu("amlogic");
        VideoInfo info = VideoInfo.parse(TWO_SEGMENTS);
        String playlistUrl = info.getVideos().get(0).getUrl();
        assertTrue(playlistUrl, playlistUrl.startsWith("http://127.0.0.1:" + HttpServer.getInstance().getPort() + "/?fileStream="));

        int[] status = new int[1];
        String playlist = fetch(playlistUrl, null, status);
        assertEquals(200, status[0]);
        assertTrue(playlist, playlist.startsWith("#EXTM3U") && playlist.contains(SEGMENT + "2.mp4"));
        // A path outside the cache is refused with 404.
        fetch("http://127.0.0.1:" + HttpServer.getInstance().getPort() + "/?fileStream=/etc/hostname", null, status);
        assertEquals(404, status[0]);
        java.io.File named = new java.io.File(Application.getInstance().getCacheDir(), "named.m3u8");
        // A cache file ending in .m3u8 is served unchanged, UTF-8 text included.
        java.nio.file.Files.write(named.toPath(), "#EXTM3U\n#EXTINF:1,江城往事\n".getBytes("UTF-8"));
        assertEquals("#EXTM3U\n#EXTINF:1,江城往事\n", fetch("http://127.0.0.1:" + HttpServer.getInstance().getPort()
                + "/?fileStream=" + named.getPath(), null, status));

        // realUrl relays the segment from upstream. The range bytes=4-11 is inclusive, 8 bytes, so
        // the reply is 206.
        String relayed = fetch("http://127.0.0.1:" + HttpServer.getInstance().getPort() + "/?realUrl=" + SEGMENT + "1.mp4&useragent=Calrazo%20TV",
                "bytes=4-11", status);
        assertEquals(206, status[0]);
        // The stub's body starts with the request path, so bytes 4-11 are "/1001/0/".
        String path = "/seg/1001/0/high/1.mp4\n";
        assertEquals((path + path).substring(4, 12), relayed);
    }
}

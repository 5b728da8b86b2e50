/*
 * Runs the app's request path against the stub server under Robolectric. Each request test builds
 * a Command through ApiRequests, hands it to ImageLoader.downloadData with a Recorder, and blocks
 * until the Recorder sees onComplete before reading what onSuccess or onFailure stored. The tests
 * cover a parsed reply for each request kind, how a play-source URL carries its extra values,
 * failures mapped to HttpCode values, and image loads through the memory and disk caches. Two
 * tests set the static NetStatusReceiver.networkType to 0 to act as if there were no network, and
 * restore it to 1 in a finally block.
 */
package com.calrazo.tv.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.calrazo.tv.Waits;
import com.calrazo.tv.command.Command;
import com.calrazo.tv.command.CommandHandler;
import com.calrazo.tv.command.HttpCommand;
import com.calrazo.tv.command.HttpTagDispatch.HttpTag;
import com.calrazo.tv.command.ImageCallback;
import com.calrazo.tv.http.HttpEngine.HttpCode;
import com.calrazo.tv.model.ImageType;
import com.calrazo.tv.model.PlayData;
import com.calrazo.tv.model.Splash;
import com.calrazo.tv.model.UpGrade;
import com.calrazo.tv.model.Variety;
import com.calrazo.tv.model.VideoDetail;
import com.calrazo.tv.module.poll.model.LBChannelList;
import com.calrazo.tv.module.poll.model.LBOrderList;
import com.calrazo.tv.module.poll.model.LBOrderSiteList;
import com.calrazo.tv.net.ApiRequests;
import com.calrazo.tv.net.ResponseParser;
import com.calrazo.tv.system.NetStatusReceiver;
import com.calrazo.tv.utils.CachePaths;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {

    /**
     * Runs once for the whole class, before any test sends a request to the stub's hosts.
     */
    @BeforeClass
    public static void startStub() throws Exception {
        StubServer.start();
    }

    /** Records what the pool hands to a handler. */
    static class Recorder implements CommandHandler {
        /**
         * Holds the last value passed to onSuccess, and stays null when the request fails.
         */
        Object result;
        /**
         * Holds the code passed to onFailure, and stays null after a success.
         */
        HttpCode code;
        /**
         * run() waits on this flag, so result and code are read only after onComplete.
         */
        boolean done;

        @Override
        public void onSuccess(HttpTag tag, Object result) {
            this.result = result;
        }

        @Override
        public void onFailure(HttpTag tag, HttpCode code, String message) {
            this.code = code;
        }

        @Override
        public void onComplete(HttpTag tag) {
            done = true;
        }
    }

    /**
     * Submits the command and blocks until onComplete. The asserts that follow rely on onSuccess
     * or onFailure having been called before onComplete.
     */
    static Recorder run(Command command) {
        Recorder recorder = new Recorder();
        ImageLoader.downloadData(command, recorder);
        Waits.until("the request", () -> recorder.done);
        return recorder;
    }

    /**
     * Each result is cast to its model class, so a reply handed to the wrong parser fails with a
     * ClassCastException before any assert.
     */
    @Test
    public void everyTagReachesItsHandlerParsed() {
        ApiRequests api = ApiRequests.getInstance();
        assertTrue(((Splash) run(api.buildWelcome("hy")).result).getData().endsWith(".png"));
        UpGrade upGrade = (UpGrade) run(api.buildUpgrade("wc", null)).result;
        assertEquals("101", upGrade.getData().getVer());
        assertEquals(2, upGrade.getData().getTjapps().getList().size());

        VideoDetail detail = (VideoDetail) run(api.buildVideoDetail("2001", "2", "poll", "0")).result;
        assertEquals("60", detail.getData().getSerieCount());
        assertEquals("youku", detail.getData().getSites().get(0).getSite());
        assertEquals("1", detail.getData().getSites().get(0).getQuality().get(0).getDEFAULT());

        Variety variety = (Variety) run(api.buildVarietyVideo("3001", "3", "kumi", "2", "2", "xq")).result;
        assertEquals(2, variety.getData().getList().size());
        assertEquals("2015-06-13期", variety.getData().getList().get(0).getName());

        PlayData playData = (PlayData) run(api.buildPlayData("2001", "2", "youku", "4", "xq")).result;
        assertEquals("江城往事 第一季", playData.getData().getTitle());
        assertTrue(playData.getData().getXstm().endsWith("%2Fv%2F2001%2F5"));

        LBChannelList channels = (LBChannelList) run(api.buildLbChannel("poll")).result;
        assertEquals("101", channels.getData().get(0).getTagid());
        LBOrderList orders = (LBOrderList) run(api.buildLbPlayData("102,103", "poll")).result;
        assertEquals(2, orders.getData().getList().size());
        // The order list's begin time must not be later than the server time it reports.
        assertTrue(orders.getData().getBegTime() <= orders.getData().getServerTime());
        assertEquals(3, orders.getData().getList().get(0).getList().size());
        LBOrderSiteList sites = (LBOrderSiteList) run(api.buildLbVideoSites("101", "0", "1001", "1", "0", "poll")).result;
        assertEquals("1001", sites.getData().getId());
        assertEquals(2, sites.getData().getSites().size());

        // The play-source request reuses the xstm of the detail reply above, so it depends on that
        // request having succeeded. Its result is checked as a raw String, not as a model.
        String xstm = detail.getData().getSites().get(0).getXstm();
        String source = (String) run(api.buildPlaySource(xstm, "high", "tvm3u=1&site=youku", "xq")).result;
        assertTrue(source, source.startsWith("{\"title\"") && source.contains("/seg/2001/1/high/2.mp4"));
    }

    @Test
    public void signValuesAreSentWholeAndListRepliesWithoutDataParse() throws Exception {
        Command play = ApiRequests.getInstance().buildPlaySource("http://xstm.v.videoapp.example/p", "high", "tvm3u=1&empty=&pad=YWI=", "xq");
        play.build();
        // The extra values go after an '&' exactly as given: the empty value stays "empty=", and
        // only the '=' inside a value is percent-encoded, so "pad=YWI=" is sent as "pad=YWI%3D".
        assertTrue(play.getUrl(), play.getUrl().contains("&tvm3u=1&empty=&pad=YWI%3D"));

        // Each reply gets 32 characters ahead of its JSON. The asserts only check that the parsers
        // return an object, both for an error reply and for an unexpected data shape.
        String prefix = "0123456789abcdef0123456789abcdef";
        assertNotNull(ResponseParser.parseVideoList(prefix + "{\"error\":\"1\"}"));
        assertNotNull(ResponseParser.parseVideoList(prefix + "{\"data\":{\"data\":[{\"tagId\":\"t\",\"list\":[]}]}}"));
        assertNotNull(ResponseParser.parseVideoWithCount(prefix + "{\"data\":{\"error\":\"bad\"}}"));
    }

    @Test
    public void failuresEndInOnFailureWithTheirCode() {
        // An unserved path, an unknown host and a URL with braces all end in the same
        // ERROR_NET_ACCESS code.
        Command missing = ApiRequests.getInstance().buildWelcome("hy");
        missing.setUrl("http://api.m.v.videoapp.example/tvapi/nosuch");
        assertEquals(HttpCode.ERROR_NET_ACCESS, run(missing).code);

        Command unreachable = ApiRequests.getInstance().buildWelcome("hy");
        unreachable.setUrl("http://unreachable.example/tvapi/welcome");
        assertEquals(HttpCode.ERROR_NET_ACCESS, run(unreachable).code);

        Command unparsable = ApiRequests.getInstance().buildWelcome("hy");
        unparsable.setUrl("http://api.m.v.videoapp.example/tvapi/{welcome}");
        assertEquals(HttpCode.ERROR_NET_ACCESS, run(unparsable).code);

        Command malformed = ApiRequests.getInstance().buildWelcome("hy");
        malformed.setUrl("http://xstm.v.videoapp.example/report.html");
        // Unlike the three cases above, this URL ends in ERROR_SERVICE_ACCESS, and result stays
        // null, so onSuccess was never called.
        Recorder recorder = run(malformed);
        assertEquals(HttpCode.ERROR_SERVICE_ACCESS, recorder.code);
        assertNull(recorder.result);

        // With networkType 0 the request fails as ERROR_NO_CONNECT. The finally block puts 1 back,
        // so a failed assert does not leave later tests without a network.
        NetStatusReceiver.networkType = 0;
        try {
            assertEquals(HttpCode.ERROR_NO_CONNECT, run(ApiRequests.getInstance().buildWelcome("hy")).code);
        } finally {
            NetStatusReceiver.networkType = 1;
        }
    }

    /** Counts image callbacks; with the network off a cache miss reports error 101 at once. */
    static class Images implements ImageCallback {
        int loaded;
        int errors;

        @Override
        public void onImageLoaded(ImageType type, Object tag, Bitmap bitmap) {
            loaded++;
        }

        @Override
        public void onImageProgress(ImageType type, Object tag, int progress) {
        }

        @Override
        public void onImageError(ImageType type, Object tag, int code) {
            errors++;
        }
    }

    /**
     * Uses the URL as the tag too and sets no file path.
     */
    private static HttpCommand image(String url) {
        HttpCommand command = new HttpCommand();
        command.setTag(url);
        command.setUrl(url);
        return command;
    }

    @Test
    public void imageLandsInMemoryAndDiskCache() {
        // The check below that the file exists needs external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String url = "http://api.m.v.videoapp.example/img/cache-test.png";
        Images images = new Images();
        ImageLoader.loadImage(image(url), images);
        Waits.until("the image", () -> images.loaded == 1);
        assertTrue(new File(CachePaths.splashCachePath(url)).exists());
        // Goes straight to the pool, with the file path set to the file cached above. The second
        // onImageLoaded call comes from this enqueue.
        HttpCommand queued = image(url);
        queued.setFilePath(CachePaths.splashCachePath(url));
        ImageDownloadPool.getInstance().enqueue(ImageType.SPLASH_IMAGE, queued, images);
        Waits.until("the saved image", () -> images.loaded == 2);

        // With the network off, the first load can only come from memory; after clearCaches the
        // next one is still error-free. A URL never loaded gives exactly one error. No wait comes
        // before these asserts, so the errors are counted during the loadImage calls themselves.
        NetStatusReceiver.networkType = 0;
        try {
            ImageLoader.loadImage(image(url), images);
            ImageLoader.clearCaches();
            ImageLoader.loadImage(image(url), images);
            assertEquals(0, images.errors);
            ImageLoader.loadImage(image("http://api.m.v.videoapp.example/img/never-loaded.png"), images);
            assertEquals(1, images.errors);
        } finally {
            NetStatusReceiver.networkType = 1;
        }
        // Passes only if the loads made with the network off have not called onImageLoaded by this
        // point.
        assertFalse(images.loaded > 2);
    }
}

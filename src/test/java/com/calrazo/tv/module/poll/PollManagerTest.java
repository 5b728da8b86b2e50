/*
 * Checks how PollManager stores the channel ring and the programme schedules in the app's session
 * database. The data comes either from the stub server through scheduleTasks or from the list and
 * schedule callbacks called directly with replies built by Gson. The manager's work finishes
 * later, so tests poll table counts with Waits.until instead of asserting at once. Stored channels
 * are read back by decoding the JSON kept in each LBChannelData row. The last test checks that
 * CrashHandler, the default uncaught-exception handler, writes a log and passes the throwable on.
 */
package com.calrazo.tv.module.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.calrazo.tv.Waits;
import com.calrazo.tv.module.poll.model.LBChannel;
import com.calrazo.tv.module.poll.model.LBChannelData;
import com.calrazo.tv.module.poll.model.LBChannelList;
import com.calrazo.tv.module.poll.model.LBChannelOrder;
import com.calrazo.tv.module.poll.model.LBOrderList;
import com.calrazo.tv.provider.DataProvider;
import com.calrazo.tv.system.Application;
import com.calrazo.tv.system.CrashHandler;
import com.calrazo.tv.system.NetStatusReceiver;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.drarivel.persistence.Session;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PollManagerTest {
    /**
     * The columns asked of the channel provider. Index 1 is the channel id and index 5 is the
     * joined lb_epg title, which is compared with the programme airing at the time passed as the
     * selection argument.
     */
    private static final String[] PROJECTION = {"_id", "lb_channel.channelId", "lb_channel.showId", "lb_channel.title", "data", "lb_epg.title"};

    @BeforeClass
    public static void startStub() throws Exception {
        StubServer.start();
    }

    private static Session session() {
        return Application.getInstance().getSession();
    }

    private static int count(String table) {
        // The table argument is pasted into raw SQL, which lets a caller pass a subquery such as
        // the distinct-channel one below in place of a table name.
        Cursor cursor = ((SQLiteDatabase) session().getConnection()).rawQuery("select count(*) from " + table, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    private static Map<String, LBChannel> storedChannels() {
        Map<String, LBChannel> channels = new HashMap<>();
        List<?> rows = session().createCriteria(LBChannelData.class).list();
        for (Object row : rows) {
            // Each row keeps the whole channel as JSON in its data column, so the ring links come
            // from decoding it; a second row with the same tagid would overwrite the first in the
            // map.
            LBChannel channel = new Gson().fromJson(((LBChannelData) row).getData(), LBChannel.class);
            channels.put(channel.getTagid(), channel);
        }
        return channels;
    }

    @Test
    public void startStoresTheChannelRingAndTheProgrammesAiringNow() {
        PollManager manager = PollManager.getInstance();
        manager.scheduleTasks();
        // Three channel rows plus three distinct channel ids in lb_epg means every channel has at
        // least one programme stored.
        Waits.until("channels and their programmes", () -> count("lb_channel") == 3
                && count("(select distinct channelId from lb_epg)") == 3);

        Map<String, LBChannel> channels = storedChannels();
        // The ring wraps around: with 101, 102 and 103, the first channel's previous is the last,
        // and the last channel's next is the first.
        assertEquals("103", channels.get("101").getPrevId());
        assertEquals("102", channels.get("101").getNextId());
        assertEquals("101", channels.get("103").getNextId());

        int now = manager.currentServerTime();
        // The server time is the only selection argument and there is no selection string, so the
        // provider decides how the time is applied; each of the three rows must then carry the
        // title of the programme airing now.
        Cursor cursor = Application.getInstance().getContentResolver().query(DataProvider.LB_CHANNEL_URI, PROJECTION, null,
                new String[] {String.valueOf(now)}, null);
        assertEquals(3, cursor.getCount());
        while (cursor.moveToNext()) {
            LBChannelOrder airing = PollManager.findCurrentEpg(session(), cursor.getString(1), now);
            assertNotNull(airing);
            // The range is half-open, start <= now < end, the same check the activity test uses.
            assertTrue(airing.getStartTime() <= now && now < airing.getEndTime());
            assertEquals(airing.getTitle(), cursor.getString(5));
        }
        cursor.close();
    }

    @Test
    public void aSecondChannelListReplacesTheFirst() {
        PollManager manager = PollManager.getInstance();
        LBChannelList first = new Gson().fromJson("{\"data\":[{\"id\":\"1\",\"tagid\":\"101\",\"title\":\"a\"},"
                + "{\"id\":\"2\",\"tagid\":\"102\",\"title\":\"b\"},{\"id\":\"3\",\"tagid\":\"103\",\"title\":\"c\"}]}", LBChannelList.class);
        LBChannelList second = new Gson().fromJson("{\"data\":[{\"id\":\"7\",\"tagid\":\"107\",\"title\":\"x\"},"
                + "{\"id\":\"8\",\"tagid\":\"108\",\"title\":\"y\"}]}", LBChannelList.class);
        // Calling the callback directly with a null tag skips the network. The second list must
        // replace the first, not add to it, so the count falls from 3 to 2.
        new ChannelListCallback(manager).onSuccess(null, first);
        Waits.until("the first list", () -> count("lb_channel") == 3);
        new ChannelListCallback(manager).onSuccess(null, second);
        Waits.until("the second list", () -> count("lb_channel") == 2);

        Map<String, LBChannel> channels = storedChannels();
        // With only two channels in the ring, each is both neighbours of the other, so 107's next
        // and previous are both 108.
        assertEquals("108", channels.get("107").getNextId());
        assertEquals("108", channels.get("107").getPrevId());
        assertEquals("107", channels.get("108").getNextId());
    }

    @Test
    public void aListenerThatAddsItselfAgainHearsTheNextChange() {
        PollManager manager = PollManager.getInstance();
        new ChannelListCallback(manager).onSuccess(null, new Gson().fromJson("{\"data\":[{\"id\":\"1\",\"tagid\":\"101\"}]}",
                LBChannelList.class));
        Waits.until("the list", () -> count("lb_channel") == 1);
        int[] heard = new int[1];
        manager.addListener(new ManagerListener() {
            @Override
            public void onManagerChanged(PollManager changed) {
                if (++heard[0] == 1) {
                    // The listener adds itself back only on its first call, from inside the
                    // notification. The test triggers no later change itself, so the second call
                    // has to come from the manager.
                    changed.addListener(this);
                }
            }
        });
        Waits.until("both changes", () -> heard[0] == 2);
    }

    @Test
    public void scheduleRepliesWithoutDataOrWithOnlyZeroLengthItemsStillAnswer() {
        PollManager manager = PollManager.getInstance();
        List<String> answered = new java.util.ArrayList<>();
        // Seconds since the epoch, matching serverTime and begTime. begTime is set 60 s back, so
        // the zero-length item would already have begun.
        int now = (int) (System.currentTimeMillis() / 1000);
        LBOrderList zeroLength = new Gson().fromJson("{\"data\":{\"serverTime\":" + now + ",\"begTime\":" + (now - 60)
                + ",\"list\":[{\"tagId\":\"102\",\"list\":[{\"title\":\"z\",\"duration\":0}]}]}}", LBOrderList.class);
        // One reply has no data at all, and the other holds a single zero-length item for 102.
        // Each must still reach the request's callback, so answered grows to 2.
        for (LBOrderList reply : new LBOrderList[] {new LBOrderList(), zeroLength}) {
            PollRequest request = new PollRequest();
            request.setTagIds("102");
            request.setCallback((changed, tag) -> answered.add(tag));
            new OrderCallback(manager, request).onSuccess(null, reply);
        }
        Waits.until("both answers", () -> answered.size() == 2);
    }

    @Test
    public void aFailedChannelListRequestIsRetried() throws Exception {
        // With networkType at 0 the first list request is expected to fail. The finally restores 1
        // even if the assert fails, so later tests are not left with 0.
        NetStatusReceiver.networkType = 0;
        try {
            PollManager.getInstance().scheduleTasks();
            Thread.sleep(2000);
            // After two real seconds no channel row exists. Once networkType is back at 1, only
            // the retry can bring the count to 3.
            assertEquals(0, count("lb_channel"));
        } finally {
            NetStatusReceiver.networkType = 1;
        }
        Waits.until("the retried list", () -> count("lb_channel") == 3);
    }

    @Test
    public void crashIsLoggedAndHandedToThePreviousHandler() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Throwable[] handedOn = new Throwable[1];
        Field previous = CrashHandler.class.getDeclaredField("defaultHandler");
        previous.setAccessible(true);
        // The handler's saved previous handler is replaced by reflection with one that records the
        // throwable, so the handover can be seen without the real default handler running.
        previous.set(CrashHandler.getInstance(), (Thread.UncaughtExceptionHandler) (t, e) -> handedOn[0] = e);
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        IllegalStateException crash = new IllegalStateException("boom in the player");
        // The handler is called directly on this thread, so nothing is thrown. The log, read back
        // as UTF-8 from the handler's own path, must hold the message and a signature: line.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, handedOn[0]);
        String log = new String(Files.readAllBytes(new File(CrashHandler.getLogFilePath()).toPath()), "UTF-8");
        assertTrue(log.contains("boom in the player"));
        assertTrue(log.contains("signature:"));
    }
}

package org.drarivel.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrazo.tv.module.poll.model.LBChannelData;
import com.calrazo.tv.module.poll.model.LBEpgData;
import com.calrazo.tv.provider.ProviderDatabaseHelper;

import org.drarivel.persistence.criterion.Restrictions;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.Serializable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionTest {
    private Session session;

    /** Opens the session as SessionInitTask does. */
    @Before
    public void openSession() {
        SQLiteDatabase db = new ProviderDatabaseHelper(RuntimeEnvironment.getApplication(), "fanqiePersistence.db", 2)
                .getReadableDatabase();
        org.drarivel.persistence.cfg.Environment.getInstance().setShowSql(false);
        org.drarivel.persistence.cfg.Configuration builder = new org.drarivel.persistence.cfg.Configuration();
        builder.addEntityClass(LBChannelData.class);
        builder.addEntityClass(LBEpgData.class);
        builder.setDatabase(db);
        builder.getSettings().setCreateTables(true);
        session = builder.buildSessionFactory().openSession();
    }

    private static LBChannelData channel(String showId, String channelId) {
        LBChannelData channel = new LBChannelData();
        channel.setShowId(showId);
        channel.setChannelId(channelId);
        channel.setTitle("channel " + showId);
        channel.setData("{\"tagid\":\"" + channelId + "\"}");
        return channel;
    }

    private static LBEpgData epg(String channelId, int start, int end, String title) {
        LBEpgData epg = new LBEpgData();
        epg.setChannelId(channelId);
        epg.setStartTime(start);
        epg.setEndTime(end);
        epg.setTitle(title);
        epg.setData(title);
        return epg;
    }

    @Test
    public void openingCreatesBothTables() {
        Cursor cursor = ((SQLiteDatabase) session.getConnection()).rawQuery(
                "select name from sqlite_master where type='table' and name in ('lb_channel','lb_epg')", null);
        assertEquals(2, cursor.getCount());
        cursor.close();
    }

    @Test
    public void savedChannelGetsItsIdAndIsFoundByEq() {
        Serializable first = session.save(channel("1", "c1"));
        Serializable second = session.save(channel("2", "c2"));

        assertEquals(1L, first);
        assertEquals(2L, second);
        LBChannelData found = (LBChannelData) session.createCriteria(LBChannelData.class)
                .add(Restrictions.eq("showId", "2")).uniqueResult();
        assertEquals("c2", found.getChannelId());
        assertEquals("{\"tagid\":\"c2\"}", found.getData());
        assertNull(session.createCriteria(LBChannelData.class).add(Restrictions.eq("showId", "9")).uniqueResult());
    }

    @Test
    public void savingAStoredChannelAgainUpdatesItsRow() {
        LBChannelData channel = channel("1", "c1");
        Serializable id = session.save(channel);
        channel.setChannelId("c9");
        assertEquals(id, session.save(channel));

        java.util.List<?> rows = session.createCriteria(LBChannelData.class).list();
        assertEquals(1, rows.size());
        assertEquals("c9", ((LBChannelData) rows.get(0)).getChannelId());
    }

    @Test
    public void programmeAiringAtTimeIsFoundUntilItEnds() {
        session.save(epg("c1", 100, 200, "early"));
        session.save(epg("c1", 200, 1000, "late"));
        session.save(epg("c2", 100, 1000, "other"));

        assertEquals("early", airing("c1", 150));
        assertEquals("late", airing("c1", 200));
        assertEquals("late", airing("c1", 999));
        assertNull(airing("c1", 1000));
    }

    private String airing(String channelId, int time) {
        LBEpgData epg = (LBEpgData) session.createCriteria(LBEpgData.class)
                .add(Restrictions.eq("channelId", channelId))
                .add(Restrictions.le("startTime", time))
                .add(Restrictions.gt("endTime", time))
                .setMaxResults(1).uniqueResult();
        return epg == null ? null : epg.getData();
    }

    @Test
    public void setMaxResultsLimitsAndListKeepsInsertionOrder() {
        session.save(epg("c1", 300, 400, "third"));
        session.save(epg("c1", 100, 200, "first"));
        session.save(epg("c1", 200, 300, "second"));

        assertEquals(3, session.createCriteria(LBEpgData.class).list().size());
        java.util.List<?> two = session.createCriteria(LBEpgData.class).setMaxResults(2).list();
        assertEquals(2, two.size());
        assertEquals("third", ((LBEpgData) two.get(0)).getData());
        assertEquals("first", ((LBEpgData) two.get(1)).getData());
    }

    @Test
    public void rolledBackTransactionLeavesNothing() {
        session.beginTransaction();
        try {
            session.save(channel("1", "c1"));
        } finally {
            session.endTransaction();
        }
        assertTrue(session.createCriteria(LBChannelData.class).list().isEmpty());
    }
}

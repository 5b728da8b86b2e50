/*
 * Keeps the poll channel list and its programme schedules in the local database through a
 * singleton with its own background handler thread. Requests, replies and database writes pass
 * through the worker handler. Results return through a UI handler, which either notifies one-shot
 * listeners or delivers a per-request callback. A channel-list fetch starts one second after
 * construction and retries on failure; saving the list triggers a schedule sync for all channels,
 * and a full sync repeats every 30 minutes. Server time is kept as an offset from the device
 * clock, stored whenever schedule data arrives.
 */
package com.calrazo.tv.module.poll;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calrazo.tv.command.Command;
import com.calrazo.tv.model.Quality;
import com.calrazo.tv.module.poll.model.LBChannel;
import com.calrazo.tv.module.poll.model.LBChannelData;
import com.calrazo.tv.module.poll.model.LBChannelOrder;
import com.calrazo.tv.module.poll.model.LBEpgData;
import com.calrazo.tv.module.poll.model.LBOrder;
import com.calrazo.tv.module.poll.model.LBOrderData;
import com.calrazo.tv.module.poll.model.LBSite;
import com.calrazo.tv.net.ApiRequests;
import com.calrazo.tv.prefs.ConfigPrefs;
import com.calrazo.tv.provider.DataProvider;
import com.calrazo.tv.system.Application;
import com.calrazo.tv.task.ImageLoader;
import com.calrazo.tv.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.drarivel.persistence.Criteria;
import org.drarivel.persistence.Session;
import org.drarivel.persistence.criterion.Restrictions;

public class PollManager {

    /**
     * Created when the class is first loaded, which also starts the worker thread and schedules
     * the first fetches.
     */
    private static final PollManager instance = new PollManager();

    public static PollManager getInstance() {
        return instance;
    }
    private List<ManagerListener> listeners = new ArrayList<ManagerListener>();
    private Handler uiHandler = new UiHandler(this);
    private Gson gson = new Gson();
    private HandlerThread pollThread = new HandlerThread("pollManager");
    /**
     * Package-private so the callbacks can post to it; pollThread must be started before this
     * handler is built on its looper, as the constructor does.
     */
    WorkHandler workerHandler;

    private PollManager() {
        pollThread.start();
        workerHandler = new WorkHandler(this, pollThread.getLooper());
        scheduleTasks();
    }

    public void scheduleTasks() {
        /**
         * 频道列表，1秒后请求，失败3秒后重试
         */
        workerHandler.removeMessages(WorkHandler.MSG_FETCH_CHANNEL_LIST);
        // Queued copies are removed first, so calling this again restarts the timers instead of
        // adding duplicate messages.
        workerHandler.sendEmptyMessageDelayed(WorkHandler.MSG_FETCH_CHANNEL_LIST, 1 * 1000);

        /**
         * 每30分钟更新一次
         */
        workerHandler.removeMessages(WorkHandler.MSG_SYNC_ALL_EPG);
        // The first full sync waits 30 minutes; after that WorkHandler reschedules it itself.
        workerHandler.sendEmptyMessageDelayed(WorkHandler.MSG_SYNC_ALL_EPG, 1000 * 60 * 30);
    }


    /**
     * Listeners are one-shot: the list is cleared before each notification, so a listener must add
     * itself again to hear of later changes.
     */
    final void notifyListeners() {
        List<ManagerListener> notified = new ArrayList<ManagerListener>(listeners);
        listeners.clear();
        for (ManagerListener managerListener : notified) {
            managerListener.onManagerChanged(this);
        }
    }

    /**
     * Runs on the UI handler's thread; the callback receives the same comma-separated ids the
     * request was made with.
     */
    void dispatchCallback(PollRequest request) {
        TagCallback callback = request.getCallback();
        if (callback != null) {
            callback.onTagResult(this, request.tagIds);
        }
    }

    /**
     * Besides registering the listener, this asks the worker to check the database, so a listener
     * added after data is already saved is notified without waiting for a new download.
     */
    public void addListener(ManagerListener listener) {
        listeners.add(listener);
        //先从数据库看看有没有数据
        workerHandler.sendEmptyMessage(WorkHandler.MSG_CHECK_FINISH);
    }

    public void removeListener(ManagerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Posts the fetch to the worker; the callback is later delivered through the UI handler once
     * the reply is stored or has failed.
     */
    public void requestData(String tagIds, TagCallback callback) {
        PollRequest request = new PollRequest();
        request.setTagIds(tagIds);
        request.setCallback(callback);
        Message msg = workerHandler.obtainMessage(WorkHandler.MSG_REQUEST_URL, request);
        workerHandler.sendMessage(msg);
    }

    /**
     * Reads at most one channel row. The notify message is sent only if a row exists, so listeners
     * stay registered until there is data.
     */
    final void notifyIfChannelDataExists() {
        Session session = openSession();
        Criteria criteria = session.createCriteria(LBChannelData.class);
        criteria.setMaxResults(1);
        List<LBChannelData> list = criteria.list();
        if (list != null && list.size() > 0) {
            uiHandler.sendEmptyMessage(UiHandler.MSG_NOTIFY_CHANGED);
        }
    }

    /**
     * The network reply arrives at ChannelListCallback, which posts either the save or a retry
     * back to the worker.
     */
    final void fetchChannelList() {
        ApiRequests apiRequests = ApiRequests.getInstance();
        Command command = apiRequests.buildLbChannel("poll");
        ImageLoader.downloadData(command, new ChannelListCallback(this));
    }

    void fetchOrder(final PollRequest request) {
        ApiRequests apiRequests = ApiRequests.getInstance();
        Command command = apiRequests.buildLbPlayData(request.getTagIds(), "poll");
        ImageLoader.downloadData(command, new OrderCallback(this, request));
    }

    /**
     * Replaces every stored channel inside one transaction and links the channels into a ring
     * through their previous and next ids.
     */
    void saveChannelList(List<LBChannel> list) {
        Session session = openSession();
        session.beginTransaction();
        try {
            SQLiteDatabase db = (SQLiteDatabase) session.getConnection();
            db.execSQL("delete from lb_channel");
            if (list != null) {
                for (int i = 0, len = list.size(); i < len; i++) {
                    LBChannel channel = list.get(i);
                    // Example with 3 channels: index 0 gets prev 2 and next 1, and index 2 gets
                    // prev 1 and next 0. A single channel points to itself both ways.
                    int nextIdx = i == (len - 1) ? 0: (i + 1);
                    int prevIdx = i == 0 ? (len - 1) : (i - 1);
                    LBChannel prevChannel = list.get(prevIdx);
                    channel.setPrevId(prevChannel.getTagid());
                    channel.setNextId(list.get(nextIdx).getTagid());

                    LBChannelData model = new LBChannelData();
                    model.setTitle(channel.getTitle());
                    model.setShowId(channel.getId());
                    model.setChannelId(channel.getTagid());
                    // The whole channel, including the new prev and next ids, is stored as JSON;
                    // title, show id and channel id are copied into their own columns for
                    // querying.
                    model.setData(gson.toJson(channel));
                    session.save(model);
                }
            }
            session.setTransactionSuccessful();
            Application.getInstance().getContentResolver().notifyChange(DataProvider.LB_CHANNEL_URI, null);
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
        } finally {
            session.endTransaction();
        }
        notifyIfChannelDataExists();
        syncAllEpg();
    }

    /**
     * Stores the server's schedule for each channel in one reply. Starting at the reply's begin
     * time, items are laid end to end by duration. Items already over at server time are skipped
     * but still move the clock forward.
     */
    final void handleOrderData(PollRequest request) {
        LBOrderData data = request.getOrderData();
        if (data == null) {
            notifyCallback(request);
            return;
        }
        Session session = openSession();
        int from = data.getBegTime();
        int serverTime = data.getServerTime();
        // Server time minus device time, in seconds; currentServerTime adds it back. Example: a
        // server time of 1,000,500 while the device reads 1,000,000 stores 500.
        ConfigPrefs.setServerDiffTime((int) (serverTime - System.currentTimeMillis() / 1000));
        try {
            session.beginTransaction();
            List<LBOrder> orders = data.getList();
            if (orders != null) {
                SQLiteDatabase db = (SQLiteDatabase) session.getConnection();
                // Drops entries of any channel that ended more than five hours before server time.
                db.delete("lb_epg", "endTime < ? ", new String[]{String.valueOf(serverTime - 5 * 3600)});
                for (LBOrder order : orders) {
                    ArrayList<LBChannelOrder> epgList = order.getList();
                    String channelId = order.getTagId();
                    // Each channel in the reply has its old entries replaced, even when its new
                    // list is empty.
                    db.delete("lb_epg", "channelId = ?", new String[] {channelId});
                    if (epgList != null && epgList.size() > 0) {
                        int len = epgList.size();
                        int savedCount = 0;
                        int startTime = from;
                        for (int i = 0; i < len; i++) {
                            LBChannelOrder epg = epgList.get(i);
                            expandSites(epg);
                            // Example: begin time 1000, server time 1500, durations 300 and 300.
                            // The first item ends at 1300 and is skipped; the second is saved as
                            // 1300 to 1600.
                            int endTime = startTime + epg.getDuration();
                            if (endTime <= serverTime) {
                                startTime = endTime;
                                continue;
                            }
                            saveEpg(session, channelId, epg, startTime, endTime);

                            savedCount++;
                            // The check comes after the save, so this pass can store up to 61
                            // entries; with 60 or more saved, the loop below does not run.
                            if (savedCount > 60) {
                                break;
                            }
                            startTime = endTime;
                        }
                        // When the list runs out, it is repeated in a loop until the schedule
                        // covers 12 hours past server time or 60 entries are saved. Sites are only
                        // expanded on the first pass. A pass that moves the clock no further
                        // (every item of zero duration) ends the loop.
                        int maxEpgEndTime = serverTime + 3600 * 12;
                        while (startTime < maxEpgEndTime && savedCount < 60) {
                            int passStart = startTime;
                            for (int i = 0; i < len; i++) {
                                LBChannelOrder epg = epgList.get(i);
                                int endTime = startTime + epg.getDuration();
                                if (endTime <= serverTime) {
                                    startTime = endTime;
                                    continue;
                                }
                                saveEpg(session, channelId, epg, startTime, endTime);
                                savedCount++;
                                startTime = endTime;
                                if (startTime > maxEpgEndTime || savedCount >= 60) {
                                    break;
                                }
                            }
                            if (startTime == passStart) {
                                break;
                            }
                        }
                    }
                }
            } else {
                // With a null order list, the callback is still sent; the finally block ends the
                // transaction.
                notifyCallback(request);
                return;
            }
            session.setTransactionSuccessful();
            // Observers of the channel URI are told of the schedule change, so cursors watching
            // that URI reload.
            Application.getInstance().getContentResolver().notifyChange(DataProvider.LB_CHANNEL_URI, null);
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
        } finally {
            try {
                // A failure while ending the transaction is ignored, so the callback below is
                // still delivered.
                session.endTransaction();
            } catch (Exception e) {
            }
        }
        notifyCallback(request);
    }

    /**
     * The order object is updated and serialized immediately, so when a later pass saves the same
     * item again, each stored JSON copy keeps its own times.
     */
    private void saveEpg(Session session, String channelId, LBChannelOrder epg, int startTime, int endTime) {
        epg.setStartTime(startTime);
        epg.setEndTime(endTime);
        epg.setChannelId(channelId);

        LBEpgData epgData = new LBEpgData();
        epgData.setStartTime(startTime);
        epgData.setEndTime(endTime);
        epgData.setTitle(epg.getTitle());
        epgData.setChannelId(channelId);
        epgData.setData(gson.toJson(epg));
        session.save(epgData);
    }

    /**
     * Requests schedules for all stored channels in batches. Each batch is a delayed request, so
     * batches go out three seconds apart starting five seconds from now.
     */
    final void syncAllEpg() {
        Logger.d("PollDataMnager", " sync all epg ");
        Session session = openSession();
        List<LBChannelData> channels = session.createCriteria(LBChannelData.class).list();
        int offset = 2000;
        if (channels != null) {
            int len = channels.size();
            if (len > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < len; i++) {
                    if (i > 0) {
                        builder.append(",");
                    }
                    builder.append(channels.get(i).getChannelId());
                    // A batch is flushed at indices 9, 18, 27 and so on; the first batch holds ids
                    // 0 to 9 and each later one holds nine. After a flush the next id is appended
                    // behind a comma, which sendSyncEpgDelayed strips. Example with 20 channels:
                    // ids 0-9 go at 5 s, 10-18 at 8 s and 19 at 11 s.
                    if (i % 9 == 0) {
                        if (i > 0) {
                            offset += 3000;
                            sendSyncEpgDelayed(builder.toString(), offset);
                            builder = new StringBuilder();
                        }
                    }
                }
                offset += 3000;
                // When the last id fell on a flush index the builder is empty here, and the empty
                // call is skipped.
                sendSyncEpgDelayed(builder.toString(), offset);
            }
        }
    }

    private void sendSyncEpgDelayed(String tagIds, int offset) {
        if (!TextUtils.isEmpty(tagIds)) {
            if (tagIds.startsWith(",")) {
                tagIds = tagIds.substring(1);
            }
            // These requests carry no callback, so notifyCallback skips the UI round trip when
            // they finish.
            PollRequest request = new PollRequest();
            request.setTagIds(tagIds);
            Message msg = workerHandler.obtainMessage(WorkHandler.MSG_REQUEST_URL, request);
            workerHandler.sendMessageDelayed(msg, offset);
            Logger.d("PollDataMnager", "sendSyncEpgMsg delay : " + offset);
        }
    }

    private void notifyCallback(PollRequest request) {
        if (request.callback != null) {
            uiHandler.obtainMessage(UiHandler.MSG_DELIVER_CB, request).sendToTarget();
        }
    }

    //扩展站点列表，每个清晰度一个站点
    private void expandSites(LBChannelOrder epg) {
        // Example: site A with qualities HD and SD becomes A-HD and A-SD, each with its quality's
        // key. A quality with an empty name keeps the bare name, a site without qualities is
        // copied once with an empty key, and a null list becomes an empty one.
        List<LBSite> originSites = epg.getSites();
        List<LBSite> destSites = new ArrayList<LBSite>();
        if (originSites != null) {
            for (LBSite original : originSites) {
                List<Quality> qualities = original.getQuality();
                if (qualities != null && qualities.size() > 0) {
                    for (Quality quality : qualities) {
                        LBSite site = new LBSite();
                        String name = original.getName();
                        if (!TextUtils.isEmpty(quality.getName())) {
                            name = name.concat("-").concat(quality.getName());
                        }
                        site.setName(name);
                        site.setXstm(original.getXstm());
                        site.setXstmExt(original.getXstmExt());
                        site.setSite(original.getSite());
                        site.setKey(quality.getKey());
                        destSites.add(site);
                    }
                } else {
                    LBSite site = new LBSite();
                    site.setName(original.getName());
                    site.setXstm(original.getXstm());
                    site.setXstmExt(original.getXstmExt());
                    site.setSite(original.getSite());
                    site.setKey("");
                    destSites.add(site);
                }
            }
        }
        epg.setSites(destSites);
    }

    private Session openSession() {
        return Application.getInstance().getSession();
    }

    /**
     * Example: an offset of 500 and a device clock of 1,000,000 seconds give 1,000,500.
     */
    public int currentServerTime() {
        return (int) (ConfigPrefs.getServerDiffTime() + System.currentTimeMillis() / 1000);
    }

    /**
     * Matches the entry with startTime <= time < endTime, so an entry ending exactly at time is
     * not found. The stored JSON is turned back into an order.
     */
    public static LBChannelOrder findCurrentEpg(Session session, String channelId, int time) {
        Criteria criteria = session.createCriteria(LBEpgData.class);
        criteria.add(Restrictions.eq("channelId", channelId));
        criteria.add(Restrictions.le("startTime", time));
        criteria.add(Restrictions.gt("endTime", time));
        criteria.setMaxResults(1);
        LBEpgData epgData = (LBEpgData) criteria.uniqueResult();
        if (epgData != null) {
            return new Gson().fromJson(epgData.getData(), LBChannelOrder.class);
        }
        return null;
    }
}

/*
 * Shared loader that turns a PlayInfo into a playable address through a chain of asynchronous
 * requests and reports the result to a PlayInfoListener. loadForPlay requests a YunPan link, or
 * episode data followed by a play source for categories "2" and "4", or the play source directly.
 * loadForDownload fetches the variety video list, picks the entry matching the desc, and then
 * requests the play source. All replies come back through onSuccess, onFailure or onCanceled,
 * keyed by HttpTag. Those methods read and update the context, playInfo and listener that the
 * latest load call stored.
 */
package com.calrazo.tv.player;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.calrazo.tv.ToastMessages;
import com.calrazo.tv.command.Command;
import com.calrazo.tv.command.CommandHandler;
import com.calrazo.tv.command.HttpTagDispatch.HttpTag;
import com.calrazo.tv.http.HttpEngine.HttpCode;
import com.calrazo.tv.model.DetailVideoSource;
import com.calrazo.tv.model.PlayData;
import com.calrazo.tv.model.PlayDataDetail;
import com.calrazo.tv.model.PlayInfo;
import com.calrazo.tv.model.Variety;
import com.calrazo.tv.model.VarietyList;
import com.calrazo.tv.model.VarietyListItem;
import com.calrazo.tv.model.YunPanVideo;
import com.calrazo.tv.net.ApiRequests;
import com.calrazo.tv.task.HttpDataDownloadPool;
import com.calrazo.tv.task.ImageLoader;
import com.calrazo.tv.utils.NetworkUtils;

public class PlayUrlLoader implements CommandHandler {
    private static PlayUrlLoader instance = null;

    /**
     * Lazily creates the instance on first call. After release() the next call builds a fresh one
     * with no listener or requests.
     */
    public static PlayUrlLoader getInstance() {
        if (null == instance) {
            instance = new PlayUrlLoader();
        }
        return instance;
    }

    /**
     * Set by each load call, so only the most recent caller receives results.
     */
    private PlayInfoListener listener = null;

    private Context context;

    private Dialog loadingDialog = null;

    /**
     * Clears only the static reference. An object still held elsewhere keeps its listener and
     * commands.
     */
    public void release() {
        instance = null;
    }

    private void prepare() {
    }

    /**
     * Overwrites context, playInfo and listener before starting, so later replies act on the
     * values from this call.
     */
    public void loadForPlay(Context context, PlayInfo playInfo, PlayInfoListener listener) {
        this.context = context;
        this.playInfo = playInfo;
        this.listener = listener;
        prepare();

        requestPlay();
    }

    /**
     * Differs from loadForPlay only in starting with the variety video listing instead of
     * requestPlay.
     */
    public void loadForDownload(Context context, PlayInfo playInfo, PlayInfoListener listener) {
        this.context = context;
        this.playInfo = playInfo;
        this.listener = listener;
        prepare();

        requestDetail();
    }

    private PlayInfo playInfo;
    
    /**
     * The latest command of each kind. Starting a new request marks the previous command of the
     * same kind as canceled.
     */
    Command infoRequest;
    Command episodeRequest;
    Command playUrlRequest;
    Command yunPanRequest;
    
    private void requestDetail() {
        // Returns with no listener callback when playInfo is null or the network check fails.
        if (playInfo == null || !NetworkUtils.checkNetworkOrPrompt(context, null)) {
            return;
        }

        String site = "";
        showLoading();
        // 解析site
        if (playInfo.getSourceList() != null && playInfo.getSourceList().size() > playInfo.getSourcePostion()) {
            site = ((DetailVideoSource) playInfo.getSourceList().get(playInfo.getSourcePostion())).getSite();
            playInfo.setXstm(((DetailVideoSource) playInfo.getSourceList().get(playInfo.getSourcePostion())).getXstm());
            playInfo.setQulity(((DetailVideoSource) playInfo.getSourceList().get(playInfo.getSourcePostion())).getQkey());
        }

        if (infoRequest != null) {
            infoRequest.setCanceled(true);
        }
        infoRequest = ApiRequests.getInstance().buildVarietyVideo(playInfo.getId(), playInfo.getCate(), site, "1", "1000", playInfo.getFp());

        ImageLoader.downloadData(infoRequest, this);
    }

    private void requestPlay() {
        if (!NetworkUtils.checkNetworkOrPrompt(context, null)) {
            return;
        }

        String site = "";
        // Loading is shown before branching. hideLoading runs on a PLAY_SOURCE success, on any
        // failure and on cancel.
        showLoading();
        // yunpan
        if (playInfo != null && playInfo.isYunpan()) {
            requestYunPanLink();
            return;
        }

        if (playInfo != null && playInfo.getSourceList() != null && playInfo.getSourceList().size() > playInfo.getSourcePostion()) {
            site = ((DetailVideoSource) playInfo.getSourceList().get(playInfo.getSourcePostion())).getSite();
            // For category "3", xstm is not copied from the source, so the value already in
            // playInfo is kept.
            if (!"3".equals(playInfo.getCate())) {
                playInfo.setXstm(((DetailVideoSource) playInfo.getSourceList().get(playInfo.getSourcePostion())).getXstm());
            }
            playInfo.setQulity(((DetailVideoSource) playInfo.getSourceList().get(playInfo.getSourcePostion())).getQkey());
        }

        // Categories "2" and "4" first fetch episode data, and the PLAY_DATA reply then calls
        // requestPlayUrl. The request sends currentNum - 1, so episode 5 is sent as "4".
        if ("2".equals(playInfo.getCate()) || "4".equals(playInfo.getCate())) {
            if (episodeRequest != null) {
                episodeRequest.setCanceled(true);
            }
            episodeRequest = ApiRequests.getInstance().buildPlayData(playInfo.getId(), playInfo.getCate(), site, (playInfo.getCurrentNum() - 1) + "",
                    playInfo.getFp());
            ImageLoader.downloadData(episodeRequest, this);

        } else {
            requestPlayUrl();
        }
    }

    /**
     * Final step of every path that does not use YunPan. It builds the play source request from
     * playInfo's quality, xstm and xstmExt.
     */
    private void requestPlayUrl() {
        String qulity = "";
        String xstm = "";
        if (playInfo != null) {
            qulity = playInfo.getQulity();
            xstm = playInfo.getXstm();
        }
        // TextUtils.isEmpty also treats null as empty, so a missing quality becomes "super".
        if (TextUtils.isEmpty(qulity)) {
            qulity = "super";
        }
        String letv_cdrid = "";
        if (playInfo != null) {
            letv_cdrid = playInfo.getXstmExt();
        }

        if (playUrlRequest != null) {
            playUrlRequest.setCanceled(true);
        }
        playUrlRequest = ApiRequests.getInstance().buildPlaySource(xstm, qulity, letv_cdrid, playInfo.getFp());

        HttpDataDownloadPool.getInstance().execute(playUrlRequest, this);
    }

    /**
     * Requests the real address for a YunPan entry from its qid and ypUrl. The reply arrives under
     * YUNPAN_PLAYLINK.
     */
    private void requestYunPanLink() {
        if (yunPanRequest != null) {
            yunPanRequest.setCanceled(true);
        }
        yunPanRequest = ApiRequests.getInstance().buildYunpanPlaylink(playInfo.getYunPanInfo().getQid(), playInfo.getYunPanInfo().getYpUrl());

        HttpDataDownloadPool.getInstance().execute(yunPanRequest, this);
    }
    
    @Override
    public void onSuccess(HttpTag tag, Object response) {
        if (tag.equals(HttpTag.YUNPAN_PLAYLINK)) { // 解析网盘真实地址
            YunPanVideo info = (YunPanVideo) response;
            if (info != null) {
                String xstm = info.getData();
                playInfo.setXstm(xstm);// 视频真实地址xstm
                // 通知播放器设置播放地址
                if (listener != null) {
                    listener.onYunPanLinkReady(playInfo);
                }
            }

        } else if (tag.equals(HttpTag.PLAY_DATA)) { // isEposode
            PlayData data = (PlayData) response;
            if (data != null) {
                PlayDataDetail details = data.getData();
                if (details != null) {
                    if (playInfo != null) {
                        playInfo.setTitle(details.getTitle());
                        // Replaces desc with a label built from the current episode number before
                        // the play URL is requested.
                        String num = "第" + playInfo.getCurrentNum() + "集";
                        playInfo.setDesc(num);
                        playInfo.setXstm(details.getXstm());
                        requestPlayUrl();
                    }
                } else {
                    // A reply with no details is reported as error 404 with the playFailed
                    // message.
                    notifyError(404, ToastMessages.playFailed);
                }
            }
        } else if (tag.equals(HttpTag.PLAY_SOURCE)) {
            hideLoading();
            // The response is expected to be the URL string, which is stored as realPlayUrl before
            // the listener is told.
            String url = (String) response;
            playInfo.setRealPlayUrl(url);
            // 通知播放器设置播放地址
            if (listener != null) {
                listener.onPlayUrlReady(playInfo);
            }
        } else if (tag.equals(HttpTag.VARIETY_SHOW_VIDEO)) {
            Variety data = (Variety) response;
            if (data != null) {
                VarietyList varietyList = data.getData();
                if (varietyList != null && null != varietyList.getList() && varietyList.getList().size() > 0) {
                    // Falls back to the first item, and any item whose name equals desc replaces
                    // it; the last match wins. Example: names "1", "2", "2" with desc "2" pick the
                    // third item, and desc "9" picks the first.
                    VarietyListItem varietyItem = (VarietyListItem) varietyList.getList().get(0);
                    for (int i = 0; i < varietyList.getList().size(); i++) {
                        if (playInfo.getDesc().equals(((VarietyListItem) varietyList.getList().get(i)).getName())) {
                            varietyItem = (VarietyListItem) varietyList.getList().get(i);
                        }
                    }
                    if (varietyItem != null) {
                        playInfo.setDesc(varietyItem.getName());
                        playInfo.setXstm(varietyItem.getXstm());

                        requestPlayUrl();
                    }
                } else {
                    // An empty or missing list is reported as error 404 with playFailed.
                    notifyError(404, ToastMessages.playFailed);
                }
            }
        }
    }

    @Override
    public void onFailure(HttpTag tag, HttpCode code, String msg) {
        hideLoading();
        notifyError(404, ToastMessages.playFailed);
    }

    @Override
    public void onCanceled(HttpTag tag) {
        hideLoading();
    }
    
    /**
     * Forwards the code and message resource id only when a listener is set.
     */
    private void notifyError(int code, int stringResource) {
        if (listener != null) {
            listener.onPlayError(code, stringResource);
        }
    }
    
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

}

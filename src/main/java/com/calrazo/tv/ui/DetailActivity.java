/*
 * Shows the detail screen for one video and starts playback from it. The category, id and page tag
 * come from the launching intent. The last-played state is restored from history, and the detail
 * is requested from the server. Each detail response fills the text views, flattens every site's
 * quality options into sourceList, and builds an episode area chosen by category: a related-titles
 * grid for "1", episode buttons or a numbered grid for "2" and "4", and an issue grid filled by a
 * second request for "3". Shared fields such as sourcePo, playNum, episodeNum, xstm and
 * videoDetailData carry state between the network callbacks, the selection dialogs and the click
 * handlers. Picking an episode builds a PlayInfo and opens PlayerActivity for a result, and that
 * result updates the last-played episode and the source.
 */
package com.calrazo.tv.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrazo.tv.R;
import com.calrazo.tv.command.HttpTagDispatch;
import com.calrazo.tv.db.CollectionManager;
import com.calrazo.tv.db.HistoryDao;
import com.calrazo.tv.http.HttpEngine;
import com.calrazo.tv.model.DetailVideoSource;
import com.calrazo.tv.model.EpisodeVideo;
import com.calrazo.tv.model.HistoryItem;
import com.calrazo.tv.model.PlayData;
import com.calrazo.tv.model.PlayDataDetail;
import com.calrazo.tv.model.PlayInfo;
import com.calrazo.tv.model.Quality;
import com.calrazo.tv.model.SettingInfo;
import com.calrazo.tv.model.Variety;
import com.calrazo.tv.model.VarietyList;
import com.calrazo.tv.model.VarietyListItem;
import com.calrazo.tv.model.VideoDeailSiteItem;
import com.calrazo.tv.model.VideoDetail;
import com.calrazo.tv.model.VideoDetailData;
import com.calrazo.tv.model.VideoSet;
import com.calrazo.tv.net.ApiRequests;
import com.calrazo.tv.system.Application;
import com.calrazo.tv.system.observable.SettingObservable;
import com.calrazo.tv.task.ImageLoader;
import com.calrazo.tv.ui.adapter.EpisodeAdapter;
import com.calrazo.tv.ui.adapter.VideoSourceAdapter;
import com.calrazo.tv.ui.adapter.VarietyAdapter;
import com.calrazo.tv.ui.adapter.VideoDetailAdapter;
import com.calrazo.tv.ui.adapter.VideoSetAdapter;
import com.calrazo.tv.utils.DialogUtil;
import com.calrazo.tv.utils.ImageDisplayUtils;
import com.calrazo.tv.utils.Logger;
import com.calrazo.tv.utils.NetworkUtils;
import com.calrazo.tv.utils.SiteIconMapper;
import com.calrazo.tv.utils.TimeUtils;
import com.calrazo.tv.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class DetailActivity extends BaseActivity {
	
	/**
	 * Fixed value written into the fp of every PlayInfo built here; it is separate from fromPage,
	 * which is read from the intent and sent with the requests.
	 */
	private final String fp = "xq";
	/**
	 * Matches issue names made of four digits, a dash, two digits, a dash, two digits and then 期;
	 * setPlayTrend shortens only names that match, using formatVarietyDate.
	 */
	private static Pattern pattern = Pattern.compile("^[0-9]{4}-[0-9]{2}-[0-9]{2}期$");
	
	LinearLayout detailLayout;
	private ImageView cover;
	private TextView title;
	private TextView upinfo;
	private TextView remind;
	private LinearLayout scoreContainer;
	private ImageView scoreIcon;
	private TextView score;
	
	private TextView actor;
	private TextView director;
	private TextView info;
	private TextView story;
	
	private TextView play_now;
	private TextView play_trend;
	private LinearLayout episodeMore;
	
	private LinearLayout sourceBtn;
	private TextView sourceName;
	private ImageView sourceIcon;
	
	private LinearLayout setBtn;
	private TextView setName;
	private ImageView setIcon;
	
	Button collectBtn;
	
	private TextView episodeLable;
	Dialog dialog;
	
	private LinearLayout episodeContainer;
	
	LinearLayout episodeHeader;
	LinearLayout episodeGridLayout;
	HorizontalScrollView rangeScroll;
	
	private GridView varietyGrid;
	VarietyAdapter varietyAdapter;
	
	private GridView episodeGrid;
	EpisodeAdapter episodeAdapter;
	
	private GridView extInfoGrid;
	VideoDetailAdapter extAdapter;
	
	String fromPage = "";
	
	/**
	 * Indexes into sourceList and setList; setData resets either one to 0 when it falls outside
	 * its list, so a stale history value cannot index past the end.
	 */
	int sourcePo = 0;
	int setPo = 0;
	
	/**
	 * Rebuilt on every detail response: one entry per quality option of a site, or a single entry
	 * for a site that lists no qualities; it is also handed to the player with sourcePo.
	 */
	ArrayList<DetailVideoSource> sourceList = new ArrayList<DetailVideoSource>();
	List<VideoSet> setList = new ArrayList<VideoSet>();
	
	ProgressBar progressBar = null;
	
	private StringBuffer actorbuffer = new StringBuffer();
	private StringBuffer directorbuffer = new StringBuffer();
	StringBuffer areabuffer = new StringBuffer();
	private StringBuffer catbuffer = new StringBuffer();
	
	/**
	 * Last played episode number, taken from history in initHistory or from the player's result; 0
	 * means nothing recorded, and it selects the marked button and the highlighted grid cell.
	 */
	int playNum = 0;
	
	/**
	 * For category "3" this holds the issue name stored in history; setPlayTrend prefers it over
	 * the server's latest upinfo when it is not empty.
	 */
	String vacationDate = "";
	
	/**
	 * episodeNum is the episode count of the current source, parsed from its upinfo; currentNum is
	 * the episode whose button was pressed, and buildPlayInfo reads both for categories "2" and
	 * "4".
	 */
	int episodeNum = 0;
	int currentNum = 0;
	
	/**
	 * Keys are episode numbers as strings, copied from the current source's lost list; values are
	 * always null and only containsKey is used, so this map works as a set.
	 */
	private HashMap<String, Object> noPlayEpisode = new HashMap<String, Object>();
	
	/**
	 * Defaults are replaced in initData by the intent extras before any request is built.
	 */
	String cat = "1";
	String id = "";
	private String siteType = "";
	
	/**
	 * Copied from whichever source is active and passed into PlayInfo; for category "3" a chosen
	 * issue's own values replace them in buildPlayInfo.
	 */
	String xstm = "";
	private String xstmExt = "";
	
	/**
	 * Sent as strings in the one variety request, page 1 with a size of 10000; this class never
	 * asks for a second page.
	 */
	private int pageNo = 1;
	private int pageSize = 10000;
	
	private VideoDetail model = null;
	VideoDetailData videoDetailData = null;
	
	/**
	 * Set when the header's open-grid button is pressed; the back key clears it and switches back
	 * to the header, and switchSource rebuilds both views while it is set.
	 */
	boolean isOpenGrid = false;
	
	/**
	 * Issue list from the latest variety response; onSuccess replaces the reference as a whole
	 * rather than appending to it.
	 */
	List<VarietyListItem> data = new ArrayList<VarietyListItem>();
	
	/**
	 * Issue chosen for category "3"; buildPlayInfo uses it once and then sets it back to null, so
	 * a later play without a new choice falls back to the latest upinfo.
	 */
	VarietyListItem varietyListItem;
	
	Dialog netDialog = null;
	
	private String connectedErrorMessage;
	String connectedErrorButton;
	private String offlineErrorMessage;
	String offlineErrorButton;
	
	/**
	 * When true, onRestart asks for the detail again; resetExpanded clears it after any detail
	 * response or detail failure.
	 */
	boolean refetchOnRestart = false;
	
	private HistoryItem mHistoryItem = null;
	
	private PlayDataDetail playDataDetail;
	
	private SettingInfo settingInfo;
	
	private final int MSG_LOADING = 200;
	
	/**
	 * Runs on the looper of the thread that built the activity; it only makes the progress bar
	 * visible when MSG_LOADING is handled, and showLoading(false) removes any pending message so a
	 * late one cannot show the bar after loading ends.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOADING:
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the collection store must be opened before setData asks isCollected,
		// settingInfo must exist before initHistory reads the video level, and initData must fill
		// cat and id before loadData uses them.
		super.onCreate(savedInstanceState);
		CollectionManager.getInstance().init(this);
		setContentView(R.layout.video_detail);
		settingInfo = SettingObservable.getInstance().getSettingInfo();
		initStrings();
		initData();
		loadData();
	}

	/**
	 * History is read first so that playNum, sourcePo and vacationDate are already set when the
	 * detail arrives, initView then hides the content behind the loading bar, and the request goes
	 * out last.
	 */
	final void loadData() {
		initHistory();
		initView();
		getVideoDetail();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Only a set refetchOnRestart triggers a new request; the response then rebuilds the whole
		// screen through setData.
		if(refetchOnRestart){
			getVideoDetail();
		}
		
	}
	
	private void initStrings() {
		connectedErrorMessage = getString(R.string.no_network);
		connectedErrorButton = getString(R.string.network_time_out);
		offlineErrorMessage = getString(R.string.network_error);
		offlineErrorButton = getString(R.string.network_error_get_data_fail);
	}
	
	private void initData() {
		// getStringExtra gives null for a missing key, and these values are used as they come in
		// the string comparisons and the request parameters.
		cat = getIntent().getStringExtra("cat");
		id = getIntent().getStringExtra("id");
		fromPage = getIntent().getStringExtra("fp");
	}

	/**
	 * 得到历史记录根据cat、id
	 */
	private void initHistory() {
		// History is kept only for categories "1" to "4"; the DAO is opened and closed around a
		// single lookup by video id.
		if("1".equals(cat) || "2".equals(cat) || "4".equals(cat) || "3".equals(cat)){
			HistoryDao.getInstance().init(Application.getInstance().getApplicationContext());
			mHistoryItem = HistoryDao.getInstance().getByVideoId(id);
			HistoryDao.getInstance().close();
			
			// For non-variety categories the stored upinfo must parse as an integer; if it does
			// not, the exception skips the remaining lines, so sourcePo and vacationDate keep
			// their defaults as well. The source position and the variety issue are restored only
			// when the video level setting is 0.
			if(mHistoryItem != null && !TextUtils.isEmpty(mHistoryItem.getUpinfo())){
				try {
					if(!"3".equals(cat)){
						playNum = Integer.valueOf(mHistoryItem.getUpinfo());
					}
					
					if(settingInfo.getVideoLevel() == 0){
						sourcePo = mHistoryItem.getSourcePosition();
						if("3".equals(cat)){
							vacationDate = mHistoryItem.getUpinfo();
						}}
					
				} catch (Exception e) {
					Logger.error("DetailActivity", e.getMessage());
				}
			}
		}
	}
	
	private void initView() {
		// Binds every view once per load and sets up the parts that depend only on the category;
		// the data-driven parts wait for setData.
		detailLayout = (LinearLayout)findViewById(R.id.detail_high_ll);
		
		cover = (ImageView)findViewById(R.id.detail_cover);
		title = (TextView)findViewById(R.id.detail_title);
		upinfo = (TextView)findViewById(R.id.detail_upinfo);
		
		remind = (TextView)findViewById(R.id.detail_remind);
		// Movies ("1") show no update line or reminder.
		if("1".equals(cat)){
			upinfo.setVisibility(View.GONE);
			remind.setVisibility(View.GONE);
		}
		
		actor = (TextView)findViewById(R.id.detail_actor);
		
		scoreContainer = (LinearLayout)findViewById(R.id.detail_score_contain);
		scoreIcon = (ImageView)findViewById(R.id.detail_score_icon);
		score = (TextView)findViewById(R.id.detail_score);
		
		director = (TextView)findViewById(R.id.detail_director);
		
		info = (TextView)findViewById(R.id.detail_info);
		story = (TextView)findViewById(R.id.detail_story);
		
		episodeMore = (LinearLayout)findViewById(R.id.detail_episode_more);
		episodeMore.setOnClickListener(new PlayButtonClickListener(this));
		
		play_now = (TextView)findViewById(R.id.play_now);
		
		play_trend = (TextView)findViewById(R.id.play_trend);
		// For movies the trend label is hidden and the play button gets a leading icon; the other
		// categories start with a placeholder trend text that setData may replace.
		if("1".equals(cat)){
			play_trend.setVisibility(View.GONE);
			
		    Drawable nav_up=getResources().getDrawable(R.drawable.more);
	        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());//对象的这个函数必须调用
	        play_now.setCompoundDrawables(nav_up, null, null, null);//画在左边
	        play_now.setCompoundDrawablePadding(10);
			
		}else if("3".equals(cat)){
			play_trend.setText("最新期");
		}else if("2".equals(cat) || "4".equals(cat)){
			play_trend.setText("第1集");
		}
		
		collectBtn = (Button)findViewById(R.id.detail_btn_collect);
		collectBtn.setOnClickListener(new FavoriteClickListener(this));

		sourceBtn = (LinearLayout)findViewById(R.id.detail_select_source);
		
		sourceIcon = (ImageView)findViewById(R.id.detail_select_source_icon);
		sourceName = (TextView)findViewById(R.id.detail_select_source_name);
		
		setBtn = (LinearLayout)findViewById(R.id.detail_select_set);
		
		setIcon = (ImageView)findViewById(R.id.detail_select_set_icon);
		setName = (TextView)findViewById(R.id.detail_select_set_name);
		
		episodeLable = (TextView)findViewById(R.id.detail_source_episode_lable);
		
		episodeContainer = (LinearLayout)findViewById(R.id.detail_select_episode);
		
		progressBar = (ProgressBar)findViewById(R.id.detail_loading);
		// The content stays hidden and the loading bar shown until setData makes detailLayout
		// visible.
		showLoading(true);
		detailLayout.setVisibility(View.GONE);
	}
	
	private void initEpisodeContainer(){
		
		// Called again on each detail response, so the old episode area is removed before the
		// category's layout is inflated into the container.
		episodeContainer.removeAllViews();//移除所有子view
		
		if("1".equals(cat)){ //电影
			episodeLable.setText("相似电影 ");
			View view = getLayoutInflater().inflate(R.layout.video_detail_extend, null);
			episodeContainer.addView(view);
			
			initExtGrid(view);
			
		} else if ("2".equals(cat) || "4".equals(cat)) { //剧集、动漫
		
			episodeLable.setText("剧集列表 ");
			View view = getLayoutInflater().inflate(R.layout.video_detail_episode_v, null);
			episodeContainer.addView(view);
			
			// Example: 80 episodes use the compact button header, 40 go straight to the full grid.
			if(episodeNum > 50){ //集数大于50在头部显示
				initEpisodeButtons(view);
			}else{
				initEpisodeList(view, false);
			}
		}else if("3".equals(cat)){
			episodeLable.setText("全部期数 ");
			View view = getLayoutInflater().inflate(R.layout.video_detail_var_header, null);
			episodeContainer.addView(view);
			
			// The issue request uses the siteType that setData has just taken from the active
			// source.
			requestVarietyVideo();
			initVarietyGrid(view);
		} 
		
		// When the play button is hidden (no sources), focus moves to the episode area instead.
		if(!episodeMore.isShown()){
			episodeContainer.requestFocus();
		}
	}
	
	final void getVideoDetail() {
		// The video level setting is sent as a string; the result comes back through onSuccess or
		// onFailure of this activity, which is passed as the callback.
		String level = String.valueOf(settingInfo.getVideoLevel());
		ImageLoader.downloadData(ApiRequests.getInstance().buildVideoDetail(id, cat, fromPage, level), this);
	}
	
	private void requestVarietyVideo() {
		// Requests the full issue list for the active site; onSuccess handles it under the
		// VARIETY_SHOW_VIDEO tag.
		ImageLoader.downloadData(ApiRequests.getInstance().buildVarietyVideo(id, cat, siteType, pageNo+"", pageSize+"", fromPage), this);
	}
	
	private void setData() {
		// Cap on the number of directors shown; it is lowered to the real count when there are
		// five or fewer.
		int directorLength = 5;
		detailLayout.setVisibility(View.VISIBLE);
		//影片名称
		title.setText(videoDetailData.getTitle());
		
		// "更新至" is three characters, so the yellow span starts at 3 and ends after the upinfo
		// text. Example: upinfo "12" with a series count of "40" gives "更新至12集/共40集" with "12"
		// coloured.
		if(!"".equals(videoDetailData.getUpinfo()) && videoDetailData.getUpinfo() != null){
			String tip = "更新至" + videoDetailData.getUpinfo() + "集/共" + videoDetailData.getSerieCount() + "集";
			
			int index = videoDetailData.getUpinfo().length() + 3;
			
			//如果是综艺的话
			if("3".equals(cat)){
				// For category "3" the span stops one character short of the upinfo's end; for
				// example upinfo "12期" gives "更新至12期" with only "12" coloured.
				tip = "更新至" + videoDetailData.getUpinfo();
				index = videoDetailData.getUpinfo().length() -1 + 3;
			}
			
			SpannableString ss = new SpannableString(tip);
			ss.setSpan(new ForegroundColorSpan(Color.YELLOW), 3, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			upinfo.setText(ss);
		
			// Finished series show "全N集". Unfinished ones whose upinfo is larger than the series
			// count drop the "/共" part; for example "45" against "40" shows "更新至45集". A count that
			// fails to parse leaves the earlier text.
			if("2".equals(cat) || "4".equals(cat)){
				if("1".equals(videoDetailData.getFinish())){
					upinfo.setText("全" + videoDetailData.getSerieCount() + "集");
				}else{
					try {
						if(Integer.parseInt(videoDetailData.getUpinfo()) > Integer.parseInt(videoDetailData.getSerieCount())){
							SpannableString updated = new SpannableString("更新至" + videoDetailData.getUpinfo() + "集");
							updated.setSpan(new ForegroundColorSpan(Color.YELLOW), 3, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							upinfo.setText(updated);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			// An upinfo of "0" hides both the update line and the episode label.
			if("0".equals(videoDetailData.getUpinfo())){
				upinfo.setVisibility(View.GONE);
				episodeLable.setVisibility(View.GONE);
			}
		}
		loadLogoImge();
		//演员最多五个
		if(videoDetailData.getActor() != null && videoDetailData.getActor().length > 0){
			// At most five actors are joined with " / ", and the last one is followed by nothing.
			// Example: seven names give the first five, with four separators.
			actorbuffer = new StringBuffer();
			actorbuffer.append("主演：");
			int length = 0;
			if(videoDetailData.getActor().length > 5){
				length = 5;
			}else{
				length = videoDetailData.getActor().length;
			}
			for(int i=0; i<length; i++){
				actorbuffer.append(videoDetailData.getActor()[i]);
				if(i == length-1){
					actorbuffer.append("");
				}else{
					actorbuffer.append(" / ");
				}
			}
			actor.setText(actorbuffer.toString());
		}
		
		// The reminder is shown only when it is non-empty; otherwise it is removed from the
		// layout.
		if(!"".equals(videoDetailData.getRemind()) && videoDetailData.getRemind() != null){
			remind.setText(videoDetailData.getRemind());
		}else{
			remind.setVisibility(View.GONE);
		}
		
		// INVISIBLE rather than GONE keeps the score's space in the layout when there is no score
		// or it is "0".
		if(TextUtils.isEmpty(videoDetailData.getScore()) || "0".equals(videoDetailData.getScore())){
			scoreContainer.setVisibility(View.INVISIBLE);
		}	
		score.setText(videoDetailData.getScore());
		scoreIcon.setImageResource(SiteIconMapper.getScoreIcon(videoDetailData.getScore()));
		
		try {
			// A score below 0.1 hides the icon and the number. A null or non-numeric score throws
			// here and is only printed, so those two views keep their visibility.
			if(Float.parseFloat(videoDetailData.getScore()) < 0.1){
				scoreIcon.setVisibility(View.INVISIBLE);
				score.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(videoDetailData.getDirector() != null && videoDetailData.getDirector().length > 0){
			// For variety ("3") the names are labelled as hosts and written into the actor view,
			// and the director view is reused below for the category list.
			directorbuffer = new StringBuffer();

			if("3".equals(cat)){
				directorbuffer.append("主持人：");
			}else{
				directorbuffer.append("导演：");
			}
			
			if(videoDetailData.getDirector().length <= 5){
				directorLength = videoDetailData.getDirector().length;
			}
			for(int i=0; i<directorLength; i++){
				directorbuffer.append(videoDetailData.getDirector()[i]);
				
				if(i == directorLength-1){
					directorbuffer.append("");
				}else{
					directorbuffer.append(" / ");
				}
			}
			
			if("3".equals(cat)){
				actor.setText(directorbuffer.toString());
			}else{
				director.setText(directorbuffer.toString());
			}
		}

		// Builds the info line from area, categories (except for "3"), year unless "0000", and
		// duration unless "0", separated by " / ". Example: areas A and B, category C and a
		// duration give "A、B / C / <year> / <formatted duration>".
		StringBuffer buffer = new StringBuffer();
		
		if(videoDetailData.getArea() != null && videoDetailData.getArea().length > 0){
			areabuffer = new StringBuffer();
			
			for(int i=0; i<videoDetailData.getArea().length; i++){
				areabuffer.append(videoDetailData.getArea()[i]);
				if(i == videoDetailData.getArea().length-1){
					areabuffer.append("");
				}else{
					areabuffer.append("、");
				}
			}
			
			buffer.append(areabuffer.toString());
		}
		
		if(videoDetailData.getMoviecat() != null && videoDetailData.getMoviecat().length > 0){
			catbuffer = new StringBuffer();
			
			for(int i=0; i<videoDetailData.getMoviecat().length; i++){
				catbuffer.append(videoDetailData.getMoviecat()[i]);
				if(i == videoDetailData.getMoviecat().length-1){
					catbuffer.append("");
				}else{
					catbuffer.append("、");
				}
			}
			
			if("3".equals(cat)){
				director.setText("类型："+catbuffer.toString());
			}else{
				buffer.append(" / ");
				buffer.append(catbuffer.toString());
			}
		}
		
		if(!"".equals(videoDetailData.getYear()) && videoDetailData.getYear() != null && !"0000".equals(videoDetailData.getYear())) {
			buffer.append(" / ");
			buffer.append(videoDetailData.getYear());
		}
		
		if(!"".equals(videoDetailData.getDuration()) && videoDetailData.getDuration() != null 
				&& !"0".equals(videoDetailData.getDuration())){
			buffer.append(" / ");
			buffer.append(TimeUtils.formatMinutesOrSeconds(videoDetailData.getDuration())); //换算片长秒 
		}
		
		info.setText(buffer.toString());

		if(TextUtils.isEmpty(videoDetailData.getWord())) {
			story.setVisibility(View.GONE);
		} else {
			story.setVisibility(View.VISIBLE);
			story.setText("简介：" + videoDetailData.getWord());
		}

		if(!TextUtils.isEmpty(videoDetailData.getScore())){
			// Only the first character of the score is drawn at double size; for example "8.5"
			// shows a large "8" followed by ".5".
			SpannableString s = new SpannableString(videoDetailData.getScore());
			s.setSpan(new RelativeSizeSpan(2f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			score.setText(s);
		}
		scoreIcon.setImageResource(SiteIconMapper.getScoreIcon(videoDetailData.getScore()));
		
		// Focus starts on the play button once the data is shown.
		episodeMore.setFocusable(true);
		episodeMore.requestFocus();
		
		// An unfinished anime ("4") shows its latest episode and a finished one shows episode 1;
		// variety takes its text from setPlayTrend.
		if("4".equals(cat)){
			if("0".equals(videoDetailData.getFinish())){
				play_trend.setText("第" + videoDetailData.getUpinfo() + "集");
			}else{
				play_trend.setText("第1集");
			}
		}else if("3".equals(cat)){
			setPlayTrend(null);
		}
		
		// A remembered episode from history or from the player overrides the trend text for "2"
		// and "4".
		if(("2".equals(cat) || "4".equals(cat)) && playNum != 0){
			play_trend.setText("第"+playNum+"集");
		}
		
		setList = videoDetailData.getVideo_sets();
		
		if(sourceList != null && sourceList.size() > 0){
			// Cleared before the rebuild, so a second detail response (after onRestart) does not
			// duplicate entries.
			sourceList.clear();
		}
		
		List<VideoDeailSiteItem> sites = videoDetailData.getSites();
		// Example: a site with HD and SD qualities adds two entries that share the site's fields
		// and differ in qname, qkey and qdefault. A site with no qualities adds one entry with an
		// empty qname. Sites named "yunpan" are relabelled "其他".
		if(sites != null && sites.size() > 0){
			for(int i=0; i<sites.size(); i++){
				VideoDeailSiteItem si = sites.get(i);
				
				List<Quality> qs = si.getQuality();
				
				if(qs != null && qs.size() > 0){
					for(int qi=0; qi<qs.size(); qi++){
						DetailVideoSource source = new DetailVideoSource();
						Quality eObj = qs.get(qi);
						source.setName(si.getName());
						source.setSite(si.getSite());
						
						if("yunpan".equals(source.getSite())){
							source.setName("其他");
						}
						
						source.setUpinfo(si.getUpinfo());
						source.setDefaultPlaylink(si.getDefaultPlaylink());
						source.setXstm(si.getXstm());
						source.setXstmExt(si.getXstmExt());
						
						source.setQname(eObj.getName());
						source.setQkey(eObj.getKey());
						source.setQdefault(eObj.getDEFAULT());
						source.setLost(si.getLost());
						source.setQuality(si.getQuality());
						
						sourceList.add(source);
					}
					
				}else{
					DetailVideoSource source = new DetailVideoSource();
					source.setName(si.getName());
					source.setSite(si.getSite());
					
					if("yunpan".equals(source.getSite())){
						source.setName("其他");
					}
					
					source.setUpinfo(si.getUpinfo());
					source.setDefaultPlaylink(si.getDefaultPlaylink());
					source.setXstm(si.getXstm());
					source.setXstmExt(si.getXstmExt());
					source.setLost(si.getLost());
					source.setQuality(si.getQuality());
				
					sourceList.add(source);
				}
			}
		}
		
		// For VIP titles, if any entry is from "yunpan", the list shrinks to that first such
		// entry; otherwise the list is left as built.
		if("true".equals(videoDetailData.getVip())){
			for(int i=0; i<sourceList.size(); i++){
				DetailVideoSource source = sourceList.get(i);

				if("yunpan".equals(source.getSite())){
					source.setName("其他");
					sourceList.clear();
					sourceList.add(source);
					break;
				}
			}
		}
	
		if(setList != null && setList.size() > 0){
			
			// Keeps setPo inside the list before its title is read.
			if(setPo > setList.size()-1 || setPo < 0){
				setPo = 0;
			}
			
			setName.setText(setList.get(setPo).getTitle());
		}
		
		if(sourceList != null && sourceList.size() > 0){

			// The site, xstm and xstmExt come from entry 0 here even when sourcePo points
			// elsewhere; only the history block below or a later applySource replaces them.
			siteType = sourceList.get(0).getSite();
			xstm = sourceList.get(0).getXstm();
			xstmExt = sourceList.get(0).getXstmExt();
			
			// With a non-zero video level, the first entry whose qdefault is non-empty and not "0"
			// becomes the current source; with level 0, the position restored from history stays.
			for(int i=0; i<sourceList.size(); i++){
				String qdefault = sourceList.get(i).getQdefault();
				if(!TextUtils.isEmpty(qdefault) && !"0".equals(qdefault) && settingInfo.getVideoLevel() != 0){
					sourcePo = i;
					break;
				}
			}
			
			if(sourcePo > sourceList.size()-1 || sourcePo < 0){
				sourcePo = 0;
			}
			
			// The label is the site name alone when there is no quality name, and "name-quality"
			// otherwise.
			if(TextUtils.isEmpty(sourceList.get(sourcePo).getQname())){
				sourceName.setText(sourceList.get(sourcePo).getName());
			}else{
				sourceName.setText(sourceList.get(sourcePo).getName() + "-" + sourceList.get(sourcePo).getQname());
			}
			
			try {
				// A variety issue name or a movie's update text is not a number and leaves
				// episodeNum as it is.
				episodeNum = Integer.parseInt(sourceList.get(sourcePo).getUpinfo());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// setCompoundDrawables draws nothing useful without bounds, so the icon's bounds are
			// set from its minimum size first.
			Drawable drawable 	= getResources().getDrawable(SiteIconMapper.getSiteIcon(sourceList.get(sourcePo).getSite()));
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			sourceName.setCompoundDrawables(drawable, null, null, null);
			
			// Fills episodeNum and the unplayable episodes before initEpisodeContainer builds the
			// buttons that read them.
			updateLostEpisodes(sourceList.get(sourcePo));
		}
		
		sourceIcon.setVisibility(View.VISIBLE);
		
		sourceBtn.setFocusable(false);
		// With one source or none the selector looks flat and takes no focus, and up-focus from
		// the collect button stays on that button. With none, the play button is hidden, and for
		// every category but movies the episode area and label are hidden too.
		if(sourceList.size() <= 1){
			sourceBtn.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			sourceIcon.setVisibility(View.GONE);
			sourceBtn.setFocusable(false);
			collectBtn.setNextFocusUpId(R.id.detail_btn_collect);//下一个焦点元素id
			
			if(sourceList.size() == 0){//没有片源
				sourceName.setText("暂无");
				
				episodeMore.setVisibility(View.GONE);
				
				if(!"1".equals(cat)){
					episodeContainer.setVisibility(View.GONE);
					episodeLable.setVisibility(View.GONE);
				}
			}
		}else{
			collectBtn.setNextFocusUpId(R.id.detail_select_source);
			sourceBtn.setBackgroundResource(R.drawable.select_source_bg);
			sourceBtn.setFocusable(true);
		}
		
		// The set selector follows the same rule; with no sets at all it is removed from the
		// layout.
		if(setList != null && setList.size() <= 1){
			setBtn.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			setIcon.setVisibility(View.GONE);
			setBtn.setFocusable(false);
			
			if(setList.size() == 0){
				setBtn.setVisibility(View.GONE);
			}
		} else if(setList != null && setList.size() > 1){
			setBtn.setBackgroundResource(R.drawable.select_source_bg);
			setIcon.setVisibility(View.VISIBLE);
			setBtn.setFocusable(true);
		}
		
		// If the site stored in history still appears among the returned sites and the video level
		// is 0, the label and the site fields are taken again from sourcePo, always in the
		// "name-quality" form.
		if(mHistoryItem != null && !TextUtils.isEmpty(mHistoryItem.getSource())){
			
			boolean existence = false;
			if(videoDetailData != null){
				List<VideoDeailSiteItem> videoDetailSites = videoDetailData.getSites();
				if(videoDetailSites != null && videoDetailSites.size() > 0){
					for(VideoDeailSiteItem videoDetailSite: videoDetailSites){
						if(videoDetailSite.getSite().equals(mHistoryItem.getSite())){
							existence = true;
							break;
						}
					}
				}
			}
			
			if(existence && settingInfo.getVideoLevel() == 0){
				
				sourceName.setText(sourceList.get(sourcePo).getName() + "-" + sourceList.get(sourcePo).getQname());
				siteType = sourceList.get(sourcePo).getSite();
				xstm = sourceList.get(sourcePo).getXstm();
				xstmExt = sourceList.get(sourcePo).getXstmExt();
				
				Drawable drawable 	= getResources().getDrawable(SiteIconMapper.getSiteIcon(siteType));
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				sourceName.setCompoundDrawables(drawable, null, null, null);
			}
		}
		
		// New listeners replace the old ones on each response, so the dialogs always read the
		// current lists.
		sourceBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				showSourceDialog();
			}
		});
		
		setBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				showSetDialog();
			}
		});
		
		try {
			// A failed collection lookup is only printed and leaves the button text as it is.
			if(CollectionManager.getInstance().isCollected(id)){
				collectBtn.setText("取消收藏");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Built last because the episode area needs episodeNum, noPlayEpisode and siteType as set
		// above.
		initEpisodeContainer();
	}
	
	/**
	 * 综艺：显示当前期数，日期格式的期数只显示月日
	 */
	private void setPlayTrend(String name){
		// Nothing changes while the detail has no upinfo. The text shown is the name argument if
		// given, else vacationDate if set, else the latest upinfo; a date-shaped name is shortened
		// first.
		if(videoDetailData != null && !TextUtils.isEmpty(videoDetailData.getUpinfo())){
			String latest = videoDetailData.getUpinfo();
			if(!TextUtils.isEmpty(vacationDate)){
				latest = vacationDate;
			}
			if(TextUtils.isEmpty(name)){
				name = latest;
			}
			if(pattern.matcher(name).find()){
				play_trend.setText(formatVarietyDate(name));
			}else{
				play_trend.setText(name);
			}
		}
	}
	
	final void showSourceDialog(){
		// The created dialog is stored in the shared dialog field, so the item listener can
		// dismiss it.
		View mview = LayoutInflater.from(this).inflate(R.layout.video_detail_source, null);
		
		dialog = DialogUtil.createNarrowDialog(this, mview);
		
		ListView listView = (ListView) mview.findViewById(R.id.list_option);
		VideoSourceAdapter sourceAdapter = new VideoSourceAdapter(this, sourcePo);
		listView.setAdapter(sourceAdapter);
		sourceAdapter.setItems(sourceList);
		sourceAdapter.notifyDataSetChanged();
		
		// Scrolls the list to the current source when it opens.
		listView.setSelection(sourcePo);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
				// sourcePo is updated before the dismiss, and the switch runs only for a position
				// inside sourceList.
				sourcePo = position;
				dialog.dismiss();
				if(sourcePo < sourceList.size()){
					switchSource(sourceList.get(sourcePo));
				}
			}
		});
		
		dialog.show();
	}
	
	final void showSetDialog(){
		// Same pattern as the source dialog, but over setList and positioned at setPo.
		View mview = LayoutInflater.from(this).inflate(R.layout.video_detail_source_set, null);
		
		dialog = DialogUtil.createNarrowDialog(this, mview);
		
		ListView listView = (ListView) mview.findViewById(R.id.list_option);
		VideoSetAdapter setAdapter = new VideoSetAdapter(this, setPo);
		listView.setAdapter(setAdapter);
		setAdapter.setItems(setList);
		setAdapter.notifyDataSetChanged();
		
		listView.setSelection(setPo);
		listView.setOnItemClickListener(new VideoSetItemClickListener(this));
		
		dialog.show();
	}
	
	void switchSource(DetailVideoSource source){
		// The source fields and label are updated first, so that the category-specific rebuild
		// below reads the new episodeNum, lost episodes and siteType.
		applySource(source);
		
		if("1".equals(cat)){//电影不变化
			return;
		}else if("2".equals(cat) || "4".equals(cat)){
			//剧集、动漫
			episodeContainer.removeAllViews();//移除所有子view
			
			// Series and anime get a fresh episode layout. The upinfo parse here has no try block,
			// so a non-numeric value throws.
			View view = getLayoutInflater().inflate(R.layout.video_detail_episode_v, null);
			episodeContainer.addView(view);
			
			episodeNum = Integer.parseInt(source.getUpinfo());
			
			// With the full grid already open both views are rebuilt, so that the back key still
			// has a header to return to.
			if(isOpenGrid){
				initEpisodeButtons(view);
				initEpisodeList(view, false);
			}else if(episodeNum > 50){
				initEpisodeButtons(view);
			}else {
				initEpisodeList(view, false);
			}
			
		}else{
			// Variety asks for the issue list of the new site.
			requestVarietyVideo();
		}
	}
	
	private void applySource(DetailVideoSource source){
		// A null source is ignored. The icon and the lost episodes are refreshed only when the
		// label text changes, so choosing an entry with the same label keeps the previous
		// noPlayEpisode.
		if(source != null){
			siteType = source.getSite();
			xstm = source.getXstm();
			xstmExt = source.getXstmExt();
			
			String current = sourceName.getText().toString();
			String text = source.getName() + "-" + source.getQname();
			if(TextUtils.isEmpty(source.getQname())){
				text = source.getName();
			}
			
			if(!current.equals(text)){
				sourceName.setText(text);
				Drawable drawable 	= getResources().getDrawable(SiteIconMapper.getSiteIcon(source.getSite()));
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				sourceName.setCompoundDrawables(drawable, null, null, null);
				updateLostEpisodes(source);
			}
		}
	}
	
	private void updateLostEpisodes(DetailVideoSource source){
		// Only series and anime track episode counts and unplayable episodes; a non-numeric upinfo
		// keeps the earlier episodeNum.
		if("2".equals(cat) || "4".equals(cat)){
			try {
				episodeNum = Integer.parseInt(source.getUpinfo());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			//排除显示不能播放的集数
			String[] lost = source.getLost();
			// The map is replaced by the new source's lost episodes; a source with none clears it.
			noPlayEpisode.clear();
			// Example: a lost list of "3" and "7" makes those two episodes appear disabled in the
			// buttons and the grid.
			if(lost != null && lost.length > 0){
				for(int i=0; i<lost.length; i++){
					noPlayEpisode.put(lost[i], null);
				}
			}
		}
	}
	
	private void initExtGrid(View view){
		// Shows the related items from the current detail; the item listener handles navigation.
		extInfoGrid = (GridView)view.findViewById(R.id.video_detail_ext);
		extAdapter = new VideoDetailAdapter(this, extInfoGrid);
		extInfoGrid.setAdapter(extAdapter);
		
		extInfoGrid.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		//点击推荐电影跳转页面
		extInfoGrid.setOnItemClickListener(new RelatedItemClickListener(this));
		
		refreshExtInfoUI();
	}
	
	private void initVarietyGrid(View view){
		// The issue grid starts empty and is filled by refreshVarietyList when the variety
		// response arrives.
		varietyGrid = (GridView)view.findViewById(R.id.video_detail_var);
		varietyAdapter = new VarietyAdapter(this, varietyGrid);
		varietyGrid.setAdapter(varietyAdapter);
		
		varietyGrid.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		
		varietyGrid.setOnItemClickListener(new VarietyItemClickListener(this));
	}
	
	/**
	 * 不能播放的剧集
	 */
	private void disableNoPlayEpisode(Button btnFour){
		// The tag is an Integer, so String.valueOf gives a key such as "12" that can match the
		// lost list; a matching button cannot be pressed or focused and is drawn greyed out.
		String episode = String.valueOf(btnFour.getTag());
		if(!"".equals(episode) && episode != null && noPlayEpisode != null && noPlayEpisode.containsKey(episode)){
			btnFour.setEnabled(false);
			btnFour.setFocusable(false);
			btnFour.setTextColor(getResources().getColor(R.color.global_888888));
			btnFour.setBackgroundResource(R.drawable.button_style_forbidden_pressed);
		}
	}
	
	private void initEpisodeButtons(final View view) {
		
		// Maps the episode number to its button, so the last-played episode can be marked at the
		// end; for numbers that repeat, the later button replaces the earlier one.
		Map<Integer, Button> clickPosition = new HashMap<Integer, Button>();
		
		LinearLayout rLayout = (LinearLayout)view.findViewById(R.id.detail_open_grid);
		// Opening the grid also selects an item in it and moves focus there.
		rLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isOpenGrid = true;
				initEpisodeList(view, true);
			}
		});
		
		Button btnEnd1 = (Button)view.findViewById(R.id.detail_end);
		// Finished titles show episodes 1 to 8 in the first eight buttons and episodeNum-19 to
		// episodeNum in the last twenty. Unfinished ones show episodeNum down to episodeNum-7 and
		// then 20 down to 1. Example: 60 episodes, finished, gives 1–8 and 41–60; unfinished gives
		// 60–53 and 20–1.
		btnEnd1.setText("" + (("1".equals(videoDetailData.getFinish())?1:episodeNum)) + " 集");
		if(("1".equals(videoDetailData.getFinish())?1:episodeNum) > 999){
			// Numbers above 999 use a smaller text size so the label still fits.
			btnEnd1.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_view3));
		}
		
		btnEnd1.setTag(("1".equals(videoDetailData.getFinish())?1:episodeNum));
		disableNoPlayEpisode(btnEnd1);
		clickPosition.put(("1".equals(videoDetailData.getFinish())?1:episodeNum), btnEnd1);
		
		// For finished series and anime the row holding detail_end is hidden.
		if("1".equals(videoDetailData.getFinish()) && ("2".equals(cat)||"4".equals(cat))){
			view.findViewById(R.id.detail_end_ll).setVisibility(View.GONE);
		}
		
		btnEnd1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The episode comes from the button's Integer tag rather than its text;
				// buildPlayInfo then reads it through currentNum.
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnEnd2 = (Button)view.findViewById(R.id.detail_end_last);
		btnEnd2.setText("" + (("1".equals(videoDetailData.getFinish())?2:episodeNum-1)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?2:episodeNum-1) > 999){
			btnEnd2.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_view3));
		}
		
		btnEnd2.setTag(("1".equals(videoDetailData.getFinish())?2:episodeNum-1));
		disableNoPlayEpisode(btnEnd2);
		clickPosition.put((("1".equals(videoDetailData.getFinish())?2:episodeNum-1)), btnEnd2);
		
		btnEnd2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnEnd3 = (Button)view.findViewById(R.id.detail_last);
		btnEnd3.setText("" + (("1".equals(videoDetailData.getFinish())?3:episodeNum-2)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?3:episodeNum-2) > 999){
			btnEnd3.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_view3));
		}
		
		btnEnd3.setTag(("1".equals(videoDetailData.getFinish())?3:episodeNum-2));
		disableNoPlayEpisode(btnEnd3);
		clickPosition.put((("1".equals(videoDetailData.getFinish())?3:episodeNum-2)), btnEnd3);
		
		btnEnd3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnTwo = (Button)view.findViewById(R.id.detail_two);
		btnTwo.setText("" + (("1".equals(videoDetailData.getFinish())?4:episodeNum-3)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?4:episodeNum-3) > 999){
			btnTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_view3));
		}
		
		btnTwo.setTag(("1".equals(videoDetailData.getFinish())?4:episodeNum-3));
		disableNoPlayEpisode(btnTwo);
		clickPosition.put((("1".equals(videoDetailData.getFinish())?4:episodeNum-3)), btnTwo);
		
		btnTwo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnThree = (Button)view.findViewById(R.id.detail_three);
		btnThree.setText("" + (("1".equals(videoDetailData.getFinish())?5:episodeNum-4)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?5:episodeNum-4) > 999){
			btnThree.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_view3));
		}
		
		btnThree.setTag(("1".equals(videoDetailData.getFinish())?5:episodeNum-4));
		disableNoPlayEpisode(btnThree);
		clickPosition.put(("1".equals(videoDetailData.getFinish())?5:episodeNum-4), btnThree);
		
		btnThree.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnFour = (Button)view.findViewById(R.id.detail_four);
		btnFour.setText("" + (("1".equals(videoDetailData.getFinish())?6:episodeNum-5)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?6:episodeNum-5) > 999){
			btnFour.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_view3));
		}
		
		btnFour.setTag(("1".equals(videoDetailData.getFinish())?6:episodeNum-5));
		disableNoPlayEpisode(btnFour);
		clickPosition.put(("1".equals(videoDetailData.getFinish())?6:episodeNum-5), btnFour);
		
		btnFour.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnFive = (Button)view.findViewById(R.id.detail_five);
		btnFive.setText("" + (("1".equals(videoDetailData.getFinish())?7:episodeNum-6)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?7:episodeNum-6) > 999){
			btnFive.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_view3));
		}
		
		btnFive.setTag(("1".equals(videoDetailData.getFinish())?7:episodeNum-6));
		disableNoPlayEpisode(btnFive);
		clickPosition.put(("1".equals(videoDetailData.getFinish())?7:episodeNum-6), btnFive);
		
		btnFive.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnSix = (Button)view.findViewById(R.id.detail_six);
		btnSix.setText("" + (("1".equals(videoDetailData.getFinish())?8:episodeNum-7)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?8:episodeNum-7) > 999){
			btnSix.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_view3));
		}
		
		btnSix.setTag(("1".equals(videoDetailData.getFinish())?8:episodeNum-7));
		disableNoPlayEpisode(btnSix);
		clickPosition.put(("1".equals(videoDetailData.getFinish())?8:episodeNum-7), btnSix);
		
		btnSix.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnSeven = (Button)view.findViewById(R.id.detail_seven);
		btnSeven.setText("" + (("1".equals(videoDetailData.getFinish())?episodeNum-19:20)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?episodeNum-19:20) > 999){
			btnSeven.setTextSize(getResources().getDimension(R.dimen.text_view3));
		}
		
		btnSeven.setTag(("1".equals(videoDetailData.getFinish())?episodeNum-19:20));
		disableNoPlayEpisode(btnSeven);
		clickPosition.put(("1".equals(videoDetailData.getFinish())?episodeNum-19:20), btnSeven);
		
		btnSeven.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnEight = (Button)view.findViewById(R.id.detail_eight);
		btnEight.setText("" + (("1".equals(videoDetailData.getFinish())?episodeNum-18:19)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?episodeNum-18:19) > 999){
			btnEight.setTextSize(getResources().getDimension(R.dimen.text_view3));
		}
		
		btnEight.setTag(("1".equals(videoDetailData.getFinish())?episodeNum-18:19));
		disableNoPlayEpisode(btnEight);
		clickPosition.put(("1".equals(videoDetailData.getFinish())?episodeNum-18:19), btnEight);
		
		btnEight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnNine = (Button)view.findViewById(R.id.detail_nine);
		btnNine.setText("" + (("1".equals(videoDetailData.getFinish())?episodeNum-17:18)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?episodeNum-17:18) > 999){
			btnNine.setTextSize(getResources().getDimension(R.dimen.text_view3));
		}
		
		btnNine.setTag(("1".equals(videoDetailData.getFinish())?episodeNum-17:18));
		disableNoPlayEpisode(btnNine);
		clickPosition.put(("1".equals(videoDetailData.getFinish())?episodeNum-17:18), btnNine);
		
		btnNine.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnTen = (Button)view.findViewById(R.id.detail_ten);
		btnTen.setText("" + (("1".equals(videoDetailData.getFinish())?episodeNum-16:17)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?episodeNum-16:17) > 999){
			btnTen.setTextSize(getResources().getDimension(R.dimen.text_view3));
		}
		
		btnTen.setTag(("1".equals(videoDetailData.getFinish())?episodeNum-16:17));
		disableNoPlayEpisode(btnTen);
		clickPosition.put(("1".equals(videoDetailData.getFinish())?episodeNum-16:17), btnTen);
		
		btnTen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnEleven = (Button)view.findViewById(R.id.detail_eleven);
		btnEleven.setText("" + (("1".equals(videoDetailData.getFinish())?episodeNum-15:16)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?episodeNum-15:16) > 999){
			btnEleven.setTextSize(getResources().getDimension(R.dimen.text_view3));
		}
		
		btnEleven.setTag(("1".equals(videoDetailData.getFinish())?episodeNum-15:16));
		disableNoPlayEpisode(btnEleven);
		clickPosition.put(("1".equals(videoDetailData.getFinish())?episodeNum-15:16), btnEleven);
		
		btnEleven.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnTwelve = (Button)view.findViewById(R.id.detail_twelve);
		btnTwelve.setText("" + (("1".equals(videoDetailData.getFinish())?episodeNum-14:15)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?episodeNum-14:15) > 999){
			btnTwelve.setTextSize(getResources().getDimension(R.dimen.text_view3));
		}
		
		btnTwelve.setTag(("1".equals(videoDetailData.getFinish())?episodeNum-14:15));
		disableNoPlayEpisode(btnTwelve);
		clickPosition.put(("1".equals(videoDetailData.getFinish())?episodeNum-14:15), btnTwelve);
		
		btnTwelve.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnThirteen = (Button)view.findViewById(R.id.detail_thirteen);
		btnThirteen.setText("" + (("1".equals(videoDetailData.getFinish())?episodeNum-13:14)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?episodeNum-13:14) > 999){
			btnThirteen.setTextSize(getResources().getDimension(R.dimen.text_view3));
		}
		
		btnThirteen.setTag(("1".equals(videoDetailData.getFinish())?episodeNum-13:14));
		disableNoPlayEpisode(btnThirteen);
		clickPosition.put(("1".equals(videoDetailData.getFinish())?episodeNum-13:14), btnThirteen);
		
		btnThirteen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnFourteen = (Button)view.findViewById(R.id.detail_fourteen);
		btnFourteen.setText("" + (("1".equals(videoDetailData.getFinish())?episodeNum-12:13)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?episodeNum-12:13) > 999){
			btnFourteen.setTextSize(getResources().getDimension(R.dimen.text_view3));
		}
		
		btnFourteen.setTag(("1".equals(videoDetailData.getFinish())?episodeNum-12:13));
		disableNoPlayEpisode(btnFourteen);
		clickPosition.put(("1".equals(videoDetailData.getFinish())?episodeNum-12:13), btnFourteen);
		
		btnFourteen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnFifteen = (Button)view.findViewById(R.id.detail_fifteen);
		btnFifteen.setText("" + (("1".equals(videoDetailData.getFinish())?episodeNum-11:12)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?episodeNum-11:12) > 999){
			btnFifteen.setTextSize(getResources().getDimension(R.dimen.text_view3));
		}
		
		btnFifteen.setTag(("1".equals(videoDetailData.getFinish())?episodeNum-11:12));
		disableNoPlayEpisode(btnFifteen);
		clickPosition.put(("1".equals(videoDetailData.getFinish())?episodeNum-11:12), btnFifteen);
		
		btnFifteen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnSixteen = (Button)view.findViewById(R.id.detail_sixteen);
		btnSixteen.setText("" + (("1".equals(videoDetailData.getFinish())?episodeNum-10:11)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?episodeNum-10:11) > 999){
			btnSixteen.setTextSize(getResources().getDimension(R.dimen.text_view3));
		}
		
		btnSixteen.setTag(("1".equals(videoDetailData.getFinish())?episodeNum-10:11));
		disableNoPlayEpisode(btnSixteen);
		clickPosition.put(("1".equals(videoDetailData.getFinish())?episodeNum-10:11), btnSixteen);
		
		btnSixteen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnSeventeen = (Button)view.findViewById(R.id.detail_seventeen);
		btnSeventeen.setText("" + (("1".equals(videoDetailData.getFinish())?episodeNum-9:10)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?episodeNum-9:10) > 999){
			btnSeventeen.setTextSize(getResources().getDimension(R.dimen.text_view3));
		}
		
		btnSeventeen.setTag(("1".equals(videoDetailData.getFinish())?episodeNum-9:10));
		disableNoPlayEpisode(btnSeventeen);
		clickPosition.put(("1".equals(videoDetailData.getFinish())?episodeNum-9:10), btnSeventeen);
		
		btnSeventeen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnEighteen = (Button)view.findViewById(R.id.detail_eighteen);
		btnEighteen.setText("" + (("1".equals(videoDetailData.getFinish())?episodeNum-8:9)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?episodeNum-8:9) > 999){
			btnEighteen.setTextSize(getResources().getDimension(R.dimen.text_view3));
		}
		
		btnEighteen.setTag(("1".equals(videoDetailData.getFinish())?episodeNum-8:9));
		disableNoPlayEpisode(btnEighteen);
		clickPosition.put(("1".equals(videoDetailData.getFinish())?episodeNum-8:9), btnEighteen);
		
		btnEighteen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnNineteen = (Button)view.findViewById(R.id.detail_nineteen);
		btnNineteen.setText("" + (("1".equals(videoDetailData.getFinish())?episodeNum-7:8)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?episodeNum-7:8) > 999){
			btnNineteen.setTextSize(getResources().getDimension(R.dimen.text_view3));
		}
		
		btnNineteen.setTag(("1".equals(videoDetailData.getFinish())?episodeNum-7:8));
		disableNoPlayEpisode(btnNineteen);
		clickPosition.put(("1".equals(videoDetailData.getFinish())?episodeNum-7:8), btnNineteen);
		
		btnNineteen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnTwenty = (Button)view.findViewById(R.id.detail_twenty);
		btnTwenty.setText("" + (("1".equals(videoDetailData.getFinish())?episodeNum-6:7)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?episodeNum-6:7) > 999){
			btnTwenty.setTextSize(getResources().getDimension(R.dimen.text_view3));
		}
		
		btnTwenty.setTag(("1".equals(videoDetailData.getFinish())?episodeNum-6:7));
		disableNoPlayEpisode(btnTwenty);
		clickPosition.put(("1".equals(videoDetailData.getFinish())?episodeNum-6:7), btnTwenty);
		
		btnTwenty.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnTwentyOne = (Button)view.findViewById(R.id.detail_twentyone);
		btnTwentyOne.setText("" + (("1".equals(videoDetailData.getFinish())?episodeNum-5:6)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?episodeNum-5:6) > 999){
			btnTwentyOne.setTextSize(getResources().getDimension(R.dimen.text_view3));
		}
		
		btnTwentyOne.setTag(("1".equals(videoDetailData.getFinish())?episodeNum-5:6));
		disableNoPlayEpisode(btnTwentyOne);
		clickPosition.put(("1".equals(videoDetailData.getFinish())?episodeNum-5:6), btnTwentyOne);
		
		btnTwentyOne.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnTwentyTwo = (Button)view.findViewById(R.id.detail_twentytwo);
		btnTwentyTwo.setText("" + (("1".equals(videoDetailData.getFinish())?episodeNum-4:5)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?episodeNum-4:5) > 999){
			btnTwentyTwo.setTextSize(getResources().getDimension(R.dimen.text_view3));
		}
		
		btnTwentyTwo.setTag(("1".equals(videoDetailData.getFinish())?episodeNum-4:5));
		disableNoPlayEpisode(btnTwentyTwo);
		clickPosition.put(("1".equals(videoDetailData.getFinish())?episodeNum-4:5), btnTwentyTwo);
		
		btnTwentyTwo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnTwentyThree = (Button)view.findViewById(R.id.detail_twentythree);
		btnTwentyThree.setText("" + (("1".equals(videoDetailData.getFinish())?episodeNum-3:4)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?episodeNum-3:4) > 999){
			btnTwentyThree.setTextSize(getResources().getDimension(R.dimen.text_view3));
		}
		
		btnTwentyThree.setTag(("1".equals(videoDetailData.getFinish())?episodeNum-3:4));
		disableNoPlayEpisode(btnTwentyThree);
		clickPosition.put(("1".equals(videoDetailData.getFinish())?episodeNum-3:4), btnTwentyThree);
		
		btnTwentyThree.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnTwentyFour = (Button)view.findViewById(R.id.detail_twentyfour);
		btnTwentyFour.setText("" + (("1".equals(videoDetailData.getFinish())?episodeNum-2:3)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?episodeNum-2:3) > 999){
			btnTwentyFour.setTextSize(getResources().getDimension(R.dimen.text_view3));
		}
		
		btnTwentyFour.setTag(("1".equals(videoDetailData.getFinish())?episodeNum-2:3));
		disableNoPlayEpisode(btnTwentyFour);
		clickPosition.put(("1".equals(videoDetailData.getFinish())?episodeNum-2:3), btnTwentyFour);
		
		btnTwentyFour.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnTwentyFive = (Button)view.findViewById(R.id.detail_twentyfive);
		btnTwentyFive.setText("" + (("1".equals(videoDetailData.getFinish())?episodeNum-1:2)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?episodeNum-1:2) > 999){
			btnTwentyFive.setTextSize(getResources().getDimension(R.dimen.text_view3));
		}
		
		btnTwentyFive.setTag(("1".equals(videoDetailData.getFinish())?episodeNum-1:2));
		disableNoPlayEpisode(btnTwentyFive);
		clickPosition.put((("1".equals(videoDetailData.getFinish())?episodeNum-1:2)), btnTwentyFive);
		
		btnTwentyFive.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		Button btnTwentySix = (Button)view.findViewById(R.id.detail_twentysix);
		btnTwentySix.setText("" + (("1".equals(videoDetailData.getFinish())?episodeNum:1)) + " 集");
		
		if(("1".equals(videoDetailData.getFinish())?episodeNum:1) > 999){
			btnTwentySix.setTextSize(getResources().getDimension(R.dimen.text_view3));
		}
		
		btnTwentySix.setTag(("1".equals(videoDetailData.getFinish())?episodeNum:1));
		disableNoPlayEpisode(btnTwentySix);
		clickPosition.put((("1".equals(videoDetailData.getFinish())?episodeNum:1)), btnTwentySix);
		
		btnTwentySix.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentNum = (Integer) v.getTag();
				startPlayer(buildPlayInfo());
			}
		});
		
		//标记上次播放的集数
		TextView selectBtn = clickPosition.get(playNum);
		// A playNum with no matching button (for example 0) leaves every button unmarked;
		// otherwise the marker icon sits at the right and the side padding shrinks to make room
		// for it.
		if(selectBtn != null){
			selectBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.play_voice, 0);
			int padd = getResources().getDimensionPixelSize(R.dimen.padding_low);
			selectBtn.setPadding(padd, 0, padd, 0);
		}
	}
	
	void clearEpiState(ViewGroup layout){
		// Each child is cast to Button, so the layout passed in must hold only buttons.
		for(int i=0; i<layout.getChildCount(); i++){
			((Button)layout.getChildAt(i)).setBackgroundResource(R.drawable.blue_text);
		}
	}
	
	void initEpisodeList(View view, boolean isSelect) {
		// Views are looked up from the whole activity, so the layout inflated into
		// episodeContainer must already be attached; the header is hidden and the grid shown.
		episodeHeader = (LinearLayout)findViewById(R.id.detail_header_episode);
		episodeHeader.setVisibility(View.GONE);
		rangeScroll = (HorizontalScrollView)findViewById(R.id.detail_range_scroll);
		episodeGridLayout = (LinearLayout)findViewById(R.id.detail_episode_grid_layout);
		episodeGridLayout.setVisibility(View.VISIBLE);
		
		episodeGrid = (GridView)findViewById(R.id.video_flow_list);
		// The adapter starts with no episodes and only remembers playNum as the selected one.
		episodeAdapter = new EpisodeAdapter(this, null);
		episodeAdapter.setSelectedEpisode(playNum);
		episodeGrid.setAdapter(episodeAdapter);
		episodeGrid.setOnItemClickListener(new EpisodeItemClickListener(this));
		
		final LinearLayout video_detail_exp_list_btn = (LinearLayout)findViewById(R.id.detail_exp_list_btn);
		
		//超过100集按每100集分段
		if(episodeNum > 100){
			// One range button per 100 episodes, rounded up. Example: 250 gives "1-100集",
			// "101-200集" and "201-250集"; the last one (i = 2) takes focus and loads page 2. With
			// 300, the -1 adjustment still picks i = 2 as the last page.
			video_detail_exp_list_btn.removeAllViews();
			
			for (int i = 0; i < (episodeNum / 100 + (episodeNum % 100 == 0 ? 0 : 1)); i++) {
				Button btn = new Button(this);
				int start = i * 100 + 1;
				int end = 100 * (i + 1) > episodeNum ? episodeNum : 100 * (i + 1);

				btn.setText("" + start + "-" + end + "集");
				btn.setGravity(Gravity.CENTER);
				btn.setTextColor(Color.WHITE);
				
				btn.setBackgroundResource(R.drawable.blue_text);
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_view3));
				btn.setHeight(50);
				btn.setTag("" + i);

				btn.setOnFocusChangeListener(new FocusTagListener(this, video_detail_exp_list_btn));
				// Added before it may take the focus: a view that no window holds yet counts as in touch mode.
				video_detail_exp_list_btn.addView(btn);

				// Index of the last page: episodeNum / 100, minus one when the count is an exact
				// multiple of 100.
				int end1 = episodeNum / 100;

				if (i == end1 + (episodeNum % 100 == 0 ? -1 : 0)) {
					btn.setFocusable(true);
					btn.requestFocus();
					showEpisodePage(i);
				}

			}
		} else{
			// Up to 100 episodes fit on one list: finished titles run 1 to N, unfinished ones run
			// N down to 1, with N flagged as new.
			List<EpisodeVideo> data = new ArrayList<EpisodeVideo>();
			if("1".equals(videoDetailData.getFinish())){
				for (int i = 1; i <= episodeNum; i++) {
					EpisodeVideo video = new EpisodeVideo();
					video.setId(i+"");
					video.setNew(false);
					video.setEpisode(i);
					video.setEnable(!noPlayEpisode.containsKey(i+""));
					
					data.add(video);
				}
			}else{
				for (int i = episodeNum; i > 0; i--) {
					EpisodeVideo video = new EpisodeVideo();
					video.setId(i+"");
					video.setNew(i == episodeNum);
					video.setEpisode(i);
					video.setEnable(!noPlayEpisode.containsKey(i+""));
					
					data.add(video);
				}
			}
			episodeAdapter.setEpisodes(data);
			data.clear();
			
			if(isSelect){
				// When opened from the header, position 8 is selected and the grid takes focus.
				episodeGrid.setSelection(8);
				episodeGrid.requestFocus();
			}
		}
		
		// With one range or none, the range bar is not needed and is hidden.
		if (video_detail_exp_list_btn.getChildCount() <= 1) {//小于100集按钮不显示
			rangeScroll.setVisibility(View.GONE);
			video_detail_exp_list_btn.setVisibility(View.GONE);
		}
	}
	
	void showEpisodePage(int page) {
		// Page p covers zero-based i from 100p up to the smaller of 100(p+1) and episodeNum,
		// showing episode i+1. Example: 250 episodes, page 2 lists 201 to 250, and 250 is flagged
		// as new. Unlike initEpisodeList, the id here is the zero-based index.
		List<EpisodeVideo> data = new ArrayList<EpisodeVideo>();
		for (int i = page * 100; i < (100 * (page + 1) > episodeNum ? episodeNum : 100 * (page + 1)); i++) {
			EpisodeVideo video = new EpisodeVideo();
			video.setId("" + i);
			video.setNew(i == episodeNum - 1);
			video.setEpisode(i+1);
			video.setEnable(!noPlayEpisode.containsKey(""+ (i + 1)));
			data.add(video);
		}
		episodeAdapter.setEpisodes(data);
		data.clear();
	}
	
	private void refreshVarietyList(){
		// Pushes the latest issue list into the grid.
		varietyAdapter.setItems(data);
		varietyAdapter.notifyDataSetChanged();
	}
	
	private void refreshExtInfoUI(){
		// Reads the related items from the current detail, so it must run after videoDetailData is
		// set.
		extAdapter.setItems(videoDetailData.getExtData());
		extAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onSuccess(HttpTagDispatch.HttpTag tag, Object result) {
		// Responses that arrive after the activity begins finishing are dropped; any other
		// response hides the loading bar before its data is handled.
		if (!isFinishing()) {
			this.showLoading(false);
			if (tag.equals(HttpTagDispatch.HttpTag.VIDEO_DETAIL)) {
				model = (VideoDetail) result;
				if (model != null) {
					// A detail response clears the refetch flag and then redraws the whole screen
					// from the new data.
					resetExpanded();
					videoDetailData = model.getData();
					setData();
				}
			} else if(tag.equals(HttpTagDispatch.HttpTag.VARIETY_SHOW_VIDEO)){
				Variety variety = (Variety) result;
				if(variety != null){
					VarietyList list = variety.getData();
					if(list != null){
						
						// After the list refreshes, an issue whose name equals the remembered
						// vacationDate keeps that issue as the trend text; otherwise the first
						// issue's name is shown.
						this.data = list.getList();
						refreshVarietyList();
						if(this.data != null && this.data.size() > 0){
							
							for(VarietyListItem item: this.data){
								if(vacationDate.equals(item.getName())){
									setPlayTrend(null);
									return;
								}
							}
							
							setPlayTrend(this.data.get(0).getName());
						}
					}
				}
			} else if(tag.equals(HttpTagDispatch.HttpTag.PLAY_DATA)){
				PlayData playData = (PlayData)result;
				if(playData != null){
					// The play data is only stored here; an empty data block produces a toast.
					playDataDetail = playData.getData();
					if(playDataDetail == null) {
						ToastUtils.show(R.string.play_data_empty);
					}
				}
			}
		}
	}
	
	final PlayInfo buildPlayInfo() {
		// Reads videoDetailData, so it can only run after a detail response. For series and anime
		// it carries the count and the chosen episode; for variety it carries the chosen issue's
		// fields, or the latest upinfo, and then forgets the issue.
		PlayInfo playInfo = new PlayInfo();

		playInfo.setFp(fp);
		playInfo.setCate(cat);
		playInfo.setTitle(videoDetailData.getTitle());
		playInfo.setXstm(xstm);
		playInfo.setXstmExt(xstmExt);
		playInfo.setId(id);
		playInfo.setCover(videoDetailData.getCover());
		playInfo.setArea(areabuffer.toString());
		playInfo.setDate(videoDetailData.getYear());

		playInfo.setFinish(videoDetailData.getFinish());
		
		if("2".equals(cat) || "4".equals(cat)){
			
			playInfo.setTotalNum(episodeNum);
			playInfo.setCurrentNum(currentNum);
			
		}else if("3".equals(cat)){
			//cat=3传递具体每期信息
			if(varietyListItem != null){
				playInfo.setXstm(varietyListItem.getXstm());
				playInfo.setXstmExt(varietyListItem.getXstmExt());
				playInfo.setDesc(varietyListItem.getName());
			}else{
				playInfo.setDesc(videoDetailData.getUpinfo());
			}
			
			varietyListItem = null;
		}
		// The whole source list and the current index go to the player, which can report a
		// different index back through onActivityResult.
		if(sourceList != null && sourceList.size() > 0){
			playInfo.setSourceList(sourceList);
			playInfo.setSourcePostion(sourcePo);
		}
		
		return playInfo;
	}
	
	private void resetExpanded(){
		// Clears the flag so the next onRestart does not request the detail again.
		if(refetchOnRestart){
			refetchOnRestart = false;
		}
	}
	
	@Override
	public void onFailure(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode httpCode,
			String msg) {
		// Only detail failures produce a dialog, and only while the activity is alive and
		// isNetworkUp holds; the button text and message are chosen by the current network
		// availability.
		if (!isFinishing() && this.isNetworkUp()) {
			this.showLoading(false);
			
			if (tag.equals(HttpTagDispatch.HttpTag.VIDEO_DETAIL)) {
				this.resetExpanded();
				if(NetworkUtils.isNetworkAvailable(this)) {
					showErrorDialog(connectedErrorButton, connectedErrorMessage);
				} else {
					showErrorDialog(offlineErrorButton, offlineErrorMessage);
				}
			}
		}
	}
	
	@Override
	public void onHttpStart(HttpTagDispatch.HttpTag tag) {
	}
	
	void showLoading(boolean loading){
		// Showing goes through the handler so that repeated calls collapse into one pending
		// message; hiding removes that message and then hides the bar directly.
		if(loading){
			handler.removeMessages(MSG_LOADING);
			handler.sendEmptyMessage(MSG_LOADING);
		}else{
			handler.removeMessages(MSG_LOADING);
			if(progressBar != null){
				progressBar.setVisibility(View.GONE);
			}
		}
	}
	
	private void loadLogoImge(){
		// The placeholder is shown until the cover image is ready.
		ImageDisplayUtils.displayImageWithPlaceholder(
				videoDetailData.getCover(), cover, R.drawable.zwf_100);
	}
	
	private void showErrorDialog(String type, String message){
		// At most one error dialog is kept open; an earlier one is dismissed before the new one is
		// built.
		if(netDialog != null && netDialog.isShowing()){
			netDialog.dismiss();
		}
		
		View errorView = LayoutInflater.from(this).inflate(R.layout.dialog, null);
		
		netDialog = DialogUtil.createQuarterWidthDialog(this, errorView);
		netDialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				netDialog.dismiss();
			}
		});
		
		Button positiveBtn = (Button) errorView.findViewById(R.id.dialog_yes);
		// The first argument is the button label and the second the message text.
		positiveBtn.setText(type);
		((TextView) errorView.findViewById(R.id.dialog_message)).setText(message);
		
		positiveBtn.setOnClickListener(new DialogButtonClickListener(this));
		
		netDialog.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back on the error dialog closes the whole screen instead of only the dialog.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					finish();
					return true;
				}
				return false;
			}
		});
		if( netDialog != null && !netDialog.isShowing()) {
			netDialog.show();
		}
	}
	
	/**
	 * yyyy-MM-dd期 转为 MMdd期
	 */
	private String formatVarietyDate(String date){
		// Keeps the month digits and everything from the day on; for example "1234-56-78期" becomes
		// "5678期". Callers pass only names that match pattern, which guarantees these indexes
		// exist.
		return date.substring(5, 7) + date.substring(8);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the full grid is open, back returns to the button header instead of leaving the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && isOpenGrid) {
			episodeHeader.setVisibility(View.VISIBLE);
			episodeGridLayout.setVisibility(View.GONE);
			isOpenGrid = false;

			return true;
		}

		return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Closes the collection store opened in onCreate and the history DAO used by initHistory.
    	CollectionManager.getInstance().close();
    	HistoryDao.getInstance().close();
    }
    
    void startPlayer(PlayInfo playInfo){
		Intent intent = new Intent(this, PlayerActivity.class);
		// Series and anime get a "第N集" description built from the chosen episode; request code 100
		// is the one onActivityResult checks.
		if(("2".equals(cat) || "4".equals(cat))){
			playInfo.setDesc("第"+playInfo.getCurrentNum()+"集");
		}

        intent.putExtra("playInfo", playInfo);
        
        startActivityForResult(intent, 100);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
			// A missing extra falls back to 0 for playNum and to the current sourcePo for the
			// source.
			if ("2".contains(cat) || "4".contains(cat)) {
				playNum = data.getIntExtra("playNum", 0);
				play_trend.setText("第" + playNum + "集");
			}

			int curSourcePo = sourcePo;
			sourcePo = data.getIntExtra("sourcePosition", sourcePo);
			if (sourceList != null && sourcePo < sourceList.size()) {
				// Variety switches only when the player changed the source, because switchSource
				// makes a new issue request; other categories always rebuild through switchSource.
				if ("3".equals(cat)) {
					if (curSourcePo != sourcePo) {
						switchSource(sourceList.get(sourcePo));
					}
				} else {
					switchSource(sourceList.get(sourcePo));
				}
			}
			
			// Variety re-reads history so that vacationDate holds the issue just played, then
			// refreshes the trend text; focus goes back to the play button.
			if("3".equals(cat)){
    			initHistory();
				setPlayTrend(null);
			}
			episodeMore.requestFocus();
		}
    }
}

/*
 * Resource ids of the views inside dialogs, list rows and the player overlay, held as constants so
 * other classes can refer to them by name. Each constant carries the same name as its R.id entry.
 */
package com.calrazo.tv;

/**
 * View ids of the dialogs, list rows and player overlay.
 */
public final class ViewIds {

	/**
	 * Three numbered checkbox ids, followed by layout and title ids with the same suffixes 1 to 3.
	 * Views that share a suffix form one set.
	 */
	public static final int appCheckBox1 = R.id.appCheckBox1;
	public static final int appCheckBox2 = R.id.appCheckBox2;
	public static final int appCheckBox3 = R.id.appCheckBox3;
	public static final int appLayout1 = R.id.appLayout1;
	public static final int appLayout2 = R.id.appLayout2;
	public static final int appLayout3 = R.id.appLayout3;
	public static final int appTitle1 = R.id.appTitle1;
	public static final int appTitle2 = R.id.appTitle2;
	public static final int appTitle3 = R.id.appTitle3;
	/**
	 * Ids of the detail views: area, badge, cover, layout, score and title.
	 */
	public static final int detailArea = R.id.detailArea;
	public static final int detailBadge = R.id.detailBadge;
	public static final int detailCover = R.id.detailCover;
	public static final int detailLayout = R.id.detailLayout;
	public static final int detailScore = R.id.detailScore;
	public static final int detailTitle = R.id.detailTitle;
	/**
	 * Ids of the download dialog's cancel button, progress, size and title views.
	 */
	public static final int downloadCancel = R.id.downloadCancel;
	public static final int downloadProgress = R.id.downloadProgress;
	public static final int downloadSize = R.id.downloadSize;
	public static final int downloadTitle = R.id.downloadTitle;
	/**
	 * Ids of an episode cell: its layout, a new badge and its text.
	 */
	public static final int episodeLayout = R.id.episodeLayout;
	public static final int episodeNewBadge = R.id.episodeNewBadge;
	public static final int episodeText = R.id.episodeText;
	/**
	 * Ids of the player menu, which has episode, option, ratio and source sections, each with a
	 * layout and a text. Episode, ratio and source also have a list.
	 */
	public static final int menu_divider = R.id.menu_divider;
	public static final int menu_episode_layout = R.id.menu_episode_layout;
	public static final int menu_episode_list = R.id.menu_episode_list;
	public static final int menu_episode_text = R.id.menu_episode_text;
	/**
	 * The next and previous arrows and the divider belong to the menu rather than to any one
	 * section.
	 */
	public static final int menu_next_arrow = R.id.menu_next_arrow;
	public static final int menu_option_layout = R.id.menu_option_layout;
	public static final int menu_prev_arrow = R.id.menu_prev_arrow;
	public static final int menu_ratio_layout = R.id.menu_ratio_layout;
	public static final int menu_ratio_list = R.id.menu_ratio_list;
	public static final int menu_ratio_text = R.id.menu_ratio_text;
	public static final int menu_source_indicator = R.id.menu_source_indicator;
	public static final int menu_source_layout = R.id.menu_source_layout;
	public static final int menu_source_list = R.id.menu_source_list;
	public static final int menu_source_text = R.id.menu_source_text;
	/**
	 * Ids of an option row: a selected marker and its text.
	 */
	public static final int optionSelected = R.id.optionSelected;
	public static final int optionText = R.id.optionText;
	/**
	 * Ids of the player overlay: top and bottom bars, control panel, time and progress views, and
	 * the prev, play and next controls.
	 */
	public static final int player_bottom_bar = R.id.player_bottom_bar;
	public static final int player_control_panel = R.id.player_control_panel;
	public static final int player_current_time = R.id.player_current_time;
	public static final int player_header_title = R.id.player_header_title;
	public static final int player_hint = R.id.player_hint;
	public static final int player_info = R.id.player_info;
	public static final int player_next = R.id.player_next;
	public static final int player_next_label = R.id.player_next_label;
	public static final int player_play = R.id.player_play;
	public static final int player_prev = R.id.player_prev;
	public static final int player_prev_label = R.id.player_prev_label;
	public static final int player_progress = R.id.player_progress;
	/**
	 * Ids of the player's source, speed, status and title views, plus the source layout.
	 */
	public static final int player_source = R.id.player_source;
	public static final int player_source_layout = R.id.player_source_layout;
	public static final int player_speed = R.id.player_speed;
	public static final int player_status = R.id.player_status;
	public static final int player_title = R.id.player_title;
	public static final int player_top_bar = R.id.player_top_bar;
	public static final int player_total_time = R.id.player_total_time;
	/**
	 * Ids of a source row: name, qname, selected marker and site icon.
	 */
	public static final int sourceName = R.id.sourceName;
	public static final int sourceQname = R.id.sourceQname;
	public static final int sourceSelected = R.id.sourceSelected;
	public static final int sourceSiteIcon = R.id.sourceSiteIcon;
	/**
	 * Ids of the upgrade dialog's cancel and confirm buttons and its log text.
	 */
	public static final int upgradeCancel = R.id.upgradeCancel;
	public static final int upgradeConfirm = R.id.upgradeConfirm;
	public static final int upgradeLog = R.id.upgradeLog;
	/**
	 * Ids of a variety row: badge, cover, desc, layout, name and tag.
	 */
	public static final int varietyBadge = R.id.varietyBadge;
	public static final int varietyCover = R.id.varietyCover;
	public static final int varietyDesc = R.id.varietyDesc;
	public static final int varietyLayout = R.id.varietyLayout;
	public static final int varietyName = R.id.varietyName;
	public static final int varietyTag = R.id.varietyTag;
	/**
	 * Ids of a video set row's check mark and title.
	 */
	public static final int videoSetCheck = R.id.videoSetCheck;
	public static final int videoSetTitle = R.id.videoSetTitle;
	/**
	 * Ids of the volume panel, its bar and its mute view.
	 */
	public static final int volume_bar = R.id.volume_bar;
	public static final int volume_mute = R.id.volume_mute;
	public static final int volume_panel = R.id.volume_panel;

}

package com.evlarix.fqplayer;

import android.media.MediaPlayer;

/**
 * Relays buffering start and end and metadata updates to infoListener. All info codes are
 * consumed, including ones not relayed.
 */
class InfoListener implements MediaPlayer.OnInfoListener {
	final GMediaPlayer player;

	InfoListener(GMediaPlayer player) {
		this.player = player;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (player.infoListener != null) {
				player.infoListener.onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_START, extra);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if (player.infoListener != null) {
				player.infoListener.onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_END, extra);
			}
			break;
		case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
			if (player.infoListener != null) {
				player.infoListener.onInfo(player, MediaPlayer.MEDIA_INFO_METADATA_UPDATE, extra);
			}
			break;
		}
		return true;
	}

}

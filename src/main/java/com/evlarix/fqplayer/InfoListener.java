package com.evlarix.fqplayer;

import android.media.MediaPlayer;

/**
 * Relays buffering start and end and metadata updates to stateListener. All info codes are
 * consumed, including ones not relayed.
 */
class InfoListener implements MediaPlayer.OnInfoListener {
	final GMediaPlayer player;

	InfoListener(GMediaPlayer p) {
		this.player = p;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int i, int extra) {
		switch (i) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (player.stateListener != null) {
				player.stateListener.onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_START, extra);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if (player.stateListener != null) {
				player.stateListener.onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_END, extra);
			}
			break;
		case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
			if (player.stateListener != null) {
				player.stateListener.onInfo(player, MediaPlayer.MEDIA_INFO_METADATA_UPDATE, extra);
			}
			break;
		}
		return true;
	}

}

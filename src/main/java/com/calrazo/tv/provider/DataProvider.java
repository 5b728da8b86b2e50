/*
 * Read-only content provider that answers three query URIs with raw SQL over the application's
 * persistence connection, and registers each cursor for change notification on its own URI. query
 * picks the case through URI_MATCHER and builds SQL around the caller's projection; the other
 * operations do nothing. getDatabase goes through Application.getSession, so a query made before
 * SessionInitTask has finished waits for it.
 */
package com.calrazo.tv.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.calrazo.tv.prefs.StoragePaths;
import com.calrazo.tv.system.Application;
import com.calrazo.tv.utils.Logger;

public class DataProvider extends ContentProvider {

	/**
	 * The authority is the package name from StoragePaths; content URIs must carry exactly this
	 * authority for URI_MATCHER to match them.
	 */
	public static final String AUTHORITY = StoragePaths.packageName;
	
	private static final UriMatcher URI_MATCHER;

	private static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

	public static final Uri LIVE_CATEGORY_URI = Uri.withAppendedPath(BASE_URI, "live_category");
	public static final Uri LIVE_CHANNEL_URI = Uri.withAppendedPath(BASE_URI, "live_channel");
	public static final Uri LIVE_EPG_URI = Uri.withAppendedPath(BASE_URI, "live_epg");
	public static final Uri LB_CHANNEL_URI = Uri.withAppendedPath(BASE_URI, "lb_channel");
	public static final Uri LB_EPG_URI = Uri.withAppendedPath(BASE_URI, "lb_epg");


	private static final int LIVE_CATEGORY = 0;
	private static final int LIVE_CHANNEL = 1;
	private static final int LB_CHANNEL = 2;
	static {
		// URIs that match none of the registered paths fall through the switch in query to null.
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(AUTHORITY, "live_category", LIVE_CATEGORY);
		URI_MATCHER.addURI(AUTHORITY, "live_channel", LIVE_CHANNEL);
		URI_MATCHER.addURI(AUTHORITY, "lb_channel", LB_CHANNEL);
	}

	@Override
	public boolean onCreate() {
		return false;
	}
	

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		switch (URI_MATCHER.match(uri)) {
		case LIVE_CATEGORY:
			long startTime = System.currentTimeMillis();
			SQLiteDatabase categoryDb =getDatabase();
			// Categories that at least one live_channel row points to through its categoryid.
			String withChannelsQuery = SQLiteQueryBuilder.buildQueryString(false,
					"live_category", projection, "(select count(*) from live_channel where live_channel.categoryid = live_category.categoryid) > 0",
					null, null, null, null);
			
			// Adds the category row whose categoryid is 'unkown', but only while some channel has
			// favorite = '1'; with no favourite channels this part returns nothing.
			String favoritesQuery = SQLiteQueryBuilder.buildQueryString(false,
					"live_category", projection, "(select count(*) from live_channel where favorite = '1')  > 0 and live_category.categoryid = 'unkown'",
					null, null, null, null);
			// UNION drops rows returned by both parts, and the trailing order by _id sorts the
			// combined result, so the projection must contain _id or be null for all columns.
			String queryString = favoritesQuery + " UNION " + withChannelsQuery + " order by _id";
			Cursor categoryCursor = categoryDb.rawQuery(queryString, null);
			Logger.debug("DataProvider", "exec time :" + (System.currentTimeMillis()-startTime) + " queryString " + queryString);
			if (categoryCursor != null) {
				categoryCursor.setNotificationUri(getContext().getContentResolver(), LIVE_CATEGORY_URI);
				return categoryCursor;
			}
			break;
		case LIVE_CHANNEL:
			SQLiteDatabase channelDb = getDatabase();
			StringBuilder channelSql = new StringBuilder();
			channelSql.append("select ");
			SQLiteQueryBuilder.appendColumns(channelSql, projection);
			// First part: favourite channels, each left-joined to the programme running at the
			// bound time (starttime <= ? and endtime > ?), so a channel with no current programme
			// still appears with a null title; group by name keeps one row per channel name.
			channelSql.append(" from live_channel left join (select title,channelid from live_epg where starttime<=? and endtime > ?) as live_epg on live_channel.name = live_epg.channelId Where favorite = 1 group by name ");
			// 带collection + UNKOWN
			
			channelSql.append(" union all ");
			
			// Second part: every channel, favourites included, with the same join and no grouping,
			// so favourites appear in both parts.
			channelSql.append(" select ");
			SQLiteQueryBuilder.appendColumns(channelSql, projection);
			channelSql.append(" from live_channel left join (select title,channelid from live_epg where starttime<=? and endtime > ?) as live_epg on live_channel.name = live_epg.channelId ");
			// replaceFirst rewrites only the first exact match of categoryId, which falls in the
			// first part's column list, so favourite rows report categoryid 'unkown' and line up
			// with the category row added by the LIVE_CATEGORY query; without a column spelled
			// exactly categoryId the SQL is unchanged.
			String channelQuery = channelSql.toString().replaceFirst("categoryId", "'unkown' as categoryId");
			Logger.debug("DataProvider", "LIVE_CHANNEL Query : " + channelQuery);
			// selectionArgs fills the four placeholders in order, so passing one time four times,
			// e.g. {"1000","1000","1000","1000"}, selects programmes with starttime <= 1000 <
			// endtime in both parts.
			Cursor cursor = channelDb.rawQuery(channelQuery, selectionArgs);
			if (cursor != null) {
				cursor.setNotificationUri(getContext().getContentResolver(), LIVE_CHANNEL_URI);
				return cursor;
			}
			break;
		case LB_CHANNEL:
			SQLiteDatabase lbChannelDb = getDatabase();
			StringBuilder lbChannelSql = new StringBuilder();
			lbChannelSql.append("select ");
			SQLiteQueryBuilder.appendColumns(lbChannelSql, projection);
			lbChannelSql.append(" from lb_channel left join (select title,channelid from lb_epg where starttime<=? and endtime > ?) as lb_epg on lb_channel.channelid = lb_epg.channelid");
			String lbChannelQuery = lbChannelSql.toString();
			Logger.debug("DataProvider", "LB_CHANNEL Query : " + lbChannelQuery);
			// Only selectionArgs[0] is read and bound to both placeholders, so one time value is
			// enough, but a null or empty array throws here.
			Cursor lbChannelCursor = lbChannelDb.rawQuery(lbChannelQuery,
					new String[]{selectionArgs[0], selectionArgs[0]});
			if (lbChannelCursor != null) {
				lbChannelCursor.setNotificationUri(getContext().getContentResolver(), LB_CHANNEL_URI);
				return lbChannelCursor;
			}
			break;
		}
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
	
	private SQLiteDatabase getDatabase() {
		return (SQLiteDatabase) ((Application) getContext()
				.getApplicationContext()).getSession().getConnection();
	}
}

/*
 * Reads the active network through ConnectivityManager and maps a few WAP APN names to fixed HTTP
 * proxy hosts on port 80.
 */
package com.calrazo.tv.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.HttpHost;

public class NetworkProxy {

   // Returns the carrier WAP gateway proxy for the active APN, or null if none applies.
   public static HttpHost getProxyHost(Context context) {
      String extraInfo = getActiveNetworkExtraInfo(context);
      boolean hasConnected = isNetworkConnected(context);
      HttpHost httpHost = null;
      // With no active network the extra info is "", which matches no name. Names compare
      // case-insensitively, and any other name also leaves the result null.
      if(extraInfo != null && hasConnected) {
         if(extraInfo.equalsIgnoreCase("cmwap")) {
            httpHost = new HttpHost("10.0.0.172", 80);
         } else if(extraInfo.equalsIgnoreCase("ctwap")) {
            httpHost = new HttpHost("10.0.0.200", 80);
         } else if(extraInfo.equalsIgnoreCase("uniwap")) {
            httpHost = new HttpHost("10.0.0.172", 80);
         } else if(extraInfo.equalsIgnoreCase("3gwap")) {
            httpHost = new HttpHost("10.0.0.172", 80);
         }
      }

      return httpHost;
   }

   public static String getActiveNetworkExtraInfo(Context context) {
      ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo info = cm.getActiveNetworkInfo();
      // Extra info can itself be null, which getProxyHost checks for.
      return info == null?"":info.getExtraInfo();
   }

   public static boolean isNetworkConnected(Context context) {
      ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo info = cm.getActiveNetworkInfo();
      return info != null?info.isConnected():false;
   }
}

/*
 * Hashes and encodes strings: MD5 as lowercase hex, URL encoding with spaces and asterisks
 * percent-escaped, and a four-byte fingerprint of the app's signing certificate built on
 * md5Digest.
 */
package com.calrazo.tv.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
   /**
    * Each signed byte is shifted into 0..255 and padded to two hex digits, so -1 becomes 255
    * ("ff") and 5 becomes "05". Any exception returns the input unchanged.
    */
   public static String md5Hex(String src) {
      try {
         MessageDigest md5 = MessageDigest.getInstance("MD5");
         md5.update(src.getBytes());
         byte[] b = md5.digest();
         StringBuffer hexValue = new StringBuffer();

         for(int i = 0; i < b.length; ++i) {
            int val = b[i];
            if(val < 0) {
               val += 256;
            }

            if(val < 16) {
               hexValue.append("0");
            }

            hexValue.append(Integer.toHexString(val));
         }

         src = hexValue.toString();
      } catch (Exception e) {
         ;
      }

      return src;
   }

   /**
    * URLEncoder writes spaces as "+"; the replacements turn that into "%20", restore "~" and
    * escape "*", so "a b*~" becomes "a%20b%2A~".
    */
   public static String urlEncode(String str) throws UnsupportedEncodingException {
      return URLEncoder.encode(str, "UTF-8").replaceAll("\\+", "%20").replaceAll("%7E", "~").replaceAll("\\*", "%2A");
   }

   /**
    * Returns the first four MD5 bytes of the first signature, or null when the package is not
    * found or has no signatures.
    */
   public static byte[] getSignatureHash(Context context) {
      PackageManager manager = context.getPackageManager();

      try {
         PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 64);
         if(packageInfo.signatures != null) {
            byte[] hash = md5Digest(packageInfo.signatures[0].toByteArray());
            Logger.debug("CodeUtil", String.format("Sig hash = %d, %d, %d, %d...", new Object[]{Byte.valueOf(hash[0]), Byte.valueOf(hash[1]), Byte.valueOf(hash[2]), Byte.valueOf(hash[3])}));
            return new byte[]{hash[0], hash[1], hash[2], hash[3]};
         }
      } catch (PackageManager.NameNotFoundException e) {
         ;
      }

      return null;
   }

   /**
    * Returns null when MD5 is unavailable.
    */
   public static byte[] md5Digest(byte[] data) {
      MessageDigest md5 = null;

      try {
         md5 = MessageDigest.getInstance("MD5");
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
      }

      byte[] digest = null;
      if(md5 != null) {
         md5.update(data);
         digest = md5.digest();
      }

      return digest;
   }
}

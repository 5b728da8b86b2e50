/*
 * Compresses one file into a gzip file, using 32 KB buffers on both input and output.
 */
package com.calrazo.tv.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class ZipUtil {

   /**
    * A missing source returns silently without creating the target. Closing gos in finally writes
    * the gzip trailer and releases the target even when copying fails.
    */
   public static void gzipFile(File source, File target) throws IOException {
      if(source.exists()) {
         GZIPOutputStream gos = new GZIPOutputStream(new BufferedOutputStream(new FileOutputStream(target), 32768));
         try {
            writeFileToGzip(source, gos);
         } finally {
            gos.close();
         }
      }
   }

   /**
    * Copies until end of stream, then flushes. It closes only its input, leaving gos to the
    * caller.
    */
   private static void writeFileToGzip(File file, GZIPOutputStream gos) throws IOException {
      byte[] buffer = new byte[32768];
      BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file), 32768);

      try {
         while(true) {
            int length;
            if((length = bis.read(buffer)) == -1) {
               gos.flush();
               return;
            }

            gos.write(buffer, 0, length);
         }
      } finally {
         bis.close();
      }
   }

}

/*
 * Builds centered, frameless dialogs whose size is a fixed fraction of the screen. Every factory
 * method follows the same steps. It creates a Dialog with the no-frame style, inflates its own
 * default layout when the caller passes null, and blocks dismissal by outside touches. It then
 * sets the content and resizes the window from the application's display metrics. The methods
 * differ only in the fallback layout and the fractions used, and the four width-only variants
 * leave the height to the style and content.
 */
package com.calrazo.tv.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calrazo.tv.DialogLayouts;
import com.calrazo.tv.StyleRes;

public class DialogUtil {
   /**
    * Width is a quarter and height two thirds of the screen, so a 1920x1080 display gives a
    * 480x720 pixel dialog.
    */
   public static Dialog createNarrowDialog(Context ctx, View layout) {
      Dialog dialog = new Dialog(ctx, StyleRes.dialogNoFrame);
      // A caller-supplied layout is used as is; only null triggers inflation of the default
      // layout, done without a parent view.
      if(layout == null) {
         LayoutInflater inflater = LayoutInflater.from(ctx);
         layout = inflater.inflate(DialogLayouts.narrowDialog, null);
      }

      // Only outside touches are disabled here; any other way of cancelling keeps the dialog's
      // default behaviour.
      dialog.setCanceledOnTouchOutside(false);
      dialog.setContentView(layout);
      Window window = dialog.getWindow();
      WindowManager.LayoutParams lp = window.getAttributes();
      window.setGravity(Gravity.CENTER);
      // The size comes from the application context's display metrics, not from the dialog's own
      // window.
      Context appCtx = ctx.getApplicationContext();
      DisplayMetrics metrics = appCtx.getResources().getDisplayMetrics();
      // Multiplication comes before division in int arithmetic, so results truncate: a 1366-pixel
      // width gives 1366 / 4 = 341.
      lp.width = metrics.widthPixels * 1 / 4;
      lp.height = metrics.heightPixels * 2 / 3;
      // Passing the edited params back is what applies the new width and height to the window.
      window.setAttributes(lp);
      return dialog;
   }

   /**
    * Width two thirds and height three quarters, so 1920x1080 gives 1280x810.
    */
   public static Dialog createWideDialog(Context ctx, View layout) {
      Dialog dialog = new Dialog(ctx, StyleRes.dialogNoFrame);
      if(layout == null) {
         LayoutInflater inflater = LayoutInflater.from(ctx);
         layout = inflater.inflate(DialogLayouts.wideDialog, null);
      }

      dialog.setCanceledOnTouchOutside(false);
      dialog.setContentView(layout);
      Window window = dialog.getWindow();
      WindowManager.LayoutParams lp = window.getAttributes();
      window.setGravity(Gravity.CENTER);
      Context appCtx = ctx.getApplicationContext();
      DisplayMetrics metrics = appCtx.getResources().getDisplayMetrics();
      lp.width = metrics.widthPixels * 2 / 3;
      lp.height = metrics.heightPixels * 3 / 4;
      window.setAttributes(lp);
      return dialog;
   }

   /**
    * Half the width and three quarters of the height, so 1920x1080 gives 960x810.
    */
   public static Dialog createMediumDialog(Context ctx, View layout) {
      Dialog dialog = new Dialog(ctx, StyleRes.dialogNoFrame);
      if(layout == null) {
         LayoutInflater inflater = LayoutInflater.from(ctx);
         layout = inflater.inflate(DialogLayouts.mediumDialog, null);
      }

      dialog.setCanceledOnTouchOutside(false);
      dialog.setContentView(layout);
      Window window = dialog.getWindow();
      WindowManager.LayoutParams lp = window.getAttributes();
      window.setGravity(Gravity.CENTER);
      Context appCtx = ctx.getApplicationContext();
      DisplayMetrics metrics = appCtx.getResources().getDisplayMetrics();
      lp.width = metrics.widthPixels * 1 / 2;
      lp.height = metrics.heightPixels * 3 / 4;
      window.setAttributes(lp);
      return dialog;
   }

   /**
    * Sets only the width, a third of the screen (640 pixels on a 1920-wide display); the height is
    * left to the style and content.
    */
   public static Dialog createNarrowWidthDialog(Context ctx, View layout) {
      Dialog dialog = new Dialog(ctx, StyleRes.dialogNoFrame);
      if(layout == null) {
         LayoutInflater inflater = LayoutInflater.from(ctx);
         layout = inflater.inflate(DialogLayouts.narrowWidthDialog, null);
      }

      dialog.setCanceledOnTouchOutside(false);
      dialog.setContentView(layout);
      Window window = dialog.getWindow();
      WindowManager.LayoutParams lp = window.getAttributes();
      window.setGravity(Gravity.CENTER);
      Context appCtx = ctx.getApplicationContext();
      DisplayMetrics metrics = appCtx.getResources().getDisplayMetrics();
      lp.width = metrics.widthPixels * 1 / 3;
      window.setAttributes(lp);
      return dialog;
   }

   /**
    * Sizes the window exactly like createNarrowWidthDialog, a third of the width, but falls back
    * to a different default layout.
    */
   public static Dialog createThirdWidthDialog(Context ctx, View layout) {
      Dialog dialog = new Dialog(ctx, StyleRes.dialogNoFrame);
      if(layout == null) {
         LayoutInflater inflater = LayoutInflater.from(ctx);
         layout = inflater.inflate(DialogLayouts.thirdWidthDialog, null);
      }

      dialog.setCanceledOnTouchOutside(false);
      dialog.setContentView(layout);
      Window window = dialog.getWindow();
      WindowManager.LayoutParams lp = window.getAttributes();
      window.setGravity(Gravity.CENTER);
      Context appCtx = ctx.getApplicationContext();
      DisplayMetrics metrics = appCtx.getResources().getDisplayMetrics();
      lp.width = metrics.widthPixels * 1 / 3;
      window.setAttributes(lp);
      return dialog;
   }

   /**
    * Width only, a quarter of the screen: 1920 pixels give 480.
    */
   public static Dialog createQuarterWidthDialog(Context ctx, View layout) {
      Dialog dialog = new Dialog(ctx, StyleRes.dialogNoFrame);
      if(layout == null) {
         LayoutInflater inflater = LayoutInflater.from(ctx);
         layout = inflater.inflate(DialogLayouts.quarterWidthDialog, null);
      }

      dialog.setCanceledOnTouchOutside(false);
      dialog.setContentView(layout);
      Window window = dialog.getWindow();
      WindowManager.LayoutParams lp = window.getAttributes();
      window.setGravity(Gravity.CENTER);
      Context appCtx = ctx.getApplicationContext();
      DisplayMetrics metrics = appCtx.getResources().getDisplayMetrics();
      lp.width = metrics.widthPixels * 1 / 4;
      window.setAttributes(lp);
      return dialog;
   }

   /**
    * Width only, seven twenty-fourths of the screen: 1920 * 7 = 13440, and dividing by 24 gives
    * 560 pixels.
    */
   public static Dialog createSevenTwentyFourthsDialog(Context ctx, View layout) {
      Dialog dialog = new Dialog(ctx, StyleRes.dialogNoFrame);
      if(layout == null) {
         LayoutInflater inflater = LayoutInflater.from(ctx);
         layout = inflater.inflate(DialogLayouts.sevenTwentyFourthsDialog, null);
      }

      dialog.setCanceledOnTouchOutside(false);
      dialog.setContentView(layout);
      Window window = dialog.getWindow();
      WindowManager.LayoutParams lp = window.getAttributes();
      window.setGravity(Gravity.CENTER);
      Context appCtx = ctx.getApplicationContext();
      DisplayMetrics metrics = appCtx.getResources().getDisplayMetrics();
      lp.width = metrics.widthPixels * 7 / 24;
      window.setAttributes(lp);
      return dialog;
   }
}

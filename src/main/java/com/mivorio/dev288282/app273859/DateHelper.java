package com.mivorio.dev288282.app273859;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates stored as text. The text sorts as time (UTC, to the millisecond), so RssService can
 * delete the rows whose last_update sorts before the start of a refresh.
 */
public final class DateHelper {
   private DateHelper() {
   }

   public static String getCurrentDate() {
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      return format.format(new Date());
   }
}

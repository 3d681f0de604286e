package com.mivorio.dev288282.app273859;

import android.text.format.DateUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the dates feeds give (RSS's RFC 822 and Atom's RFC 3339) and shows them relative to now.
 */
final class RssDateUtils
{
   private static final String[] PATTERNS = {
         "EEE, d MMM yyyy HH:mm:ss Z", "EEE, d MMM yyyy HH:mm:ss z", "EEE, d MMM yyyy HH:mm Z",
         "EEE, d MMM yyyy HH:mm z", "d MMM yyyy HH:mm:ss Z", "d MMM yyyy HH:mm:ss z",
         "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mmXXX",
         "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd" };

   private RssDateUtils()
   {
   }

   /** The date the text gives, or null when no known form reads all of it. */
   static Date parseDate(String text)
   {
      String s = text.trim();
      for(String pattern : PATTERNS)
      {
         SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
         ParsePosition pos = new ParsePosition(0);
         Date date = format.parse(s, pos);
         if(date != null && pos.getIndex() == s.length())
         {
            return date;
         }
      }
      return null;
   }

   /** "5 minutes ago", "in 2 hours", "yesterday", or the date itself when further off. */
   static String formatRelative(Date date, Date now)
   {
      return DateUtils.getRelativeTimeSpanString(date.getTime(), now.getTime(),
            DateUtils.MINUTE_IN_MILLIS).toString();
   }
}

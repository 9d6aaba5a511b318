/*
 * Keeps a server-based clock. setServerTime parses an HTTP Date header and stores its difference
 * from elapsedRealtime, and getCurrentTime adds that offset back, so the device's wall clock plays
 * no part. Until a header has parsed, the offset is 0 and getCurrentTime returns -1, which
 * offsetFromDate checks for. One shared instance comes from the synchronized getInstance.
 */
package com.landarel.sgdrbus.util;

import android.os.SystemClock;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeManager {
    private static final String TAG = "TimeManager";

    private static TimeManager instance;
    private long serverTimeOffset = 0;


    private static Date parseIsoDate(String dateString) {
        SimpleDateFormat df;

        if (dateString.isEmpty()) {
            return null;
        }

        // Z reads a numeric zone offset such as +0800; any ParseException is logged and turned
        // into null.
        df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);

        Date date;

        try {
            date = df.parse(dateString);
        } catch (ParseException e) {
            Log.e(TAG,"ParseException:"+e.getMessage());
            return null;
        }

        return date;
    }

    private static Date parseHttpDate(String dateString) {

        // Follows the HTTP Date header layout of day name, day, month, year, time and zone. The
        // English locale keeps day and month names parseable whatever the device language.
        DateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        Date date;

        try {
            date = df.parse(dateString);
        } catch (ParseException e) {
            Log.e(TAG,"ParseException:"+e.getMessage());
            return null;
        }

        return date;
    }

    public static synchronized TimeManager getInstance() {
        if (instance == null) {
            instance = new TimeManager();
        }

        return instance;
    }

    /**
     * A positive result means the given time is ahead of the current server-based time. Returns
     * null when the string is empty or does not parse, or before any server time has been set.
     */
    public Long offsetFromDate(String dateString) {
        Date date = parseIsoDate(dateString);

        if (date != null && getCurrentTime() != -1) {
            return date.getTime() - getCurrentTime();
        } else {
            return null;
        }
    }

    public Date parseDate(String dateString) {
        Date date = parseIsoDate(dateString);

        if (date != null) {
            return date;
        } else {
            return null;
        }
    }

    public long getCurrentTime() {
        // An offset of 0 doubles as the marker for "not set yet".
        if (serverTimeOffset == 0) return -1;

        return SystemClock.elapsedRealtime() + serverTimeOffset;
    }

    public void setServerTime(String serverTimeHeader) {
        Date date = parseHttpDate(serverTimeHeader);

        if (date != null) {
            // An unparseable header leaves the previous offset in place.
            serverTimeOffset = date.getTime() - SystemClock.elapsedRealtime();
        }
    }
}

package com.landarel.sgdrbus.util;

import com.landarel.sgdrbus.models.pojo.feed.Tweet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Utility class to help with processing tweets.
 */
public class FeedUtil {

    public static List<Tweet> filterServiceAlerts(List<Tweet> tweets) {
        List<Tweet> filteredList = new ArrayList<>();

        // Keywords match as lowercase substrings, so a short one like "lrt" also matches inside
        // longer words. The trailing comma adds no element.
        String[] strPresets = new String[]{"lrt", "dtl", "nel", "downtown line", "north east line", };
        // A tweet containing an excluded phrase is dropped even when it matches a preset.
        String[] strAntiPresets = new String[]{"suggestions or feedback"};
        for (Tweet tweet : tweets) {
            boolean passesPreset = containsAnyKeyword(tweet.getText(), strPresets);
            boolean passesAntiPreset = containsAnyKeyword(tweet.getText(), strAntiPresets);
            if (passesPreset && !passesAntiPreset) {
                filteredList.add(tweet);
            }
        }

        return filteredList;
    }

    public static List<Tweet> filterRecentTweets(List<Tweet> tweets) {
        List<Tweet> filteredList = new ArrayList<>();

        for (Tweet tweet : tweets) {
            // Twitter date format
            String dtStart = tweet.getCreatedAt();
            // Locale.ENGLISH lets day and month names parse on any device locale; "kk" is the hour
            // from 1 to 24.
            SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd kk:mm:ss Z yyyy", Locale.ENGLISH);
            try {
                Date date = format.parse(dtStart);

                // Get current date.

                Date dtNow = new Date();

                // Check if tweet occurred within the last 4 hours.
                final long fourHours = 4 * 60 * 60 * 1000;
                // A tweet from 3h59m ago passes, and one from exactly 4h (14,400,000 ms) ago does
                // not. A future timestamp gives a negative difference and passes.
                if (dtNow.getTime() - date.getTime() < fourHours) {
                    filteredList.add(tweet);
                }

            } catch (Exception e) {
                // A tweet whose date fails to parse is skipped, and the rest of the list is still
                // processed.
                e.printStackTrace();
            }
        }

        return filteredList;
    }

    /**
     * Uses the latest tweet text as a basis to determine if we have or don't have any tweets.
     *
     * @param tweets the latest tweets fetched from the twitter feed.
     * @return if we have tweets, the latest tweet's contents. Otherwise, return null.
     */
    public static String getLatestTweetText(List<Tweet> tweets){
    	// Index 0 is treated as the latest tweet, so the list must be newest first.
    	if (tweets.size() > 0){
    		// Strip last link
    		return stripTrailingLink(tweets.get(0).getText());
    	} else {
    		return null;
    	}
    }

    private static boolean containsAnyKeyword(String tweetStr, String[] strAnyKeywords) {
        // A null tweet text throws here.
        tweetStr = tweetStr.toLowerCase();
        for (String strKeyword : strAnyKeywords) {
            if (tweetStr.contains(strKeyword)) {
                return true;
            }
        }
        return false;
    }
    
    private static String stripTrailingLink(String tweet){
    	final String linkStarter = "https://t.co/";
    	if (tweet != null){
    		// Only the last link is cut, along with everything after it; the text before it keeps
    		// any trailing space.
    		int index = tweet.lastIndexOf(linkStarter);
    		if (index >= 0){
    			tweet = tweet.substring(0, index);
    		}
    	}
    	return tweet;
    }
}

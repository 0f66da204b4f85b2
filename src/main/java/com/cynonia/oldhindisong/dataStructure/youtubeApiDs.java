/*
 * One YouTube search result, keeping only the fields the app uses. Gson fills them by matching
 * field names to the JSON keys id.videoId, snippet.channelId and snippet.title.
 */
package com.cynonia.oldhindisong.dataStructure;

/**
 * One item of a YouTube Data API v3 search answer.
 */
public class youtubeApiDs {
    Id id;
    Snippet snippet;

    public Id getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public static class Id {
        /**
         * Search results can also be channels or playlists, and for those this key is absent and
         * the value stays null.
         */
        String videoId;

        public String getVideoId() {
            return videoId;
        }
    }

    public static class Snippet {
        /**
         * Compared with PlaylistSongs.BLOCKED_CHANNELS to drop results.
         */
        String channelId;
        String title;

        public String getChannelId() {
            return channelId;
        }

        public String getTitle() {
            return title;
        }
    }
}

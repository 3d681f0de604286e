package com.mivorio.dev288282.app273859;

import android.content.ContentValues;

import com.feed.parser.FeedParser;

/**
 * Text fields start as empty strings rather than null, so readers can use them without null
 * checks.
 */
final class FeedItem {
    final FeedParser owner;

    /** RSS/XML link. */
    String link;

    /** RSS/XML title. */
    String title;

    /** RSS/XML description. */
    String description;

    /** RSS/XML author. */
    String author;

    /** RSS/XML pub date. */
    String pubDate;

    /** RSS/XML extension item. */
    String imageUrl;

    /**
     * Starts at 0 until the owner assigns it.
     */
    int position;

    /** The thumbnail's address. */
    String thumb = "";

    /** Every value the rules set, by ItemTable column. */
    final ContentValues values = new ContentValues();

    /* Created by FeedParser. */
    FeedItem(FeedParser owner) {
        this.owner = owner;

        this.title = "";
        this.link = "";
        this.description = "";
        this.author = "";
        this.pubDate = "";
        this.imageUrl = "";
        this.position = 0;
    }

    /** Takes a value a rule read; a null one (an absent attribute) is dropped. */
    void set(String key, String value) {
        if (value == null) {
            return;
        }
        this.values.put(key, value);
        if (key.equals("title")) {
            this.title = value;
        } else if (key.equals("link")) {
            this.link = value;
        } else if (key.equals("description")) {
            this.description = value;
        } else if (key.equals("pubdate")) {
            this.pubDate = value;
        } else if (key.equals("thumb")) {
            this.thumb = value;
        }
    }
}

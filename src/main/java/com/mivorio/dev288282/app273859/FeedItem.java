package com.mivorio.dev288282.app273859;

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
}

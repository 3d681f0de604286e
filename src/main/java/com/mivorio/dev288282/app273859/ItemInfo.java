/*
 * Mutable record of one item's name, author, genre and URI, each starting as an empty string, plus
 * an initially empty entries list.
 */
package com.mivorio.dev288282.app273859;

import java.util.ArrayList;
import java.util.List;

final class ItemInfo {
    final ItemSource owner;
    String name;
    String author;
    String genre;
    String uri;
    List entries;

    ItemInfo(ItemSource source) {
        owner = source;
        name = "";
        author = "";
        genre = "";
        uri = "";
        entries = new ArrayList();
    }
}

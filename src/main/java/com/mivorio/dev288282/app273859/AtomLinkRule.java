/*
 * Turns an Atom link element's type, rel and href attributes into fields of the current FeedItem;
 * the attributes arrive one per onValue call by index, and the href call decides using the type
 * and rel stored by the earlier calls.
 */
package com.mivorio.dev288282.app273859;

import com.feed.parser.handler.Rule;
import com.feed.parser.handler.RuleType;

final class AtomLinkRule extends Rule
{
    final FeedEntries owner;
    private String type = "";
    private String rel = "";
    private String href = "";

    AtomLinkRule(FeedEntries owner, RuleType ruleType, String path, String... attributes)
    {
        super(ruleType, path, attributes);
        this.owner = owner;
    }

    @Override
    public final void onValue(int index, String value, Object entry)
    {
        FeedItem item = (FeedItem)entry;
        switch (index)
        {
        case 0:
            this.type = value;
            return;
        case 1:
            this.rel = value;
            return;
        case 2:
            this.href = value;
            // An image-typed enclosure link, e.g. type "image/png" with rel "enclosure", fills
            // both media_link and thumb, then returns below before setting link because its type
            // is not text/html.
            if ((this.type != null) && (this.type.indexOf("image") != -1) && (this.rel != null) && (this.rel.equals("enclosure")))
            {
                item.set("media_link", this.href);
                item.set("thumb", this.href);
            }
            if ((this.type != null) && (!this.type.equals("text/html")))
                return;
            if ((this.rel != null) && (!this.rel.equals("self")) && (!this.rel.equals("alternate")))
                return;
            item.set("link", value);
            return;
        default:
            return;
        }
    }
}

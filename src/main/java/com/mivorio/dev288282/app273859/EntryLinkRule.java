/*
 * For Atom entries, decides from a link's rel, type and href attributes whether the href becomes
 * the item's page link, its image media link and thumb, or neither.
 */
package com.mivorio.dev288282.app273859;

import com.feed.parser.handler.Rule;
import com.feed.parser.handler.RuleType;

final class EntryLinkRule extends Rule
{
    final AtomEntries owner;
    private String link = "";
    private String rel = "";
    private String type = "";

    EntryLinkRule(AtomEntries owner, RuleType ruleType, String path, String... attributes)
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
            this.rel = value;
            return;
        case 1:
            this.type = value;
            return;
        case 2:
            this.link = value;
            // A null type or text/html, together with a null rel or self or alternate, makes the
            // href the link; e.g. rel "alternate" with type "text/html" qualifies, while rel
            // "enclosure" does not.
            if (((this.type == null) || (this.type.equals("text/html")))
                    && ((this.rel == null) || (this.rel.equals("self")) || (this.rel.equals("alternate"))))
                item.set("link", value);
            if ((this.type != null) && (this.type.indexOf("image") != -1) && (this.rel != null) && (this.rel.equals("enclosure")))
            {
                item.set("media_link", value);
                item.set("thumb", value);
            }
            return;
        }
    }
}

/*
 * Reads an RSS enclosure's type and url attributes and, when the type contains "image", stores the
 * url as the item's thumb.
 */
package com.mivorio.dev288282.app273859;

import com.feed.parser.handler.Rule;
import com.feed.parser.handler.RuleType;

final class EnclosureRule extends Rule
{
    final FeedEntries owner;
    private String type = "";
    private String url = "";

    EnclosureRule(FeedEntries owner, RuleType ruleType, String path, String... attributes)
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
            // The url arrives after the type, so the check uses the type just stored; the third
            // attribute, length, matches no case and is ignored.
            this.url = value;
            if ((this.type != null) && (this.type.indexOf("image") != -1))
                item.set("thumb", this.url);
            return;
        }
    }
}

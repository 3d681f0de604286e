/*
 * Reads a media content element's url and type attributes; for an image type the url becomes
 * media_link and, only if no thumbnail has been stored yet, thumb too.
 */
package com.mivorio.dev288282.app273859;

import com.feed.parser.handler.Rule;
import com.feed.parser.handler.RuleType;

final class MediaContentRule extends Rule
{
    final FeedEntries owner;
    private String link = "";
    private String type = "";

    MediaContentRule(FeedEntries owner, RuleType ruleType, String path, String... attributes)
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
        default:
            return;
        case 0:
            this.link = value;
            return;
        case 1:
        }
        this.type = value;
        if ((this.type != null) && (this.type.indexOf("image") != -1))
        {
            // Checking for an empty thumb keeps a thumbnail found by another rule; e.g. with thumb
            // already set, only media_link changes.
            if ("".equals(item.thumb))
                item.set("thumb", this.link);
            item.set("media_link", this.link);
        }
    }
}

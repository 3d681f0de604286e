/*
 * Reads a media group content element's url and format attributes and records the url as the
 * item's media_link when the format matches.
 */
package com.mivorio.dev288282.app273859;

import com.feed.parser.handler.Rule;
import com.feed.parser.handler.RuleType;

final class GroupMediaContentRule extends Rule
{
    final FeedEntries owner;
    private String link = "";
    private String type = "";

    GroupMediaContentRule(FeedEntries owner, RuleType ruleType, String path, String... attributes)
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
        // The url comes first and is held until the format attribute arrives, since only then can
        // the choice be made; case 1 falls out of the switch into that check.
        case 0:
            this.link = value;
            return;
        case 1:
        }
        this.type = value;
        // only content in format "5" becomes the media link
        if ((this.type != null) && (this.type.equals("5")))
            item.set("media_link", this.link);
    }
}

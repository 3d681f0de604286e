/*
 * For RSS 2.0 items, reads a media content element's url then type and sets the url as media_link
 * when the type contains "image"; unlike MediaContentRule it never touches thumb.
 */
package com.mivorio.dev288282.app273859;

import com.feed.parser.handler.Rule;
import com.feed.parser.handler.RuleType;

final class ItemMediaContentRule extends Rule
{
    final RSS20Entries owner;
    private String link = "";
    private String type = "";

    ItemMediaContentRule(RSS20Entries owner, RuleType ruleType, String path, String... attributes)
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
            item.set("media_link", this.link);
    }
}

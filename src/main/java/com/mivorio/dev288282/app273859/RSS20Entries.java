/*
 * Describes RSS 2.0 feeds for the parser: items live under the channel's item elements, and
 * getFieldPaths maps field names to their element paths. addExtraRules adds a channel image rule
 * plus, when enabled at construction, the image-only media content rule.
 */
package com.mivorio.dev288282.app273859;

import com.feed.parser.handler.RuleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class RSS20Entries extends FeedEntries
{
    private boolean includeMediaContent = false;

    public RSS20Entries(boolean includeMediaContent)
    {
        this.includeMediaContent = includeMediaContent;
    }

    @Override
    public final Map getFieldPaths()
    {
        // A new map is built on each call; the "ITEM" key holds the path of the item element
        // itself rather than a field.
        Map map = new HashMap();
        map.put("title", "/rss/channel/item/title");
        map.put("link", "/rss/channel/item/link");
        map.put("guid", "/rss/channel/item/guid");
        map.put("description", "/rss/channel/item/description");
        map.put("pubdate", "/rss/channel/item/pubDate");
        map.put("encoded", "/rss/channel/item/[http://purl.org/rss/1.0/modules/content/]encoded");
        map.put("ITEM", "/rss/channel/item");
        return map;
    }

    @Override
    public final void addExtraRules(ArrayList rules)
    {
        FeedRules.addTextRule(rules, "channel_image", "/rss/channel/image/url");
        if (this.includeMediaContent)
            rules.add(new ItemMediaContentRule(this, RuleType.ATTRIBUTE, "/rss/channel/item/[http://search.yahoo.com/mrss/]content", new String[] { "url", "type" }));
    }

    @Override
    public final String getBasePath()
    {
        return "/rss/channel/item";
    }
}

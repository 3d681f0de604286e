/*
 * Writes a media thumbnail's url attribute into the current FeedItem's thumb field; FeedEntries
 * registers it for the namespace spelling without a trailing slash.
 */
package com.mivorio.dev288282.app273859;

import com.feed.parser.handler.Rule;
import com.feed.parser.handler.RuleType;

final class MediaThumbnailNoSlashRule extends Rule
{
    final FeedEntries owner;

    MediaThumbnailNoSlashRule(FeedEntries owner, RuleType ruleType, String path, String... attributes)
    {
        super(ruleType, path, attributes);
        this.owner = owner;
    }

    @Override
    public final void onValue(int index, String value, Object entry)
    {
        ((FeedItem)entry).set("thumb", value);
    }
}

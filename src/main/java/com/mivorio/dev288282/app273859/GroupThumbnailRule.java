package com.mivorio.dev288282.app273859;

final class GroupThumbnailRule extends com.a.a.a.a
{
    final FeedEntries owner;

    GroupThumbnailRule(FeedEntries owner, com.a.a.a.c ruleType, String path, String... attributes)
    {
        super(ruleType, path, attributes);
        this.owner = owner;
    }

    @Override
    public final void a(int index, String value, Object entry)
    {
        ((FeedItem)entry).set("thumb", value);
    }
}

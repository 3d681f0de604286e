package com.mivorio.dev288282.app273859;

final class GroupMediaContentRule extends com.a.a.a.a
{
    final FeedEntries owner;
    private String link = "";
    private String type = "";

    GroupMediaContentRule(FeedEntries owner, com.a.a.a.c ruleType, String path, String... attributes)
    {
        super(ruleType, path, attributes);
        this.owner = owner;
    }

    @Override
    public final void a(int index, String value, Object entry)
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
        // only content in format "5" becomes the media link
        if ((this.type != null) && (this.type.equals("5")))
            item.set("media_link", this.link);
    }
}

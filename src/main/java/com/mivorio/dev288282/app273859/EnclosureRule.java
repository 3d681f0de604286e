package com.mivorio.dev288282.app273859;

final class EnclosureRule extends com.a.a.a.a
{
    final FeedEntries owner;
    private String type = "";
    private String url = "";

    EnclosureRule(FeedEntries owner, com.a.a.a.c ruleType, String path, String... attributes)
    {
        super(ruleType, path, attributes);
        this.owner = owner;
    }

    @Override
    public final void a(int index, String value, Object entry)
    {
        FeedItem item = (FeedItem)entry;
        new StringBuilder("handleParsedAttribute: ").append(index);
        switch (index)
        {
        case 0:
            this.type = value;
            new StringBuilder("link type: ").append(this.type);
            return;
        case 1:
            this.url = value;
            new StringBuilder("image enclosure url: ").append(this.url);
            new StringBuilder("image enclosure type: ").append(this.type);
            // Only enclosures whose type contains "image" set thumb.
            if ((this.type != null) && (this.type.indexOf("image") != -1))
                item.set("thumb", this.url);
            return;
        default:
            new StringBuilder("link value: ").append(value);
        }
    }
}

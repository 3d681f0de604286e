/*
 * Base for feed formats: a subclass supplies the item base path and field paths, and the add
 * methods append parser rules under that base to a caller's list, each rule writing attribute
 * values into the current FeedItem. addMediaRules covers thumbnails, enclosures, Atom links and
 * images, with two flags switching optional rules on. addGroupRules covers a media group's
 * thumbnail, content, upload date and description. addExtraRules adds nothing unless a subclass
 * overrides it.
 */
package com.mivorio.dev288282.app273859;

import com.feed.parser.handler.RuleType;

import java.util.ArrayList;
import java.util.Map;

abstract class FeedEntries
{
    public abstract String getBasePath();

    public abstract Map getFieldPaths();

    /**
     * The media group element sits directly under the base path in the media RSS namespace.
     */
    public String getGroupPath()
    {
        return getBasePath() + "/[http://search.yahoo.com/mrss/]group";
    }

    public void addMediaRules(ArrayList rules, boolean includeGroupThumbnail, boolean includeMediaContent)
    {
        rules.add(new MediaThumbnailRule(this, RuleType.ATTRIBUTE, getBasePath() + "/[http://search.yahoo.com/mrss/]thumbnail", new String[] { "url" }));
        // The same thumbnail element is also matched under a namespace spelled without its
        // trailing slash, so either spelling is covered.
        rules.add(new MediaThumbnailNoSlashRule(this, RuleType.ATTRIBUTE, getBasePath() + "/[http://search.yahoo.com/mrss]thumbnail", new String[] { "url" }));
        rules.add(new ContentThumbnailRule(this, RuleType.ATTRIBUTE, getBasePath() + "/[http://search.yahoo.com/mrss/]content/[http://search.yahoo.com/mrss/]thumbnail", new String[] { "url" }));
        rules.add(new EnclosureRule(this, RuleType.ATTRIBUTE, getBasePath() + "/enclosure", new String[] { "type", "url", "length" }));
        if (includeMediaContent)
            rules.add(new MediaContentRule(this, RuleType.ATTRIBUTE, getBasePath() + "/[http://search.yahoo.com/mrss/]content", new String[] { "url", "type" }));
        rules.add(new AtomLinkRule(this, RuleType.ATTRIBUTE, getBasePath() + "/[http://www.w3.org/2005/Atom]link", new String[] { "type", "rel", "href" }));
        // Image elements also feed thumb, through text rules registered for the thumb field.
        FeedRules.addTextRule(rules, "thumb", getBasePath() + "/image/url");
        FeedRules.addTextRule(rules, "thumb", getBasePath() + "/image");
        if (includeGroupThumbnail)
            rules.add(new OptionalGroupThumbnailRule(this, RuleType.ATTRIBUTE, getGroupPath() + "/[http://search.yahoo.com/mrss/]thumbnail", new String[] { "url" }));
    }

    public void addGroupRules(ArrayList rules)
    {
        rules.add(new GroupThumbnailRule(this, RuleType.ATTRIBUTE, getGroupPath() + "/[http://search.yahoo.com/mrss/]thumbnail", new String[] { "url" }));
        rules.add(new GroupMediaContentRule(this, RuleType.ATTRIBUTE, getGroupPath() + "/[http://search.yahoo.com/mrss/]content", new String[] { "url", "[http://gdata.youtube.com/schemas/2007]format" }));
        FeedRules.addTextRule(rules, "updated", getGroupPath() + "/[http://gdata.youtube.com/schemas/2007]uploaded");
        FeedRules.addTextRule(rules, "description", getGroupPath() + "/[http://search.yahoo.com/mrss/]description");
    }

    public void addExtraRules(ArrayList rules)
    {
    }
}

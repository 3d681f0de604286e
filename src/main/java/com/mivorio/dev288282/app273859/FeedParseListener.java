/*
 * Receives two lists through onParsed once a feed has been parsed.
 */
package com.mivorio.dev288282.app273859;

import java.util.List;

public interface FeedParseListener
{
    void onParsed(List first, List second);
}

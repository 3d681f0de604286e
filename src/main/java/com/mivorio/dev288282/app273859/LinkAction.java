/*
 * Three constants: show RSS content, open a link in the app, or open it in a browser.
 */
package com.mivorio.dev288282.app273859;

public enum LinkAction
{
   SHOW_RSS_CONTENT,
   OPEN_LINK_IN_APP,
   OPEN_LINK_IN_BROWSER;
}

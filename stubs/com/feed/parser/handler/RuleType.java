package com.feed.parser.handler;

/**
 * Stand-in for the feed-parsing library's rule type: what a rule reads from the elements at its
 * path.
 */
public enum RuleType {
   /** The rule's attributes, in the order the rule names them, at the element's start. */
   ATTRIBUTE,
   /** The element's text, at its end. */
   TEXT,
   /** Nothing: each element at the path is an entry of its own. */
   ENTRY
}

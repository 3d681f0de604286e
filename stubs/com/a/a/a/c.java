package com.a.a.a;

/**
 * Stand-in for the feed-parsing library's rule type (shrunk name com.a.a.a.c): what a rule reads
 * from the elements at its path.
 */
public enum c {
   /** The rule's attributes, in the order the rule names them, at the element's start. */
   ATTRIBUTE,
   /** The element's text, at its end. */
   TEXT,
   /** Nothing: each element at the path is an entry of its own. */
   ENTRY
}

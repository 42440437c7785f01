// Stand-in for the Hyphenate chat SDK (not served): chat options; the in-process stand-in needs none.
package com.hyphenate.chat;

public class EMOptions {
}

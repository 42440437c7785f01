// Stand-in for the EaseUI chat screens library (not served): custom message rows; the stand-in's
// chat screen shows plain text rows only.
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}

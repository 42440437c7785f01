/*
 * A single callback, for a listener that can be asked to show a comment bar.
 */
package com.jalvavan.dutchlady.fragment;

public interface CommentBarListener {

    public void showCommentBar();

}

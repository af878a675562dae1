/*
 * Binds the four views of the comments screen into the fields of a CommentsFragment, and can clear
 * them again. inject looks up each id through the Butter Knife finder and casts the view to the
 * field's type. A required view that is missing makes the finder fail. reset sets the same four
 * fields to null, so the fragment stops holding views once its layout is gone.
 */
package com.ixvomex.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvomex.android.R;

public class CommentsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixvomex.android.fragments.CommentsFragment target, Object source) {
    View view;
    // The quoted text only names the field in the message the finder reports when the id is
    // absent.
    view = finder.findRequiredView(source, R.id.no_comment_message, "field 'noCommentMessageTxtView'");
    target.noCommentMessageTxtView = (TextView) view;
    view = finder.findRequiredView(source, R.id.comments_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.new_comment, "field 'newCommentTxtVw'");
    target.newCommentTxtVw = (EditText) view;
    view = finder.findRequiredView(source, R.id.new_comment_btn, "field 'postNewComment'");
    target.postNewComment = (Button) view;
  }

  public static void reset(com.ixvomex.android.fragments.CommentsFragment target) {
    target.noCommentMessageTxtView = null;
    target.mRecyclerView = null;
    target.newCommentTxtVw = null;
    target.postNewComment = null;
  }
}

/*
 * Shows one comment row: the commenter's name, headline, comment text and a circle-cropped profile
 * picture. bind fills the views from a CommentDto and keeps it. A tap on the row uses that kept
 * dto to ask the hosting MainActivity to open a profile, so bind must run before any click.
 */
package com.ixvomex.android.viewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ellerel.dto.CommentDto;
import com.squareup.picasso.Picasso;
import com.ixvomex.android.R;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.utils.CircleTransform;

public class CommentItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    @InjectView(R.id.user_comment)
    TextView commentuser;

    @InjectView(R.id.image_chef_picture)
    ImageView profileImageView;

    @InjectView(R.id.comment_username)
    TextView commentUsernameTxtVw;

    @InjectView(R.id.comment_user_headline)
    TextView commentUserHeadline;

    private CommentDto mComment;

    private Context mContext;

    private Picasso mPicasso;

    public CommentItemViewHolder(View itemView, Context context) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        // The whole row is the tap target, handled by onClick.
        itemView.setOnClickListener(this);
        mContext = context;
        mPicasso = Picasso.with(context);
    }

    public static CommentItemViewHolder createInstance(ViewGroup parent, Context context) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_comment, parent, false);
        return new CommentItemViewHolder(view, context);
    }

    /**
     * Each text view is set even when its value is null, so a reused row never keeps text from a
     * previous comment.
     */
    public void bind(CommentDto comment) {
        mComment = comment;
        if (comment.getUserName() != null) {
            commentUsernameTxtVw.setText(comment.getUserName());
        } else {
            commentUsernameTxtVw.setText("");
        }

        String pictProfileUrl = "";
        if (comment.getUserPicture() != null && !comment.getUserPicture().isEmpty()) {
            // The URL is MainActivity's base URL plus the picture name; any exception raised while
            // starting the load falls back to the gallery icon, as does an empty or missing
            // picture.
            pictProfileUrl = ((MainActivity) mContext).getCURRENT_S3_PRO_BASE_URL() +
                    comment.getUserPicture();

            try {
                mPicasso.load(pictProfileUrl).transform(new CircleTransform()).into(profileImageView);
            } catch (Exception e) {
                profileImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_complete_gallery_24dp));
            }
        } else {
            profileImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_complete_gallery_24dp));
        }

        //Headline
        if(comment.getHeadline() != null){
            commentUserHeadline.setText(comment.getHeadline());
        }else{
            commentUserHeadline.setText("");
        }
        
        if(comment.getComment() != null){
            commentuser.setText(comment.getComment());
        }else{
            commentuser.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // The professional id is used when present and non-empty; otherwise the user id goes to
        // the same navigation method, and with neither set the tap does nothing.
        if (mComment.getProfessionalUuid() != null && !mComment.getProfessionalUuid().isEmpty()) {
            ((MainActivity)mContext).goToProfessionalViewFragment(mComment.getProfessionalUuid());
        }else if(mComment.getUserUuid() != null && !mComment.getUserUuid().isEmpty()){
            ((MainActivity)mContext).goToProfessionalViewFragment(mComment.getUserUuid());
        }
    }
}

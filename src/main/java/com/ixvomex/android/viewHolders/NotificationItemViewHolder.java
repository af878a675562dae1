/*
 * Shows one notification row with the other user's name and round picture, a text made from their
 * headline, a liked or commented verb and the word for post, and a read marker. bind builds a key
 * from the notification's fields and looks it up in the "NotificationsRead" shared preferences.
 * onClick stores true under that key, then opens the other user's profile for likes or the post's
 * comments for comments. bind must run before any click, and the Context must be a MainActivity.
 */
package com.ixvomex.android.viewHolders;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ellerel.dto.NotificationDto;
import com.squareup.picasso.Picasso;
import com.ixvomex.android.R;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.utils.CircleTransform;

public class NotificationItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private String mNotifid = "";

	@InjectView(R.id.image_chef_picture) 
	ImageView profileImageView; 
	@InjectView(R.id.notif_type) 
	TextView notifTypeTxtView;
	@InjectView(R.id.read_indicator) 
	View readIndicatorView;
	@InjectView(R.id.notif_username) 
	TextView notifUsernameTxtView;

	private Picasso mPicasso;
	private String mUserUuid;
	private NotificationDto mNotif;
	private Context mContext;
	
	public NotificationItemViewHolder(View itemView, Context context) {
		super(itemView);
		ButterKnife.inject(this, itemView);
		itemView.setOnClickListener(this);
		mContext = context;
		mPicasso = Picasso.with(context);
	}
	
	 public static NotificationItemViewHolder createInstance(final ViewGroup parent, Context context) { 
		 View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_notification, parent, false);
		 return new NotificationItemViewHolder(view, context);    
	 }

	 public void bind(NotificationDto notif) { 
		 mNotif = notif; 
		// key under which the read state of this notification is stored
		mNotifid = "";
		// For type LIKE, user u1, post p1 and date d, the key is "LIKE_u1_p1_d". A missing part is
		// skipped, so a null type makes the key start with "_".
		if (notif.getNotificationType() != null) {
			mNotifid += notif.getNotificationType();
		}
		if (notif.getOtherUserUuid() != null) {
			mNotifid += "_" + notif.getOtherUserUuid();
		}
		if (notif.getPostUuid() != null) {
			mNotifid += "_" + notif.getPostUuid();
		}
		if (notif.getDate() != null) {
			mNotifid += "_" +notif.getDate();
		} 
		
		SharedPreferences sharedPref = mContext.getSharedPreferences("NotificationsRead", Context.MODE_PRIVATE);
		// Keys not found default to false, so a notification counts as unread, with the red
		// marker, until it is clicked.
		if (sharedPref.getBoolean(mNotifid, false)) {
			readIndicatorView.setBackgroundColor(Color.TRANSPARENT);
		} else {
			readIndicatorView.setBackgroundColor(mContext.getResources().getColor(R.color.red_app));
		}

		mUserUuid = notif.getOtherUserUuid();

		if (notif.getOtherUserPicture() != null && !notif.getOtherUserPicture().isEmpty()) {
			String pictProfileUrl = ((MainActivity)mContext).getCURRENT_S3_PRO_BASE_URL() + notif.getOtherUserPicture();
			try { 
				mPicasso.load(pictProfileUrl).transform(new CircleTransform()).into(profileImageView);
			} catch (Exception e) { 
			}
		} else {
			profileImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_complete_gallery_24dp));
		}

		String notifType = "";

		// Any type other than LIKE is worded as a comment, including types that onClick does not
		// navigate for.
		if (notif.getNotificationType() != null) {
			if (notif.getNotificationType().equals(NotificationDto.NotificationType.LIKE.toString())) {
				notifType = mContext.getString(R.string.liked);
			} else {
				notifType = mContext.getString(R.string.commented); 
			}
		}

		String userheadline = "";

		// The trailing newline puts the headline on its own line above the verb text.
		if (notif.getOtherHeadline() != null && !notif.getOtherHeadline().isEmpty()) {
			userheadline = notif.getOtherHeadline() + "\n";
		}

		notifUsernameTxtView.setText(notif.getOtherName());

		// notification_type takes three strings in order: the headline, the verb and the word for
		// post.
		notifTypeTxtView.setText(String.format(mContext.getString(R.string.notification_type),
				userheadline,
				notifType,
				mContext.getString(R.string.post)));
	 }

	@Override
	public void onClick(View v) { 
		SharedPreferences sharedPref = mContext.getSharedPreferences("NotificationsRead", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorUserPref = sharedPref.edit();
		editorUserPref.putBoolean(mNotifid, true);
		// commit writes synchronously, so the next bind sees the notification as read.
		editorUserPref.commit();
		
		// Needs a non-null type. Types other than LIKE and COMMENT are only marked as read, with
		// no navigation.
		if (mNotif.getNotificationType().equals(NotificationDto.NotificationType.LIKE.toString())) {
			((MainActivity) mContext).goToProfessionalViewFragment(mUserUuid);
		} else if (mNotif.getNotificationType().equals(NotificationDto.NotificationType.COMMENT.toString())) {
			((MainActivity) mContext).goToPostComments(mNotif.getPostUuid());
		}
	}
}

/*
 * Shows one post as a card in a RecyclerView feed: the professional's name, headline and round
 * profile picture, the localized post type with an optional venue name, a swipeable pager of post
 * pictures with a dot indicator, the comment text, the comment count and the like state.
 * createInstance inflates the card, and bind copies a PostDto into the views while keeping the
 * post and its position for later clicks. Comment and like clicks go to the IPostAction listener
 * with that position, and a like also calls the post service. Any other click on the card or on a
 * picture opens the post detail, and the Context must be a MainActivity because several paths cast
 * it.
 */
package com.ixvomex.android.viewHolders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ellerel.dto.PostDto;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;
import com.ixvomex.android.Interfaces.IPostAction;
import com.ixvomex.android.R;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.services.PostServices;
import com.ixvomex.android.servicesImpl.PostServicesImpl;
import com.ixvomex.android.utils.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class GeneralFeedItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Cast to MainActivity for URLs and navigation, so any other Context fails at the first such
     * cast.
     */
    private Context mContext;

    private static final String TAG = GeneralFeedItemViewHolder.class.getSimpleName();

	@InjectView(R.id.card_view)
	CardView card;

	@InjectView(R.id.comment_btn_view)
	RelativeLayout userCommentView; 
	
	@InjectView(R.id.like_btn_view)
	RelativeLayout likeView; 

	@InjectView(R.id.pictures_pager)
	ViewPager picturesPager;

	@InjectView(R.id.pictures_indicator)
	CirclePageIndicator picturesIndicator;

	@InjectView(R.id.professional_position)
	TextView professionalPositionAt;

	@InjectView(R.id.professional_name)
	TextView professionalName;

	@InjectView(R.id.comment_txt)
	TextView userCommentTxt;

	@InjectView(R.id.like_txt)
	TextView likeTxt;

	@InjectView(R.id.post_type_at_venue)
	TextView postTypeAt;

	@InjectView(R.id.post_comment)
	TextView postComment;

	@InjectView(R.id.image_chef_picture)
	ImageView picture;	
	
	@InjectView(R.id.like_icon)
	ImageView likeIcon;

	@InjectView(R.id.comment_icon)
	ImageView userCommentIcon;
	
	@InjectView(R.id.professional_link_area)
	RelativeLayout professionalLink;

	private Picasso picasso;
    /**
     * Reused across binds and read by position from the inner pager adapter, so clearing and
     * refilling it in bind changes what the pages load.
     */
    private List<String> mPicturesList;
    private PostDto postDto;
    /**
     * Set by bind and used both in the like request key and in the listener callbacks.
     */
    private int position;
	private PostServices postServices;
	/**
	 * Prefix of the key passed to the like and unlike service calls.
	 */
	private String fragmentUUID;
	private IPostAction mListener;


	public String getFragmentUUID() {
		return fragmentUUID;
	}

	public void setFragmentUUID(String fragmentUUID) {
		this.fragmentUUID = fragmentUUID;
	}

	/**
	 * The whole item view is sent to onClick, where any id other than the comment and like areas
	 * opens the post detail.
	 */
	public GeneralFeedItemViewHolder(View itemView, Context c, String fragmentUUID, IPostAction listener) {
		super(itemView);
		ButterKnife.inject(this, itemView);
		itemView.setOnClickListener(this);
		mContext = c;
		picasso = Picasso.with(c);
		mPicturesList = new ArrayList<String>();
		mListener = listener;
		postServices = PostServicesImpl.getInstance();
		setFragmentUUID(fragmentUUID);
	}

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself.
     */
    public static GeneralFeedItemViewHolder createInstance(ViewGroup parent, Context c, String fragmentUUID, IPostAction listener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_post_general_feed_item, parent, false);
        return new GeneralFeedItemViewHolder(view, c, fragmentUUID, listener);
    }

    /**
     * Needs postDto, so it is only valid after bind. The heart drawable follows isLikedByUser and
     * the text shows the like count.
     */
    private void setLikeView() {
        if (postDto.isLikedByUser()) {
			likeIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_heart_active_18dp));
		} else {
			likeIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_heart_inactive_18dp));
		}
		likeTxt.setText(String.valueOf(postDto.getNbLikes()));
    } 

    /**
     * Everything set here overwrites what a previous post left in this recycled holder, including
     * the click listeners.
     */
    public void bind(PostDto post , int position, String fragmentTag) {
    	this.position = position;
    	postDto = post;
    	
    	// For a first name F and a last name L, proName is "F L". With only a last name it is "
    	// L", and without a professional it stays empty.
    	String proName = "";
    	String headline = "";
    	
    	if (post.getProfessional() != null) { 
    		if (post.getProfessional().getFirstname() != null) {
    			proName = post.getProfessional().getFirstname();
    		}
    		if (post.getProfessional().getLastname() != null) {
    			proName += " " + post.getProfessional().getLastname();
    		}
    		if (post.getProfessional().getProfileHeadline() != null) {
    			headline += post.getProfessional().getProfileHeadline();
    		}
    	}
    	professionalName.setText(proName);
    	professionalPositionAt.setText(headline); 
    	
    	// The listener reads postDto when the click happens, so it always acts on the post bound
    	// most recently.
    	professionalLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToProfessionalDetail();
			}
		});

        String postTypeTextValue = "";

        // Any type other than MOMENT is labelled a recommendation. A null type leaves the text
        // empty.
        if (post.getPostType() != null) {  
        	String postType = post.getPostType();
        	String postTypeLocalized; 
            if (postType.equals(PostDto.PostType.MOMENT.toString())) {
            	postTypeLocalized = mContext.getString(R.string.moment);
            } else {
            	postTypeLocalized = mContext.getString(R.string.recommendation);
            }
    		// The venue name is used only when it is non-null and non-empty. post_type_at takes
    		// the type and the name, and post_type takes the type alone.
    		if (post.getBusinessEntity() != null && post.getBusinessEntity().getName() != null && !post.getBusinessEntity().getName().isEmpty()) {
    			postTypeTextValue = String.format(mContext.getResources().getString(R.string.post_type_at),
						postTypeLocalized, post.getBusinessEntity().getName());
    		} else {
    			postTypeTextValue = String.format(mContext.getResources().getString(R.string.post_type), postTypeLocalized);
            }
        }

        postTypeAt.setText(postTypeTextValue);

       	String pictureName = null;
        
       	if (post.getProfessional() != null && post.getProfessional().getProfilePicture() != null) { 
        	pictureName = post.getProfessional().getProfilePicture().getPictureFileName();
        }
      // The URL is the professional base URL from MainActivity followed by the file name. A
      // missing or empty name shows the placeholder drawable instead.
      if (pictureName != null && !pictureName.isEmpty()) {
            String pictProfileUrl = ((MainActivity)mContext).getCURRENT_S3_PRO_BASE_URL() + pictureName;
            try {
                picasso.load(pictProfileUrl).transform(new CircleTransform()).into(picture);
            } catch (Exception e) {
                Log.e(TAG, "Image profile not available");
            }
        } else {
        	picture.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_complete_gallery_24dp));
        }

        // Cleared first so that a recycled holder does not keep the previous post's pictures.
        mPicturesList.clear();

        if (post.getPicturesNames() != null && !post.getPicturesNames().isEmpty()) {
            mPicturesList.addAll(post.getPicturesNames());
        } 

       	// A new adapter is made on each bind, and its page count is fixed at the list size at this
       	// moment.
       	PicturesPagerAdapter picturesAdapter = new PicturesPagerAdapter(mContext, mPicturesList.size());
       	picturesPager.setAdapter(picturesAdapter); 
       	picturesIndicator.setViewPager(picturesPager);

        // With one picture the indicator is GONE, and with three it is VISIBLE.
        if (post.getPicturesNames() != null && post.getPicturesNames().size() > 1) {
            picturesIndicator.setVisibility(View.VISIBLE);
        } else {
            picturesIndicator.setVisibility(View.GONE);
        }

        String comment = "";

        if (post.getComment() != null && !post.getComment().isEmpty()) {
        	comment = post.getComment();
        }

        postComment.setText(comment);

        userCommentView.setOnClickListener(this);

        userCommentTxt.setText(String.valueOf(post.getNbComments()));

        setLikeView();
        likeView.setOnClickListener(this); 
    }
    
	/**
	 * Sends an unlike when the post is already liked and a like otherwise. For fragmentUUID "abc"
	 * at position 4 the key is "abc_4".
	 */
	private void like() {
		if (postDto.isLikedByUser()) {
			postServices.putUnlikePost(this.fragmentUUID + "_" + position, postDto.getUuid());
		} else {
			postServices.putLikePost(this.fragmentUUID + "_" + position, postDto.getUuid());
		}
	}
	
	/**
	 * Relies on bind having been called with a post that has a professional, because it reads that
	 * professional's UUID.
	 */
	private void goToProfessionalDetail() { 
		((MainActivity) mContext).goToProfessionalViewFragment(postDto.getProfessional().getUuid());
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) { 
        // Pager images and the card root have other ids, so their clicks reach the default branch.
        // The position tag on the images is not read here.
        int id = v.getId();
        switch (id) {
            case R.id.comment_btn_view: 
				mListener.onComment(position); 
            	break;
            case R.id.like_btn_view:
				// The service call runs before the listener is told about the like.
				like();
				mListener.onLike(position);
            	break;
            default:  
                ((MainActivity) mContext).setPostDtoDetail(postDto);
                ((MainActivity) mContext).goToPostDetail();
                break;
        } 
	}

    /**
     * Kept as an inner class so that it can reach mPicturesList, picasso and the outer onClick.
     * Page positions index directly into mPicturesList.
     */
    public class PicturesPagerAdapter extends PagerAdapter { 
        Context mContext;
        LayoutInflater mLayoutInflater;
        int size;
 
        public PicturesPagerAdapter(Context context, int s) {
            mContext = context;
            size = s;
            mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
 
        @Override
        public int getCount() {
            return size;
        }
 
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Casts the page object to LinearLayout, so the root of view_picture_pager must be a
            // LinearLayout. destroyItem relies on the same thing.
            return view == ((LinearLayout) object);
        }
 
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without attaching, because the view is added to the container explicitly
            // before it is returned.
            View itemView = mLayoutInflater.inflate(R.layout.view_picture_pager, container, false);
            
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            
    		imageView.setOnClickListener(GeneralFeedItemViewHolder.this);
    		// Picasso's target is found again below through findViewWithTag with this same boxed
    		// position, which resolves back to this image view.
    		imageView.setTag(position);
        	
        	// The URL is the post base URL from MainActivity followed by the picture name at this
        	// page's position.
        	String pictUrl = ((MainActivity)mContext).getCURRENT_S3_POST_BASE_URL() + mPicturesList.get(position);

            try { 
            	picasso.load(pictUrl)
            	    .fit()
            	    .centerCrop()
            	    .into((ImageView)itemView.findViewWithTag(position));
            } catch (Exception e) {
                Log.e(TAG, "Image View");
                e.printStackTrace();
            }
            container.addView(itemView); 
            return itemView;
        }
 
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }
}

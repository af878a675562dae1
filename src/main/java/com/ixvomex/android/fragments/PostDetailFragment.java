/*
 * Shows one post in full: a swipeable pager of its pictures, the author's name, headline and round
 * profile picture, the comment text, the business location, and the like and comment counters. The
 * post is taken from MainActivity in onCreate, views are bound in onCreateView, and the like
 * button toggles local state, sends a like or unlike request tagged with this fragment's UUID and
 * writes the new values back into the post so a rebuilt view shows them. The fragment listens on
 * the application event bus between onStart and onStop for responses carrying that tag, and
 * reports to Baidu analytics between onResume and onPause.
 */
package com.ixvomex.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.ellerel.dto.PostDto;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;
import com.ixvomex.android.ChefsApplication;
import com.ixvomex.android.R;
import com.ixvomex.android.WS.Events.ResponseEvent;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.services.PostServices;
import com.ixvomex.android.servicesImpl.PostServicesImpl;
import com.ixvomex.android.utils.CircleTransform;

import java.util.UUID;

public class PostDetailFragment extends Fragment {

    /** Constants **/
    private static final String TAG = PostDetailFragment.class.getSimpleName();

    /** UUID of this fragment **/
    private final String fragmentUUID = UUID.randomUUID().toString();

    /**
     * Binding Views
     **/

    @InjectView(R.id.image_chef_picture)
    ImageView chefProfilePicture;
    @InjectView(R.id.professional_name)
    TextView professionalName;
    @InjectView(R.id.professional_position)
    TextView professionalPosition;
    @InjectView(R.id.professional_link_area)
    RelativeLayout professionalLink;
    @InjectView(R.id.pictures_pager)
    ViewPager picturesPager;
    @InjectView(R.id.pictures_indicator)
    CirclePageIndicator picturesIndicator;
    @InjectView(R.id.like_icon)
    ImageView likeIcon;
    @InjectView(R.id.like_txt)
    TextView likeTxt;
    @InjectView(R.id.like_btn_view)
    RelativeLayout likeView;
    @InjectView(R.id.comment_txt)
    TextView commentBtnTxt;
    @InjectView(R.id.comment_btn_view)
    RelativeLayout commentBtnView;
    @InjectView(R.id.comment)
    TextView commentTxtView;
    @InjectView(R.id.location_txt)
    TextView postLocation;
    @InjectView(R.id.location_icon)
    ImageView postLocationIcon;
    @InjectView(R.id.location_area)
    RelativeLayout locationView;

    /**
     * Set in onAttach; updateLikeView and goToProfessionalDetail read it, so they only work while
     * the fragment is attached, and goToProfessionalDetail needs it to be a MainActivity.
     */
    private Context context;
    private PostServices postServices;
    private PostDto postDto;

    private Picasso picasso;

    /**
     * Local copy of the post's like state and count, loaded from postDto in onCreateView and
     * changed by the like handler before updateLikeView renders them.
     */
    private boolean isLike = false;
    private int nbLikes = 0;

    /***
     * Override methods
     */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance is not recreated on configuration changes, so postDto, picasso and
        // postServices are read once here and kept; the host must be a MainActivity for these
        // casts to succeed.
        setRetainInstance(true);
        picasso = Picasso.with(getActivity());
        postDto = ((MainActivity) getActivity()).getPostDtoDetail();

        postServices = PostServicesImpl.getInstance();

        ((MainActivity) getActivity()).setValidDisplay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hide the keyboard if it was displayed
        InputMethodManager im = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        im.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // Update ActionBar :
        setHasOptionsMenu(false);
        View postDetailView = inflater.inflate(R.layout.fragment_post_detail, container, false);

        // View injection with Butterknife
        ButterKnife.inject(this, postDetailView);

        updateActionBar();

        // Set pictures adapter
        int nbrPictures = 0;
        // With no picture list the count stays zero and the pager gets an empty adapter;
        // instantiateItem indexes the same list, so count and list always come from one source.
        if (postDto.getPicturesNames() != null) {
            nbrPictures = postDto.getPicturesNames().size();
        }
        PicturesPagerAdapter picturesAdapter = new PicturesPagerAdapter(context, nbrPictures);
        picturesPager.setAdapter(picturesAdapter);

        picturesIndicator.setViewPager(picturesPager);
        // The dots appear only for two or more pictures: with 3 pictures the indicator is VISIBLE,
        // with 0 or 1 it is GONE.
        if (nbrPictures > 1) {
            picturesIndicator.setVisibility(View.VISIBLE);
        } else {
            picturesIndicator.setVisibility(View.GONE);
        }

        // Chef profile picture
        String pictureName = null;
        // Both the professional and its profile picture may be null; a load is started only when a
        // non-empty file name results.
        if (postDto.getProfessional() != null && postDto.getProfessional().getProfilePicture() != null) {
            pictureName = postDto.getProfessional().getProfilePicture().getPictureFileName();
        }
        if (pictureName != null && !pictureName.isEmpty()) {
            // The URL is the activity's professional base URL followed by the file name, and the
            // image passes through CircleTransform before it reaches chefProfilePicture.
            String pictProfileUrl = ((MainActivity) getActivity()).getCURRENT_S3_PRO_BASE_URL() + pictureName;
            try {
                // Exceptions while starting the load are only logged, so a bad picture never stops
                // the rest of the view setup.
                picasso.load(pictProfileUrl).transform(new CircleTransform()).into(chefProfilePicture);
            } catch (Exception e) {
                Log.d(TAG, "Image profile not available");
            }
        }

        // Update like button
        isLike = postDto.isLikedByUser();
        // Seeds the local like state from the post before the first render; the like handler keeps
        // both in step afterwards.
        nbLikes = postDto.getNbLikes();
        updateLikeView();

        // Display comment
        commentTxtView.setText(postDto.getComment());

        // Set professional name and link
        professionalName.setText(postDto.getProfessional().getFirstname() + " " + postDto.getProfessional().getLastname());
        professionalPosition.setText(postDto.getProfessional().getProfileHeadline());
        professionalLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToProfessionalDetail();
            }
        });

        // Display location and set link
        if (postDto.getBusinessEntity() != null) {
            // With a business entity the name is shown and tapping the area opens that entity's
            // screen; without one both the icon and the text are hidden.
            postLocation.setText(postDto.getBusinessEntity().getName());
            locationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).goToBusinessEntityViewFragment(postDto.getBusinessEntity().getUuid());
                }
            });
        } else {
            postLocationIcon.setVisibility(View.GONE);
            postLocation.setVisibility(View.GONE);
        }

        // Like button handler
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State changes at once, without waiting for the response: with isLike true and
                // nbLikes 5, a tap sends an unlike and shows 4 with the inactive heart; a second
                // tap sends a like and shows 5 again.
                if (isLike) {
                    postServices.putUnlikePost(fragmentUUID, postDto.getUuid());
                    isLike = false;
                    nbLikes--;
                } else {
                    postServices.putLikePost(fragmentUUID, postDto.getUuid());
                    isLike = true;
                    nbLikes++;
                }
                // Writing back into postDto lets onCreateView, which reads isLikedByUser and
                // getNbLikes, rebuild the view with the toggled state.
                postDto.setLikedByUser(isLike);
                postDto.setNbLikes(nbLikes);
                updateLikeView();
            }
        });

        // Comment button handler
        commentBtnTxt.setText(String.valueOf(postDto.getNbComments()));
        commentBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).goToPostComments(postDto.getUuid());
            }
        });

        return postDetailView;
    }

    /* Go to professional details */
    private void goToProfessionalDetail() {
        ((MainActivity) context).goToProfessionalViewFragment(postDto.getProfessional().getUuid());
    }

    /**
     * Title by post type: MOMENT and RECOMMENDATION, compared through their enum string forms, get
     * their own titles, any other non-null type leaves the title as it was, and a null type sets
     * an empty title.
     */
    public void updateActionBar() {

        // Display the actionbar
        ((MainActivity) getActivity()).getSupportActionBar().show();

        // Set the title
        if (postDto.getPostType() != null) {
            if (postDto.getPostType().equals(PostDto.PostType.MOMENT.toString())) {
                ((MainActivity) getActivity()).setTitlePage(getString(R.string.moment_detail_title_page));
            } else if (postDto.getPostType().equals(PostDto.PostType.RECOMMENDATION.toString())) {
                ((MainActivity) getActivity()).setTitlePage(getString(R.string.recommendation_detail_title_page));
            }
        } else {
            ((MainActivity) getActivity()).setTitlePage("");
        }

        // Shadow
        ((MainActivity) getActivity()).removeActionBarShadow(false);

        // Set right button action
        ((MainActivity) getActivity()).setRightButton(null, 0, 0);
    }

    /**
     * Registering here and unregistering in onStop keeps the pair balanced, so onLikeEvent
     * receives bus events only while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Register to the event bus
        ChefsApplication.getEventBus().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Begin fragment recording Baidu analytics
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // End fragment recording Baidu analytics
        StatService.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        ChefsApplication.getEventBus().unregister(this);
    }

    /***
     * Events management
     */

    /***
     * Like / unlike response
     */
    @Subscribe
    public void onLikeEvent(ResponseEvent responseEvent) {

        // Only responses tagged with this fragment's UUID are considered, so responses to other
        // fragments' requests on the shared bus are passed over.
        if (responseEvent != null && responseEvent.getFragmentTag().equals(fragmentUUID)) {

            // Errors are currently ignored
            if (responseEvent.isError()) {
            }
        }
    }

    /***
     * Picture adapter
     */
    public class PicturesPagerAdapter extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;
        /**
         * Page count fixed at construction; the pager asks for exactly this many items.
         */
        int size;

        public PicturesPagerAdapter(Context context, int size) {
            mContext = context;
            this.size = size;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches a page view against the key returned by instantiateItem; the cast assumes
            // the root of view_picture_pager is a LinearLayout and throws for any other type.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = mLayoutInflater.inflate(R.layout.view_picture_pager, container, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            // Tagging the ImageView with its position lets findViewWithTag below find it again
            // inside itemView.
            imageView.setTag(position);

            // Indexes the post's picture list directly, relying on position being below the count
            // given to the constructor, which came from the same list.
            String pictUrl = ((MainActivity) getActivity()).getCURRENT_S3_POST_BASE_URL() + postDto.getPicturesNames().get(position);
            try {
                picasso.load(pictUrl).into((ImageView) itemView.findViewWithTag(position));
            } catch (Exception e) {
                Log.d(TAG, "ImageView not available");
            }

            // The page is added to the container and returned as its own key, which is what
            // isViewFromObject and destroyItem expect.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }

    /***
     * UI updates
     */

    private void updateLikeView() {
        // Picks the active or inactive heart from isLike and shows nbLikes as text, using the
        // attached context, so it must run after onAttach.
        if (isLike) {
            likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heart_active_18dp));
        } else {
            likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heart_inactive_18dp));
        }
        likeTxt.setText(String.valueOf(nbLikes));
    }
}

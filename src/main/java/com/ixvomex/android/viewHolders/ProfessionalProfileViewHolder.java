/*
 * Shows one professional's profile card in a RecyclerView. createInstance inflates the layout, and
 * the constructor takes the professional service singleton and injects the views. bind stores the
 * DTO's uuid, its follow state and the fragment id in fields. It then fills in the name, position
 * lines, summary, pictures and counts, and makes a tap on the profile picture follow or unfollow.
 * That tap does nothing when the profile belongs to the signed-in user, found by comparing the DTO
 * uuid with the "uuid" key in MainActivity's private preferences. Like and follower counts are
 * read from int fields at bind time, so their setters must be called before bind for the values to
 * show.
 */
package com.ixvomex.android.viewHolders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ellerel.dto.ProfessionalBusinessEntityDto;
import com.ellerel.dto.ProfessionalDto;
import com.squareup.picasso.Picasso;
import com.ixvomex.android.R;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.services.ProfessionalService;
import com.ixvomex.android.servicesImpl.ProfessionalServicesImpl;
import com.ixvomex.android.utils.CircleTransform;
import com.ixvomex.android.utils.SemiCircleDrawable;

/**
 * Holds the view for the chef profile
 */
public class ProfessionalProfileViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.mainLayout)
    RelativeLayout mainLayout;
    @InjectView(R.id.nbr_posts)
    TextView postsTxtView;
    @InjectView(R.id.professional_field_name)
    TextView professionalFieldName;
    @InjectView(R.id.nbr_likes)
    TextView likesTxtView;
    @InjectView(R.id.follow_view)
    View followView;
    @InjectView(R.id.imageBackground)
    ImageView imageViewBackground;
    @InjectView(R.id.follow_txt)
    TextView followTxt;
    @InjectView(R.id.imageChefPicture)
    ImageView imageViewChefProfile;
    @InjectView(R.id.personal_summary)
    TextView personalSummary;
    @InjectView(R.id.picture_area)
    FrameLayout pictureFrame;
    @InjectView(R.id.nbr_followers)
    TextView followersTxtView;
    @InjectView(R.id.professional_position)
    TextView professionalPosition;

    /**
     * Both counters default to 0. They change only through the setters below and reach the screen
     * only on the next bind.
     */
    private int proNbLikes = 0;
    private int proNbFollowers = 0;
	public ProfessionalService professionalService;


    /**
     * These fields are written by bind and read by the picture's click listener when it fires. A
     * later bind therefore changes which professional, follow state and tag a tap uses.
     */
    private String fragmentUUID = "";
    private String currentProfessionalUuid = "";
    private boolean isFollowByCurrentUser = false;
    private boolean isCurrentUser = false;

    private Context mContext;

    /**
     * The service singleton is taken before injection; ButterKnife.inject then fills every
     * annotated view field from the inflated view.
     */
    public ProfessionalProfileViewHolder(View view, Context context) {
        super(view);
        this.mContext = context;
		professionalService = ProfessionalServicesImpl.getInstance();

        ButterKnife.inject(this, view);
    }

    /**
     * Inflation uses the parent's context, while the separately passed context is stored for the
     * MainActivity casts in bind.
     */
    public static ProfessionalProfileViewHolder createInstance(ViewGroup vg, Context context) {
        View view = LayoutInflater.from(vg.getContext()).inflate(R.layout.view_professional_profile, vg, false);
        return new ProfessionalProfileViewHolder(view, context);
    }

    /**
     * NewApi lint is suppressed because the only newer call, setBackground, sits behind an SDK
     * version check below.
     */
    @SuppressLint("NewApi")
	public void bind(final ProfessionalDto professionalDto, String fragmentUuid) {
	    // Precondition: professionalDto and its uuid are non-null, since the uuid is compared with
	    // equals further down. The context must be a MainActivity.
	    this.currentProfessionalUuid = professionalDto.getUuid();
        this.isFollowByCurrentUser = professionalDto.isFollowedByUser();
        this.fragmentUUID = fragmentUuid;


        // name+position
        String proName = "";
        // Firstname "Ana" and lastname "Roe" gives "Ana Roe". With only one of them present the
        // result is that name alone, with no stray space.
        if(professionalDto.getFirstname()!=null)
            proName = professionalDto.getFirstname();
        if(professionalDto.getLastname()!=null){
            if(proName.isEmpty()) proName = professionalDto.getLastname();
            else proName += " "+professionalDto.getLastname();
        }
        professionalFieldName.setText(proName);

        String proPosition = "";
        // Each entry that has both a position and a business entity adds one line: the trimmed
        // position, the localized R.string.at text, then the entity name. For example, " Chef " at
        // Bistro gives "Chef <at> Bistro\n". Entries missing either part are skipped, and a null
        // or empty list leaves the text "".
        if(professionalDto.getProfessional_BusinessEntityList()!=null){
            for(ProfessionalBusinessEntityDto businessEntity : professionalDto.getProfessional_BusinessEntityList()){
                if(businessEntity.getPosition()!=null && businessEntity.getBusinessEntity()!=null){
                    proPosition += businessEntity.getPosition().trim()+" "+mContext.getString(R.string.at)+" "+businessEntity.getBusinessEntity().getName()+"\n";
                }
            }
        }

        professionalPosition.setText(proPosition);

		personalSummary.setText(professionalDto.getPersonalSummary());

        // The profile picture is loaded only when the picture object exists and its file name is
        // not "". The URL is MainActivity's base URL followed by the file name, and the image is
        // drawn through a circle transform.
        if (professionalDto.getProfilePicture() != null && !professionalDto.getProfilePicture().getPictureFileName().equals("")) {
			Picasso picasso = Picasso.with(mContext);
            Log.d("View Holder pro profile",((MainActivity) mContext).getCURRENT_S3_PRO_BASE_URL() + professionalDto.getProfilePicture().getPictureFileName());
            picasso.load(((MainActivity) mContext).getCURRENT_S3_PRO_BASE_URL() + professionalDto.getProfilePicture().getPictureFileName()).transform(new CircleTransform()).into(imageViewChefProfile);
		}
		// The background picture follows the same rule and URL form but is loaded without any
		// transform.
		if (professionalDto.getBackGroundPicture() != null && !professionalDto.getBackGroundPicture().getPictureFileName().equals("")) {
			Picasso picasso = Picasso.with(mContext);
			picasso.load(((MainActivity) mContext).getCURRENT_S3_PRO_BASE_URL() + professionalDto.getBackGroundPicture().getPictureFileName()).into(imageViewBackground);
		}

		postsTxtView.setText(String.valueOf(professionalDto.getNbPosts()));
        // The getters return Strings, so setText shows the number itself rather than treating an
        // int as a resource id.
        likesTxtView.setText(getProNbLikes());
        followersTxtView.setText(getProNbFollowers());
		followTxt.setText(R.string.text_follow);


        // setBackground exists only from Jelly Bean on; older devices use setBackgroundDrawable.
        // The hex color is parsed as a long and narrowed to int because Integer.parseInt with
        // radix 16 rejects values above Integer.MAX_VALUE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            followView.setBackground(new SemiCircleDrawable((int)Long.parseLong("8AEC2D23", 16), SemiCircleDrawable.Direction.BOTTOM));
        } else {
            followView.setBackgroundDrawable(new SemiCircleDrawable((int)Long.parseLong("8AEC2D23", 16), SemiCircleDrawable.Direction.BOTTOM));
        }

        // hide button follow for current user profile
        SharedPreferences sharedPref = ((MainActivity) mContext).getPreferences(Context.MODE_PRIVATE);
        // An empty default is returned when no uuid has been stored under this key.
        String userUuid = sharedPref.getString("uuid", "");
        isCurrentUser = professionalDto.getUuid().equals(userUuid);
        if(isCurrentUser){
            // The listener is cleared explicitly, because a recycled holder may still carry the
            // listener from a previously bound profile.
            imageViewChefProfile.setOnClickListener(null);
        }
        else{
            imageViewChefProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The follow state captured at bind time picks unfollow or follow. The request
                    // tag is the fragment id plus "_follow", for example "abc" gives "abc_follow".
                    // The click does not change isFollowByCurrentUser; only the next bind
                    // refreshes it.
                    if(isFollowByCurrentUser) professionalService.postUnfollow(currentProfessionalUuid, fragmentUUID+"_follow");
                    else professionalService.postFollow(currentProfessionalUuid, fragmentUUID+"_follow");
                }
            });
        }


        // The follow badge shows only for profiles that are not already followed and not the
        // user's own. Both visibility states are set so a recycled holder never keeps a stale one.
        if( professionalDto.isFollowedByUser() || isCurrentUser ){
            followView.setVisibility(View.GONE);
            followTxt.setVisibility(View.GONE);
        }
        else{
            followView.setVisibility(View.VISIBLE);
            followTxt.setVisibility(View.VISIBLE);
        }


	}

    /**
     * Returns the count as text, for example 12 gives "12".
     */
    public String getProNbLikes() {
        return String.valueOf(proNbLikes);
    }

    /**
     * Only stores the value; the view shows it at the next bind.
     */
    public void setProNbLikes(int proNbLikes) {
        this.proNbLikes = proNbLikes;
    }

    /**
     * Returns the follower count as text for setText in bind.
     */
    public String getProNbFollowers() {
        return String.valueOf(proNbFollowers);
    }

    /**
     * Only stores the value; the followers view keeps its old text until bind runs again.
     */
    public void setProNbFollowers(int proNbFollowers) {
        this.proNbFollowers = proNbFollowers;
    }

}

/*
 * Shows the header of a professional's profile inside a RecyclerView. createInstance inflates the
 * header layout and builds the holder. The constructor shares one Picasso loader across instances,
 * registers the holder on the application event bus, takes the professional and post service
 * singletons and injects the views. bind fills in the name, headline, summary, post count and
 * images, and links the moment button to MainActivity. It also asks the services for follower and
 * like totals, tagged with an id that all instances share. The context given to the holder must be
 * a MainActivity, because bind casts it.
 */
package com.ixvomex.android.viewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ellerel.dto.PostDto;
import com.ellerel.dto.ProfessionalDto;
import com.squareup.picasso.Picasso;
import com.ixvomex.android.ChefsApplication;
import com.ixvomex.android.R;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.services.PostServices;
import com.ixvomex.android.services.ProfessionalService;
import com.ixvomex.android.servicesImpl.PostServicesImpl;
import com.ixvomex.android.servicesImpl.ProfessionalServicesImpl;
import com.ixvomex.android.utils.CircleTransform;

import java.util.UUID;

public class ProfessionalProfileViewHeaderViewHolder extends RecyclerView.ViewHolder {
    /**
     * This value is generated once when the class loads, so every instance passes the same id to
     * both service requests in bind.
     */
    private static final String ViewHolderUUID = UUID.randomUUID().toString();
    /**
     * This field is static, so each construction replaces it with a loader for the newest context,
     * and all instances use whichever one was set last.
     */
    private static Picasso mPicasso;

    @InjectView(R.id.professional_field_name) TextView proNameTxtVw;
    @InjectView(R.id.btn_following) RelativeLayout followingBtn;
    @InjectView(R.id.btn_moment) RelativeLayout momentBtn;
    @InjectView(R.id.professional_position) TextView proPositionTxtVw;
    @InjectView(R.id.professional_resume) TextView proResumeTxtVw;
    @InjectView(R.id.btn_followers) RelativeLayout followersBtn;
    @InjectView(R.id.nbr_likes) TextView proLikesTxtVw;
    @InjectView(R.id.btn_moment_value) TextView nbrMomentsTxtVw;
    @InjectView(R.id.imageUserProfile) ImageView profileImgVw;
    @InjectView(R.id.cover_picture) ImageView coverImgVw;
    @InjectView(R.id.btn_following_value) TextView nbrFollowingTxtVw;
    @InjectView(R.id.btn_followers_value) TextView nbrFollowersTxtVw;


    private ProfessionalService mProfessionalService;
    private PostServices mPostServices;
    private Context mContext;

    /**
     * Injection runs after super(view), so the view fields are filled before bind uses them. The
     * services are fetched once per holder and reused on every bind.
     */
    public ProfessionalProfileViewHeaderViewHolder(View view, Context context){
        super(view);
        this.mContext = context;
        this.mPicasso = Picasso.with(mContext);
        ChefsApplication.getEventBus().register(this);
        this.mProfessionalService = ProfessionalServicesImpl.getInstance();
        this.mPostServices = PostServicesImpl.getInstance();
        ButterKnife.inject(this, view);
    }

    /**
     * attachToRoot is false because RecyclerView attaches holder views itself. Passing the parent
     * still gives the inflated root its layout params.
     */
    public static ProfessionalProfileViewHeaderViewHolder createInstance(ViewGroup vg, Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_professional_profile_view_header, vg, false);
        return new ProfessionalProfileViewHeaderViewHolder(view, context);
    }

    /**
     * Precondition: pro is not null and mContext is a MainActivity. The listeners are set again on
     * every bind, replacing those from any earlier item shown in this recycled holder.
     */
    public void bind(ProfessionalDto pro){


        // Clicking the moment button asks MainActivity to show posts of type MOMENT. The cast
        // throws ClassCastException if the context is any other class.
        momentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)mContext).goToMyPostFragment(PostDto.PostType.MOMENT);
            }
        });

        followersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        followingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Both requests are sent on every bind, so rebinding the same professional sends them
        // again.
        this.mProfessionalService.requestNbFollowers(ViewHolderUUID, pro.getUuid());
        this.mPostServices.requestNbTotalLikesByProfessional(ViewHolderUUID, pro.getUuid());

        String imageCover = "";
        String imageProfile = "";
        String proName = "";
        String proPosition = "";
        // Placeholder shown until real totals arrive, for example "0 " followed by the localized
        // likes word. The follower and following counts start at "0" in the same way.
        String proLikes = "0 "+mContext.getString(R.string.likes);
        String nbrFollowers = "0";
        String nbrFollowing = "0";
        String proResume = "";


        // A file name is used only when the picture object and its file name are both non-null and
        // the name is not empty. Otherwise imageCover stays "" and the load below is skipped.
        if(pro.getBackGroundPicture()!=null && pro.getBackGroundPicture().getPictureFileName()!=null && !pro.getBackGroundPicture().getPictureFileName().isEmpty())
            imageCover = pro.getBackGroundPicture().getPictureFileName();
        if(pro.getProfilePicture()!=null && pro.getProfilePicture().getPictureFileName()!=null && !pro.getProfilePicture().getPictureFileName().isEmpty())
            imageProfile = pro.getProfilePicture().getPictureFileName();
        // Name assembly: firstname "Ana" and lastname "Roe" gives "Ana Roe". Lastname null gives
        // "Ana " with a trailing space. Firstname null and lastname "Roe" gives "Roe", with no
        // leading space.
        if(pro.getFirstname()!=null) proName = pro.getFirstname();
        if(!proName.isEmpty()) proName += " ";
        if(pro.getLastname()!= null) proName += pro.getLastname();
        if(pro.getProfileHeadline()!=null) proPosition = pro.getProfileHeadline();

        // The post count comes straight from the DTO and needs no null check.
        String nbrMoments = String.valueOf(pro.getNbPosts());
        if(pro.getPersonalSummary()!=null) proResume = pro.getPersonalSummary();

        // The image URL is MainActivity's base URL with the file name appended. The cover goes
        // through the same circle transform and centerCrop as the profile picture.
        if(!imageCover.isEmpty()){
            String pictCoverUrl = ((MainActivity) mContext).getCURRENT_S3_PRO_BASE_URL();
            pictCoverUrl += imageCover;
            this.mPicasso.load(pictCoverUrl).transform(new CircleTransform()).centerCrop().into(coverImgVw);
        }

        if(!imageProfile.isEmpty()){
            String pictProfileUrl = ((MainActivity) mContext).getCURRENT_S3_PRO_BASE_URL();
            pictProfileUrl += imageProfile;
            this.mPicasso.load(pictProfileUrl).transform(new CircleTransform()).centerCrop().into(profileImgVw);
        }


        proNameTxtVw.setText(proName);
        proPositionTxtVw.setText(proPosition);
        proLikesTxtVw.setText(proLikes);
        nbrMomentsTxtVw.setText(nbrMoments);
        nbrFollowersTxtVw.setText(nbrFollowers);
        nbrFollowingTxtVw.setText(nbrFollowing);

        // An empty summary hides the view with GONE. The else branch sets VISIBLE explicitly,
        // because a recycled holder may have been hidden by an earlier bind.
        if(proResume.isEmpty()){
            proResumeTxtVw.setVisibility(View.GONE);
        }
        else{
            proResumeTxtVw.setText(proResume);
            proResumeTxtVw.setVisibility(View.VISIBLE);
        }

    }
}

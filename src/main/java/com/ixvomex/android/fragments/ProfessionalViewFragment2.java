/*
 * Shows one professional's profile header: names, headline, post count, summary, and cover and
 * profile pictures. onCreate sets up the inflater, Picasso, a fixed profile id and the service
 * singleton. onCreateView inflates the layout and binds the annotated view fields. While the
 * fragment is started it is registered on the application event bus. onStart asks the service for
 * the profile once, tagging the request with fragmentUuid, and onProfessionalAvailable keeps only
 * events carrying that tag before it stores the result and fills the views. A failed response is
 * turned into a message from string resources and passed to the host activity.
 */
package com.ixvomex.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.ellerel.dto.ProfessionalDto;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.ixvomex.android.ChefsApplication;
import com.ixvomex.android.R;
import com.ixvomex.android.WS.Events.ProfessionalRequestEvent;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.servicesImpl.ProfessionalServicesImpl;
import com.ixvomex.android.utils.CircleTransform;

import java.util.UUID;

public class ProfessionalViewFragment2 extends Fragment {


	/**
	 * Static, so it is generated once per class load and shared by every instance. It is sent as
	 * the request tag and compared with each event's tag, so responses that carry another tag are
	 * ignored.
	 */
	private final static String fragmentUuid = UUID.randomUUID().toString();
	private String professionalUuid = "";
	/**
	 * Stays null until a matching, non-error event arrives. onStart uses null to decide whether to
	 * request the profile again.
	 */
	private ProfessionalDto pro;

	private static Picasso mPicasso;

	LayoutInflater mLayoutInflater;
	ProfessionalServicesImpl professionalServices;

	@InjectView(R.id.professional_resume) TextView proResumeTxtVw;
	@InjectView(R.id.professional_view_profile_container) LinearLayout professionalViewContainer;
	@InjectView(R.id.btn_following_value) TextView nbrFollowingTxtVw;
	@InjectView(R.id.btn_moment_value) TextView nbrMomentsTxtVw;
	@InjectView(R.id.btn_followers_value) TextView nbrFollowersTxtVw;
	@InjectView(R.id.imageUserProfile) ImageView profileImgVw;
	@InjectView(R.id.professional_field_name) TextView proNameTxtVw;
	@InjectView(R.id.professional_position) TextView proPositionTxtVw;
	@InjectView(R.id.cover_picture) ImageView coverImgVw;
	@InjectView(R.id.nbr_likes) TextView proLikesTxtVw;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLayoutInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPicasso = Picasso.with(getActivity());

		// Fixed id of the profile this fragment requests from onStart.
		professionalUuid = "43cad2e8-d774-4bf5-bdf8-8d2ba0df1f8a";

		professionalServices = ProfessionalServicesImpl.getInstance();
		// updateActionBar and the call below cast the host to MainActivity, so this fragment must
		// be hosted by that activity.
		updateActionBar();
		((MainActivity) getActivity()).setValidDisplay();
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup container, Bundle savedInstance) {
		final View professionalView = layoutInflater.inflate(
				R.layout.fragment_professional_view_temp, container, false);
		// Fills the @InjectView fields through the generated injector. updateHeader writes to
		// these fields, so this must run before any profile event is handled.
		ButterKnife.inject(this, professionalView);

		return professionalView;
	}

	private void updateView() {
		updateHeader();
		updateGeneralInfo();
	}

	/**
	 * Every value starts from a default and is replaced only when pro supplies a non-null value.
	 * For example, a first name "Ann" and a null last name give "Ann " with a trailing space, and
	 * a null first name with last name "Lee" gives "Lee".
	 */
	private void updateHeader() {
		String imageCover = "";
		String imageProfile = "";
		String proName = "";
		String proPosition = "";
		// Likes, followers and following are not read from pro below, so these zero defaults are
		// what the views show.
		String proLikes = "0 " + getString(R.string.likes);
		String nbrFollowers = "0";
		String nbrFollowing = "0";
		String proResume = "";

		// A picture is used only when it has a non-null, non-empty file name. An empty name leaves
		// the matching image view untouched.
		if (pro.getBackGroundPicture() != null && pro.getBackGroundPicture().getPictureFileName() != null && !pro.getBackGroundPicture().getPictureFileName().isEmpty()){
			imageCover = pro.getBackGroundPicture().getPictureFileName();
		}

		if (pro.getProfilePicture() != null && pro.getProfilePicture().getPictureFileName() != null && !pro.getProfilePicture().getPictureFileName().isEmpty()){
			imageProfile = pro.getProfilePicture().getPictureFileName();
		}

		if (pro.getFirstname() != null){
			proName = pro.getFirstname();
		}
		if (!proName.isEmpty()){
			proName += " ";
		}
		if (pro.getLastname() != null){
			proName += pro.getLastname();
		}

		if (pro.getProfileHeadline() != null){
			proPosition = pro.getProfileHeadline();
		}

		String nbrMoments = String.valueOf(pro.getNbPosts());

		if (pro.getPersonalSummary() != null){
			proResume = pro.getPersonalSummary();
		}

		if (!imageCover.isEmpty()){
			// The full URL is the activity's base URL followed directly by the file name, with no
			// separator added. Picasso loads it asynchronously and scales it to fill the view.
			String pictCoverUrl = ((MainActivity) getActivity()).getCURRENT_S3_PRO_BASE_URL();
			pictCoverUrl += imageCover;
			mPicasso.load(pictCoverUrl).fit().centerCrop().into(coverImgVw);
		}
		if (!imageProfile.isEmpty()){
			String pictProfileUrl = ((MainActivity) getActivity()).getCURRENT_S3_PRO_BASE_URL();
			pictProfileUrl += imageProfile;
			// The profile picture also goes through CircleTransform before it is fitted and
			// cropped.
			mPicasso.load(pictProfileUrl).transform(new CircleTransform()).fit().centerCrop().into(profileImgVw);
		}
		proNameTxtVw.setText(proName);
		proPositionTxtVw.setText(proPosition);
		proLikesTxtVw.setText(proLikes);
		nbrMomentsTxtVw.setText(nbrMoments);
		nbrFollowersTxtVw.setText(nbrFollowers);
		nbrFollowingTxtVw.setText(nbrFollowing);
		// An empty summary hides the view entirely rather than showing blank text.
		if (proResume.isEmpty()){
			proResumeTxtVw.setVisibility(View.GONE);
		}
		else{
			proResumeTxtVw.setText(proResume);
		}
	}

	private void updateGeneralInfo() {
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered only between onStart and onStop, so profile events posted outside that window
		// do not reach this fragment.
		ChefsApplication.getEventBus().register(this);
		// Skips the request after a stop and start once a profile has already arrived.
		if (pro == null) {
			professionalServices.requestProfessionalProfile(professionalUuid, fragmentUuid);
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause(){
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		ChefsApplication.getEventBus().unregister(this);
		getActivity().invalidateOptionsMenu();
	}


	public void updateActionBar() {
		((MainActivity) getActivity()).getSupportActionBar().show();
		((MainActivity) getActivity()).setTitlePage("");
		((MainActivity) getActivity()).removeActionBarShadow(true);
		((MainActivity) getActivity()).setRightButton(null, 0, 0);
	}

	@Subscribe
	public void onProfessionalAvailable(ProfessionalRequestEvent event) {
		if (event.getFragmentTag().equals(fragmentUuid)) {
			if (event == null || event.isError()) {
				handleError(event.getErrorId());
			} else {
				pro = event.getObject();

				if (pro != null){
					updateView();
					((MainActivity) getActivity()).setValidDisplay();
				}
			}
		}
	}

	/**
	 * Treats errorId as a string resource id. If the lookup throws, for example because the id
	 * does not exist, the generic unknown_error text is shown instead.
	 */
	private void handleError(int errorId) {
		String errorMessage;
		try {
			errorMessage = getResources().getString(errorId);
		} catch (Exception e) {
			errorMessage = getResources().getString(R.string.unknown_error);
		}
		((MainActivity) getActivity()).setErrorDisplay(errorMessage);
	}
}

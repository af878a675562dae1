/*
 * Lets a professional edit their profile: name, email, current workplace and position, summary,
 * specialities, origin, school, and profile and cover pictures. On start it registers on the
 * application event bus and asks ProfessionalService for the list of positions. When a
 * "professionalUuid" argument exists it also asks for the profile. The @Subscribe handlers keep
 * only replies tagged with this fragment's UUID, then fill the form through initStoredPictures,
 * initExperiences and initView. Save copies the form into the retained pro object and sends it
 * with any newly chosen picture URIs; profile and picture events are tallied so updateMe runs
 * after the profile and the expected uploads succeed.
 */
package com.ixvomex.android.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.ellerel.dto.BusinessEntityDto;
import com.ellerel.dto.PositionDto;
import com.ellerel.dto.ProfessionalBusinessEntityDto;
import com.ellerel.dto.ProfessionalDto;
import com.ellerel.dto.StoredPictureDto;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.ixvomex.android.ChefsApplication;
import com.ixvomex.android.R;
import com.ixvomex.android.WS.Events.PostPictureEvent;
import com.ixvomex.android.WS.Events.ProfessionalPositionsEvent;
import com.ixvomex.android.WS.Events.ProfessionalRequestEvent;
import com.ixvomex.android.WS.Events.ProfessionalUpdateEvent;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.services.ProfessionalService;
import com.ixvomex.android.servicesImpl.ProfessionalServicesImpl;
import com.ixvomex.android.utils.CircleTransform;
import com.ixvomex.android.utils.PicturesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * setRetainInstance(true) in onCreate keeps this instance and its fields across configuration
 * changes, so pro, the chosen image URIs and the position survive and onStart can rebuild the form
 * from memory.
 */
public class ProfessionalEditProfileFragment extends Fragment {

	public ProfessionalService professionalService;

	/**
	 * Static, so it is generated once per class load and shared by every instance; it tags each
	 * service request, and each handler compares it so events meant for other screens are ignored.
	 */
	private static final String fragmentUUID = UUID.randomUUID().toString();

	private View mProfessionalView;

	/**
	 * Profile being edited. It is null until the profile event arrives, or until saveCurrentState
	 * creates a new one for a user opened without a UUID argument.
	 */
	private ProfessionalDto pro;

	/**
	 * Comes from the "professionalUuid" argument; when absent, onStart assigns a random UUID,
	 * which then names the picture files and the new ProfessionalDto.
	 */
	public String professionalUUID;

	@InjectView(R.id.view_picture_profile) RelativeLayout viewPictureChefProfile;
	@InjectView(R.id.image_cover) ImageView imageViewChefCover;
	@InjectView(R.id.imageChefPicture) ImageView imageViewChefProfile;
	@InjectView(R.id.professional_firstname) TextView professionalFirstnameTxtView;
	@InjectView(R.id.professional_lastname) TextView professionalLastnameTxtView;
	@InjectView(R.id.professional_email) TextView professionalEmailTxtView;
	@InjectView(R.id.change_password_view) RelativeLayout changePasswordView;
	@InjectView(R.id.restaurant_name) EditText businessEntityTxtView;
    @InjectView(R.id.professional_position) Spinner professionalPositionSpinnerView;
	@InjectView(R.id.professional_summary) TextView professionalSummaryTxtView;
    @InjectView(R.id.professional_specialities) TextView professionalSpecialitiesTxtView;
    @InjectView(R.id.autocomplete_country) AutoCompleteTextView professionalOriginTxtView;
	@InjectView(R.id.school_name) TextView schoolNameTxtView;
	@InjectView(R.id.school_city_name) TextView schoolCityTxtView;
    @InjectView(R.id.autocomplete_country_school) AutoCompleteTextView schoolCountryTxtView;

    /**
     * Only forwards the context to LinearLayoutManager and adds no behaviour of its own.
     */
    public class RecyclerListLayoutManager extends LinearLayoutManager {

        public RecyclerListLayoutManager(Context context) {
            super(context);
        }
    }


	/**
	 * Metadata for the next upload of each picture, rebuilt by initStoredPictures; putProfile
	 * attaches one to pro only when a matching new local image exists.
	 */
	StoredPictureDto storedPictureCover;
	StoredPictureDto storedPictureProfile;
    /**
     * Local compressed copy of a newly chosen picture. Non-null means a new picture must be sent,
     * and initView shows it instead of the remote one.
     */
    private Uri imageProfileUri = null;
	private Uri imageCoverUri = null;
	/**
	 * File location handed to the camera app; onActivityResult reads it back for request 1664 and
	 * then clears it.
	 */
	private Uri currentCameraPictureUri;
	/**
	 * Set by the picture click listeners before the source dialog opens, and read later when the
	 * picker result comes back, to decide which picture is being replaced.
	 */
	private boolean isCover = false;

	/**
	 * File names for the next picture versions, filled by initStoredPictures; while still empty,
	 * cameraPicker refuses to launch the camera.
	 */
	String nextCoverPictureName = "";
	String nextProfilePictureName = "";

	/**
	 * isProfileUpdated is set when the profile update succeeds. isPictureUpdated and
	 * isCoverUpdated record which pictures were prepared. isPicturesUpdated becomes true once
	 * pictureUpdloaded reaches the number of prepared pictures.
	 */
	private boolean isProfileUpdated = false;
	private boolean isCoverUpdated = false;
	private boolean isPictureUpdated = false;
	private boolean isPicturesUpdated = false;
	/**
	 * Counts picture events for this fragment, failures included; putProfile resets it to 0 before
	 * each save.
	 */
	private int pictureUpdloaded = 0;

    /**
     * Stays null until the positions event arrives; updateExperiences and saveCurrentState skip
     * spinner work while it is null.
     */
    ArrayAdapter<String> spinnerPositionsAdapter = null;

    private ArrayList<ProfessionalBusinessEntityDto> experiencesProList = new ArrayList<ProfessionalBusinessEntityDto>();
    /**
     * Built by updateExperiences from the business arguments. When set, putProfile inserts it as
     * the new current experience.
     */
    private ProfessionalBusinessEntityDto newProBusinessEntity = null;
    /**
     * Selected position text. It is filled from the spinner by saveCurrentState or from the
     * current experience, and it outlives view rebuilds so the spinner selection can be restored.
     */
    private String professionalPosition = "";

    /**
     * Passing a null listener to the right button stops a second save while this one runs;
     * handleError puts saveProfile back when the request fails.
     */
    private View.OnClickListener saveProfile = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((MainActivity) getActivity()).setRightButton(null, 0, R.string.save);
			mProfessionalView.setVisibility(View.GONE);
			((MainActivity) getActivity()).setOnLoadDisplay();
			putProfile();
		}
	};

    Picasso picasso;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		picasso = Picasso.with(getActivity());
		professionalService = ProfessionalServicesImpl.getInstance();
		// The fragment needs an arguments bundle; without one this line throws.
		professionalUUID = getArguments().getString("professionalUuid");
		((MainActivity) getActivity()).setOnLoadDisplay();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Hides any open soft keyboard before the form is built.
        final InputMethodManager im = (InputMethodManager)getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        updateActionBar();
		setHasOptionsMenu(false);
		mProfessionalView = inflater.inflate(R.layout.fragment_professional_edit_profile, container, false);
		ButterKnife.inject(this, mProfessionalView);
		// Kept hidden until initView has filled the fields and makes it visible.
		mProfessionalView.setVisibility(View.GONE);
		return mProfessionalView;
	}

	/**
	 * Titles the page and binds the action bar's right button to saveProfile.
	 */
	public void updateActionBar() {
		((MainActivity) getActivity()).getSupportActionBar().show();
		((MainActivity) getActivity()).setTitlePage(getString(R.string.edit_profile_general_information_title_page));
		((MainActivity) getActivity()).removeActionBarShadow(false);
		((MainActivity) getActivity()).setRightButton(saveProfile, 0, R.string.save);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		imageViewChefProfile.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	@Override
	public void onResume() {
        super.onResume();
        // StatService.onResume here and onPause in onPause are called as a pair around the visible
        // period of this page.
        StatService.onResume(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registers before any request goes out, so replies can reach the handlers; onStop
		// unregisters, so replies that arrive while stopped are dropped.
		ChefsApplication.getEventBus().register(this);
        professionalService.requestPositions(fragmentUUID);
		// Three paths: fetch an existing profile by UUID; start an empty profile with a fresh
		// UUID; or, when a retained pro exists, refill the form from it without fetching.
		if (pro == null) {
			// request professional profile
			if (professionalUUID != null) {
				professionalService.requestProfessionalProfile(professionalUUID, fragmentUUID);
			} else {
                // A UUID is needed now because initStoredPictures builds the picture file names
                // from it.
                professionalUUID = UUID.randomUUID().toString();
				initStoredPictures();
				initView(null);
			}
		} else {
            // Rebuilds the experience list from the retained pro, including edits that
            // saveCurrentState copied in before leaving.
            initExperiences();
			initView(pro);
		}
	}

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

	@Override
	public void onStop() {
		super.onStop();
		ChefsApplication.getEventBus().unregister(this);
		getActivity().invalidateOptionsMenu();
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // hide the soft keyboard if opened
        inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

    @Subscribe
    public void onPositionsAvailable(ProfessionalPositionsEvent event) {
        // Events tagged for other fragments, or null events, are ignored.
        if (event != null && event.getFragmentTag().equals(fragmentUUID)) {
            if (!event.isError()) {

                List<PositionDto> positionsDto = event.getObject();
                ArrayList<String> positions = new ArrayList<String>();
                for (PositionDto position : positionsDto) {
                    positions.add(position.getPosition());
                }
                // Spinner items follow the order the server returned the positions in.
                spinnerPositionsAdapter = new ArrayAdapter<String>(getActivity(), R.layout.view_spinner_edit_profile, positions);
            } else {
                // On error, falls back to the positions_array resource so the spinner still has
                // choices.
                spinnerPositionsAdapter = new ArrayAdapter<String>(getActivity(), R.layout.view_spinner_edit_profile, getResources().getStringArray(R.array.positions_array));
            }
            // If the profile has not arrived yet, pro is null and no selection is made;
            // updateExperiences calls this again once the profile is in.
            updateSpinnerPositions();
        }
    }

  	/**
	 * *********************************************************************************
	 * ************************* PROFESSIONAL *****************************************
	**/


    @Subscribe
	public void onProfessionalAvailable(ProfessionalRequestEvent event) {
		if (event != null && event.getFragmentTag().equals(fragmentUUID)) {
			if (event.isError()) {
				handleError(event.getErrorId());
			} else {
				pro = event.getObject();
				// initStoredPictures runs first because it reads pro to derive the next picture
				// versions. The experiences come before initView, which then shows the whole form.
				initStoredPictures();
                initExperiences();
				initView(pro);
			}
		}
	}

	/**
	 * Builds the upload metadata for each picture. An existing picture with a non-empty UUID keeps
	 * that UUID and its reference and moves to the next version; otherwise a new UUID, version 1
	 * and the PROFESSIONAL reference are used.
	 */
	private void initStoredPictures() {
		String extension = ".jpg";
		Calendar calendar = Calendar.getInstance();

		// profile
		storedPictureProfile = new StoredPictureDto();
		// Example: an existing profile picture at version 3 gives version 4. A version of 0 or
		// less restarts at 1, as does a missing or empty UUID.
		if (pro != null && pro.getProfilePicture() != null && pro.getProfilePicture().getUuid()!= null && !pro.getProfilePicture().getUuid().isEmpty()) {
			// picture modified
			storedPictureProfile.setUuid(pro.getProfilePicture().getUuid());
			// modify picture number
			if (pro.getProfilePicture().getVersion() > 0) {
				storedPictureProfile.setVersion(pro.getProfilePicture().getVersion() + 1);
			} else {
				storedPictureProfile.setVersion(1);
			}
			if (pro.getProfilePicture().getReference()!= null && !pro.getProfilePicture().getReference().isEmpty()) {
				storedPictureProfile.setReference(pro.getProfilePicture().getReference());
			} else {
				storedPictureProfile.setReference(StoredPictureDto.ReferenceType.PROFESSIONAL.toString());
			}
		} else {
			// new picture
			storedPictureProfile.setUuid(UUID.randomUUID().toString());
			storedPictureProfile.setVersion(1);
			storedPictureProfile.setReference(StoredPictureDto.ReferenceType.PROFESSIONAL.toString());
		}
		storedPictureProfile.setDate(calendar.getTime());
		// Example: professionalUUID "abc" at version 4 gives "pro_profile_abc_V4.jpg";
		// cameraPicker and pictureUpdate write the new image under this name.
		nextProfilePictureName = "pro_profile_"
				+ professionalUUID + "_V" + storedPictureProfile.getVersion() + extension;
		storedPictureProfile.setPictureFileName(nextProfilePictureName);

		// cover
		storedPictureCover = new StoredPictureDto();
		// Same rules as the profile picture, applied to the background picture.
		if (pro != null && pro.getBackGroundPicture() != null && pro.getBackGroundPicture().getUuid()!= null && !pro.getBackGroundPicture().getUuid().isEmpty()) {
			// picture modified
			storedPictureCover.setUuid(pro.getBackGroundPicture().getUuid());
			// modify picture number
			if (pro.getBackGroundPicture().getVersion() > 0) {
				storedPictureCover.setVersion(pro.getBackGroundPicture().getVersion() + 1);
			} else {
				storedPictureCover.setVersion(1);
			}
			if (pro.getBackGroundPicture().getReference()!= null && !pro.getBackGroundPicture().getReference().isEmpty()) {
				storedPictureCover.setReference(pro.getBackGroundPicture().getReference());
			} else {
				storedPictureCover.setReference(StoredPictureDto.ReferenceType.PROFESSIONAL.toString());
			}
		} else {
			// new picture
			storedPictureCover.setUuid(UUID.randomUUID().toString());
			storedPictureCover.setVersion(1);
			storedPictureCover.setReference(StoredPictureDto.ReferenceType.PROFESSIONAL.toString());
		}
		storedPictureCover.setDate(calendar.getTime());
		// Example: a cover at version 2 becomes version 3 and is named "pro_cover_abc_V3.jpg" when
		// professionalUUID is "abc".
		nextCoverPictureName = "pro_cover_"
				+ professionalUUID + "_V" + storedPictureCover.getVersion() + extension;
		storedPictureCover.setPictureFileName(nextCoverPictureName);
	}

    private void initExperiences () {
        // Cleared first so repeated starts do not duplicate entries.
        experiencesProList.clear();
        if (pro != null && pro.getProfessional_BusinessEntityList() != null && pro.getProfessional_BusinessEntityList().size() > 0) {
            for (ProfessionalBusinessEntityDto proXP : pro.getProfessional_BusinessEntityList()) {
                experiencesProList.add(proXP);
            }
        }
        updateExperiences();
    }

	/**
	 * The parameter shadows the field, and initView(null) is used for a new profile. Fields are
	 * filled only when pro is non-null, but the click listeners are attached and the view is shown
	 * in both cases.
	 */
	private void initView(ProfessionalDto pro) {
		// personal information
		if (pro!= null) {
			professionalFirstnameTxtView.setText(pro.getFirstname());
			professionalLastnameTxtView.setText(pro.getLastname());
			professionalEmailTxtView.setText(pro.getEmail());

			// update pictures
			if (imageProfileUri != null) {
				// A locally chosen picture takes priority, so a pick that is not yet saved
				// survives a view rebuild.
				setImageViewChefProfile(imageProfileUri);
			} else {
				if (pro.getProfilePicture() != null
						&& pro.getProfilePicture().getPictureFileName() != null
						&& !pro.getProfilePicture().getPictureFileName().equals("")) {
                    // Remote address is the base URL held by MainActivity followed by the stored
                    // picture file name.
                    Uri uri = Uri.parse(((MainActivity) getActivity()).getCURRENT_S3_PRO_BASE_URL()
							+ pro.getProfilePicture().getPictureFileName());
					setImageViewChefProfile(uri);
				}
			}
			if (imageCoverUri != null) {
				setImageViewChefCover(imageCoverUri);
			} else {
				if (pro.getBackGroundPicture() != null
						&& pro.getBackGroundPicture().getPictureFileName() != null
						&& !pro.getBackGroundPicture().getPictureFileName().equals("")) {
                    Uri uri = Uri.parse(((MainActivity) getActivity()).getCURRENT_S3_PRO_BASE_URL()
							+ pro.getBackGroundPicture().getPictureFileName());
					setImageViewChefCover(uri);
				}
			}
		}

        // Each listener records the target picture in isCover before opening the source dialog.
        viewPictureChefProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isCover = false;
				selectPictureSrc(getActivity());
			}
		});
		imageViewChefCover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isCover = true;
				selectPictureSrc(getActivity());
			}
		});

		changePasswordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).goToChangePasswordFragment();
			}
		});

        if (pro != null) {
            professionalSummaryTxtView.setText(pro.getPersonalSummary());
            // The list's toString looks like "[Pastry, Sushi]", and the regex removes only the
            // leading "[" and trailing "]", leaving "Pastry, Sushi". saveCurrentState splits on
            // commas to turn it back into a list.
            professionalSpecialitiesTxtView.setText(pro.getSpecialityList().toString().replaceAll("^[\\[]|[\\]]$", ""));
        }

		// origin / country
		String[] countries = getResources().getStringArray(R.array.countries_array);
		// One adapter serves both country fields, offering autocomplete from countries_array.
		ArrayAdapter<String> countryAdapter =  new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, countries);
		professionalOriginTxtView.setAdapter(countryAdapter);
		schoolCountryTxtView.setAdapter(countryAdapter);
		if (pro != null) {
			professionalOriginTxtView.setText(pro.getCountry());

			//SCHOOL
			if (pro.getSchoolName() != null && ! pro.getSchoolName().isEmpty()) {
				// School fields are written only when non-empty; otherwise the field is left as it
				// is.
				schoolNameTxtView.setText(pro.getSchoolName());
			}
			if (pro.getSchoolCity() != null && ! pro.getSchoolCity().isEmpty()) {
				schoolCityTxtView.setText(pro.getSchoolCity());
			}
			if (pro.getSchoolCountry() != null && ! pro.getSchoolCountry().isEmpty()) {
				schoolCountryTxtView.setText(pro.getSchoolCountry());
			}
		}

        ((MainActivity) getActivity()).setValidDisplay();
		mProfessionalView.setVisibility(View.VISIBLE);
	}

    /**************************************BEGIN EXPERIENCES**********************************************************/

    private void updateExperiences() {
        // When the arguments carry "businessUuid", a new current experience is built from the
        // business arguments. Because the arguments persist, each call creates a fresh entity with
        // a new UUID.
        if (getArguments() != null && getArguments().containsKey("businessUuid")) {
            BusinessEntityDto businessEntity = new BusinessEntityDto();
            String businessEntityName = getArguments().getString("businessName");
            String businessEntityAddress = getArguments().getString("businessAddress");
            String businessEntityUuid = getArguments().getString("businessUuid");
            if (businessEntityUuid != null && ! businessEntityUuid.isEmpty()) {
                businessEntity.setUuid(businessEntityUuid);
                if (businessEntityName != null && ! businessEntityName.isEmpty()) {
                    businessEntity.setName(businessEntityName);
                    businessEntityTxtView.setText(businessEntityName);
                }
                if (businessEntityAddress != null && ! businessEntityAddress.isEmpty()) {
                    businessEntity.setAddress(businessEntityAddress);
                }
            }
            // The new experience gets a random UUID, is marked current, and takes the position
            // later in updateCurrentProfessionalXp.
            newProBusinessEntity = new ProfessionalBusinessEntityDto();
            newProBusinessEntity.setUuid(UUID.randomUUID().toString());
            newProBusinessEntity.setCurrent(true);
            newProBusinessEntity.setBusinessEntity(businessEntity);
                if (businessEntityName != null) {
                    businessEntityTxtView.setText(businessEntityName);
                }

        } else if (experiencesProList != null && experiencesProList.size() > 0) {
            // Without a new business, the field shows the first current experience: its business
            // entity's name, or else its company name.
            for (ProfessionalBusinessEntityDto businessEntityPro : experiencesProList) {
                if (businessEntityPro.isCurrent()) {
                    if (businessEntityPro.getBusinessEntity() != null && businessEntityPro.getBusinessEntity().getName() != null) {
                        businessEntityTxtView.setText(businessEntityPro.getBusinessEntity().getName());
                    } else if (businessEntityPro.getCompanyName() != null) {
                        businessEntityTxtView.setText(businessEntityPro.getCompanyName());
                    }
                    break;
                }
            }
        }
        // Not focusable, so a tap opens the business search instead of the keyboard.
        businessEntityTxtView.setFocusable(false);
        businessEntityTxtView.setClickable(true);

        businessEntityTxtView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Copies the typed values into pro before navigating away, so they are restored
                // when this fragment starts again.
                saveCurrentState();
                ((MainActivity) getActivity()).goToBusinessEntitySearchFragment(true);
            }
        });

        // Re-applies the spinner selection once positions are loaded, because pro may have arrived
        // after the adapter.
        if (spinnerPositionsAdapter != null) {
            updateSpinnerPositions();
        }
    }

    /**
     * The selection comes from professionalPosition when it is set, otherwise from the position of
     * the first current experience that has one. The trimmed text is matched against the adapter
     * items, and index 0 is the default.
     */
    private void updateSpinnerPositions() {
        // position
        professionalPositionSpinnerView.setAdapter(spinnerPositionsAdapter);
        if (pro != null) {
            if (pro.getProfessional_BusinessEntityList() != null && professionalPosition.isEmpty()) {
                for (ProfessionalBusinessEntityDto businessEntityPro : pro.getProfessional_BusinessEntityList()) {
                    if (businessEntityPro.isCurrent()) {
                        if (businessEntityPro.getPosition() != null) {
                            professionalPosition = businessEntityPro.getPosition();
                            break;
                        }
                    }
                }
            }
            int spinnerPosition = 0;
            if (! professionalPosition.isEmpty()) {
                spinnerPosition = spinnerPositionsAdapter.getPosition(professionalPosition.trim());
            }
            professionalPositionSpinnerView.setSelection(spinnerPosition);
        }
    }

	/**
	 * Copies every form field into pro, creating pro with professionalUUID for a new profile.
	 * Specialities are replaced only when the field is non-empty, so an empty field keeps the
	 * previous list.
	 */
	private void saveCurrentState() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // hide the soft keyboard if opened
        inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        if (pro == null) {
            pro = new ProfessionalDto();
            pro.setUuid(professionalUUID);
        }
		pro.setFirstname(professionalFirstnameTxtView.getText().toString());
		pro.setLastname(professionalLastnameTxtView.getText().toString());
		pro.setEmail(professionalEmailTxtView.getText().toString());
		pro.setCountry(professionalOriginTxtView.getText().toString());
        if (spinnerPositionsAdapter != null) {
            // Reads the spinner only when the adapter exists, so professionalPosition keeps its
            // last value before positions load.
            professionalPosition = professionalPositionSpinnerView.getSelectedItem().toString();
        }
        pro.setPersonalSummary(professionalSummaryTxtView.getText().toString());
		pro.setSchoolName(schoolNameTxtView.getText().toString());
		pro.setSchoolCity(schoolCityTxtView.getText().toString());
		pro.setSchoolCountry(schoolCountryTxtView.getText().toString());
        // specialities
        if (! professionalSpecialitiesTxtView.getText().toString().isEmpty()) {
            String specialitiesToParse = professionalSpecialitiesTxtView.getText().toString();
            // Splitting on commas with any surrounding spaces turns "Pastry ,  Sushi" into
            // ["Pastry", "Sushi"].
            pro.setSpecialityList(Arrays.asList(specialitiesToParse.split("\\s*,\\s*")));
        }
	}

	/**************************************** PROFESSIONAL UPDATE *******************************************************/


	@Subscribe
	public void onUpdateProfessionalProfile(ProfessionalUpdateEvent event) {
		// Runs before the tag check, so any update event marks the service's current professional
		// as obsolete.
		professionalService.setCurrentProfessionalObsolete();
		if (event != null && event.getFragmentTag().equals(fragmentUUID)) {
			if (event.isError()) {
				handleError(event.getErrorId());
			} else {
				displayToast(getResources().getString(R.string.updated));
				isProfileUpdated = true;
				// updateMe runs now if all changed pictures are already uploaded, or if no picture
				// changed; otherwise the last picture event calls it.
				if (isPicturesUpdated || (!isCoverUpdated && !isPictureUpdated)) {
					updateMe();
				}
			}
		}
	}

	@Subscribe
	public void onUpdateProfessionalPicture(PostPictureEvent event) {
		professionalService.setCurrentProfessionalObsolete();
		if (event != null && event.getFragmentTag().equals(fragmentUUID)) {
			// Incremented before the error check, so a failed upload still counts toward the
			// total.
			pictureUpdloaded ++;
			if (event.isError()) {
				handleError(event.getErrorId());
			} else {
				displayToast(getResources().getString(R.string.pictureUpdated));
				// Example: with both pictures changed, two events are needed; with only one
				// changed, a single event completes the set.
				if (isPictureUpdated && isCoverUpdated && (pictureUpdloaded >= 2)) {
					isPicturesUpdated = true;
				} else if (!isPictureUpdated && isCoverUpdated && (pictureUpdloaded >= 1)) {
					isPicturesUpdated = true;
				} else if (isPictureUpdated && !isCoverUpdated && (pictureUpdloaded >= 1)) {
					isPicturesUpdated = true;
				}
				if (isPicturesUpdated && isProfileUpdated) {
					updateMe();
				}

			}
		}
	}

	/**
	 * Passes the "token" stored in the activity's private preferences, or "" when it is absent.
	 */
	private void updateMe() {
		((MainActivity) getActivity()).updateCurrentUserProfile(getActivity().getPreferences(
				Context.MODE_PRIVATE).getString("token", ""));
	}

    /**************************************** PUT PROFILE *******************************************************/

    private void updateCurrentProfessionalXp() {
        // pro must be non-null, which putProfile ensures by calling saveCurrentState first. A new
        // business marks every existing experience as not current and inserts itself at index 0;
        // without one, only the first current experience gets the position.
        if (newProBusinessEntity != null) {

            newProBusinessEntity.setPosition(professionalPosition);

            // Inserting at the front casts the list to ArrayList, so the DTO list must be of that
            // type.
            if (pro.getProfessional_BusinessEntityList() != null && pro.getProfessional_BusinessEntityList().size() > 0) {
                for (ProfessionalBusinessEntityDto currentProBusiness : pro.getProfessional_BusinessEntityList()) {
                    currentProBusiness.setCurrent(false);
                }
                ((ArrayList<ProfessionalBusinessEntityDto>) pro.getProfessional_BusinessEntityList()).add(0, newProBusinessEntity);
            } else {
                List<ProfessionalBusinessEntityDto> newListProBusinessEntity = new ArrayList<ProfessionalBusinessEntityDto>();
                newListProBusinessEntity.add(newProBusinessEntity);
                pro.setProfessional_BusinessEntityList(newListProBusinessEntity);
            }
        } else if (pro.getProfessional_BusinessEntityList() != null && pro.getProfessional_BusinessEntityList().size() > 0){
            for (ProfessionalBusinessEntityDto currentProBusiness : pro.getProfessional_BusinessEntityList()) {
                if (currentProBusiness.isCurrent()) {
                    currentProBusiness.setPosition(professionalPosition);
                    break;
                }
            }
        }
    }

    /**
     * Metadata replaces the stored picture only when a new local image exists, so unchanged
     * pictures keep their current record.
     */
    private void updateCurrentProfessionalPictures() {
        if (storedPictureProfile != null && imageProfileUri != null) {
            pro.setProfilePicture(storedPictureProfile);
        }
        if (storedPictureCover != null && imageCoverUri != null) {
            pro.setBackGroundPicture(storedPictureCover);
        }
    }

	/**
	 * Order matters: the counter is reset before new picture events arrive, and saveCurrentState
	 * fills pro and professionalPosition before the experience and picture steps read them.
	 */
	private void putProfile() {
		pictureUpdloaded = 0;
		saveCurrentState();

        updateCurrentProfessionalXp();
        updateCurrentProfessionalPictures();

		// update profile
		professionalService.putProfessional(pro, imageProfileUri, imageCoverUri,
				fragmentUUID, getActivity());
	}


	/**
	 * Restores the save button first. The unauthorized error moves the drawer to item 7 without a
	 * toast; any id that fails to resolve shows unknown_error instead.
	 */
	private void handleError(int errorId) {
		((MainActivity) getActivity()).setRightButton(saveProfile, 0, R.string.save);
		String errorMessage;
		try {
			if (errorId == R.string.unauthorized) {
				((MainActivity) getActivity()).selectDrawerItem(7);
				((MainActivity) getActivity()).setCurrentDrawerPosition(7);
				return;
			} else {
				errorMessage = getResources().getString(errorId);
			}
		} catch (Exception e) {
			errorMessage = getResources().getString(R.string.unknown_error);
		}
		displayToast(errorMessage);
	}

	/**
	 * Does nothing when the fragment is detached, because there is no activity to show the toast
	 * in.
	 */
	private void displayToast(String msg) {
		Activity activity = getActivity();
		if (activity != null) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
		}
	}

	/**************************************************************************************************************
											IMAGES TREATMENT
	 **************************************************************************************************************/

	public void selectPictureSrc(final Context context) {

		// Index 0 is the camera and index 1 the gallery, matching the switch below.
		final CharSequence[] pictureSources = {getString(R.string.camera_src), getString(R.string.gallery_src)};
		CharSequence titlePopUp = getString(R.string.select_picture_src_title);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titlePopUp);

		builder.setItems(pictureSources, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Saves the typed values into pro before leaving for another activity, so the form
				// can be restored afterwards.
				saveCurrentState();

				switch(which) {
					case 0:
						cameraPicker(context);
						break;
					case 1:
						mediaPicker();
						break;
					default:
						break;
				}
			}
		});
		builder.show();
	}

	private void mediaPicker() {

		Intent intent;
		// Below Jelly Bean the picker uses ACTION_GET_CONTENT; from Jelly Bean it uses ACTION_PICK
		// on external images. Both ask for image/jpeg, and the result comes back with request code
		// 3333.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			intent = new Intent();
			intent.setType("image/jpeg");
			intent.setAction(Intent.ACTION_GET_CONTENT);
		} else {
			intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/jpeg");
		}
		startActivityForResult(intent, 3333);
	}

	private void cameraPicker(Context context) {

		// Unmounted or read-only storage shows the same message, and the camera is not started.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
			// check if SD is unmounted
			Toast.makeText(context, context.getResources().getString(R.string.sd_card_unmounted), Toast.LENGTH_LONG).show();
		} else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			// check if SD is read only
			Toast.makeText(context, context.getResources().getString(R.string.sd_card_unmounted), Toast.LENGTH_LONG).show();
		} else {
			// start camera
			Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			String filename;
			// The camera writes straight into the file named for the next version of the targeted
			// picture.
			if (isCover) {
				filename = nextCoverPictureName;
			} else {
				filename = nextProfilePictureName;
			}
			if (! filename.isEmpty()) {
				// media type 1: image
				currentCameraPictureUri = PicturesUtils.getOutputMediaFileUri(1,
						getString(R.string.app_name), filename);
				if (currentCameraPictureUri != null) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, currentCameraPictureUri);
					// Request code 1664 marks camera results in onActivityResult.
					startActivityForResult(intent, 1664);
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.unknown_error), Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(context, context.getResources().getString(R.string.unknown_error), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Uri currentUri;
		String errorPictureLoading;

		// A cancelled pick returns silently and leaves the current pictures as they are.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		} else  if (resultCode == Activity.RESULT_OK) {
			currentUri = null;
			if (requestCode == 1664) {
				// The camera result is read from the saved location, which is then cleared so the
				// same location is not used again.
				currentUri = currentCameraPictureUri;
				currentCameraPictureUri = null;
			} else if (requestCode == 3333) {
				// Gallery results carry the chosen image as the intent's data.
				if (data != null) {
					currentUri = data.getData();
				}
			}
			pictureUpdate(currentUri);
			return;
		} else if (requestCode == 1664) {
			errorPictureLoading = getResources().getString(R.string.failed_to_load_picture_from_camera);
			Toast.makeText(getActivity(), errorPictureLoading, Toast.LENGTH_LONG).show();
		} else if (requestCode == 3333) {
			errorPictureLoading = getResources().getString(R.string.failed_to_load_picture);
			Toast.makeText(getActivity(), errorPictureLoading, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns false only for a null URI. Otherwise the image is rotated and compressed into the
	 * file named for the next version, and the matching flag is true only when that produced a
	 * URI.
	 */
	private boolean pictureUpdate(Uri uri) {
		if (uri != null) {
			// When isCover is false, or the cover name is null, the profile picture is the one
			// replaced.
			if (isCover && nextCoverPictureName != null) {
				imageCoverUri = PicturesUtils.rotateAndCompressImageUri(
						getActivity(), uri, getString(R.string.app_name), nextCoverPictureName);
				isCoverUpdated = imageCoverUri != null;
				setImageViewChefCover(imageCoverUri);
			} else if (nextProfilePictureName != null) {
				imageProfileUri = PicturesUtils.rotateAndCompressImageUri(
						getActivity(), uri, getString(R.string.app_name), nextProfilePictureName);
				isPictureUpdated = imageProfileUri != null;
				setImageViewChefProfile(imageProfileUri);
			}
			return true;
		} else {
			return false;
		}
	}

	private void setImageViewChefProfile(Uri uri) {
		if (uri != null) {
			try {
				// The same file URI is reused when a picture is chosen again, so skipping the
				// memory cache shows the new content; the circle transform crops it to a round
				// avatar.
				picasso.load(uri).memoryPolicy(MemoryPolicy.NO_CACHE)
						.transform(new CircleTransform()).into(imageViewChefProfile);
			}catch (Exception e) {
				e.getMessage();
			}
		}
	}

	private void setImageViewChefCover(Uri uri) {
		if (uri != null) {
			try {
				// The cover is resized to 320 by 180 and center-cropped to fill the banner.
				picasso.load(uri).memoryPolicy(MemoryPolicy.NO_CACHE)
						.resize(320, 180).centerCrop().into(imageViewChefCover);
			} catch (Exception e) {
				e.getMessage();
			}
		}
	}

}

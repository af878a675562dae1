/*
 * Builds and publishes a new post made of a comment, one or more pictures and an optional business
 * location, and can then share the first picture on WeChat. Tapping the grid's add tile names the
 * next file, opens a camera-or-gallery chooser and starts an activity for result. onActivityResult
 * then compresses the image and appends it to three index-aligned lists that the grid adapter
 * draws. Publishing validates the post, uploads each picture through pictureservice and, once
 * every upload has been reported on the event bus, sends the post through postServices and waits
 * for its response event. Events reach the handlers only between the register call in onStart and
 * the unregister call in onStop, and each handler checks fragmentUUID so that events for other
 * screens are ignored.
 */
package com.ixvomex.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.ellerel.dto.PostDto;
import com.ellerel.dto.unmapped.BusinessEntitySimplifiedDto;
import com.ellerel.dto.unmapped.UserSimplifiedDto;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixvomex.android.ChefsApplication;
import com.ixvomex.android.R;
import com.ixvomex.android.RestAPIConstants;
import com.ixvomex.android.WS.Events.PostPictureEvent;
import com.ixvomex.android.WS.Events.ResponseEvent;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.services.PictureServices;
import com.ixvomex.android.services.PostServices;
import com.ixvomex.android.servicesImpl.PictureServicesimpl;
import com.ixvomex.android.servicesImpl.PostServicesImpl;
import com.ixvomex.android.utils.ExpandableHeightGridView;
import com.ixvomex.android.utils.PicturesUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.UUID;

import retrofit.client.Response;

public class PostNewFragment extends Fragment  {


    private static final String TAG = PostNewFragment.class.getSimpleName();
    /**
     * Random per instance and used as the tag on picture uploads and on the post request, so event
     * handlers can pick out their own events. It is not written to the saved state, so a recreated
     * fragment gets a new value.
     */
    private final String fragmentUUID = UUID.randomUUID().toString();

    /**
     * Becomes the post's uuid when it is published and is embedded in every picture filename, for
     * example "post_<postUuid>_0.jpg".
     */
    private final String postUuid = UUID.randomUUID().toString();
    /**
     * Suffix for the next picture filename; it only ever grows, so removing a picture never frees
     * its number for reuse.
     */
    private int currentPostPictureCount = 0;

    // Picture
    private final int VIEW_ADD_PICTURE = 0;


    /**
     * The two view types returned by getItemViewType; both must stay in the range 0 to 1 because
     * getViewTypeCount returns 2.
     */
    private final int VIEW_PICTURE = 1;

    /**
     * Number of pictures being uploaded, fixed when the upload starts; it is shown in the progress
     * text next to the running count.
     */
    private int picturesNumber;
    /**
     * Number of picture slots in the grid. A picker increments it before it launches, and
     * onActivityResult takes the increment back whenever no picture is added. The adapter shows
     * pictureNumber + 1 cells, the last being the add tile.
     */
    private int pictureNumber = 0;

    /**
     * storedPicturesList, uriPicturesList and bitmapResizedList are parallel: index i in each
     * refers to the same picture. pictureUpdate appends to all three and removePicture removes
     * from all three, which keeps them aligned.
     */
    private ArrayList<String> storedPicturesList = new ArrayList<String>();
    private ArrayList<Uri> uriPicturesList = new ArrayList<Uri>();
    private ArrayList<Bitmap> bitmapResizedList = new ArrayList<Bitmap>();

    /**
     * Output location handed to the camera. Camera results are read from this field rather than
     * from the returned intent, so onSaveInstanceState keeps its path in case the fragment is
     * recreated while the camera is open.
     */
    private Uri currentCameraPictureUri;
    /**
     * Filename the next picture will be written under; it is set when the add tile is tapped, and
     * pictureUpdate refuses to run while it is null.
     */
    private String currentStoredPicture;

    /**
     * Filled in stages: location and professional in onCreateView, then uuid, comment, picture
     * names and type when the post button is tapped.
     */
    private PostDto postDto = new PostDto();
    private BusinessEntitySimplifiedDto businessEntity;
    private String comment = "";

    ImageAdapter pictureAdapter;
    PictureServices pictureservice = PictureServicesimpl.getInstance();

    public PostServices postServices;

    private String postType = PostDto.PostType.MOMENT.toString();

    // UI
    @InjectView(R.id.etxt_comment) EditText commentTxtView;
    /**
     * Injected by ButterKnife.inject in onCreateView, so these views are null until that call has
     * run.
     */
    @InjectView(R.id.grid_pictures) ExpandableHeightGridView gridView;
    @InjectView(R.id.btn_post) Button postBtn;
    @InjectView(R.id.btn_weixin) ImageButton weixinBtn;


    @InjectView(R.id.btn_set_location) Button setLocationBtn;
    @InjectView(R.id.cancel_location) ImageButton cancelLocationBtn;


    /**
     * Kept in fields because the event handlers that dismiss or update these dialogs run later,
     * outside the method that showed them.
     */
    private ProgressDialog progressPictureUploadDialog;
    private ProgressDialog progressPostPublishingDialog;
    /**
     * Created again on every onStart; shareOnWx relies on it being set.
     */
    private IWXAPI api; //微信

    /**
     * Toggled by the WeChat button and read once the post has been created, to choose between
     * sharing and going straight back.
     */
    private boolean isShareOnWX = false;
    /**
     * Set just before sharing starts, so that onResume moves on to drawer item 1 when the user
     * returns from the share screen.
     */
    private boolean isPublish = false;

    /**
     * Rebuilds the pending camera target, next filename, business location and comment from the
     * saved bundle. A location is recreated only when its uuid was saved; name and address are
     * optional extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String cameraPicturePathSaved = savedInstanceState.getString("currentCameraPictureUri");

            if (cameraPicturePathSaved != null && !cameraPicturePathSaved.isEmpty()) {
                currentCameraPictureUri = Uri.fromFile(new File(cameraPicturePathSaved));
            }

            // The filename is needed after recreation because pictureUpdate writes the compressed
            // image under it.
            if ( savedInstanceState.getString("currentStoredPictureFilename") != null && !savedInstanceState.getString("currentStoredPictureFilename").isEmpty()) {
                currentStoredPicture = savedInstanceState.getString("currentStoredPictureFilename");
            }

            String businessEntityUuidSaved = savedInstanceState.getString("businessUuid");
            if ( businessEntityUuidSaved != null && !businessEntityUuidSaved.isEmpty() ) {
                businessEntity = new BusinessEntitySimplifiedDto();
                businessEntity.setUuid(businessEntityUuidSaved);

                String businessEntityNameSaved = savedInstanceState.getString("businessName");
                if ( businessEntityNameSaved != null && !businessEntityNameSaved.isEmpty() ) {
                    businessEntity.setName(businessEntityNameSaved);
                }

                String businessEntityAddressSaved = savedInstanceState.getString("businessAddress");
                if ( businessEntityAddressSaved != null && !businessEntityAddressSaved.isEmpty() ) {
                    businessEntity.setAddress(businessEntityAddressSaved);
                }
            }

            String commentSaved = savedInstanceState.getString("comment");
            if ( commentSaved != null && !commentSaved.isEmpty() ) {
                comment = commentSaved;
            }
        }

        // A new service is created on every onCreate, whether or not state was restored.
        postServices = new PostServicesImpl();
    }

    /**
     * Hides the keyboard and sets up the action bar before inflating, then injects the views and
     * fills them from the restored or argument state. Arguments that contain businessUuid take
     * priority over a location restored in onCreate.
     */
    @SuppressLint("NewApi")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setValidDisplay();
        InputMethodManager im = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        updateActionBar();
        setHasOptionsMenu(false);


        View v = inflater.inflate(R.layout.fragment_post_new, container, false);

        ButterKnife.inject(this, v);

        if ( comment != null && !comment.isEmpty() ) {
            commentTxtView.setText(comment);
        }

        // Taken when the caller passed a location; removeLocation deletes this key so that a later
        // onCreateView does not bring the removed location back.
        if (getArguments() != null && getArguments().containsKey("businessUuid") ) {

            businessEntity = new BusinessEntitySimplifiedDto();
            String businessEntityName = getArguments().getString("businessName");
            String businessEntityAddress = getArguments().getString("businessAddress");
            String businessEntityUuid = getArguments().getString("businessUuid");

            // Requires that arguments with a businessUuid also carry non-null businessName and
            // businessAddress, because isEmpty is called on them directly.
            if ( !businessEntityName.isEmpty() ) {
                businessEntity.setName(businessEntityName);
            }

            if ( !businessEntityAddress.isEmpty() ) {
                businessEntity.setAddress(businessEntityAddress);
            }

            // The location is attached to the post and highlighted only when its uuid is
            // non-empty; a name and address without a uuid are ignored.
            if ( !businessEntityUuid.isEmpty() ) {
                businessEntity.setUuid(businessEntityUuid);
                postDto.setBusinessEntity(businessEntity);

                cancelLocationBtn.setVisibility(View.VISIBLE);
                setLocationBtn.setText(businessEntityName);
                setLocationBtn.setTextColor(getResources().getColor(R.color.red_app));

                // Posting defers the icon change until after onCreateView returns. The synchronous
                // call further down sets the inactive icon first, and this queued call then
                // replaces it with the active one.
                setLocationBtn.post(new Runnable() {
                    @Override
                    public void run() {
                        setLocationBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_18dp, 0, 0, 0);
                    }
                });

            }


        } else if ( businessEntity != null ) {

            // A restored location needs both a uuid and a name to be shown, because the name
            // becomes the button text.
            if ( businessEntity.getUuid() != null && !businessEntity.getUuid().isEmpty()
                    && businessEntity.getName() != null && !businessEntity.getName().isEmpty() ) {
                postDto.setBusinessEntity(businessEntity);

                cancelLocationBtn.setVisibility(View.VISIBLE);
                setLocationBtn.setText(businessEntity.getName());
                setLocationBtn.setTextColor(getResources().getColor(R.color.red_app));

                setLocationBtn.post(new Runnable() {
                    @Override
                    public void run() {
                        setLocationBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_18dp, 0, 0, 0);
                    }
                });

            }

        }

        UserSimplifiedDto proDto = new UserSimplifiedDto();
        // Reads the user's uuid from the activity preferences, with "error" as the default when
        // none has been stored.
        String currentProUuid = getActivity().getPreferences(Context.MODE_PRIVATE).getString("uuid", "error");


        if ( currentProUuid != "error" ) {
            proDto.setUuid(currentProUuid);
            postDto.setProfessional(proDto);
        }

        // The adapter reads pictureNumber and bitmapResizedList directly, so changes to them take
        // effect after notifyDataSetChanged.
        pictureAdapter = new ImageAdapter(getActivity());

        gridView.setExpanded(true);
        gridView.setAdapter(pictureAdapter);
        // Picture tiles have no click listener of their own, so a tap on one reaches this listener
        // and asks whether to remove that position. The add tile installs its own listener in
        // getView.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                removePicture(position);
            }
        });


        // Sets the inactive icon right away; when a location is present, the runnables posted
        // above run afterwards and switch it back to the active icon.
        setLocationBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_inactive_18dp, 0, 0, 0);
        setLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((MainActivity) getActivity()).goToBusinessEntitySearchFragment(true);
            }
        });


        cancelLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeLocation();
            }
        });

        // Only flips the flag and its icon; nothing is sent until the post has been created.
        weixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(isShareOnWX == true){
                    isShareOnWX = false;
                    weixinBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_wechat_inactive_42dp));
                } else {
                    isShareOnWX = true;
                    weixinBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_wechat_active_42dp));
                }
            }
        });


        // The button starts enabled; it is disabled while publishing and re-enabled on failure.
        postButtonActivation(true);

        return v;
    }

    /**
     * Shows the action bar with this screen's title, removes its shadow and clears its right
     * button.
     */
    public void updateActionBar() {
        ((MainActivity) getActivity()).getSupportActionBar().show();
        ((MainActivity) getActivity()).setTitlePage(getString(R.string.write_post));
        ((MainActivity) getActivity()).removeActionBarShadow(true);
        ((MainActivity)getActivity()).setRightButton(null,0, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        ChefsApplication.getEventBus().register(this);
        api = WXAPIFactory.createWXAPI(getActivity(), RestAPIConstants.WECHAT_APP_ID);
    }

    /**
     * On return from the share screen isPublish is true, so the fragment moves straight on to
     * drawer item 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        if ( isPublish == true ) {
            ((MainActivity) getActivity()).selectDrawerItem(1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Writes only non-empty values, under the same keys onCreate reads, so onCreate can treat a
     * missing key as "nothing saved".
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (currentCameraPictureUri != null && currentCameraPictureUri.getPath() != null && !currentCameraPictureUri.getPath().isEmpty()) {
            outState.putString("currentCameraPictureUri", currentCameraPictureUri.getPath());
        }

        if (currentStoredPicture != null && !currentStoredPicture.isEmpty()) {
            outState.putString("currentStoredPictureFilename", currentStoredPicture);
        }

        if ( businessEntity != null) {

            if ( businessEntity.getUuid() != null && !businessEntity.getUuid().isEmpty() ) {
                outState.putString("businessUuid", businessEntity.getUuid());
            }

            if ( businessEntity.getName() != null && !businessEntity.getName().isEmpty()) {
                outState.putString("businessName", businessEntity.getName());
            }

            if ( businessEntity.getAddress() != null && !businessEntity.getAddress().isEmpty())  {
                outState.putString("businessAddress", businessEntity.getAddress());
            }
        }

        // Saves the live text of the field rather than the comment member, which is updated only
        // when the post button is tapped.
        if ( commentTxtView.getText().toString() != null && !commentTxtView.getText().toString().isEmpty() ) {
            outState.putString("comment", commentTxtView.getText().toString());
        }

        if ( postType != null && !postType.isEmpty() ) {
            outState.putString("postType", postType);
        }


    }

    /**
     * Unregistering here stops events from being delivered once the fragment is stopped. The
     * keyboard is hidden only when an EditText holds focus.
     */
    @Override
    public void onStop() {
        super.onStop();
        ChefsApplication.getEventBus().unregister(this);
        if ( getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus() instanceof EditText ) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentTxtView.getWindowToken(), 0);
        }
    }

    /**
     * Clears the location from both the post and the field and resets the button to its empty,
     * grey, inactive look.
     */
    private void removeLocation() {
        cancelLocationBtn.setVisibility(View.GONE);
        postDto.setBusinessEntity(null);
        businessEntity = null;
        // Without this removal, the arguments branch of onCreateView would rebuild the location
        // the next time the view is created.
        getArguments().remove("businessUuid");
        setLocationBtn.setText("");
        setLocationBtn.setTextColor(getResources().getColor(R.color.black_26));

        setLocationBtn.post(new Runnable() {
            @Override
            public void run() {
                setLocationBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_inactive_18dp, 0, 0, 0);
            }
        });

    }
    /**
     * Asks before deleting; the message numbers pictures from 1, so position 0 is shown as picture
     * 1.
     */
    private void removePicture(final int position){
        String message = String.format(getString(R.string.remove_picture_text), Integer.toString(position + 1));

        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.remove_picture_title))
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new  DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // continue with delete
                        if (pictureNumber > 0)
                            pictureNumber-= 1;
                        // The same index is removed from all three lists so they stay aligned, and
                        // pictureNumber shrinks by one so the add tile moves back one cell.
                        storedPicturesList.remove(position);
                        uriPicturesList.remove(position);
                        bitmapResizedList.remove(position);

                        pictureAdapter.notifyDataSetChanged();
                        gridView.invalidateViews();
                    }})
                .setNegativeButton(android.R.string.no, new  DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }})
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }

        /**
         * Enables or disables publishing by attaching or removing the click listener and switching
         * between the red and grey backgrounds.
         */
        @SuppressLint("NewApi")
        private void postButtonActivation(boolean activation) {
        if ( activation )  {

            postBtn.setOnClickListener(postListener);

            // setBackground exists only from API 16, the first level above ICE_CREAM_SANDWICH_MR1;
            // older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                postBtn.setBackground(getResources().getDrawable(R.drawable.red_rounded_corner_btn));
            else
                postBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner_btn));

        } else {

            postBtn.setOnClickListener(null);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                postBtn.setBackground(getResources().getDrawable(R.drawable.gray_rounded_corner_btn));
            else
                postBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_rounded_corner_btn));
        }
    }

    /**
     * Shows a non-cancelable progress dialog whose maximum is the number of pictures, then starts
     * one upload per picture. The uploads report back asynchronously through onPictureUploaded,
     * which advances the bar.
     */
    private void uploadPictures(){

        picturesNumber = postDto.getPicturesNames().size();

        if ( postDto.getPicturesNames() != null ) {

            progressPictureUploadDialog = new ProgressDialog(getActivity());
            progressPictureUploadDialog.setCancelable(false);

            // The first message shows zero done, for example "0" of "3" when three pictures are
            // attached.
            String uploadingPicture = String.format(getString(R.string.uploading_pictures),"0", Integer.toString(picturesNumber));
            progressPictureUploadDialog.setMessage(uploadingPicture);
            progressPictureUploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressPictureUploadDialog.setProgress(0);
            progressPictureUploadDialog.setMax(picturesNumber);
            progressPictureUploadDialog.show();

            // The picture names come from storedPicturesList, so name i matches uriPicturesList at
            // i, which is the file that gets uploaded.
            for(int i=0 ; i < postDto.getPicturesNames().size(); i++){

                String pictureName = postDto.getPicturesNames().get(i);
                if ( pictureName != null && !pictureName.equals("") && uriPicturesList.get(i) != null ) {
                    // The tag is fragmentUUID, an underscore and the filename; onPictureUploaded
                    // matches it with contains because of that suffix.
                    pictureservice.putPicture(pictureName, uriPicturesList.get(i), fragmentUUID + "_" + pictureName, getActivity(), RestAPIConstants.POST_PICTURE_TYPE);
                }
            }
        }

    }

    /**
     * Builds the post from the current inputs and checks it in this order: no content at all, no
     * picture, no comment, no post type. A post must therefore have both a comment and at least
     * one picture, and only then does the upload start.
     */
    private View.OnClickListener postListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {

            postDto.setUuid(postUuid);
            comment = commentTxtView.getText().toString();

            if (comment != "") {
                postDto.setComment(comment);
            }
            if (storedPicturesList.size() > 0) {
                postDto.setPicturesNames(storedPicturesList);
            }
            if (postType != "") {
                postDto.setPostType(postType);
            }

            // A null picture list together with an empty comment gets the general "no content"
            // message rather than the more specific ones below.
            if ( postDto.getComment().isEmpty() && postDto.getPicturesNames() == null ) {
                Toast.makeText(getActivity(),  getResources().getString(R.string.toast_no_content_in_post),Toast.LENGTH_LONG).show();
            }else if ( postDto.getPicturesNames() == null || postDto.getPicturesNames().size() == 0) {
                Toast.makeText(getActivity(),  getResources().getString(R.string.toast_no_picture_in_post),Toast.LENGTH_LONG).show();
            }else if ( postDto.getComment().isEmpty()) {
                Toast.makeText(getActivity(),  getResources().getString(R.string.toast_no_comment_in_post),Toast.LENGTH_LONG).show();
            }else if ( postType.isEmpty()) {
                Toast.makeText(getActivity(),  getResources().getString(R.string.toast_post_type_unknown),Toast.LENGTH_LONG).show();
            }else {
                // Disabling first means repeated taps cannot start a second set of uploads; the
                // failure paths in the event handlers turn the button back on.
                postButtonActivation(false);
                uploadPictures();

            }
        }
    };

    /**
     * Runs only after every picture has been reported as uploaded. It shows a spinner and sends
     * the post tagged with fragmentUUID; the result comes back through onPostUpdated.
     */
    private void putNewPost() {
        progressPostPublishingDialog = new ProgressDialog(getActivity());
        progressPostPublishingDialog.setCancelable(false);
        progressPostPublishingDialog.setIndeterminate(true);
        progressPostPublishingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressPostPublishingDialog.setMessage("Publishing your post...");
        progressPostPublishingDialog.show();

        postServices.putNewPost(postDto, fragmentUUID, getActivity());
    }

    /**
     * Counts successful uploads for this fragment. An unauthorized error closes the dialog and
     * switches to drawer item 7. Any other error leaves the dialog open with a failure message,
     * makes it cancelable and re-enables the post button.
     */
    @Subscribe
    public void onPictureUploaded(PostPictureEvent event) {

        // contains is used because upload tags carry the picture filename after fragmentUUID.
        if ( event != null && event.getFragmentTag().contains(fragmentUUID) ){

            if (event.isError()){
                if ( event.getErrorId() == R.string.unauthorized ) {
                    progressPictureUploadDialog.dismiss();
                    ((MainActivity) getActivity()).selectDrawerItem(7);
                }else{
                    progressPictureUploadDialog.setMessage(getString(R.string.failed_to_upload_picture));
                    progressPictureUploadDialog.setCancelable(true);
                    postButtonActivation(true);
                }
            }else{

                // Each success advances the bar by one; with three pictures the third success
                // brings progress to 3, which reaches the maximum.
                progressPictureUploadDialog.incrementProgressBy(1);
                String uploadingPicture;

                uploadingPicture = String.format(getString(R.string.uploading_pictures), Integer.toString(progressPictureUploadDialog.getProgress()), Integer.toString(picturesNumber));

                progressPictureUploadDialog.setMessage(uploadingPicture);

                // Only when every expected upload has succeeded is the dialog closed and the post
                // itself sent.
                if ( progressPictureUploadDialog.getProgress() >= progressPictureUploadDialog.getMax() ) {
                    progressPictureUploadDialog.dismiss();
                    putNewPost();
                }
            }
        }
    }

    /**
     * Handles the response to the post request. Errors need an exact tag match, because the post
     * is tagged with fragmentUUID alone.
     */
    @Subscribe
    public void onPostUpdated(ResponseEvent event) {

        Response response = event.getObject();

        // On failure the spinner is closed. Unauthorized errors switch to drawer item 7; anything
        // else shows the HTTP status and reason, or a generic message when there is no response,
        // and re-enables the button so the user can retry.
        if ( event != null && (event.isError() && event.getFragmentTag().equals(fragmentUUID))){

            progressPostPublishingDialog.dismiss();

            if ( event.getErrorId() == R.string.unauthorized ) {
                ((MainActivity) getActivity()).selectDrawerItem(7);
            }else{
                if (response != null)
                    Toast.makeText(getActivity(),"HTTP status: " + response.getStatus() + " " + response.getReason(),Toast.LENGTH_LONG).show();
                else {
                    Toast.makeText(getActivity(), "Service Error. Please retry later.", Toast.LENGTH_LONG).show();
                }

                postButtonActivation(true);
            }


        }else if ( event.getFragmentTag().equals(fragmentUUID) ) {

            // Only status 200 or 201 counts as a created post.
            if ( response != null && (response.getStatus() == 200 || response.getStatus() == 201) ){

                progressPostPublishingDialog.dismiss();

                String confirmMsg = getActivity().getResources().getString(R.string.post_created);
                Toast.makeText(getActivity(), confirmMsg, Toast.LENGTH_LONG).show();

                // isPublish is set before sharing so that onResume can move on once the user comes
                // back from the share screen.
                if ( isShareOnWX == true){

                    isPublish = true;
                    shareOnWx();

                } else {
                    ((MainActivity) getActivity()).selectDrawerItem(1);
                }

            }
        }
    }


    /**
     * Shares only the first picture, by its file path, to the timeline scene, after checking that
     * the API reports the app as installed and that the file exists. Every branch ends by
     * switching to drawer item 1.
     */
    private void shareOnWx() {

        if (api.isWXAppInstalled()) {

            // uriPicturesList can hold more than one picture, but only the first one it returns is
            // shared.
            if (uriPicturesList.iterator().hasNext()) {

                String picturePath = uriPicturesList.iterator().next().getPath(); //通过路径来获取该图片
                File file = new File(picturePath); //建立文件

                if (!file.exists()) {
                    String tip = "File not exist";
                    Toast.makeText(getActivity(), tip + " path = " + picturePath, Toast.LENGTH_LONG).show();
                } else {
                    WXImageObject imgObj = new WXImageObject();
                    imgObj.setImagePath(picturePath); //绝对路径
                    WXMediaMessage msg = new WXMediaMessage(imgObj);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline; //0为朋友,1为朋友圈
                    api.sendReq(req);
                }
            }
        } else {

            Toast.makeText(getActivity(), getString(R.string.wechat_not_available), Toast.LENGTH_LONG).show();
        }

        ((MainActivity) getActivity()).selectDrawerItem(1);
    }

    /**
     * Builds a request id from the type followed by the current time in milliseconds, for example
     * "img" followed by the millisecond digits.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type+System.currentTimeMillis();
    }

    /**
     * Item 0 opens the camera and item 1 the gallery. Dismissing the dialog without a choice
     * leaves pictureNumber unchanged, because only the pickers increment it.
     */
    public void selectPictureSrc(final Context context) {
        final CharSequence[] pictureSources = new CharSequence[2];
        pictureSources[0] = getString(R.string.camera_src);
        pictureSources[1] = getString(R.string.gallery_src);
        CharSequence titlePopUp = getString(R.string.select_picture_src_title);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(titlePopUp);
        builder.setItems(pictureSources, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        cameraPicker(context);
                        break;
                    case 1:
                        mediaPicker();
                        break;
                }
            }
        });

        builder.show();
    }

    /**
     * Below Jelly Bean a GET_CONTENT chooser is used; from Jelly Bean on, a pick from external
     * images. Both ask for JPEG.
     */
    private void mediaPicker() {

        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            intent = new Intent();
            intent.setType("image/jpeg");
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }
        else {
            intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/jpeg");
        }

        // Adds the slot before the result exists. Until then the adapter has a cell with no
        // bitmap, and getView catches the resulting lookup failure.
        pictureNumber++;
        startActivityForResult(intent, 3333);
    }

    /**
     * Refuses to start when external storage is unmounted or read-only, since the camera writes
     * into a file there.
     */
    private void cameraPicker(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
            Toast.makeText(context,context.getResources().getString(R.string.sd_card_unmounted),Toast.LENGTH_LONG).show();
        }
        else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            Toast.makeText(context,context.getResources().getString(R.string.sd_card_unmounted),Toast.LENGTH_LONG).show();
        }
        else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is named after currentStoredPicture, which must already be set by the add
            // tile; onActivityResult later reads this URI back.
            currentCameraPictureUri = PicturesUtils.getOutputMediaFileUri(1, getString(R.string.app_name), currentStoredPicture);
            // only start the camera if the output URI for the picture could be created
            if(currentCameraPictureUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, currentCameraPictureUri);
                pictureNumber++;
                startActivityForResult(intent, 1664);
            }
            else {
                Toast.makeText(context,context.getResources().getString(R.string.unknown_error),Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Example: with currentPostPictureCount at 2 the name becomes "post_<postUuid>_2.jpg" and the
     * count moves to 3. It runs on every tap of the add tile, so cancelled picks still use up a
     * number.
     */
    private void setCurrentPictureStore () {
        final String extension = ".jpg";
        currentStoredPicture = "post_" + postUuid + "_" + currentPostPictureCount + extension;
        currentPostPictureCount++;
    }


    /**
     * Draws the picture grid. Positions 0 to pictureNumber - 1 show thumbnails and position
     * pictureNumber is the add tile; with two pictures the count is 3 and position 2 is the add
     * tile.
     */
    public class ImageAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public ImageAdapter(Context c) {
            mInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Includes the add tile, so an empty post still shows one cell.
         */
        public int getCount() {
            return pictureNumber + 1;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Only the last position is the add tile; every position before it is a picture.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == pictureNumber)
                return VIEW_ADD_PICTURE;
            else
                return VIEW_PICTURE;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Reuses convertView by type; because getViewTypeCount reports two types, a recycled view
         * always comes from the same layout as the requested type.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder.PictureViewHolder pictureViewHolder = null;
            ViewHolder.AddPictureViewHolder addPictureViewHolder = null;

            int type = getItemViewType(position);
            switch (type) {
                case VIEW_ADD_PICTURE:
                    // The add tile's listener picks the filename before showing the chooser, so
                    // currentStoredPicture is set by the time a result arrives.
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.view_post_add_picture, parent, false);

                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                setCurrentPictureStore();
                                selectPictureSrc(getActivity());
                            }
                        });

                        addPictureViewHolder = (new ViewHolder()).new AddPictureViewHolder();
                        addPictureViewHolder.addPictureView = convertView;
                        convertView.setTag(addPictureViewHolder);
                    } else {
                        addPictureViewHolder = (ViewHolder.AddPictureViewHolder)convertView.getTag();
                    }
                    break;
                case VIEW_PICTURE:
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.view_post_new_picture, parent, false);
                        pictureViewHolder = (new ViewHolder()).new PictureViewHolder();
                        pictureViewHolder.picture = (ImageView) convertView;
                        convertView.setTag(pictureViewHolder);
                    } else {
                        try {
                            pictureViewHolder = (ViewHolder.PictureViewHolder) convertView.getTag();
                        } catch (Exception e) {

                        }
                    }

                    // The catch covers a slot added by a picker whose bitmap is not in the list
                    // yet; the cell then stays as inflated or keeps its recycled image.
                    try {
                        pictureViewHolder.picture.setImageBitmap(bitmapResizedList.get(position));
                    } catch (Exception e) {
                        Log.e(TAG, "Error");
                    }
                    break;
            }

            return convertView;
        }
    }

    /**
     * Holders stored as view tags so recycled cells can be reused without looking up their views
     * again.
     */
    public class ViewHolder {
        public class AddPictureViewHolder extends ViewHolder {
            View addPictureView = null;
        }

        public class PictureViewHolder extends ViewHolder {
            ImageView picture = null;
        }

    }

    /**
     * Every path that does not end with a picture in the lists decrements pictureNumber, undoing
     * the increment made before the picker launched. super is called last, after the picture has
     * been handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick is silent; other non-OK results show a camera- or gallery-specific
        // message chosen by the request code.
        if (resultCode == Activity.RESULT_CANCELED) {
            pictureNumber--;
        }
        else if (resultCode != Activity.RESULT_OK) {
            pictureNumber--;
            if (requestCode == 1664) {
                String errorPictureLoading = getResources().getString(R.string.failed_to_load_picture_from_camera);
                Toast.makeText(getActivity(),errorPictureLoading,Toast.LENGTH_LONG).show();
            }
            else if (requestCode == 3333) {
                String errorPictureLoading = getResources().getString(R.string.failed_to_load_picture);
                Toast.makeText(getActivity(),errorPictureLoading,Toast.LENGTH_LONG).show();
            }
        }
        else {
            // The camera result comes from the saved output URI; the gallery result comes from the
            // returned intent's data.
            final  Uri uri;

            if(requestCode == 1664)
                uri = currentCameraPictureUri;
            else
                uri = data.getData();

            if (uri != null) {
                if (!pictureUpdate(uri)) {
                    Toast.makeText(getActivity(),getString(R.string.unknown_error),Toast.LENGTH_LONG).show();
                    pictureNumber--;
                }
            } else {
                pictureNumber--;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rotates and compresses the chosen image into a file named currentStoredPicture, then appends
     * its thumbnail, URI and filename to the three lists in step. It returns false when the URI or
     * filename is null, when compression returns null, or when the file cannot be found, and in
     * those cases the lists are left unchanged.
     */
    private boolean pictureUpdate(Uri uri) {
        if (uri != null && currentStoredPicture != null) {
            try {
                Uri newUri = PicturesUtils.rotateAndCompressImageUri(getActivity(), uri, getString(R.string.app_name), currentStoredPicture);

                if (newUri != null) {
                    // The thumbnail is decoded from the compressed copy rather than from the
                    // original; 80 is passed through to decodeUri unchanged.
                    bitmapResizedList.add(PicturesUtils.decodeUri(getActivity(), newUri, 80));
                    uriPicturesList.add(newUri);
                    storedPicturesList.add(currentStoredPicture);
                    pictureAdapter.notifyDataSetChanged();
                    return true;
                } else {
                    return false;
                }
            } catch (FileNotFoundException e) {
                return false;
            }

        } else {
            return false;
        }

    }

}

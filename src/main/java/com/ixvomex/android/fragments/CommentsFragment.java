/*
 * Shows the comments of one post and lets the user add one, while keeping a count of them. On
 * start it registers on the application's event bus and asks the post service for the comments.
 * Replies arrive as bus events tagged with this instance's random id, and only events with that
 * tag are handled. A new comment is sent to the service and shown at once, built from the user's
 * stored preferences; if the reply reports an error, the last list item is taken out again. On
 * pause the count is written back to the activity's post detail.
 */
package com.ixvomex.android.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.ellerel.dto.CommentDto;
import com.squareup.otto.Subscribe;
import com.ixvomex.android.ChefsApplication;
import com.ixvomex.android.R;
import com.ixvomex.android.WS.Events.CommentsEvent;
import com.ixvomex.android.WS.Events.ResponseEvent;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.adapters.CommentsListingAdapter;
import com.ixvomex.android.services.PostServices;
import com.ixvomex.android.servicesImpl.PostServicesImpl;

import java.util.Calendar;
import java.util.UUID;

import retrofit.client.Response;

public class CommentsFragment extends Fragment {

    /**
     * Tag sent with every request and checked on every bus event. Because the instance is
     * retained, it stays the same across configuration changes.
     */
    private final String fragmentUUID= UUID.randomUUID().toString();

    private PostServices postServices;
    private CommentsListingAdapter commentsListingAdapter;
    /**
     * Set from a loaded list, raised by each post and lowered when a post fails. handleError reads
     * it to choose between a full-screen error and a toast.
     */
    private int nbrOfComment=0;
    private LinearLayoutManager llm;
    private String postUuid;

    @InjectView(R.id.comments_recycler_view)RecyclerView mRecyclerView;
    @InjectView(R.id.new_comment) EditText newCommentTxtVw;
    @InjectView(R.id.no_comment_message) TextView noCommentMessageTxtView;
    @InjectView(R.id.new_comment_btn) Button postNewComment ;

    public int getNbrOfComment() {
        return nbrOfComment;
    }

    public CommentsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects an arguments bundle holding "postUuid"; without a bundle, getArguments() returns
        // null and this line throws.
        postUuid=getArguments().getString("postUuid");
        postServices= PostServicesImpl.getInstance();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Keeps this instance, and with it fragmentUUID, the adapter and the count, across
        // configuration changes.
        setRetainInstance(true);
        ((MainActivity) getActivity()).setOnLoadDisplay();
        setHasOptionsMenu(false);
        updateActionBar();

        View commentsView=inflater.inflate(R.layout.fragment_comments,container,false);
        ButterKnife.inject(this, commentsView);

        llm = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(llm);

        postNewComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String comment= newCommentTxtVw.getText().toString();
                // Only a truly empty field shows the toast; text made only of spaces is not empty
                // and gets posted.
                if(comment.isEmpty())
                    Toast.makeText(getActivity(), getResources().getString(R.string.toast_no_content_in_comment), Toast.LENGTH_LONG).show();
                else
                    postNewComment(comment);
            }
        });

        return commentsView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sends the comment, then shows a matching CommentDto without waiting for the reply. The DTO
     * is built from the current time and the activity's private preferences.
     */
    private void postNewComment(String comment){
        postServices.postComment(fragmentUUID,postUuid,comment);
        CommentDto newComment= new CommentDto();
        newComment.setComment(comment);
        Calendar calendar=Calendar.getInstance();
        newComment.setDate(calendar.getTime());
        newComment.setTimeMillisecond(calendar.getTimeInMillis());
        newComment.setPostUuid(postUuid);
        String username=getActivity().getPreferences(Context.MODE_PRIVATE).getString("firstname",null);
        // Name from preferences: firstname "Ana" and lastname "Li" give "Ana Li", only "Ana" gives
        // "Ana " with a trailing space, only "Li" gives "Li", and neither leaves null.
        if(username!=null)
            username=username+" ";
        String lastname=getActivity().getPreferences(Context.MODE_PRIVATE).getString("lastname",null);
        if(lastname!=null)
            username=(username!=null ? username : "")+lastname;
        newComment.setUserName(username);
        newComment.setHeadline(getActivity().getPreferences(Context.MODE_PRIVATE).getString("position", ""));
        // The same "uuid" value goes into the professional field when "meProfessional" is true,
        // and into the user field otherwise.
        if(getActivity().getPreferences(Context.MODE_PRIVATE).getBoolean("meProfessional",false))
            newComment.setProfessionalUuid(getActivity().getPreferences(Context.MODE_PRIVATE).getString("uuid", ""));
        else
            newComment.setUserUuid(getActivity().getPreferences(Context.MODE_PRIVATE).getString("uuid", ""));
        newComment.setUserPicture(getActivity().getPreferences(Context.MODE_PRIVATE).getString("picture", ""));

        if(commentsListingAdapter!=null) {
            commentsListingAdapter.insertItem(newComment);
            // The new comment is the last item, so scrolling to getItemCount() - 1 brings it into
            // view.
            mRecyclerView.scrollToPosition(commentsListingAdapter.getItemCount() - 1);
        }
        else{
            // With no adapter yet, no list has been shown, so the no-comment message is hidden and
            // a fresh adapter starts with this comment alone.
            noCommentMessageTxtView.setText("");
            noCommentMessageTxtView.setVisibility(View.GONE);
            commentsListingAdapter = new CommentsListingAdapter(getActivity(),newComment);
            mRecyclerView.setAdapter(commentsListingAdapter);
        }
        newCommentTxtVw.setText("");
        // Counted before the server answers; onNewCommentEvent lowers it again if the post fails.
        nbrOfComment++;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are delivered here only between this register and the unregister in onStop.
        ChefsApplication.getEventBus().register(this);
        Calendar calendar=Calendar.getInstance();
        // Each start asks again for the comments, passing the current time in milliseconds. The
        // reply comes back as a CommentsEvent carrying fragmentUUID.
        postServices.requestComments(fragmentUUID,postUuid,calendar.getTimeInMillis());
    }

    @Override
    public void onPause() {
        super.onPause();
        // the count is known once the comments came or one was added
        if(((MainActivity) getActivity()).getPostDtoDetail()!=null && commentsListingAdapter!=null)
            ((MainActivity) getActivity()).getPostDtoDetail().setNbComments(nbrOfComment);
        // Hides the soft keyboard, which may still be open from the comment field, when the screen
        // is left.
        InputMethodManager im = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        StatService.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ChefsApplication.getEventBus().unregister(this);
    }

    public void updateActionBar(){
        ((MainActivity)getActivity()).getSupportActionBar().show();
        ((MainActivity) getActivity()).setTitlePage(getString(R.string.comment_title_page));
        ((MainActivity)getActivity()).removeActionBarShadow(false);
        ((MainActivity)getActivity()).setRightButton(null,0,0);
    }

    @Subscribe
    public void onCommentsEventReceived(CommentsEvent event){
        // Events answering other fragments' requests carry another tag and are ignored.
        if(event!=null && event.getFragmentTag()==fragmentUUID) {
            if (event.isError()) {
                handleError(event.getErrorId());
            }
            else{
                ((MainActivity) getActivity()).setValidDisplay();
                // A non-empty list replaces the adapter and the count and scrolls to the last
                // comment. An empty list only shows the no-comment message and leaves the count
                // unchanged.
                if(event.getObject().size()>0) {
                    commentsListingAdapter = new CommentsListingAdapter(getActivity(), event.getObject());
                    nbrOfComment=event.getObject().size();
                    mRecyclerView.setAdapter(commentsListingAdapter);
                    mRecyclerView.scrollToPosition(commentsListingAdapter.getItemCount() - 1);
                }
                else{
                    noCommentMessageTxtView.setText(getString(R.string.no_comment_available));
                    noCommentMessageTxtView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Subscribe
    public void onNewCommentEvent(ResponseEvent event){
        if(event!=null && event.getFragmentTag()==fragmentUUID) {
            if(!event.isError()) {
                ((MainActivity) getActivity()).setValidDisplay();
                // On success the reply is only logged, as its HTTP status under this fragment's
                // tag.
                Response response = event.getObject();
                Log.d(fragmentUUID, String.valueOf(response.getStatus()));
            }
            else{
                // Undoes the early insert made by postNewComment. The count drops before
                // handleError runs, so a failed first comment brings it back to 0 and gives the
                // full-screen error.
                commentsListingAdapter.removeLastItem();
                nbrOfComment--;
                handleError(event.getErrorId());
            }
        }
    }

    /**
     * Looks up errorId as a string resource; any lookup failure falls back to unknown_error. With
     * a count of 0 the activity's error display replaces the screen. Otherwise a toast is shown,
     * so the existing list stays visible.
     */
    private void handleError(int errorId){
        String errorMessage;
        try{
            errorMessage=getResources().getString(errorId);
        }catch (Exception e){
            errorMessage=getResources().getString(R.string.unknown_error);
        }
        if(nbrOfComment==0)
            ((MainActivity) getActivity()).setErrorDisplay(errorMessage);
        else
            Toast.makeText(getActivity(),errorMessage, Toast.LENGTH_LONG).show();
    }
}

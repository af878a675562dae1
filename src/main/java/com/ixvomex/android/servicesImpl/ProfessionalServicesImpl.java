/*
 * Requests professional data from the REST backend and publishes the results on the application
 * event bus, keeping the last fetched professional profile in memory. Profile requests are queued
 * by fragment tag. A cached profile with the same uuid is delivered at once; otherwise a fetch
 * starts with an untagged ProfessionalRequestEvent. onResult then stores the returned profile and
 * posts a separately tagged event for each queued tag. Every other event passes straight through
 * onResult to the bus. putProfessional uploads the pictures that qualify through
 * PictureServicesimpl before sending the profile, then clears the cache so the next lookup asks
 * the server again.
 */
package com.ixvomex.android.servicesImpl;

import android.app.Activity;
import android.net.Uri;

import com.ellerel.dto.PositionDto;
import com.ellerel.dto.ProfessionalDto;
import com.ellerel.dto.unmapped.UserSimplifiedDto;
import com.ixvomex.android.ChefsApplication;
import com.ixvomex.android.R;
import com.ixvomex.android.RestAPIConstants;
import com.ixvomex.android.WS.Events.DefaultEvent;
import com.ixvomex.android.WS.Events.FeaturedProfessionalsEvent;
import com.ixvomex.android.WS.Events.IntegerFollowersEvent;
import com.ixvomex.android.WS.Events.ProfessionalPositionsEvent;
import com.ixvomex.android.WS.Events.ProfessionalRequestEvent;
import com.ixvomex.android.WS.Events.ProfessionalUpdateEvent;
import com.ixvomex.android.WS.Events.ResponseEvent;
import com.ixvomex.android.WS.Interfaces.ProfessionalWS_v1;
import com.ixvomex.android.retrofit.RestServices;
import com.ixvomex.android.services.ProfessionalService;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.apache.http.HttpException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;

import retrofit.client.Response;

/**
 * Also acts as the response handler for its own requests, so onResult sees every event before the
 * bus does.
 */
public class ProfessionalServicesImpl implements ProfessionalService, RestServices.WSresponseHandler {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static ProfessionalServicesImpl instance;

    /**
     * One-entry cache: the last professional returned by a profile request, or null after
     * setCurrentProfessionalObsolete or putProfessional.
     */
    private ProfessionalDto professionalDto;
    /**
     * Fragment tags waiting for the profile that is being fetched or served; it is drained whole
     * each time a profile result or error is delivered.
     */
    private static Queue<String> queueFragmentUUIDs;

    /**
     * Picture uploader used by putProfessional; it is fetched once, when this object is built.
     */
    PictureServicesimpl pictureservice = PictureServicesimpl.getInstance();

    /**
     * Creating the instance runs the private constructor, which is the only place the queue is
     * allocated.
     */
    public static ProfessionalServicesImpl getInstance() {
        if (instance == null) {
            instance = new ProfessionalServicesImpl();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way in; it allocates the static queue that the other
     * methods assume is non-null.
     */
    private ProfessionalServicesImpl() {
        queueFragmentUUIDs = new LinkedList<String>();
    }
    
    @Override
    public void setCurrentProfessionalObsolete(){
        professionalDto = null;
    }
    
    /**
     * Loads a page of featured professionals from paginationStart; the list of UserSimplifiedDto
     * arrives as a FeaturedProfessionalsEvent.
     */
    @Override
    public void requestFeaturedChefs(final int paginationStart, final String fragmentTag) {

        new RestServices<List<UserSimplifiedDto>, ProfessionalWS_v1>() {
            @Override
            public List<UserSimplifiedDto> getResult(ProfessionalWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                return mService.getFeaturedProfessionals(paginationStart);
            }
        }.fetch(ChefsApplication.getRestClient().getProfessionalWS_v1_apiService(), new FeaturedProfessionalsEvent(fragmentTag), this);

    }

    /**
     * Loads the list of positions; it takes no parameters beyond the fragment tag.
     */
    @Override
    public void requestPositions(final String fragmentTag) {

        new RestServices<List<PositionDto>, ProfessionalWS_v1>() {
            @Override
            public List<PositionDto> getResult(ProfessionalWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                return mService.getPositions();
            }
        }.fetch(ChefsApplication.getRestClient().getProfessionalWS_v1_apiService(), new ProfessionalPositionsEvent(fragmentTag), this);

    }

    /**
     * Follows a professional; the outcome is a ResponseEvent passed through onResult to the bus.
     */
    @Override
    public void postFollow(final String professionalUuid, final String fragmentTag) {

        new RestServices<Response, ProfessionalWS_v1>() {

            @Override
            public Response getResult(ProfessionalWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                return mService.postFollow(professionalUuid);
            }

        }.fetch(ChefsApplication.getRestClient().getProfessionalWS_v1_apiService(), new ResponseEvent(fragmentTag), this);
    }

    /**
     * Unfollows a professional, reporting through the same ResponseEvent type as postFollow.
     */
    @Override
    public void postUnfollow(final String professionalUuid, final String fragmentTag) {

        new RestServices<Response, ProfessionalWS_v1>() {

            @Override
            public Response getResult(ProfessionalWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                return mService.postUnfollow(professionalUuid);
            }

        }.fetch(ChefsApplication.getRestClient().getProfessionalWS_v1_apiService(), new ResponseEvent(fragmentTag), this);

    }

    /**
     * The tag is queued before the cache is checked, so both paths answer through
     * busPostProfessionalForFragments. With fragments A and B both asking before any response,
     * both tags are queued. The first result to arrive is posted to A and B and empties the queue,
     * so a second result for the same uuid finds no tags to post to. A blank uuid queues nothing.
     */
    @Override
    public synchronized void requestProfessionalProfile(final String uuid, String fragmentTag) {
        if (uuid != null && !uuid.equals("")) {

            queueFragmentUUIDs.add(fragmentTag);
            // Cache hit: the stored profile is sent to every queued tag at once, with no request
            // made.
            if (professionalDto != null && professionalDto.getUuid().equals(uuid)) {
                busPostProfessionalForFragments(false, -1);
            } else {

                try {
                    new RestServices<ProfessionalDto, ProfessionalWS_v1>() {
                        @Override
                        public ProfessionalDto getResult(ProfessionalWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                            return mService.get(uuid);
                        }
                    }.fetch(ChefsApplication.getRestClient().getProfessionalWS_v1_apiService(), new ProfessionalRequestEvent(null), this);
                } catch (Exception e) {
                    e.getMessage();
                    // A failure while starting the request still empties the queue, so waiting
                    // fragments get an error event with the unknown_error string id.
                    busPostProfessionalForFragments(true, R.string.unknown_error);
                }
            }
        }
    }

    /**
     * Empties the queue, posting one new ProfessionalRequestEvent per tag. On success each event
     * carries the cached professionalDto; on error each carries only errorId, which callers pass
     * as -1 when there is no error.
     */
    public void busPostProfessionalForFragments(boolean isError, int errorId) {

        String currentElement = queueFragmentUUIDs.poll();
        while (currentElement != null) {

            ProfessionalRequestEvent event = new ProfessionalRequestEvent(currentElement);

            if (isError) {
                event.setError(isError);
                event.setErrorId(errorId);
            } else {
                event.setError(false);
                event.setObject(professionalDto);
            }
            // The next tag is polled before posting, so the loop ends as soon as poll returns null
            // on the empty queue.
            currentElement = queueFragmentUUIDs.poll();
            ChefsApplication.getEventBus().post(event);
        }
    }

    /**
     * Picture uploads are started before the profile PUT. The profile picture and the cover each
     * go up only if their picture object exists, has a non-empty file name and has a non-null Uri.
     * Both use the PROFESSIONAL_PICTURE_TYPE constant. professional itself must be non-null, since
     * its getters are called first.
     */
    @Override
    public void putProfessional(final ProfessionalDto professional, Uri imageProfileUri, Uri imageCoverUri, String fragmentTag, Activity activity) {
        if (professional.getProfilePicture() != null) {
            String imageProfile = professional.getProfilePicture().getPictureFileName();
            if (imageProfile != null && !imageProfile.equals("") && imageProfileUri != null) {
                pictureservice.putPicture(imageProfile, imageProfileUri, fragmentTag, activity, RestAPIConstants.PROFESSIONAL_PICTURE_TYPE);
            }
        }
        if (professional.getBackGroundPicture() != null) {
            String imageCover = professional.getBackGroundPicture().getPictureFileName();
            if (imageCover != null && !imageCover.equals("") && imageCoverUri != null) {
                pictureservice.putPicture(imageCover, imageCoverUri, fragmentTag, activity, RestAPIConstants.PROFESSIONAL_PICTURE_TYPE);
            }
        }
        try {

            new RestServices<Response, ProfessionalWS_v1>() {
                @Override
                public Response getResult(ProfessionalWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                    return mService.put(professional);
                }
            }.fetch(ChefsApplication.getRestClient().getProfessionalWS_v1_apiService(), new ProfessionalUpdateEvent(fragmentTag), this);
            // the server may yet refuse it: the next request asks it for the profile
            this.professionalDto = null;
        } catch (Exception e) {
            e.getMessage();
            // The error is built here and routed through onResult; because it is not a
            // ProfessionalRequestEvent it goes to the bus tagged with fragmentTag.
            ProfessionalUpdateEvent event = new ProfessionalUpdateEvent(fragmentTag);
            event.setError(true);
            event.setErrorId(R.string.unknown_error);
            onResult(event);
        }

    }

    /**
     * Profile results are taken out of the normal flow. A success replaces the cache and fans out
     * to the queued tags; an error fans out with the server's errorId. Every other event type is
     * posted unchanged.
     */
    @Override
    public void onResult(DefaultEvent<?> eventObject) {
        if (eventObject instanceof ProfessionalRequestEvent) {
            if (!eventObject.isError()) {
                professionalDto = (ProfessionalDto) eventObject.getObject();
                busPostProfessionalForFragments(false, -1);
            } else {
                busPostProfessionalForFragments(true, eventObject.getErrorId());
            }
        } else {
            ChefsApplication.getEventBus().post(eventObject);
        }
    }

    /**
     * Loads the follower count as an IntegerFollowersEvent; a blank professionalUuid sends nothing
     * and posts no event.
     */
    @Override
    public void requestNbFollowers(final String fragmentTag, final String professionalUuid) {
        if (professionalUuid != null && !professionalUuid.equals("")) {
            try {
                new RestServices<Integer, ProfessionalWS_v1>() {
                    @Override
                    public Integer getResult(ProfessionalWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                        return mService.getNbFollowers(professionalUuid);
                    }
                }.fetch(ChefsApplication.getRestClient().getProfessionalWS_v1_apiService(), new IntegerFollowersEvent(fragmentTag), this);
            } catch (Exception e) {
                e.getMessage();
                // A failure while starting the request is turned into an IntegerFollowersEvent
                // with the unknown_error id, so the requesting fragment still hears back.
                IntegerFollowersEvent event = new IntegerFollowersEvent(fragmentTag);
                event.setError(true);
                event.setErrorId(R.string.unknown_error);
                onResult(event);
            }
        }
    }

}

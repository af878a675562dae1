/*
 * Shows a venue's address, city, description and a swipeable picture strip as the header row of a
 * RecyclerView. createInstance inflates the row, and the constructor binds its views through
 * ButterKnife and keeps a Picasso instance. bind then fills the text views from a
 * BusinessEntityDto and installs a fresh inner pager adapter. That adapter reads picture file
 * names from the dto stored by the last bind and loads each page's image with the holder's
 * Picasso, using a base URL taken from the hosting MainActivity.
 */
package com.ixvomex.android.viewHolders;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ellerel.dto.BusinessEntityDto;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;
import com.ixvomex.android.R;
import com.ixvomex.android.activities.MainActivity;

public class BusinessEntityHeaderViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = BusinessEntityHeaderViewHolder.class.getSimpleName();

    @InjectView(R.id.city)
    TextView venueCityCountry;

    @InjectView(R.id.pictures_pager)
    ViewPager picturesPager;

    @InjectView(R.id.venue_address)
    TextView venueAddress;

    @InjectView(R.id.pictures_indicator)
    CirclePageIndicator picturesIndicator;

    @InjectView(R.id.about_venue)
    TextView venueAbout;

    private Context context;

    private Picasso picasso;

    private BusinessEntityDto businessEntityDto;

    public BusinessEntityHeaderViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        picasso = Picasso.with(context);
        // Must run before bind, which writes into the injected views.
        ButterKnife.inject(this, itemView);
    }

    public static BusinessEntityHeaderViewHolder createInstance(ViewGroup viewGroup, Context context) {
        // Inflates against the parent for correct layout params but does not attach, since
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_business_entity_header, viewGroup, false);
        return new BusinessEntityHeaderViewHolder(view, context);
    }

    public void bind(BusinessEntityDto businessEntityDto) {
        // Stored first because pager pages built later read their picture file names from this
        // field, not from the argument.
        this.businessEntityDto = businessEntityDto;
        String address = "";
        if (businessEntityDto.getAddress() != null) {
            address = businessEntityDto.getAddress();
        }
        String crossRoad = "";
        if (businessEntityDto.getCrossroad() != null) {
            crossRoad = businessEntityDto.getCrossroad();
        }

        // With a crossroad, both parts fill the address_near string and pass through
        // Html.fromHtml, so markup in the resource is rendered, and a null address shows as an
        // empty part; without one, the plain address is shown.
        if (!crossRoad.isEmpty()) {
            venueAddress.setText(Html.fromHtml(String.format(context.getString(R.string.address_near), address, crossRoad)));
        } else {
            venueAddress.setText(address);
        }

        if (businessEntityDto.getCity() != null &&
                businessEntityDto.getCity().getName() != null) {
            // The country part always comes from the china string resource; a missing city or city
            // name leaves this text unchanged.
            venueCityCountry.setText(Html.fromHtml(String.format(context.getString(R.string.city_country),
                    businessEntityDto.getCity().getName(), context.getString(R.string.china))));

        }

        // A null description leaves the text as it was.
        if (businessEntityDto.getAbout() != null) {
            venueAbout.setText(businessEntityDto.getAbout());
        }

        // A new adapter is made on each bind, sized by the picture count; the pager creates the
        // pages themselves as it needs them.
        PicturesPagerAdapter picturesAdapter = new PicturesPagerAdapter(context, businessEntityDto.getPictures().size());
        picturesPager.setAdapter(picturesAdapter);
        picturesIndicator.setVisibility(View.VISIBLE);
        picturesIndicator.setViewPager(picturesPager);

        // The dots are hidden when there is at most one picture to page through.
        if (businessEntityDto.getPictures().size() > 1) {
            picturesIndicator.setVisibility(View.VISIBLE);
        } else {
            picturesIndicator.setVisibility(View.GONE);
        }
    }


    /**
     * Inner rather than static, so it reaches the holder's businessEntityDto and picasso.
     */
    public class PicturesPagerAdapter extends PagerAdapter {
        /** Context. */
        Context mContext;
        /** Layout Inflater. */
        LayoutInflater mLayoutInflater;
        /** Number of pictures. */
        int size;


        public PicturesPagerAdapter(Context context, int size) {
            mContext = context;
            Picasso.with(context);
            this.size = size;

            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page root as its key, so a page matches its key
            // only by identity; the cast expects that root to be a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.view_picture_pager, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            // The tag lets findViewWithTag below locate this same image view inside the page.
            imageView.setTag(position);

            String pictUrl = "";
            try {
                // Any NullPointerException while building the URL, such as from a null picture
                // entry, leaves it empty, and the page then shows no image.
                pictUrl = ((MainActivity) mContext).getCURRENT_S3_VENUES_BASE_URL() +
                        businessEntityDto.getPictures().get(position).getPictureFileName();

            } catch (NullPointerException e) {
                pictUrl = "";
            }

            try {
                if (!pictUrl.isEmpty()) {
                    picasso.load(pictUrl).into((ImageView) itemView.findViewWithTag(position));
                }
            } catch (Exception e) {
                Log.d(TAG, "Image View error: " + e.getMessage());
            }

            // The pager expects the adapter to add the page to the container itself before
            // returning it.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }

}

package com.ixvomex.android.widgets.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixvomex.android.R;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.utils.CircleTransform;

import java.util.List;

/**
 * This class is the adapter that will be used to create each item
 * in the menu.
 * It uses three different inside views :
 * - a header showing the professional name and pictures
 * - DrawerItem to display a normal navigation view
 * - a separator in the navigation view
 * <p>
 * {@link ViewHolder.DrawerHeaderViewHolder} is used to create the header
 * {@link ViewHolder.DrawerItemViewHolder} is used to create a new item
 * {@link ViewHolder.DrawerSeparatorViewHolder} is used to create a new separator
 */

public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {

	// Used to handle differents type of view
	private static final int VIEW_HEADER = 0;
	private static final int VIEW_SEPARATOR = 1;
	private static final int VIEW_ITEM = 2;
	// Positions of the header and the separators in the list
	private static final int HEADER_POSITION = 0;
	/**
	 * The type of a row depends only on its position, so the item list must hold separator entries
	 * at exactly positions 5 and 8.
	 */
	private static final int SEPARATOR_1_POSITION = 5;
	private static final int SEPARATOR_2_POSITION = 8;

	Context mContext;
    int layoutResID;
    List<DrawerItem> drawerItemList;
	private Picasso picasso;

	/**
	 * The context must be an Activity, since getView casts it to Activity; the header also needs
	 * it to be a MainActivity.
	 */
	public CustomDrawerAdapter(Context context, int layoutResourceID, List<DrawerItem> listItems) {
        super(context, layoutResourceID, listItems);
        mContext         = context;
        drawerItemList   = listItems;
        layoutResID      = layoutResourceID;
		picasso = Picasso.with(context);
	}

	@Override
	public int getItemViewType(int position) {
		return position == HEADER_POSITION ? VIEW_HEADER
				: position == SEPARATOR_1_POSITION || position == SEPARATOR_2_POSITION ? VIEW_SEPARATOR : VIEW_ITEM;
	}

	@Override
	public int getCount() {
		return drawerItemList.size();
	}

	@Override
	public int getViewTypeCount() {
		// This must count every value getItemViewType returns (0 to 2), or ListView recycling
		// breaks.
		return 3;
	}

	/**
	 * This method is used to populate the view
	 *
	 * @param position the position of the view in the list
	 * @param convertView The old view
	 * @param parent The parent view group
	 * @return the view to display
	 */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		// Vars to retrieve the view last stating
		ViewHolder.DrawerItemViewHolder drawerViewHolder;
		// The new view we display
		View view;

		// Get the view type. Depends on it inflate old views or create and the new one with the good ... layout
		int type = getItemViewType(position);

		// Will be used to create the view into the parent view group
		LayoutInflater mInflater = ((Activity)mContext).getLayoutInflater();
		// According to the view type
		switch (type) {
			// Header type view

			case VIEW_HEADER:
				// The preferences are read only when the header is first inflated, so a recycled
				// header keeps the name and pictures it got then.
				if (convertView == null) {

					view = mInflater.inflate(R.layout.view_drawer_header, parent, false);

					// Vars
					TextView professionalName;
					ImageView professionalCoverPicture;
					ImageView professionalPicture;

					// Init header views
					professionalName 			= (TextView) view.findViewById(R.id.professional_field_name);
					professionalCoverPicture 	= (ImageView) view.findViewById(R.id.image_cover);
					professionalPicture 		= (ImageView) view.findViewById(R.id.image_chef_picture);

					// Set the new holder
					ViewHolder.DrawerHeaderViewHolder headerViewHolder = new ViewHolder().new DrawerHeaderViewHolder();
					headerViewHolder.professionalName = professionalName;
					headerViewHolder.professionalPictureCover = professionalCoverPicture;
					headerViewHolder.professionalPicture = professionalPicture;

					// These preferences belong to this activity alone; a missing key gives an
					// empty string.
					SharedPreferences sharedPref = ((Activity)mContext).getPreferences(Context.MODE_PRIVATE);

					String firstname = sharedPref.getString("firstname", "");
					String lastname = sharedPref.getString("lastname", "");
					String pictureProfile = sharedPref.getString("picture", "");
					String pictureCover = sharedPref.getString("cover", "");

					// Init professional name
					headerViewHolder.professionalName.setText(firstname + " " + lastname);

					String pictProfileUrl;

					// Init professional picture
					if(!pictureProfile.isEmpty()){
						// An empty picture name skips the load, so no request is made with the
						// bare base URL.
						pictProfileUrl = ((MainActivity)mContext).getCURRENT_S3_PRO_BASE_URL() + pictureProfile;
						try {
							//set request creator
							picasso
									.load(pictProfileUrl)
									.transform(new CircleTransform())
									.into(headerViewHolder.professionalPicture);
						}catch (Exception e){
							Log.d("CustomDrawerAdapter", "Image profile not available");
						}
					}

					String pictCoverUrl;

					// Init professional cover picture
					if(!pictureCover.isEmpty()){
						pictCoverUrl = ((MainActivity)mContext).getCURRENT_S3_PRO_BASE_URL() + pictureCover;
						try {
							//set request creator
							picasso.load(pictCoverUrl).into(headerViewHolder.professionalPictureCover);
						}catch (Exception e){
							Log.d("CustomDrawerAdapter", "Image cover not available");
						}
					}

					// Set the tag to the view
					view.setTag(headerViewHolder);
				} else {
					view = convertView;
					// Recup the view holder already placed in the view
					ViewHolder.DrawerHeaderViewHolder holder = (ViewHolder.DrawerHeaderViewHolder) view.getTag();
				}
				break;

			// Separator type view
			case VIEW_SEPARATOR:
				if (convertView == null) {
					view = mInflater.inflate(R.layout.view_drawer_separator, parent, false);
					ViewHolder.DrawerSeparatorViewHolder separatorViewHolder = new ViewHolder().new DrawerSeparatorViewHolder();
					view.setTag(separatorViewHolder);
				} else {
					view = convertView;
					ViewHolder.DrawerSeparatorViewHolder holder = (ViewHolder.DrawerSeparatorViewHolder)view.getTag();
				}
				break;

			// Standard type view
			case VIEW_ITEM:
				if (convertView == null) {
					// The layout passed to the constructor must contain drawer_itemName and
					// drawer_icon, or the holder fields stay null.
					view = mInflater.inflate(layoutResID, parent, false);
					drawerViewHolder = new ViewHolder().new DrawerItemViewHolder();
					drawerViewHolder.ItemName = (TextView) view.findViewById(R.id.drawer_itemName);
					drawerViewHolder.icon = (ImageView) view.findViewById(R.id.drawer_icon);
					view.setTag(drawerViewHolder);
				} else {
					view = convertView;
					drawerViewHolder = (ViewHolder.DrawerItemViewHolder) convertView.getTag();
				}

				// Recup Drawer associate with the position
				DrawerItem dItem = this.drawerItemList.get(position);

				// Set icon if exists
				try {
					// getDrawable throws for an id with no resource. The name is set after the
					// icon, so a missing icon also skips the name, and a recycled row keeps its
					// old text.
					drawerViewHolder.icon.setImageDrawable(view.getResources().getDrawable(dItem.getImgResID()));
					// Set name
					drawerViewHolder.ItemName.setText(dItem.getItemName());
				} catch (Exception e){
					Log.e("Drawer Apdater", "No ressources provided for the header");
				}
				break;
			// This is not reached, because getItemViewType returns only the three types above.
			default:
				view = convertView;
		}
        return view;
    }


	//ViewHolder class
	public class ViewHolder {
		/**
		 * These are inner classes, so they need an enclosing ViewHolder instance, hence "new
		 * ViewHolder().new ...". This holder does not extend ViewHolder.
		 */
		public class DrawerItemViewHolder {
			TextView ItemName;
			ImageView icon;
		}

		public class DrawerHeaderViewHolder extends ViewHolder {
			TextView professionalName = null;
			ImageView professionalPictureCover = null;
			ImageView professionalPicture = null;
		}

		public class DrawerSeparatorViewHolder extends ViewHolder {

		}

	}
}

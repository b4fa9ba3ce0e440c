/*
 * Turns the mixed objects of a sectioned search list into row views. getItemViewType maps each
 * item's class to a view type from 0 to 5, and getCell uses that number twice: first to inflate
 * the matching layout when no view is offered for reuse, then to cast the item and pass it to that
 * type's fill method. Venue and user rows load their images over HTTP with a cache setting.
 */
package com.norbetec.pictawine.application.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfoType;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.ui.list.classes.adapters.AbstractSectionCellDrawer;
import com.zaltarix.libraries.ui.list.classes.adapters.ViewHolder;
import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.classes.venues.Venue;

import java.net.URL;

public class SearchCellDrawer extends AbstractSectionCellDrawer {

	/**
	 * Used for resource lookups: the map URL template and the venue placeholder drawables.
	 */
	private Context context;
	
	public SearchCellDrawer(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * A non-null convertView is filled as given, so it must have been inflated for the same view
	 * type, or the fill methods look up ids from a different layout.
	 */
	@Override
	public View getCell(View convertView, ViewGroup parent, Object object, int sectionIndex,
			 int indexInSection, int totalIndex) {
		
		int viewType = this.getItemViewType(object);
		if(convertView == null) {
			switch (viewType) {
				case 0:
					convertView = this.getInflater().inflate(R.layout.cell_search_title, parent, false);
					break;
				case 1:
					convertView = this.getInflater().inflate(R.layout.cell_search_icon_text, parent, false);
					break;
				case 2:
					convertView = this.getInflater().inflate(R.layout.cell_search_icon, parent, false);
					break;
				case 3:
					convertView = this.getInflater().inflate(R.layout.cell_search_text_bg, parent, false);
					break;
				case 4:
				// Venues and users share this layout, so both fill methods use the same view ids.
				case 5:
					convertView = this.getInflater().inflate(R.layout.cell_search_web_icon_text, parent, false);
					break;
			}				
		}

		// Each cast matches the class test in getItemViewType that produced this view type.
		switch (viewType) {
			case 0:
				this.fillTitleCell(convertView, (TitleCellModel)object);
				break;
			case 1:
				this.fillIconTextCell(convertView, (IconTextCellModel)object);
				break;
			case 2:
				this.fillIconCell(convertView, (IconCellModel)object);
				break;
			case 3:
				this.fillTextBgCell(convertView, (TextBgCellModel)object);
				break;
			case 4:
				this.fillVenueCell(convertView, (Venue)object, indexInSection);
				break;
			case 5:
				this.fillUserCell(convertView, (User)object);
				break;
		}
		
		return convertView;
	}

	private void fillUserCell(View convertView, User model) {
		WebImageView image = (WebImageView)ViewHolder.get(convertView, R.id.cell_search_web_icon_text_image);
		TextView text = (TextView)ViewHolder.get(convertView, R.id.cell_search_web_icon_text_text);
		text.setText(model.getUsername());
		try {
			HttpRequest request = new HttpRequest(model.getPicture());
			
			// The picture is requested with cache duration 86400 and the HEAVY type, the same
			// settings as the venue map request.
			HttpCacheInfo cacheInfo = new HttpCacheInfo();
			cacheInfo.setCacheDuration(86400);
			cacheInfo.setType(HttpCacheInfoType.HEAVY);
			request.setCacheInfo(cacheInfo);
			
			image.loadImage(request);
		} catch (Exception e) {
			LogManager.e(e);
		}
	}
	
	private void fillVenueCell(View convertView, Venue model, int indexInSection) {
		WebImageView image = (WebImageView)ViewHolder.get(convertView, R.id.cell_search_web_icon_text_image);
		// Without a venue or an address, the row shows empty text and a placeholder image instead
		// of a map.
		if(model != null && model.getAddress() != null) {
			TextView text = (TextView)ViewHolder.get(convertView, R.id.cell_search_web_icon_text_text);
			// City plus country code, e.g. Lyon and FR give "Lyon, FR", or just "FR" when the city
			// is null.
			StringBuilder sb = new StringBuilder();
			if(model.getAddress().getCity() != null) {
				sb.append(model.getAddress().getCity() + ", ");
			}
			sb.append(model.getAddress().getCountry().getCode());
			text.setText(sb.toString());
			try {
				// The URL template is formatted with latitude and longitude, so a missing
				// coordinate throws inside this try and is logged below.
				String url = context.getString(R.string.static_google_map_url, model.getAddress().getCoordinate().getLat(), model.getAddress().getCoordinate().getLon());
				
				HttpRequest request = new HttpRequest(new URL(url));
				
				HttpCacheInfo cacheInfo = new HttpCacheInfo();
				cacheInfo.setCacheDuration(86400);
				cacheInfo.setType(HttpCacheInfoType.HEAVY);
				request.setCacheInfo(cacheInfo);
				
				image.loadImage(request);
			} catch (Exception e) {
				LogManager.e(e);
			}
		} else {
			((TextView)ViewHolder.get(convertView, R.id.cell_search_web_icon_text_text)).setText(null);
			Drawable drawable;
			// The placeholder follows the row's position in its section: index 2 picks the 02
			// drawable, index 3 the 03 drawable, and any other index, such as 0 or 5, the 01
			// drawable.
			if(indexInSection == 2) {
				drawable = context.getResources().getDrawable(R.drawable.ph_no_venue_filter_02);
			} else if (indexInSection == 3){
				drawable = context.getResources().getDrawable(R.drawable.ph_no_venue_filter_03);
			} else {
				drawable = context.getResources().getDrawable(R.drawable.ph_no_venue_filter_01);
			}
			
			if(drawable != null) {
				image.setImageDrawable(drawable);
			}
		}
	}
	
	private void fillIconTextCell(View convertView, IconTextCellModel model) {
		TextView textView = (TextView)ViewHolder.get(convertView, R.id.cell_search_icon_text);
		// A non-positive title id leaves the text view unchanged.
		if(model.getTitleRes() > 0) {
			textView.setText(model.getTitleRes());
		}
		
		// A positive id is drawn above the text; otherwise all compound drawables are cleared, so
		// a reused view drops its old icon.
		if(model.getIconRes() > 0) {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, model.getIconRes(), 0, 0);
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		
	}
	
	private void fillTitleCell(View convertView, TitleCellModel model) {
		TextView title = (TextView) ViewHolder.get(convertView, R.id.cell_search_title);
		title.setText(model.getTitleRes());
	}
	
	private void fillIconCell(View convertView, IconCellModel model) {
		ImageView icon = (ImageView) ViewHolder.get(convertView, R.id.cell_search_icon);
		// A non-positive id leaves the image view's current content.
		if(model.getIconRes() > 0) {
			icon.setImageResource(model.getIconRes());
		}
		
	}
	
	private void fillTextBgCell(View convertView, TextBgCellModel model) {
		TextView text = (TextView) ViewHolder.get(convertView, R.id.cell_search_text_bg_text);
		text.setText(model.getTitleString());
	}
	
	@Override
	public int getItemViewType(Object item) {
		// Items of any other class fall back to 0, the title type.
		int viewType = 0;
		
		if(item instanceof TitleCellModel) {
			viewType = 0;
		} else if(item instanceof IconTextCellModel) {
			viewType = 1;
		} else if (item instanceof IconCellModel) {
			viewType = 2;
		} else if (item instanceof TextBgCellModel) {
			viewType = 3;
		} else if(item instanceof Venue){
			viewType = 4;
		} else if(item instanceof User) {
			viewType = 5;
		}
		
		return viewType;
	}

}

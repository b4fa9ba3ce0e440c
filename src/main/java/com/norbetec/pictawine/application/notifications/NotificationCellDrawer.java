/*
 * Fills a list row for one notification with the sender's picture, a sentence that starts with the
 * sender's name in pink, a short date and, for friend requests only, a pair of confirm and later
 * buttons. getCell inflates the row layout only when no view is handed in for reuse, then
 * fillNotificationCell writes every field into it. The buttons forward taps to the
 * INotificationCellListener given to the constructor; when that listener is null, taps are
 * ignored.
 */
package com.norbetec.pictawine.application.notifications;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.utils.DateUtils;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfoType;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.ui.component.classes.DGButton;
import com.zaltarix.libraries.ui.component.classes.DGTextView;
import com.zaltarix.libraries.ui.list.classes.adapters.AbstractCellDrawer;
import com.zaltarix.libraries.ui.list.classes.adapters.ViewHolder;
import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.domains.classes.notifications.Notification;
import com.norbetec.pictawine.domains.classes.notifications.NotificationType;
import com.norbetec.pictawine.domains.classes.users.User;

public class NotificationCellDrawer extends AbstractCellDrawer {

	private Context context;
	private INotificationCellListener listener;
	
	public NotificationCellDrawer(Context c, INotificationCellListener aListener) {
		super(c);
		this.context = c;
		this.listener = aListener;
	}

	@Override
	public View getCell(View convertView, ViewGroup parent, Object model, int position) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.cell_notification, parent, false);
		}
		// A model that is not a Notification throws ClassCastException, while a null model passes
		// the cast and leaves the row untouched.
		fillNotificationCell(convertView, (Notification) model);
		return (convertView);
	}
	
	private void fillNotificationCell(View convertView, final Notification notification) {
		WebImageView picture = ViewHolder.get(convertView, R.id.cell_notification_picture);
		DGTextView text = ViewHolder.get(convertView, R.id.cell_notification_text);
		RelativeLayout optionsLayout = ViewHolder.get(convertView, R.id.cell_notification_options_sublayout);
		DGButton confirmButton = ViewHolder.get(convertView, R.id.cell_notification_confirm_button);
		DGButton laterButton = ViewHolder.get(convertView, R.id.cell_notification_later_button);
		DGTextView date = ViewHolder.get(convertView, R.id.cell_notification_date);

		// Without a notification or its user, no view in the row is written, so the row keeps
		// whatever it showed before.
		if (notification != null && notification.getUser() != null) {
			User user = notification.getUser();

			// A failure to build or load the image request is only logged, so the text, buttons
			// and date are still filled.
			try {
				HttpRequest request = new HttpRequest(user.getPicture());
				HttpCacheInfo cacheInfo = new HttpCacheInfo();
				// one day, in seconds
				cacheInfo.setCacheDuration(86400);
				cacheInfo.setType(HttpCacheInfoType.HEAVY);
				request.setCacheInfo(cacheInfo);
				picture.loadImage(request);
			} catch (Exception e) {
				LogManager.e(e);
			}
			
			// Starting the builder with the username lets the color span below cover exactly the
			// characters of the name.
			SpannableStringBuilder ssb = new SpannableStringBuilder(user.getUsername());
			ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.pw_light_pink_color));
			
			switch (notification.getType()) {
				case NotificationType.NEW_FRIEND :
					ssb.append(" " + context.getResources().getString(R.string.has_joined_pictawine));
					break;
				case NotificationType.FRIEND_LIKES_POST :
					ssb.append(" " + context.getResources().getString(R.string.likes_your_post));
					break;
				case NotificationType.TAGGED_IN_POST :
					ssb.append(" " + context.getResources().getString(R.string.tag_you_in_a_post));
					break;
				case NotificationType.FRIEND_COMMENTS_POST :
					ssb.append(" " + context.getResources().getString(R.string.has_commented_one_of_your_post));
					break;
				case NotificationType.FRIEND_REQUEST :
					ssb.append(" " + context.getResources().getString(R.string.want_to_be_your_friend_on_pictawine));
					break;
				case NotificationType.FRIEND_REQUEST_CONFIRMED :
					ssb.append(" " + context.getResources().getString(R.string.is_now_your_friend));
					break;
			}
			// For a four-character username the span covers indexes 0 to 4, which colors the name
			// but not the appended phrase. A type not listed in the switch leaves the text as the
			// name alone.
			ssb.setSpan(fcs, 0, user.getUsername().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			text.setText(ssb);
			
			// Listeners are attached on each bind, so the notification they capture is the one
			// this reused row currently shows. For other types the whole options block is set to
			// GONE, so it takes no space and its buttons cannot be tapped.
			if (notification.getType().intValue() == NotificationType.FRIEND_REQUEST) {
				confirmButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onConfirmButtonClick(notification);
						}
					}
				});
				laterButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onLaterButtonClick(notification);
						}
					}
				});
				optionsLayout.setVisibility(View.VISIBLE);
			} else {
				optionsLayout.setVisibility(View.GONE);
			}
			
			// Two-digit day followed by the full month name, with no year.
			date.setText(DateUtils.format(notification.getDate(), "dd MMMM"));
		}
	}

}

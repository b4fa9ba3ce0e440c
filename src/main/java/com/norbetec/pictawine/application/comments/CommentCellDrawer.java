/*
 * Renders one comment row in a list. getCell reuses the recycled view or inflates cell_comment,
 * then fillCommentCell finds the row's views through ViewHolder and fills in the owner's picture,
 * the content with its tagged users, the formatted time and the owner's username. The time pattern
 * comes from a string resource and the device locale, and the drawer builds it once in its
 * constructor.
 */
package com.norbetec.pictawine.application.comments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfoType;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.ui.list.classes.adapters.AbstractCellDrawer;
import com.zaltarix.libraries.ui.list.classes.adapters.ViewHolder;
import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.widgets.IPWTextViewListener;
import com.norbetec.pictawine.application.widgets.PWTextView;
import com.norbetec.pictawine.domains.classes.comments.Comment;

import java.text.SimpleDateFormat;

public class CommentCellDrawer extends AbstractCellDrawer {

    private SimpleDateFormat timeFormat;
    private IPWTextViewListener listener;

    public CommentCellDrawer(Context context, IPWTextViewListener listener) {
        super(context);
        this.listener = listener;
        // One formatter is shared by every cell this drawer fills.
        this.timeFormat = new SimpleDateFormat(context.getString(R.string.date_format_timeline_cell_hour), context.getResources().getConfiguration().locale);
    }

    @Override
    public View getCell(View convertView, ViewGroup parent, Object model, int position) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.cell_comment, parent, false);
        }
        // The model must be a Comment, or the cast throws ClassCastException.
        fillCommentCell(convertView, (Comment) model);
        return convertView;
    }

    private void fillCommentCell(View convertView, Comment model) {
        WebImageView picture = ViewHolder.get(convertView, R.id.cell_comment_picture);
        PWTextView text = ViewHolder.get(convertView, R.id.cell_comment_text);
        TextView time = ViewHolder.get(convertView, R.id.cell_comment_time);
        PWTextView userName = ViewHolder.get(convertView, R.id.cell_comment_user_name);
        // Image loading is wrapped so a bad picture address or request error is only logged, and
        // the text fields are still filled.
        try {
            HttpRequest request =  new HttpRequest(model.getOwner().getPicture());
            HttpCacheInfo cacheInfo = new HttpCacheInfo();
            // 86400 seconds keeps a downloaded picture cached for one day.
            cacheInfo.setCacheDuration(86400);
            cacheInfo.setType(HttpCacheInfoType.HEAVY);
            request.setCacheInfo(cacheInfo);
            picture.loadImage(request);
        } catch (Exception e) {
            LogManager.e(e);
        }
        text.setText(model.getContent(), model.getTaggedUsers());
        time.setText(timeFormat.format(model.getDate()));
        userName.setText(model.getOwner().getUsername());
        // Every filled cell gets the same listener that was passed to the constructor.
        text.setListener(listener);
    }
}

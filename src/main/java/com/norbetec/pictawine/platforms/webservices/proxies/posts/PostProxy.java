/*
 * Converts the fields of a Post. "date" uses a date-time pattern, and "picture" and "thumbnail"
 * use the shared URLTransformer. Nested owner, tagged users, likers, comments, details, wine,
 * venue, tags and price go through ModelTransformer wrappers around their own proxies. User data
 * appears under three keys and comment data under two, and each gets its own new proxy. Keys
 * mapped by CommonResultProxy win over these, and unmatched keys yield null.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.posts;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.dates.DateTransformer;
import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.zaltarix.libraries.network.classes.transformers.URLTransformer;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.norbetec.pictawine.domains.classes.prices.Price;
import com.norbetec.pictawine.domains.classes.tags.Tag;
import com.norbetec.pictawine.platforms.webservices.proxies.comments.CommentProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.users.UserProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.venues.VenueProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.wines.WineProxy;

public class PostProxy extends CommonResultProxy {

    public PostProxy() {
        this(Post.class);
    }

    public PostProxy(Class<?> modelClass) {
        super(modelClass);
    }

    /**
     * A miss builds a new transformer, usually with a new nested proxy, and records it with
     * setObjectTransformer under aKey. Only the URL keys reuse a shared instance. aKey must not be
     * null once the superclass misses.
     */
    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer ot = super.getObjectTransformer(aKey);
        if (ot == null) {
            if(aKey.equals("date")){
                ot = new DateTransformer("yyyy-MM-dd HH:mm:ss");
            } else if(aKey.equals("picture")){
                ot = URLTransformer.getSharedInstance();
            } else if(aKey.equals("thumbnail")){
                ot = URLTransformer.getSharedInstance();
            } else if(aKey.equals("owner")){
                ot = new ModelTransformer(new UserProxy());
            } else if(aKey.equals("details")){
                ot = new ModelTransformer(new CommentProxy());
            } else if(aKey.equals("tagged_users")){
                ot = new ModelTransformer(new UserProxy());
            } else if(aKey.equals("comments")){
                ot = new ModelTransformer(new CommentProxy());
            } else if(aKey.equals("wine")){
                ot = new ModelTransformer(new WineProxy());
            } else if(aKey.equals("venue")){
                ot = new ModelTransformer(new VenueProxy());
            } else if(aKey.equals("likers")){
                ot = new ModelTransformer(new UserProxy());
            } else if(aKey.equals("tags")){
                // Tags and prices are wrapped in a plain ModelProxy on their domain class rather
                // than a dedicated proxy subclass.
                ot = new ModelTransformer(new ModelProxy(Tag.class));
            } else if(aKey.equals("price")){
                ot = new ModelTransformer(new ModelProxy(Price.class));
            }
            if (ot != null) {
                this.setObjectTransformer(aKey, ot);
            }
        }
        return ot;
    }
}

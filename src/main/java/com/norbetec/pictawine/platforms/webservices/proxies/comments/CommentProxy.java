/*
 * Resolves transformers for a Comment's keys: date uses the pattern yyyy-MM-dd HH:mm:ss, and owner
 * and tagged_users each get their own UserProxy-backed ModelTransformer. Post uses PostProxy, tags
 * uses a plain Tag ModelProxy, and result nests another CommentProxy. CommonResultProxy is
 * consulted first, so code and any transformer already registered win over these branches.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.comments;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.dates.DateTransformer;
import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.comments.Comment;
import com.norbetec.pictawine.domains.classes.tags.Tag;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.posts.PostProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.users.UserProxy;

public class CommentProxy extends CommonResultProxy {

    public CommentProxy() {
        this(Comment.class);
    }

    public CommentProxy(Class<?> modelClass) {
        super(modelClass);
    }

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer transformer = super.getObjectTransformer(aKey);
        if (transformer == null) {
            if (aKey.equals("date")) {
                transformer = new DateTransformer("yyyy-MM-dd HH:mm:ss");
            } else if (aKey.equals("result")) {
                // A CommentProxy is built here only when the result key is looked up, not in the
                // constructor, so creating one comment proxy does not recursively create another.
                // Each nesting level gets its own proxy on demand.
                transformer = new ModelTransformer(new CommentProxy());
            } else if (aKey.equals("owner")) {
                transformer = new ModelTransformer(new UserProxy());
            } else if (aKey.equals("post")) {
                transformer = new ModelTransformer(new PostProxy());
            } else if (aKey.equals("tagged_users")) {
                transformer = new ModelTransformer(new UserProxy());
            } else if (aKey.equals("tags")) {
                transformer = new ModelTransformer(new ModelProxy(Tag.class));
            }
            if (transformer != null) {
                setObjectTransformer(aKey, transformer);
            }
        }
        return transformer;
    }
}

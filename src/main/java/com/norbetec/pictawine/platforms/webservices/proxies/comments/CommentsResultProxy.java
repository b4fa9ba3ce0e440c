/*
 * Fills a CommentsResult: the result key is bound to the setter name setComments and is converted
 * by a ModelTransformer over a new CommentProxy. That proxy in turn resolves the dates, owners,
 * posts, tags and nested comments of each item. Keys other than result fall back to
 * CommonResultProxy and otherwise return null.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.comments;

import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.results.CommentsResult;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;

public class CommentsResultProxy extends CommonResultProxy {

    public CommentsResultProxy() {
        this(CommentsResult.class);
    }

    public CommentsResultProxy(Class<?> modelClass) {
        super(modelClass);
        setSetter("result", "setComments");
    }

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer transformer = super.getObjectTransformer(aKey);
		if (transformer == null) {
            if (aKey.equals("result")) {
                transformer = new ModelTransformer(new CommentProxy());
            }
            if (transformer != null) {
                setObjectTransformer(aKey, transformer);
            }
		}
		return transformer;
    }
}

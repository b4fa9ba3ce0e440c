/*
 * Fills a PostsResult through setPosts, converting the "result" value with a PostProxy-backed
 * ModelTransformer. It differs from PostResultProxy only in model class and setter name.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.posts;

import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.results.PostsResult;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;

public class PostsResultProxy extends CommonResultProxy {

    public PostsResultProxy() {
        this(PostsResult.class);
    }

    public PostsResultProxy(Class<?> modelClass) {
        super(modelClass);
        // The setter is named by a string, so the compiler does not check it against PostsResult.
        this.setSetter("result", "setPosts");
    }

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer ot = super.getObjectTransformer(aKey);
        if (ot == null) {
            if(aKey.equals("result")){
                ot = new ModelTransformer(new PostProxy());
            }
            if (ot != null) {
                this.setObjectTransformer(aKey, ot);
            }
        }
        return ot;
    }

}

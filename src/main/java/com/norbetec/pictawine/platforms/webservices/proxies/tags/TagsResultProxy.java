/*
 * Fills a TagsResult through setTags. The "result" value is converted with a ModelTransformer over
 * ModelProxy(Tag.class), so tags get no field-specific transformers beyond what ModelProxy
 * provides.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.tags;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.results.TagsResult;
import com.norbetec.pictawine.domains.classes.tags.Tag;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;

public class TagsResultProxy extends CommonResultProxy {

    public TagsResultProxy() {
        this(TagsResult.class);
    }

    public TagsResultProxy(Class<?> modelClass) {
        super(modelClass);
        // This is set in the constructor, so every instance carries the mapping, including those
        // built through the no-argument path.
        this.setSetter("result", "setTags");
    }

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer ot = super.getObjectTransformer(aKey);
        if (ot == null) {
            // A new ModelProxy and ModelTransformer are built on each miss and then recorded under
            // "result".
            if(aKey.equals("result")){
                ot = new ModelTransformer(new ModelProxy(Tag.class));
            }
            if (ot != null) {
                this.setObjectTransformer(aKey, ot);
            }
        }
        return ot;
    }
}

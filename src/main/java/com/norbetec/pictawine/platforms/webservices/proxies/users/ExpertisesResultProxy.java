/*
 * Fills an ExpertisesResult via setExpertises. Its "result" value is converted by a
 * ModelTransformer over a plain ModelProxy for Expertise, the same conversion UserProxy applies to
 * a user's "expertises" field.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.users;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.expertises.Expertise;
import com.norbetec.pictawine.domains.classes.results.ExpertisesResult;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;

public class ExpertisesResultProxy extends CommonResultProxy {

    public ExpertisesResultProxy() {
        this(ExpertisesResult.class);
    }

    public ExpertisesResultProxy(Class<?> modelClass) {
        super(modelClass);
        // The setter name is a plain string, so it must match a method on ExpertisesResult
        // exactly.
        this.setSetter("result", "setExpertises");
    }

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer ot = super.getObjectTransformer(aKey);
        if (ot == null) {
            // A new ModelProxy and ModelTransformer are created on each miss. setObjectTransformer
            // records them so this instance holds the transformer under "result".
            if(aKey.equals("result")){
                ot = new ModelTransformer(new ModelProxy(Expertise.class));
            }
            if (ot != null) {
                this.setObjectTransformer(aKey, ot);
            }
        }
        return ot;
    }

}

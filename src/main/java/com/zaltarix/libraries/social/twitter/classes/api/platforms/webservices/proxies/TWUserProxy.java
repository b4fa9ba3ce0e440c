/*
 * Configures conversion of a TWUser model. The constructor binds a setter for "description", and
 * getObjectTransformer, after the inherited lookup returns null, gives six profile and URL keys
 * the transformer from URLTransformer.getSharedInstance(). It builds a TWEntityProxy-based
 * ModelTransformer for "entities" and a TWTweetProxy-based one for "status". Each resolved
 * transformer is registered under its key before it is returned.
 */
package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.proxies;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.zaltarix.libraries.network.classes.transformers.URLTransformer;
import com.zaltarix.libraries.social.twitter.classes.api.domains.classes.TWUser;

public class TWUserProxy extends ModelProxy {

    /**
     * TWUserProxy constructor
     *
     * Construct a TWUserProxy instance
     */
    public TWUserProxy() {
        this(TWUser.class);
    }

    /**
     * TWUserProxy constructor
     *
     * Construct a TWUserProxy instance
     *
     * @param theClass The proxified class
     */
    public TWUserProxy(Class<?> theClass) {
        super(theClass);

        // Binds the description key to the setter named setInfo. Since this runs in the
        // constructor after super, every instance, including one built with another class, carries
        // this mapping before any transformer lookup.
        setSetter("description", "setInfo");
    }

    /* Override methods */

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer theTransformer = super.getObjectTransformer(aKey);

        if (theTransformer == null) {
            if (aKey.equals("profile_background_image_url")) {
                theTransformer = URLTransformer.getSharedInstance();
            }
            else if (aKey.equals("profile_background_image_url_https")) {
                theTransformer = URLTransformer.getSharedInstance();
            }
            else if (aKey.equals("profile_banner_url")) {
                theTransformer = URLTransformer.getSharedInstance();
            }
            else if (aKey.equals("profile_image_url")) {
                theTransformer = URLTransformer.getSharedInstance();
            }
            else if (aKey.equals("profile_image_url_https")) {
                theTransformer = URLTransformer.getSharedInstance();
            }
            else if (aKey.equals("url")) {
                theTransformer = URLTransformer.getSharedInstance();
            }
            else if (aKey.equals("entities")) {
                theTransformer = new ModelTransformer(new TWEntityProxy());
            }
            else if (aKey.equals("status")) {
                // A user's status is a tweet, and TWTweetProxy in turn maps "user" back to
                // TWUserProxy. The cycle advances only one level per key lookup, since neither
                // constructor builds nested proxies.
                theTransformer = new ModelTransformer(new TWTweetProxy());
            }


            if (theTransformer != null) {
                setObjectTransformer(aKey, theTransformer);
            }
        }
        return theTransformer;
    }
}

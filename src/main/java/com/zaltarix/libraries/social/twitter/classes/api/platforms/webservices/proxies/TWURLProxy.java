/*
 * Routes the URL-valued keys of a TWURL model to the URL transformer and leaves every other key to
 * the inherited lookup, which it always consults first. TWMediaProxy subclasses it to reuse these
 * five keys.
 */
package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.proxies;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.zaltarix.libraries.network.classes.transformers.URLTransformer;
import com.zaltarix.libraries.social.twitter.classes.api.domains.classes.TWURL;

public class TWURLProxy extends ModelProxy {

    /**
     * TWURLProxy constructor
     *
     * Construct a TWURLProxy instance
     */
    public TWURLProxy() {
        this(TWURL.class);
    }

    /**
     * TWURLProxy constructor
     *
     * Construct a TWURLProxy instance
     *
     * @param theClass The proxified class
     */
    public TWURLProxy(Class<?> theClass) {
        // The Class parameter lets a subclass bind another model class, as TWMediaProxy does with
        // TWMedia.class, while keeping these key mappings.
        super(theClass);
    }

    /* Override methods */

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer theTransformer = super.getObjectTransformer(aKey);

        if (theTransformer == null) {
            // The five branches all yield URLTransformer.getSharedInstance(), so url, display_url,
            // expanded_url, media_url and media_url_https are converted the same way, and only the
            // key name differs.
            if (aKey.equals("url")) {
                theTransformer = URLTransformer.getSharedInstance();
            }
            else if (aKey.equals("display_url")) {
                theTransformer = URLTransformer.getSharedInstance();
            }
            else if (aKey.equals("expanded_url")) {
                theTransformer = URLTransformer.getSharedInstance();
            }
            else if (aKey.equals("media_url")) {
                theTransformer = URLTransformer.getSharedInstance();
            }
            else if (aKey.equals("media_url_https")) {
                theTransformer = URLTransformer.getSharedInstance();
            }

            if (theTransformer != null) {
                setObjectTransformer(aKey, theTransformer);
            }
        }
        return theTransformer;
    }
}

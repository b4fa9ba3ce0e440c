/*
 * Turns a tweet's nested fields into models once the inherited lookup comes up empty. contributors
 * and current_user_retweet become plain ModelProxy conversions into TWContributor and
 * TWIdentifiable, while entities, place, retweeted_status and user delegate to the dedicated
 * entity, place, tweet and user proxies. Nested proxies are created only when their key is asked
 * for, which lets this class and TWUserProxy refer to each other, and to themselves, without
 * recursing at construction.
 */
package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.proxies;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.zaltarix.libraries.social.twitter.classes.api.domains.classes.TWContributor;
import com.zaltarix.libraries.social.twitter.classes.api.domains.classes.TWIdentifiable;
import com.zaltarix.libraries.social.twitter.classes.api.domains.classes.TWTweet;

public class TWTweetProxy extends ModelProxy {

    /**
     * TWTweetProxy constructor
     *
     * Construct a TWTweetProxy instance
     */
    public TWTweetProxy() {
        this(TWTweet.class);
    }

    /**
     * TWTweetProxy constructor
     *
     * Construct a TWTweetProxy instance
     *
     * @param theClass The proxified class
     */
    public TWTweetProxy(Class<?> theClass) {
        super(theClass);
    }

    /* Override methods */

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer theTransformer = super.getObjectTransformer(aKey);

        if (theTransformer == null) {
            if (aKey.equals("contributors")) {
                theTransformer = new ModelTransformer(new ModelProxy(TWContributor.class));
            }
            else if (aKey.equals("current_user_retweet")) {
                theTransformer = new ModelTransformer(new ModelProxy(TWIdentifiable.class));
            }
            else if (aKey.equals("entities")) {
                theTransformer = new ModelTransformer(new TWEntityProxy());
            }
            else if (aKey.equals("place")) {
                theTransformer = new ModelTransformer(new TWPlaceProxy());
            }
            else if (aKey.equals("retweeted_status")) {
                // A retweet is itself a tweet, so it is converted by a fresh TWTweetProxy. The
                // constructor only calls super, so building one here builds no further proxies
                // until a key of the retweet is looked up.
                theTransformer = new ModelTransformer(new TWTweetProxy());
            }
            else if (aKey.equals("user")) {
                theTransformer = new ModelTransformer(new TWUserProxy());
            }

            if (theTransformer != null) {
                setObjectTransformer(aKey, theTransformer);
            }
        }
        return theTransformer;
    }

}

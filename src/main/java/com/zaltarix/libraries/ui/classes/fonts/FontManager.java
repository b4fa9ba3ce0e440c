/*
 * Caches typefaces loaded from the application's assets under integer ids and is reached as a
 * shared singleton through SingletonManager. addFont must run for an id before getFont can return
 * that font; application events are ignored.
 */
package com.zaltarix.libraries.ui.classes.fonts;

import android.graphics.Typeface;
import android.util.SparseArray;

import com.zaltarix.libraries.foundation.classes.applications.SharedApplicationContext;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;

public class FontManager implements ISingleton {

    /**
     * Keyed by caller-chosen ids; SparseArray maps int keys without boxing them.
     */
    private SparseArray<Typeface> fonts = null;

    public FontManager() {
        this.fonts = new SparseArray<>();
    }

    public static FontManager getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(FontManager.class);
    }

    public Typeface getFont(int id) {
        // A missing id is only logged; the lookup below still runs and returns null, so callers
        // must handle null.
        if (this.fonts.indexOfKey(id) < 0) {
            LogManager.e("Cannot find font for requested id : '%d'", id);
        }
        return this.fonts.get(id);
    }

    public void addFont(int id, String name) {
        // name is a path inside the assets folder; append with an id not above the largest key
        // falls back to put, so a repeated id replaces the earlier typeface.
        this.fonts.append(id, Typeface.createFromAsset(SharedApplicationContext.getSharedApplicationContext().getAssets(), name));
    }

    @Override
    public void handleApplicationEvent(ApplicationEvent applicationEvent) {

    }
}

/*
 * Receives the chosen date, or null, with the fragment's element tag.
 */
package com.norbetec.pictawine.application.profile;

import java.util.Date;

public interface DatePickerDialogFragmentListener {
    void onDateSet(int elementTag, Date date);
}

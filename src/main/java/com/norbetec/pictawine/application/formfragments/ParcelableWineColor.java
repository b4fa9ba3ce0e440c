package com.norbetec.pictawine.application.formfragments;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;
import com.norbetec.pictawine.domains.classes.wines.WineColor;

/**
 * Wraps a WineColor so it can travel as a Parcelable.
 */
public class ParcelableWineColor extends AbstractParcelable {
  public static final Parcelable.Creator<ParcelableWineColor> CREATOR = getCreator(ParcelableWineColor.class);
  private WineColor wineColor;

  public ParcelableWineColor(WineColor name) {
    setWineColor(name);
  }

  /**
   * This method acts like a getter
   * 
   * @category Property access
   * @return the value of wineColor
   */
  public WineColor getWineColor() {
    return wineColor;
  }

  /**
   * This method acts like a setter
   * 
   * @category Property access
   * @param wineColor the value for wineColor to set
   */
  public void setWineColor(WineColor wineColor) {
    this.wineColor = wineColor;
  }

  @Override
  public boolean equals(Object o) {
    // Equal when it is the same instance or the wrapped colors are equal. This instance's
    // wineColor must be non-null for the second case.
    boolean res = this == o;
    if (!res && o instanceof ParcelableWineColor) {
      ParcelableWineColor convObj = (ParcelableWineColor) o;
      res = getWineColor().equals(convObj.getWineColor());
    }
    return res;
  }

  @Override
  public int hashCode() {
    return wineColor == null ? 0 : wineColor.hashCode();
  }
}

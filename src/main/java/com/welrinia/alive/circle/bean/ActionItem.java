/*
 * Pairs a title with an optional drawable for one action entry. Constructors accept resource ids,
 * resolved through the Context's resources, or ready values. The title-only constructor leaves the
 * drawable null.
 */
package com.welrinia.alive.circle.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
  public Drawable mDrawable;
  public CharSequence mTitle;

  public ActionItem(Context context, int titleId, int drawableId) {
    this.mTitle = context.getResources().getText(titleId);
    this.mDrawable = context.getResources().getDrawable(drawableId);
  }

  public ActionItem(Context context, CharSequence title, int drawableId) {
    this.mTitle = title;
    this.mDrawable = context.getResources().getDrawable(drawableId);
  }

  public ActionItem(Drawable drawable, CharSequence title) {
    this.mDrawable = drawable;
    this.mTitle = title;
  }

  public ActionItem(CharSequence title) {
    this.mDrawable = null;
    this.mTitle = title;
  }

  /**
   * Replaces only the title. The drawable is left as it was.
   */
  public void setItemTv(CharSequence title) {
    this.mTitle = title;
  }

}

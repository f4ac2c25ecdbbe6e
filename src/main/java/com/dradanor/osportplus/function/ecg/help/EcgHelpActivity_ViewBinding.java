/*
 * Connects EcgHelpActivity to its layout: it looks up the recycler view and the left menu image
 * under a source view, stores them in the activity's fields, and routes clicks on the image to the
 * activity's onClick; unbind undoes all of this.
 */
package com.dradanor.osportplus.function.ecg.help;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanor.osportplus.R;

public class EcgHelpActivity_ViewBinding implements Unbinder {
  private EcgHelpActivity target;

  private View view7f09050b;

  public EcgHelpActivity_ViewBinding(EcgHelpActivity target) {
    // With only an activity given, the window's decor view is the search root, so every id under
    // the content view can be found.
    this(target, target.getWindow().getDecorView());
  }

  public EcgHelpActivity_ViewBinding(final EcgHelpActivity target, View source) {
    this.target = target;

    View view;
    target.rv_ecghelp = Utils.findRequiredViewAsType(source, R.id.rv_ecghelp, "field 'rv_ecghelp'", RecyclerView.class);
    // A required lookup fails with an error naming this field and method if the layout lacks the
    // id.
    view = Utils.findRequiredView(source, com.thinkrace.oplay_watch.R.id.toolbar_main_img_left_menu, "field 'toolbar_main_img_left_menu' and method 'onClick'");
    target.toolbar_main_img_left_menu = Utils.castView(view, com.thinkrace.oplay_watch.R.id.toolbar_main_img_left_menu, "field 'toolbar_main_img_left_menu'", ImageView.class);
    view7f09050b = view;
    // The debouncing listener drops rapid repeat clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EcgHelpActivity target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_ecghelp = null;
    target.toolbar_main_img_left_menu = null;

    view7f09050b.setOnClickListener(null);
    view7f09050b = null;
  }
}

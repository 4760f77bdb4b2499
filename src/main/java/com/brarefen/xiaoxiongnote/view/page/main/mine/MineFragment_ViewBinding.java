/*
 * Wires MineFragment to its inflated layout. The constructor looks up the title and ad container,
 * stores them in the fragment, and gives each of five rows a click listener that calls
 * onViewClicked with the tapped view. unbind reverses every step, clearing the fragment's fields
 * and each listener so the layout no longer refers back to the fragment.
 */
package com.brarefen.xiaoxiongnote.view.page.main.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarefen.xiaoxiongnote.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds it null and throws.
   */
  private MineFragment target;

  /**
   * Each of these fields keeps one clickable row so that unbind can remove its listener later.
   */
  private View view7f080247;

  private View view7f08023b;

  private View view7f080236;

  private View view7f080280;

  private View view7f080239;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, or the view has another type, the lookup fails and its
    // message includes the quoted description.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.layout_ad = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'layout_ad'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onViewClicked'");
    view7f080247 = view;
    // The debouncing listener drops taps that arrive before it re-enables itself on the main
    // thread, so a quick double tap opens a screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "method 'onViewClicked'");
    view7f08023b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'onViewClicked'");
    view7f080236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yinsi, "method 'onViewClicked'");
    view7f080280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bizhi, "method 'onViewClicked'");
    view7f080239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // The target is copied to a local and the field cleared before anything else, so a repeated
    // unbind fails at once rather than touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.layout_ad = null;

    view7f080247.setOnClickListener(null);
    view7f080247 = null;
    view7f08023b.setOnClickListener(null);
    view7f08023b = null;
    view7f080236.setOnClickListener(null);
    view7f080236 = null;
    view7f080280.setOnClickListener(null);
    view7f080280 = null;
    view7f080239.setOnClickListener(null);
    view7f080239 = null;
  }
}

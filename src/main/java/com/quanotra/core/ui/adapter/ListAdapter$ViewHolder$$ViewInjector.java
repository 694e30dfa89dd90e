/*
 * Fills and clears the eight view fields of ListAdapter.ViewHolder by resource id. inject looks up
 * each id in the given source through ButterKnife's finder, whose required lookup fails with the
 * quoted field name when the view is absent, then casts the view to the field's type; reset sets
 * the same fields back to null.
 */
package com.quanotra.core.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.piano.keyboard.piano.tiles.R;

public class ListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ListAdapter.ViewHolder target, Object source) {
    View view;
    // The img_main view is stored in the field named ivAvatar.
    view = finder.findRequiredView(source, R.id.img_main, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txtSong, "field 'txtSong'");
    target.txtSong = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtBestScore, "field 'txtBestScore'");
    target.txtBestScore = (TextView) view;
    view = finder.findRequiredView(source, R.id.mask, "field 'mask'");
    // The mask is kept only as a ViewGroup, so any container layout with this id fits.
    target.mask = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.star1, "field 'star1'");
    target.star1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.star2, "field 'star2'");
    target.star2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.star3, "field 'star3'");
    target.star3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txtCondition, "field 'mTxtCondition'");
    target.mTxtCondition = (TextView) view;
  }

  public static void reset(ListAdapter.ViewHolder target) {
    target.ivAvatar = null;
    target.txtSong = null;
    target.txtBestScore = null;
    target.mask = null;
    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.mTxtCondition = null;
  }
}

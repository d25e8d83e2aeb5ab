/*
 * Caches the three child views of an inflated list row so ItemAdapter can refill a recycled row
 * without looking them up again; getViewFromXml must run on a row before these fields are read.
 */
package com.zaltetec.game.gf.adpater;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetec.game.gf.R;

public class Holder {
  public TextView mIdView;
  public TextView mNameView;
  public ImageView mImageView;
  private ItemAdapter adapter;

  public Holder(ItemAdapter adapter) {
    this.adapter = adapter;
  }

  public void getViewFromXml(View convertView) {
    mIdView = (TextView) convertView.findViewById(R.id.item_id);
    mNameView = (TextView) convertView.findViewById(R.id.item_name);
    mImageView = (ImageView) convertView.findViewById(R.id.item_image);
  }
}

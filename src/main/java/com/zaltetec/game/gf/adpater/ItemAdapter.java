/*
 * Turns a list of ItemData into list rows showing each item's id, its name and an image loaded
 * from "img/item/" plus the item's picture name. A new row is inflated once and tagged with a
 * Holder holding its child views. A recycled row gets its Holder back from that tag, so only the
 * contents are set again.
 */
package com.zaltetec.game.gf.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zaltetec.game.engine.utils.GraphicsUtils;
import com.zaltetec.game.gf.R;
import com.zaltetec.game.gf.data.ItemData;

import java.util.List;

public class ItemAdapter extends ArrayAdapter {
  private Context context;
  private LayoutInflater inflater = null;

  public ItemAdapter(Context context, int resource, int textViewResourceId,
      List objects) {
    super(context, resource, textViewResourceId, objects);
    this.context = context;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Holder holder;
    // A null convertView means there is no row to reuse, so one is inflated and its Holder
    // attached as the tag for later reuse.
    if (convertView == null) {
      holder = new Holder(this);
      convertView = inflater.inflate(R.layout.item, null);
      holder.getViewFromXml(convertView);
      convertView.setTag(holder);
    } else {
      holder = (Holder) convertView.getTag();
    }

    ItemData itemData = (ItemData) this.getItem(position);
    // A null item leaves a recycled row showing whatever it displayed before.
    if (itemData != null) {
      holder.mIdView.setText(String.valueOf(itemData.getId()));
      holder.mNameView.setText(itemData.getName());

      String path = "img/item/" + itemData.getUpPic();
      // The bitmap is loaded again on every call; this adapter keeps no image cache.
      Bitmap bitmap = GraphicsUtils.loadBitmap(context, path, true, true);
      holder.mImageView.setImageBitmap(bitmap);
    }

    return convertView;
  }
}

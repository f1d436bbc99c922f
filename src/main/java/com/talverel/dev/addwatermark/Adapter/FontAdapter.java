/*
 * Previews fonts in a RecyclerView: each row's TextView gets a Typeface loaded from the app's
 * assets, using the string at that position as the asset path. The font is decoded again on every
 * bind rather than cached.
 */
package com.talverel.dev.addwatermark.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.addwatermark.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ItemViewHolder> {


    Context context;
    /**
     * Each entry is an asset path relative to the assets folder; an entry with no matching asset
     * makes Typeface.createFromAsset throw when that row is bound.
     */
    public String[] font_list_array;
    String fontName;
    Typeface typeface;

    public FontAdapter(Context context, String[] font_list_array) {
        this.font_list_array = font_list_array;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return font_list_array.length;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.font_item_layout, parent, false);
        return new ItemViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // fontName and typeface are overwritten on each bind, so after scrolling they hold
        // whichever row was bound last, not a user choice.
        fontName = font_list_array[position];
        typeface = Typeface.createFromAsset(context.getAssets(), fontName);
        holder.txt_font_type.setTypeface(typeface);
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView txt_font_type;
        public ItemViewHolder(View itemView) {
            super(itemView);

            txt_font_type = (TextView) itemView.findViewById(R.id.txt_font_type);
        }
    }
}

package com.quanotra.core.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.piano.keyboard.piano.tiles.R;
import com.squareup.picasso.Picasso;

public class BackgroundImgAdapter extends RecyclerTypeAdapter<String, BackgroundImgAdapter.ViewHolder> {
    static final int ENUM_END_ITEM = 1;
    static final int ENUM_NORMAL_ITEM = 2;
    private LayoutInflater layoutInflater;
    private Picasso picasso;
    private OnItemClickListener onItemClickListener;
    /**
     * -1 matches no position, so every bottom frame starts hidden until a tap or updateSelectedPos
     * picks a row.
     */
    private int mSelectedPosition = -1;


    public interface OnItemClickListener {
        void onItemClicked(String item, ViewHolder holder, int position, float x, float y);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BackgroundImgAdapter(LayoutInflater layoutInflater,
                                Picasso picasso) {
        this.layoutInflater = layoutInflater;
        this.picasso = picasso;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_images, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.bind(getItem(position), picasso, position == mSelectedPosition);
        // Set again on every bind, replacing the recycled view's old handler; the click uses the
        // position this bind received.
        holder.mMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(getItem(position), holder, position, 0, 0);
                    // Selection and redraw happen only when a listener is set, so without one a
                    // tap changes nothing on screen.
                    mSelectedPosition = position;
                    // A full rebind is needed because the previously selected row must also be
                    // redrawn to hide its frame.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 ? ENUM_END_ITEM : ENUM_NORMAL_ITEM;
    }

    public void updateSelectedPos(int pos) {
        this.mSelectedPosition = pos;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgView;
        FrameLayout mMask;

        FrameLayout mFrameBottom;

        public ViewHolder(View itemView) {
            super(itemView);
            imgView = (ImageView) itemView.findViewById(R.id.img_main);
            mFrameBottom = (FrameLayout) itemView.findViewById(R.id.frameBottom);
            mMask = (FrameLayout) itemView.findViewById(R.id.mask);
        }

        public void bind(final String drawable, Picasso picasso, boolean isSelected) {
            // centerInside scales the image down to fit within 384x640 and keeps its aspect ratio,
            // so nothing is cropped.
            picasso.load("file:///android_asset/" + drawable).resize(384, 640).centerInside().into(imgView);
            mFrameBottom.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}

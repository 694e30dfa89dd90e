/*
 * Lists songs in a RecyclerView with one extra banner-ad row after the last song. getItemCount
 * adds one to the song count and getItemViewType marks that final position, so onCreateViewHolder
 * builds an AdViewHolder for it and a song ViewHolder for every other position. The adapter reads
 * the player's total score and diamonds through GameConfig at construction and reuses them in each
 * song bind to decide whether that song is unlocked. Song rows show the title, best score, up to
 * three stars and an unlock condition, and pass taps on their mask to the listener.
 */
package com.quanotra.core.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.ads.AdView;
import com.quanotra.core.model.SongInfo;
import com.quanotra.core.music.GameConfig;
import com.quanotra.core.utils.AdsHelper;
import com.piano.keyboard.piano.tiles.R;
import com.squareup.picasso.Picasso;

public class ListAdapter extends RecyclerTypeAdapter<SongInfo, ListAdapter.BaseViewHolder> {
    static final int ENUM_END_ITEM = 1;
    static final int ENUM_NORMAL_ITEM = 2;
    private LayoutInflater layoutInflater;
    private Picasso picasso;
    private OnItemClickListener onItemClickListener;
    /**
     * Cached as ints from GameConfig and compared with each song's unlock condition during bind.
     */
    private int mTotalDimond;
    private int mTotalScore;

    public ListAdapter(LayoutInflater layoutInflater,
                       Picasso picasso, Activity activity) {
        this.layoutInflater = layoutInflater;
        this.picasso = picasso;
        // Must follow the inflater assignment, since updateScoreDiamond takes its context from the
        // inflater.
        updateScoreDiamond();
    }

    /**
     * Rows already on screen keep their old locked state until they are bound again.
     */
    public void updateScoreDiamond() {
        GameConfig gc = new GameConfig();
        mTotalDimond = (int) gc.getTotalDiamond1(layoutInflater.getContext());
        mTotalScore = (int) gc.getTotalScore1(layoutInflater.getContext());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClicked(int position, BaseViewHolder holder, float x, float y);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only ENUM_NORMAL_ITEM gets a song row; the end type gets the ad layout.
        return (viewType == ENUM_NORMAL_ITEM ?
                new ViewHolder(layoutInflater.inflate(R.layout.item_main, parent, false), viewType) :
                new AdViewHolder(layoutInflater.inflate(R.layout.item_ads, parent, false)));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        final SongInfo si = getItem(position);

        holder.bind(si, picasso);
        // Registered on every bind; for the ad row the holder's setOnClickListener does nothing,
        // so that row never reports taps.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(position, holder, 0, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra slot is the ad row: with 5 songs the count is 6.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 songs the count is 6, so position 5 is the end item and positions 0 to 4 are
        // songs.
        return position == getItemCount() - 1 ? ENUM_END_ITEM : ENUM_NORMAL_ITEM;
    }


    /**
     * Inner rather than static, so song holders can read the adapter's cached score and diamond
     * totals.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(final SongInfo info, Picasso picasso);

        public abstract void setOnClickListener(View.OnClickListener listener);
    }

    public final class ViewHolder extends BaseViewHolder {

        @InjectView(R.id.img_main) ImageView ivAvatar;
        @InjectView(R.id.txtSong) TextView txtSong;
        @InjectView(R.id.txtBestScore) TextView txtBestScore;
        @InjectView(R.id.mask) ViewGroup mask;
        @InjectView(R.id.star1) ImageView star1;
        @InjectView(R.id.star2) ImageView star2;
        @InjectView(R.id.star3) ImageView star3;
        @InjectView(R.id.txtCondition) TextView mTxtCondition;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Fills the annotated fields through the generated injector; bind relies on them being
            // set.
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void bind(final SongInfo info, Picasso picasso) {
            txtSong.setText(info.getSongTitle());
            txtBestScore.setText(String.format("%d", info.getCurrentScore()));
            int numberStar = info.getStarNumber();
            // Each branch sets all three stars because recycled views keep their last image. For 2
            // stars, star1 and star2 are pressed and star3 plain; above 3 still shows three, and 0
            // or less shows none.
            if (numberStar >= 3) {
                star3.setImageResource(R.drawable.ic_star_pressed);
                star2.setImageResource(R.drawable.ic_star_pressed);
                star1.setImageResource(R.drawable.ic_star_pressed);
            } else if (numberStar >= 2) {
                star1.setImageResource(R.drawable.ic_star_pressed);
                star2.setImageResource(R.drawable.ic_star_pressed);
                star3.setImageResource(R.drawable.ic_star);
            } else if (numberStar >= 1) {
                star1.setImageResource(R.drawable.ic_star_pressed);
                star2.setImageResource(R.drawable.ic_star);
                star3.setImageResource(R.drawable.ic_star);
            } else {
                star1.setImageResource(R.drawable.ic_star);
                star2.setImageResource(R.drawable.ic_star);
                star3.setImageResource(R.drawable.ic_star);
            }

            // a song is playable once unlocked or when marked to be shown
            boolean isUnlocked = info.isUnLocked(mTotalScore, mTotalDimond) || info.isShouldShow();
            // A free song never shows a condition; any other type hides it once the song is
            // playable.
            if (info.getTypeShow() == SongInfo.TYPE_FREE || isUnlocked) {
                mTxtCondition.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mTxtCondition.setText("");
                mTxtCondition.setVisibility(View.GONE);
            } else {
                // A score type shows the note icon and a diamond type the diamond icon, each with
                // the amount needed; other types leave the label as the recycled view last set it.
                if (info.getTypeShow() == SongInfo.TYPE_SCORE) {
                    mTxtCondition.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_note, 0, 0, 0);
                    mTxtCondition.setText(String.valueOf(info.getConditionNeedUnlock()));
                    mTxtCondition.setVisibility(View.VISIBLE);
                } else if (info.getTypeShow() == SongInfo.TYPE_DIAMOND) {
                    mTxtCondition.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_diamond, 0, 0, 0);
                    mTxtCondition.setText(String.valueOf(info.getConditionNeedUnlock()));
                    mTxtCondition.setVisibility(View.VISIBLE);
                }
            }

            // Locked rows get the dimmed color and a hidden mask; unlocked rows restore the normal
            // color and show the mask, which carries the tap listener.
            if (!isUnlocked) {
                int colorDisableText = mTxtCondition.getContext().getResources().getColor(R.color.black999_20);
                mTxtCondition.setTextColor(colorDisableText);

                txtSong.setTextColor(colorDisableText);
                txtBestScore.setTextColor(colorDisableText);
                mask.setVisibility(View.INVISIBLE);
            } else {
                int colorEnableText = mTxtCondition.getContext().getResources().getColor(R.color.black333);
                mTxtCondition.setTextColor(colorEnableText);

                txtSong.setTextColor(colorEnableText);
                txtBestScore.setTextColor(colorEnableText);
                mask.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void setOnClickListener(View.OnClickListener listener) {
            // Only the mask reacts to taps, not the whole row.
            mask.setOnClickListener(listener);
        }
    }

    public final class AdViewHolder extends BaseViewHolder {
        AdsHelper adsHelper;
        AdView adView;

        public AdViewHolder(View itemView) {
            super(itemView);
            adsHelper = new AdsHelper(itemView.getContext().getApplicationContext());
            adView = (AdView) itemView.findViewById(R.id.adView);
            AdsHelper adHelper = new AdsHelper(adView.getContext().getApplicationContext());
            // The banner is set up once, when the holder is created; bind does nothing here, so a
            // recycled ad row keeps the same banner.
            adHelper.setupBanner(adView);
        }

        /**
         * The ad row has no song data to show.
         */
        public void bind(final SongInfo info, Picasso picasso) {

        }

        @Override
        public void setOnClickListener(View.OnClickListener listener) {

        }
    }


    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }
}

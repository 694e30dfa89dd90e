/*
 * Settings screen whose buttons all go to one click handler, which opens the wallpaper or tile
 * color lists, picks speed or tile effect, starts a purchase, or shares or rates the app. Speed
 * and effect are chosen from list dialogs, written to GameConfig and then read back to refresh
 * their labels. Views are bound in onCreateView before onActivityCreated fills the labels and sets
 * up the banner ad. Each resume hides the upgrade rows once a purchase is recorded.
 */
package com.quanotra.core.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.quanotra.core.music.GameConfig;
import com.quanotra.core.ui.activity.MainActivity;
import com.quanotra.core.ui.activity.RectangleListActivity;
import com.quanotra.core.ui.activity.WallpaperListActivity;
import com.quanotra.core.utils.AdsHelper;
import com.quanotra.core.utils.BillingUtils;
import com.piano.keyboard.piano.tiles.R;

public class FragmentSettings extends Fragment implements View.OnClickListener {
    private AdView adView;
    private TextView tvTileSpeed;
    private TextView tvTileEffect;
    /**
     * Hidden together with lineUpgrade when a purchase is found; nothing here shows them again.
     */
    private ViewGroup btnUpgrade;
    private ViewGroup lineUpgrade;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, null);
        v.findViewById(R.id.btnGameBg).setOnClickListener(this);
        v.findViewById(R.id.btnTileColor).setOnClickListener(this);
        v.findViewById(R.id.btnTileSpeed).setOnClickListener(this);
        v.findViewById(R.id.btnTileEffect).setOnClickListener(this);
        v.findViewById(R.id.btnUpgrade).setOnClickListener(this);
        v.findViewById(R.id.btnShare).setOnClickListener(this);
        v.findViewById(R.id.btnRate).setOnClickListener(this);

        lineUpgrade = (ViewGroup) v.findViewById(R.id.lineUpgrade);
        btnUpgrade = (ViewGroup) v.findViewById(R.id.btnUpgrade);
        tvTileSpeed = (TextView) v.findViewById(R.id.tvTileSpeed);
        tvTileEffect = (TextView) v.findViewById(R.id.tvEffect);
        adView = (AdView) v.findViewById(R.id.adView);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the label views are already bound when they are filled from
        // stored settings.
        initGameMode();
        initTilesEffect();
        AdsHelper adHelper = new AdsHelper(getActivity().getApplicationContext());
        adHelper.setupBanner(adView);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a purchase finished on another screen hides the upgrade rows
        // when this one returns.
        hidePremiumFunctionIfNeed();
    }

    public void hidePremiumFunctionIfNeed() {
        if (BillingUtils.isPurcharsed(getActivity().getApplicationContext())) {
            lineUpgrade.setVisibility(View.GONE);
            btnUpgrade.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Branches by view id. After any branch, including an unmatched id, the host plays a click
        // sound, and both casts need the host to be a MainActivity.
        if (view.getId() == R.id.btnGameBg) {
            startActivity(new Intent(getActivity(), WallpaperListActivity.class));
        } else if (view.getId() == R.id.btnTileColor) {
            startActivity(new Intent(getActivity(), RectangleListActivity.class));
        } else if (view.getId() == R.id.btnTileSpeed) {
            showDialogChooseSpeed(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    GameConfig gc = new GameConfig();
                    // Dialog items are zero-based while the stored mode is one more, so tapping
                    // the first item stores 1 and the fourth stores 4; the label is then re-read
                    // from storage.
                    gc.setGameMode1(getActivity().getApplicationContext(), i + 1);
                    initGameMode();
                }
            });
        } else if (view.getId() == R.id.btnTileEffect) {
            showDialogChooseEffect();
        } else if (view.getId() == R.id.btnUpgrade) {
            ((MainActivity) getActivity()).buy();
        } else if (view.getId() == R.id.btnShare) {
            share();
        } else if (view.getId() == R.id.btnRate) {
            rate();
        }
        ((MainActivity) getActivity()).playClick();
    }

    /**
     * Offers the app's store page address as plain text through a chooser; any exception while
     * starting it is ignored.
     */
    void share() {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            String content = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
            i.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(Intent.createChooser(i, "choose one"));
        } catch (Exception e) {
        }
    }

    /**
     * Like share(), this is wrapped in try/catch, so nothing happens if no app can handle the
     * market scheme.
     */
    void rate() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The target is built from this app's package name, so it points at its own listing.
            intent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Items are listed star, heart, then the butterfly string, and the tapped index plus one is
     * stored, so heart stores 2.
     */
    private void showDialogChooseEffect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.tiles_effect);
        builder.setItems(new String[]{getString(R.string.particle_star), getString(R.string.particle_heart), getString(R.string.bufferfly)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                GameConfig gc = new GameConfig();
                gc.setGameTilesEffect1(getActivity().getApplicationContext(), i + 1);
                initTilesEffect();
            }
        });
        builder.show();
    }

    /**
     * The caller's listener receives the index of the tapped item, 0 to 3 in the order easy,
     * medium, hard, extremely hard.
     */
    private void showDialogChooseSpeed(DialogInterface.OnClickListener callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.tiles_speed);
        builder.setItems(new String[]{getString(R.string.easy_text), getString(R.string.medium_text), getString(R.string.hard_text), getString(R.string.extreamly_hard_text)}, callback);
        builder.show();
    }

    /**
     * With no final else, a stored value that matches none of the three constants leaves the label
     * as it was.
     */
    private void initTilesEffect() {
        GameConfig gc = new GameConfig();
        long tileEffect = gc.getGameTilesEffect1(getActivity().getApplicationContext());
        if (tileEffect == GameConfig.TILES_EFFECT_STAR) {
            tvTileEffect.setText(getString(R.string.particle_star));
        } else if (tileEffect == GameConfig.TILES_EFFECT_HEART) {
            tvTileEffect.setText(getString(R.string.particle_heart));
        } else if (tileEffect == GameConfig.TILES_EFFECT_BUBBLE) {
            tvTileEffect.setText(getString(R.string.bufferfly));
        }
    }

    /**
     * Unlike initTilesEffect, any value other than easy, medium or hard falls to the last branch
     * and shows the extremely hard label.
     */
    private void initGameMode() {
        GameConfig gc = new GameConfig();
        long gameMode = gc.getGameMode1(getActivity().getApplicationContext());
        if (gameMode == GameConfig.MODE_EASY) {
            tvTileSpeed.setText(R.string.easy_text);
        } else if (gameMode == GameConfig.MODE_MEDIUM) {
            tvTileSpeed.setText(R.string.medium_text);
        } else if (gameMode == GameConfig.MODE_HARD) {
            tvTileSpeed.setText(R.string.hard_text);
        } else {
            tvTileSpeed.setText(R.string.extreamly_hard_text);
        }
    }
}

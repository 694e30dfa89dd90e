/*
 * Lists songs from the database helper in a vertical RecyclerView and opens the game screen for
 * the tapped song. The view is inflated in onCreateView. The adapter, list and click handler are
 * built in onActivityCreated, once the host activity exists. The songs field holds the list handed
 * to the adapter, and the click handler, score update and unlock methods all work on that same
 * list. Subclasses change only which songs are loaded, by overriding getSongList.
 */
package com.quanotra.core.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanotra.core.dbhelper.Dbhelper;
import com.quanotra.core.model.SongInfo;
import com.quanotra.core.ui.activity.GamePlayActivity;
import com.quanotra.core.ui.activity.MainActivity;
import com.quanotra.core.ui.adapter.ListAdapter;
import com.piano.keyboard.piano.tiles.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FragmentHome extends Fragment {
    private RecyclerView recyclerView;
    private ListAdapter adapter;
    /**
     * Set once in onActivityCreated; the click handler reads it by adapter position, so the
     * adapter must show songs in this list's order.
     */
    private List<SongInfo> songs;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, null);
        recyclerView = (RecyclerView) v.findViewById(R.id.recylerView);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layout);
        recyclerView.setHasFixedSize(true);
        adapter = new ListAdapter(getActivity().getLayoutInflater(),
                Picasso.with(getActivity()), getActivity());
        songs = getSongList();
        adapter.changeDataSet(songs);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ListAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, ListAdapter.BaseViewHolder viewHolder, float touchedX, float touchedY) {
                // Passes the song's data and its list position as extras keyed by string
                // resources, then records the song on the host, which must be a MainActivity for
                // the casts to succeed.
                Intent in = new Intent(getActivity(), GamePlayActivity.class);

                SongInfo si = songs.get(position);
                in.putExtra(getString(R.string.extra), si.getSongJson());
                in.putExtra(getString(R.string.extra1), si.getSongTitle());
                in.putExtra(getString(R.string.extra2), si.getCurrentScore());
                in.putExtra(getString(R.string.extra3), si.getBestScore());
                in.putExtra(getString(R.string.extra4), position);
                startActivity(in);
                ((MainActivity) getActivity()).setSelectedSongInfo(si);
                ((MainActivity) getActivity()).playClick();
            }
        });
    }

    /**
     * Does nothing until onActivityCreated has built the adapter; otherwise it copies the current
     * score onto the first song with the same id and redraws every row.
     */
    public void updateScoreAndDiamond(SongInfo si) {
        if (adapter != null) {
            adapter.updateScoreDiamond();
            for (SongInfo song : songs) {
                if (song.getId() == si.getId()) {
                    song.setCurrentScore(si.getCurrentScore());
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs onActivityCreated to have run, since songs and adapter are used here without a null
     * check.
     */
    public void unlockAllSong() {
        for (SongInfo info : songs) {
            info.setShowState(true);
        }
        adapter.notifyDataSetChanged();
    }

    public List<SongInfo> getSongList() {
        return Dbhelper.getInstance(getActivity().getApplicationContext()).getAllSong();
    }
}

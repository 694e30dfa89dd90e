/*
 * Reuses the home song list screen but loads only the songs that the database helper's getFreeSong
 * returns.
 */
package com.quanotra.core.ui.fragment;

import com.quanotra.core.dbhelper.Dbhelper;
import com.quanotra.core.model.SongInfo;

import java.util.List;

public class FragmentMusic extends FragmentHome {


    @Override
    public List<SongInfo> getSongList() {

        return Dbhelper.getInstance(getActivity()).getFreeSong();
    }
}

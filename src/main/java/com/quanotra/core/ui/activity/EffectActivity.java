/*
 * Lists five bundled background images vertically and marks the one stored in GameConfig as
 * selected. Tapping an item stores its name as the new choice. Analytics tracking is created in
 * onCreate and is started and stopped with the activity's visible lifetime.
 */
package com.quanotra.core.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quanotra.core.music.GameConfig;
import com.quanotra.core.ui.adapter.BackgroundImgAdapter;
import com.quanotra.core.utils.AnalyticUtils;
import com.piano.keyboard.piano.tiles.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class EffectActivity extends AppCompatActivity {
    private AnalyticUtils analyticUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        final GameConfig gc = new GameConfig();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recylerView);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        final List<String> backgrounds = new ArrayList<>();
        backgrounds.add("bg1.jpg");
        backgrounds.add("bg2.jpg");
        backgrounds.add("bg3.jpg");
        backgrounds.add("bg4.jpg");
        backgrounds.add("bg5.jpg");

        BackgroundImgAdapter imgAdapter = new BackgroundImgAdapter(getLayoutInflater(), Picasso.with(this));
        // Items are inserted at index 0 in list order, so each adapter position equals an index
        // into backgrounds, which the click handler relies on.
        imgAdapter.addAll(0, backgrounds);

        String selectedBgName = gc.getBackgroundName1(getApplicationContext());
        // If the stored name matches none of the five, no position is marked selected.
        for (int i = 0; i < backgrounds.size(); i++) {
            if (selectedBgName.equals(backgrounds.get(i))) {
                imgAdapter.updateSelectedPos(i);
                break;
            }
        }

        recyclerView.setAdapter(imgAdapter);
        imgAdapter.setOnItemClickListener(new BackgroundImgAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(String item, BackgroundImgAdapter.ViewHolder viewHolder, int pos, float x, float y) {
                gc.setBackgroundName1(getApplicationContext(), backgrounds.get(pos));
            }
        });

        // Created here so that onStart, which runs after onCreate, always has an instance.
        analyticUtils = new AnalyticUtils(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        analyticUtils.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        analyticUtils.stop(this);
    }
}

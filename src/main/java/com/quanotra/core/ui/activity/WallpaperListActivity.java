/*
 * Shows the six bundled background file names in a vertical RecyclerView, highlights the one
 * matching the saved background, and saves whichever row is tapped. One list feeds both the
 * adapter and the click handler, so a row's position maps straight back to its file name.
 * analyticUtils is created in onCreate and used in onStart and onStop.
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

public class WallpaperListActivity extends AppCompatActivity {
  AnalyticUtils analyticUtils;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wallpaper);
    final GameConfig gc = new GameConfig();
    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recylerView);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // The adapter is filled from this list at position 0, so adapter positions equal list indices.
    // Reordering the list changes both what a row shows and what a tap on it saves.
    final List<String> backgrounds = new ArrayList<String>();
    backgrounds.add("bg1.jpg");
    backgrounds.add("bg2.jpg");
    backgrounds.add("bg3.jpg");
    backgrounds.add("bg4.jpg");
    backgrounds.add("bg5.jpg");
    backgrounds.add("bg6.png");

    BackgroundImgAdapter imgAdapter = new BackgroundImgAdapter(getLayoutInflater(), Picasso.with(this));
    imgAdapter.addAll(0, backgrounds);
    // The loop calls equals on this saved name, so it must not be null. If no entry matches,
    // updateSelectedPos is never called.
    String bgName = gc.getBackgroundName1(getApplicationContext());

    for (int i = 0; i < backgrounds.size(); i++) {
      if (bgName.equals(backgrounds.get(i))) {
        imgAdapter.updateSelectedPos(i);
        break;
      }
    }
    recyclerView.setAdapter(imgAdapter);

    imgAdapter.setOnItemClickListener(new BackgroundImgAdapter.OnItemClickListener() {

      @Override
      public void onItemClicked(String drawable, BackgroundImgAdapter.ViewHolder holder, int position, float x, float y) {
        gc.setBackgroundName1(getApplicationContext(), backgrounds.get(position));
      }
    });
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

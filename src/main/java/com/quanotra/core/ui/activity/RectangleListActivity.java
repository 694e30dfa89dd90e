/*
 * Tile colour picker: a vertical list shows the three tile images with the saved position
 * selected. A click stores the tile, long tile and overlay image names for that position, and the
 * position itself, in GameConfig. The three arrays are read at the same index, so they must keep
 * the same length and order. Analytics run between onStart and onStop.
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

import java.util.Arrays;
import java.util.List;

/**
 * Lets the user pick the tile colour set: the tile, long tile and long tile overlay images.
 */
public class RectangleListActivity extends AppCompatActivity {
  /**
   * Index i of each of these three arrays belongs to one colour set; for example, position 1
   * stores blue_rec.png, purple_gradient_bg.png and purple_gradient_overlay.png together.
   */
  private static final List<String> RECTANGLES = Arrays.asList("black_rec.png", "blue_rec.png", "green_rec.png");
  private static final String[] LONG_RECTANGLES = {"cyan_gradient_bg.png", "purple_gradient_bg.png", "orange_gradient_bg.png"};
  private static final String[] OVERLAYS = {"cyan_gradient_overlay.png", "purple_gradient_overlay.png", "orange_gradient_overlay.png"};
  AnalyticUtils analyticUtils;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wallpaper);
    final GameConfig gc = new GameConfig();
    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recylerView);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));

    BackgroundImgAdapter imgAdapter = new BackgroundImgAdapter(getLayoutInflater(), Picasso.with(this));
    // Only RECTANGLES is shown; the other two arrays are looked up by the clicked position.
    imgAdapter.addAll(0, RECTANGLES);
    // Restores the highlight from the saved position, narrowed to int.
    imgAdapter.updateSelectedPos((int) gc.getRectanglePosition1(getApplicationContext()));
    recyclerView.setAdapter(imgAdapter);

    imgAdapter.setOnItemClickListener(new BackgroundImgAdapter.OnItemClickListener() {

      @Override
      public void onItemClicked(String drawable, BackgroundImgAdapter.ViewHolder holder, int position, float x, float y) {
        // A position beyond the arrays would throw here, so the adapter must hold no more items
        // than the arrays do.
        gc.setRectangleName1(getApplicationContext(), RECTANGLES.get(position));
        gc.setLongRectangleName1(getApplicationContext(), LONG_RECTANGLES[position]);
        gc.setRectangleOverlay1(getApplicationContext(), OVERLAYS[position]);
        gc.setRectanglePosition1(getApplicationContext(), position);
      }
    });
    // Created in onCreate because onStart and onStop both use it.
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

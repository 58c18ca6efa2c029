/*
 * Builds a full-screen grid from one list of frame drawable ids and starts the next screens from
 * taps. The same frameIds list feeds the adapter and the click handler, so a grid position always
 * indexes the entry that was drawn in that cell. The frame list is filled before the adapter is
 * set.
 */
package lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.Splash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.Activity.My_Creation_Activity;
import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.Activity.SelectweddinglFrameActivity;
import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.R;

import java.util.ArrayList;

import unnamed.StickerAdapter;

/**
 * The start screen: a grid of the frames; a tap opens the frame screen with the frame's drawable
 * id as the "position" extra. The "My Creation" button opens the saved images.
 */
public class StartActivity extends AppCompatActivity {

    private GridView frameGridView;
    private ArrayList<Integer> frameIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        // The order of the adds sets the grid order: position 0 is frame_1 and position 1 is
        // frame_2.
        frameIds = new ArrayList<Integer>();
        frameIds.add(R.drawable.frame_1);
        frameIds.add(R.drawable.frame_2);

        frameGridView = findViewById(R.id.gvFrames);
        // The adapter stores this list itself rather than a copy, so a frame added here shows in
        // the grid and can also be looked up on click.
        frameGridView.setAdapter(new StickerAdapter(this, frameIds));
        frameGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(StartActivity.this, SelectweddinglFrameActivity.class);
                // The extra named "position" carries the drawable id, not the grid index. Tapping
                // the second cell (position 1) sends R.drawable.frame_2, unboxed with intValue so
                // the receiver reads it as an int.
                intent.putExtra("position", frameIds.get(position).intValue());
                startActivity(intent);
            }
        });

        findViewById(R.id.btnMyCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartActivity.this, My_Creation_Activity.class));
            }
        });
    }
}

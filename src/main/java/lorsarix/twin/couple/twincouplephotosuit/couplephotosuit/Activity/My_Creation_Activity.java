/*
 * Lists the saved images in a grid and opens a tapped one in a full-screen dialog. onCreate gives
 * the grid adapter the static creationPaths list, then clears and refills that list by scanning a
 * folder under external storage named by AdHelper.folderName. The back button and the system back
 * both start StartActivity as a fresh task and finish this screen. A banner ad is loaded into the
 * adMobView container when ads are enabled.
 */
package lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.u.securekeys.SecureEnvironment;

import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.R;
import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.Splash.activity.StartActivity;

import java.io.File;
import java.util.ArrayList;

import unnamed.AdHelper;
import unnamed.AdListener;
import unnamed.AdRequest;
import unnamed.AdSize;
import unnamed.AdView;
import unnamed.ImageGridAdapter;

public class My_Creation_Activity extends AppCompatActivity {

    private GridView gridView;
    private FrameLayout adContainer;
    private ImageGridAdapter adapter;
    /**
     * Static, so the contents persist across instances of this screen; selectedIndex holds the
     * last tapped grid position.
     */
    public static ArrayList<String> creationPaths= new ArrayList<String>();
    public static int selectedIndex;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my__creation_);

        adContainer = findViewById(R.id.adMobView);
        loadBanner();
        gridView=findViewById(R.id.gridview);
        backButton = findViewById(R.id.fback);
        adapter=new ImageGridAdapter(this, creationPaths);

        // The list is cleared before scanning so that reopening the screen does not append the
        // same paths again.
        creationPaths.clear();
        // The scanned folder is AdHelper.folderName directly under the external storage root.
        loadCreations(new File(Environment.getExternalStorageDirectory().getPath()+"/"+ AdHelper.folderName+"/"));
        gridView.setAdapter(adapter);






        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(), StartActivity.class);
                // NEW_TASK with CLEAR_TASK drops the existing back stack, so StartActivity becomes
                // the only screen in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int pos, long id) {

                adapter.getItemId(pos);
                selectedIndex = pos;

                // A translucent, full-screen dialog is sized to the display's pixel width and
                // height, and touching outside it closes it.
                Dialog dialog = new Dialog( My_Creation_Activity.this, android.R.style.Theme_Translucent);
                DisplayMetrics displaymetrics = new DisplayMetrics();
                My_Creation_Activity.this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                int height = displaymetrics.heightPixels;
                int width = displaymetrics.widthPixels;

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.activity_full_screen_view);
                dialog.getWindow().setLayout (width, height);
                dialog.setCanceledOnTouchOutside(true);

                ImageView img = dialog.findViewById(R.id.iv_image);
                // Loads the tapped file by parsing its stored path string as a Uri.
                img.setImageURI(Uri.parse(creationPaths.get(selectedIndex)));

                dialog.show();

            }
        });

    }

    /**
     * Walks the listing from the last entry to the first, so paths are added in reverse of
     * listFiles order. Files of 1024 bytes or less are skipped: a 1024-byte file is left out,
     * while a 1025-byte file is kept. A kept file is added when its path contains .jpg, .png or
     * .jpeg anywhere. A null listing adds nothing.
     */
    private void loadCreations(File folder) {

        File[] files = folder.listFiles();
        if(files!=null){
            for(int i=files.length-1;i>=0;i--){
                String filename = files[i].toString();
                File finalFile = files[i];
                Log.d(finalFile.length()+"", finalFile.length()+"");

                if(finalFile.length()<=1024){
                    Log.e("Invalid Image","Delete Image");
                }else {
                    if(finalFile.toString().contains(".jpg")){
                        creationPaths.add(filename);
                    }else if(finalFile.toString().contains(".png")){
                        creationPaths.add(filename);
                    }else if(finalFile.toString().contains(".jpeg")){
                        creationPaths.add(filename);
                    }
                }
                System.out.println(filename);
            }
        }else System.out.println("Empty Folder");
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Does nothing when ads are off. Otherwise it builds a standard banner and clears the
     * container right away. The container stays empty until the banner loads, and then the banner
     * is added in place of any earlier view.
     */
    private void loadBanner() {
        if (!AdHelper.adsEnabled) {
            return;
        }
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AdHelper.getAdUnitId(this, SecureEnvironment.getString("admob_banner")));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                adContainer.addView(adView);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        if (adContainer != null) {
            adContainer.removeAllViews();
        }

    }
}

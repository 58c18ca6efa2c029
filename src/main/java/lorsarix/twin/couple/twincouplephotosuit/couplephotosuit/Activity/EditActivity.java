/*
 * Hosts an editor over the bitmap composed on the previous frame-selection screen: once the root
 * layout has been measured, setupEditor scales that image to fit and stacks two OverlayImageView
 * layers in the layout. The toolbar buttons switch the top layer between numbered modes and show
 * or hide the seek-bar panels, while zoom hands touches to a ZoomTouchListener on the layout
 * instead. The seek bars feed offset, radius and threshold values into the top layer. Next copies
 * the layer's final bitmap into the static resultBitmap and writes it under DCIM on a worker
 * thread behind a progress dialog. Dismissing that dialog opens SetBGActivity, and an OK result
 * from it finishes this screen with OK as well.
 */
package lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.u.securekeys.SecureEnvironment;

import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.R;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AdHelper;
import unnamed.BitmapScaler;
import unnamed.InterstitialAd;
import unnamed.AdListener;
import unnamed.AdRequest;
import unnamed.OverlayImageView;
import unnamed.ZoomTouchListener;

public class EditActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so both bitmaps outlive this instance and are reachable from any class; resultBitmap
     * is set when Next is tapped and is read by the save thread.
     */
    public  static Bitmap inputBitmap,resultBitmap;
    public RelativeLayout mainLayout;
    private SeekBar manualOffsetSeekBar,autoOffsetSeekBar;
    public LinearLayout manualButton,zoomButton,autoButton,thresholdSeekLayout,offsetSeekLayout,restoreButton;
    public ImageView backButton,nextButton;
    private OverlayImageView editView,backgroundView;
    private SeekBar radiusSeekBar,thresholdSeekBar;
    /**
     * Full path of the file most recently written by saveImage; it is assigned on the worker
     * thread.
     */
    private String savedPath;
    private InterstitialAd interstitialAd;
    int defaultValue = 55;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);

        // The interstitial must be created before requestAd, because requestAd does nothing while
        // interstitialAd is null.
        initInterstitialAd(this);
        requestAd();

        // These layers keep the fields non-null until setupEditor replaces both with fresh
        // instances.
        editView = new OverlayImageView(this);
        backgroundView = new OverlayImageView(this);


        // Storage write is requested only when it has not yet been granted, under request code
        // 102.
        if (ContextCompat.checkSelfPermission(
                EditActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            "Storage write permission is needed to save the image"},
                    102);
        }


        // Takes the image left by the previous screen in its static field; setupEditor receives it
        // once layout is done.
        inputBitmap= SelectweddinglFrameActivity.composedBitmap;

        bindViews();

        mainLayout=findViewById(R.id.main_rel);
        // Deferred with post so setupEditor runs after layout, when mainLayout.getWidth() and
        // getHeight() return the measured size rather than 0.
        mainLayout.post(new Runnable() {
            public void run() {
                setupEditor(inputBitmap);
            }
        });

    }

    /**
     * Finds the toolbar buttons, panels and seek bars and attaches their listeners; it must run
     * before setupEditor, which sets the seek bars' progress and so depends on these fields and
     * listeners.
     */
    private void bindViews()
    {
        backButton=findViewById(R.id.iv_back);

        backButton.setOnClickListener(this);

        nextButton=findViewById(R.id.iv_next);
        nextButton.setOnClickListener(this);

        zoomButton=findViewById(R.id.iv_Zoom);
        zoomButton.setOnClickListener(this);

        restoreButton=findViewById(R.id.iv_Restore);
        restoreButton.setOnClickListener(this);


        manualButton=findViewById(R.id.iv_Manual);
        manualButton.setOnClickListener(this);


        mainLayout=findViewById(R.id.main_rel);

        autoOffsetSeekBar=findViewById(R.id.offset_seekbar1);
        thresholdSeekBar=findViewById(R.id.threshold_seekbar);

        autoButton=findViewById(R.id.iv_Auto);
        autoButton.setOnClickListener(this);

        mainLayout=findViewById(R.id.main_rel);


        thresholdSeekLayout=findViewById(R.id.lay_threshold_seek);
        offsetSeekLayout=findViewById(R.id.lay_offset_seek);
        manualOffsetSeekBar=findViewById(R.id.offset_seekbar);
        radiusSeekBar=findViewById(R.id.radius_seekbar);


        // One listener serves both offset bars, so moving either one sets the same offset on the
        // edit layer. It reads the editView field at each call, so after setupEditor it acts on
        // the new layer.
        SeekBar.OnSeekBarChangeListener offsetListener=new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            public void onStartTrackingTouch(SeekBar arg0) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // progress is shifted by 300 so that negative offsets can be chosen
                editView.setOffset(progress-300);
                // Redraws so the change shows at once; for example, progress 250 gives offset -50
                // and progress 300 gives 0.
                editView.invalidate();
            }

        };
        autoOffsetSeekBar.setOnSeekBarChangeListener(offsetListener);
        manualOffsetSeekBar.setOnSeekBarChangeListener(offsetListener);


        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar arg0) {
            }
            public void onStartTrackingTouch(SeekBar arg0) {
            }
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Radius is progress plus 10, so progress 0 still gives 10, and the 18 set in
                // setupEditor gives 28.
                editView.setRadius(progress+10);
                editView.invalidate();
            }
        });
        thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar arg0) {
            }
            public void onStartTrackingTouch(SeekBar arg0) {
            }
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Threshold is progress plus 10, so the 20 set in setupEditor gives 30; this
                // listener requests no redraw.
                editView.setThreshold(seekBar.getProgress()+10);
            }

        });
    }
    /**
     * Each tool button sets the edit layer's mode number and its touch handling. The drawing tools
     * clear the layout's touch listener so touches reach the layer, and zoom does the reverse.
     */
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.iv_Auto:

                // Syncs the bar with the current offset by adding back the 300 shift, so an offset
                // of -50 shows as 250.
                autoOffsetSeekBar.setProgress(editView.getOffset()+300);
                thresholdSeekLayout.setVisibility(View.VISIBLE);
                editView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                editView.setMODE(2);
                editView.invalidate();

                break;
            case R.id.iv_Manual:
                // Manual hides the background layer, and the offset panel flips between shown and
                // hidden on each tap.
                backgroundView.setVisibility(View.GONE);

                manualOffsetSeekBar.setProgress(editView.getOffset()+300);

                editView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                editView.setMODE(1);
                editView.invalidate();
                if(offsetSeekLayout.getVisibility()==View.GONE)
                {
                    offsetSeekLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    offsetSeekLayout.setVisibility(View.GONE);
                }

                break;
            case R.id.iv_Restore:
                // Restore shows the background layer (mode 5, set in setupEditor) beneath the edit
                // layer, and toggles the offset panel the same way as Manual.
                backgroundView.setVisibility(View.VISIBLE);

                manualOffsetSeekBar.setProgress(editView.getOffset()+300);
                if(offsetSeekLayout.getVisibility()==View.GONE)
                {
                    offsetSeekLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    offsetSeekLayout.setVisibility(View.GONE);
                }

                editView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                editView.setMODE(4);
                editView.invalidate();



                break;
            case R.id.iv_Zoom:

                // Zoom hides both panels and the background and turns off touch on the layer, so
                // gestures go to the layout's ZoomTouchListener.
                backgroundView.setVisibility(View.GONE);
                offsetSeekLayout.setVisibility(View.GONE);
                thresholdSeekLayout.setVisibility(View.GONE);


                editView.setTouchEnabled(false);
                mainLayout.setOnTouchListener(new ZoomTouchListener());
                editView.setMODE(0);
                editView.invalidate();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_next:

                // The layer's output is captured into the static field before the save thread
                // starts, because that thread reads resultBitmap.
                resultBitmap=editView.getFinalBitmap();


                // Passing true picks the PNG branch, which keeps the layer's transparency.
                saveImage(true);

                backgroundView.setVisibility(View.GONE);

                break;
        }
    }
    /**
     * Shows a non-cancelable progress dialog, writes resultBitmap on a new thread, and moves on
     * only through the dialog's dismissal. The write-error path and the missing-folder path both
     * reach a dismiss call, so the next screen opens in either case after a toast.
     */
    private void saveImage(final boolean asPng) {

        final ProgressDialog dialog = ProgressDialog.show(EditActivity.this, "",
                getString(R.string.save_image_), true);
        dialog.setCancelable(false);
        Thread thread = new Thread(new Runnable() {
            public void run() {

                try {
                    // The target folder is Superimpose inside the shared DCIM directory.
                    File file = new File(
                            Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                            "/" + "Superimpose");


                    Log.e("Created file",""+file.getAbsolutePath());

                    // mkdirs also creates any missing parent folders.
                    if (!file.isDirectory()) {
                        file.mkdirs();
                    }



                    Log.e("fileexist",""+file.isDirectory());
                    // mkdirs returns false when the folder already exists, so this line logs false
                    // once the folder has been created.
                    Log.e("filecreate",""+file.mkdirs());

                    // The write goes ahead when the folder exists or can be created now.
                    if (file.exists() || file.mkdirs()) {
                        // The millisecond timestamp keeps names distinct between saves, giving
                        // names such as Photo_ followed by the current millis and .png.
                        String fileName = "Photo_" + System.currentTimeMillis();
                        if(asPng)
                            fileName+=".png";
                        else fileName+=".jpg";

                        savedPath = file.getPath() + File.separator + fileName;


                        Log.e("file name ", savedPath );

                        File savefile = new File(savedPath);
                        FileOutputStream out = null;
                        try {
                            if (!savefile.exists()) {

                                Log.e("creating new file name ", savedPath );

                                savefile.createNewFile();

                                Log.e("created new file name ", savedPath );
                            }
                            out = new FileOutputStream(savefile);
                            Log.e("inPng ", asPng+"");
                            if (asPng) {

                                // PNG is lossless, so the quality value of 100 has no effect in
                                // this branch.
                                resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            } else {
                                // JPEG has no alpha, so draw the result on a white background first
                                Bitmap new_bitmap = Bitmap.createBitmap(resultBitmap.getWidth(),
                                        resultBitmap.getHeight(),
                                        resultBitmap.getConfig());
                                Canvas canvas = new Canvas(new_bitmap);
                                canvas.drawColor(Color.WHITE);
                                canvas.drawBitmap(resultBitmap, 0, 0, null);
                                new_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                // Only the temporary white-backed copy is recycled; resultBitmap
                                // is kept.
                                new_bitmap.recycle();
                            }
                            Log.e("Completed------------- ", "" );
                            out.flush();
                            out.close();

                            // Asks the media scanner to index the new file so that gallery apps
                            // can list it.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(savefile)));
                        } catch (Exception e) {
                            // On any write error the stream is closed quietly, and the toast is
                            // posted to the UI thread because this code runs on the worker thread.
                            Log.e("Failed", e.getMessage());
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (Exception closeError) {
                                }
                            }
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(),
                                            "Can't save image.", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        // Dismissing triggers the listener that opens the next screen, which
                        // works on resultBitmap; a failed write is told by a toast first.
                        dialog.dismiss();
                    } else {
                        // Reached when the folder neither exists nor can be created; no file is
                        // written, but the dialog is still dismissed.
                        Log.d("",
                                "Can't create directory to save image.");
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(),
                                        "Can't create directory to save image.", Toast.LENGTH_LONG)
                                        .show();
                            }
                        });
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        });

        thread.start();


        // Each dismissal opens SetBGActivity with extra main set to no, under request code 101,
        // which onActivityResult checks; it then shows the interstitial if one is loaded.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                Intent in=new Intent(EditActivity.this,SetBGActivity.class);
                in.putExtra("main","no");
                startActivityForResult(in, 101);

                showInterstitialAd();
            }
        });

    }

    /**
     * Builds fresh layers, scales the image to the measured layout size and stacks the background
     * layer under the edit layer. It must run after layout, which onCreate arranges with post.
     */
    private void setupEditor(Bitmap loadedImg) {
        editView = new OverlayImageView(this);
        backgroundView=new OverlayImageView(this);
        int destWidth=mainLayout.getWidth();
        int destHeight=mainLayout.getHeight();
        loadedImg=BitmapScaler.scaleToFit(loadedImg, destWidth, destHeight);
        editView.setImageBitmap(loadedImg);
        editView.setTouchEnabled(false);
        editView.setMODE(0);
        editView.invalidate();

        // Initial tool values: offset 500 - 300 = 200, radius 18 + 10 = 28 and threshold 20 + 10 =
        // 30, each applied by its listener when the progress changes.
        manualOffsetSeekBar.setProgress(500);
        radiusSeekBar.setProgress(18);
        thresholdSeekBar.setProgress(20);


        RelativeLayout mainLayout_parent=findViewById(R.id.main_rel_parent);


        // Fixes the parent at its current measured pixel size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mainLayout_parent.getWidth(),
                mainLayout_parent.getHeight());

        // Clears any earlier layers and resets the zoom scale. Adding the background first puts it
        // below the edit layer in drawing order.
        mainLayout.removeAllViews();

        mainLayout.setScaleX(1f);
        mainLayout.setScaleY(1f);
        mainLayout.addView(backgroundView);
        mainLayout.addView(editView);

        mainLayout_parent.setLayoutParams(layoutParams);

        // The background layer uses mode 5, takes no touches and stays hidden until Restore is
        // tapped.
        backgroundView.setMODE(5);
        backgroundView.setTouchEnabled(false);
        editView.invalidate();

        backgroundView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The OK result is passed back to this screen's caller.
        if(resultCode == RESULT_OK && requestCode == 101){
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Returns early when an ad is already loaded, so that ad is not discarded. Otherwise it builds
     * a new instance and sets its unit id and listener.
     */
    public void initInterstitialAd(Context mContext) {

        if(interstitialAd!=null) {
            if (interstitialAd.isLoaded()) return;
        }

        interstitialAd=new InterstitialAd(mContext);
        interstitialAd.setAdUnitId(AdHelper.getAdUnitId(mContext, SecureEnvironment.getString("admob_inter")));

        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                // Loads the next ad as soon as one is closed, so a later show has one ready.
                requestAd();
            }
            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);

            }
            @Override
            public void onAdLeftApplication()
            {
                super.onAdLeftApplication();

            }
            @Override
            public void onAdOpened()
            {
                super.onAdOpened();
            }
            @Override
            public void onAdClicked()
            {
                super.onAdClicked();
            }
            @Override
            public void onAdLoaded()
            {
            }
            @Override
            public void onAdImpression()
            {
            }
        });
    }

    /**
     * Starts a load only when an instance exists and it holds no loaded ad.
     */
    public void requestAd()
    {

        if(interstitialAd!=null) {
            if (!interstitialAd.isLoaded())
                interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows nothing when ads are turned off or when no ad has finished loading; it never waits for
     * a load.
     */
    public void showInterstitialAd() {
        if (!AdHelper.adsEnabled) {
            return;
        }

        if(interstitialAd!=null) {

            if (interstitialAd.isLoaded())
                interstitialAd.show();
        }
    }
}

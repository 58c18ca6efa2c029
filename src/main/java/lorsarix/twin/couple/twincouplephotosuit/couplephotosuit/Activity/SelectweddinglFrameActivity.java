/*
 * Shows one frame drawable, whose resource id arrives in the 'position' extra, and lets the user
 * fill two photo slots from the gallery or camera, swap them, then compose the result. Tapping a
 * slot opens imageSelectionPanel and sets the matching picking flag; the chosen source starts an
 * activity for result, and onActivityResult puts the returned bitmap into the flagged slot. Done
 * runs ComposeFrameTask, which draws mainFrameLayout into a bitmap, crops it to its visible
 * pixels, stores it in the static composedBitmap and then starts EditActivity with request code
 * 101. When EditActivity returns RESULT_OK, this activity also returns RESULT_OK and finishes.
 */
package lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.u.securekeys.SecureEnvironment;

import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.R;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AdHelper;
import unnamed.AdRequest;
import unnamed.InterstitialAd;
import unnamed.AdListener;
import unnamed.ZoomTouchListener;


public class SelectweddinglFrameActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Bitmaps behind the two slots; swap exchanges these fields and reapplies them to the views.
     */
    public Bitmap image1;
    public Bitmap image2;

    /**
     * Static, so the last composition stays reachable from other classes after EditActivity
     * starts. It keeps its previous value when composeFrame skips the capture, and is null when
     * cropToContent finds no visible pixel.
     */
    public static Bitmap composedBitmap;

    /**
     * Set by openCamera and read back in the camera branch of onActivityResult, where the photo is
     * decoded from this file.
     */
    File photoFile;

    Uri imageUri;
    FrameLayout imageSelectionPanel;

    ImageView
            image1Button, image2Button,
            swapButton,
            backButton,
            cameraButton, galleryButton,
            frameListButton;
    TextView cameraText, galleryText;
    /**
     * Request codes for startActivityForResult; 101 is used for EditActivity.
     * checkCameraPermissions also passes 2, but permission requests report through a separate
     * callback.
     */
    final int cameraRequestCode = 2;
    final int galleryRequestCode = 1;
    /**
     * Flags record which slot the next picked picture fills; a tap on a slot sets its own flag and
     * clears the other, and onBackPressed clears both.
     */
    boolean pickingImage1 = false;
    boolean pickingImage2 = false;
    ImageView selectedFrameView, selectedImage1View, selectedImage2View;

    FrameLayout mainFrameLayout;

    ImageView doneButton;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_selectweddingl_frame);

        loadInterstitialAd(this);
        requestInterstitialAd();
        bindViews();

        Intent i = getIntent();
        // The extra carries a drawable resource id, not a list index; without the extra the value
        // falls back to 0.
        int position = i.getIntExtra("position", 0);

        selectedFrameView.setImageResource(position);
    }

    private void bindViews() {
        image1Button = findViewById(R.id.ivImage1);
        image1Button.setOnClickListener(this);
        image2Button = findViewById(R.id.ivImage2);
        image2Button.setOnClickListener(this);
        selectedImage1View = findViewById(R.id.ivSelectedImage1);
        selectedImage2View = findViewById(R.id.ivSelectedImage2);
        selectedFrameView = findViewById(R.id.ivSelectedFrame);

        imageSelectionPanel = findViewById(R.id.flForImageSelection);

        cameraButton = findViewById(R.id.ivCamera);
        cameraButton.setOnClickListener(this);
        galleryButton = findViewById(R.id.ivGallery);
        galleryButton.setOnClickListener(this);

        cameraText = findViewById(R.id.txtCamera);
        cameraText.setOnClickListener(this);
        galleryText = findViewById(R.id.txtGallery);
        galleryText.setOnClickListener(this);

        frameListButton = findViewById(R.id.ivFrameList);
        frameListButton.setOnClickListener(this);

        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);
        doneButton = findViewById(R.id.ivDone);
        doneButton.setOnClickListener(this);
        mainFrameLayout = findViewById(R.id.mainFrame);

        swapButton = findViewById(R.id.ivSwapImage);
        swapButton.setOnClickListener(this);
        // This replaces the listener set a few lines above, so the frame list button runs this
        // class's onBackPressed, which first closes an open selection panel.
        frameListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                onBackPressed();
            }
        });


    }

    /**
     * Runs the capture off the UI thread while a progress dialog shows. onPreExecute and
     * onPostExecute run on the UI thread, and doInBackground runs on a worker thread.
     */
    class ComposeFrameTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dialog;

        protected void onPreExecute() {
            super.onPreExecute();
            this.dialog = new ProgressDialog(SelectweddinglFrameActivity.this);
            this.dialog.setMessage("Please wait...");
            this.dialog.show();
        }

        protected Void doInBackground(Void... params) {
            return composeFrame(params);
        }

        protected void onPostExecute(Void result) {
            showResult(result);
        }

        protected Void composeFrame(Void... params) {

            // Capture happens only when both photo slots and the frame have drawables; otherwise
            // composedBitmap is left as it was.
            if (selectedImage1View.getDrawable() != null
                    && selectedImage2View.getDrawable() != null
                    && selectedFrameView.getDrawable() != null) {
                composedBitmap = captureFrame();
                return null;
            }
            return null;
        }

        protected void showResult(Void result) {
            super.onPostExecute(result);
            this.dialog.dismiss();
            // The same three-drawable check decides between opening EditActivity and showing the
            // toast, so an incomplete set never reaches the editor.
            if (selectedImage1View.getDrawable() != null
                    && selectedImage2View.getDrawable() != null
                    && selectedFrameView.getDrawable() != null) {
                Intent intent = new Intent(SelectweddinglFrameActivity.this, EditActivity.class);
                // onActivityResult matches request code 101 to finish this screen when editing
                // ends with RESULT_OK.
                startActivityForResult(intent, 101);

                showInterstitialAd();
            } else {
                Toast.makeText(SelectweddinglFrameActivity.this.
                        getApplicationContext(), "Please Select Image First", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // Calls the superclass directly and skips this class's override, so the back arrow
                // leaves the screen even while the selection panel is visible.
                super.onBackPressed();
                break;
            case R.id.ivDone:
                new ComposeFrameTask().execute();
                break;
            case R.id.ivImage1:
                // Each slot tap sets its own flag and clears the other, so the next pick result
                // lands in exactly one slot.
                imageSelectionPanel.setVisibility(View.VISIBLE);
                pickingImage1 = true;
                pickingImage2 = false;
                break;
            case R.id.ivImage2:
                imageSelectionPanel.setVisibility(View.VISIBLE);
                pickingImage2 = true;
                pickingImage1 = false;
                break;
            case R.id.txtGallery:
                // Before API 23 permissions are granted at install time, so the gallery opens at
                // once. From API 23 it opens only if read storage is granted; otherwise a request
                // with code 3 is made and the gallery stays closed on this tap.
                if (Build.VERSION.SDK_INT < 23) {
                    openGallery();
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                }
                // The panel closes in every branch, but the picking flags stay set for the coming
                // result.
                imageSelectionPanel.setVisibility(View.GONE);
                break;

            case R.id.txtCamera:
                if (Build.VERSION.SDK_INT < 23) {
                    // The camera needs both camera and write storage permissions.
                    // checkCameraPermissions requests whatever is missing and returns false, so
                    // nothing opens on this tap.
                    openCamera();
                } else if (checkCameraPermissions()) {
                    openCamera();
                }
                imageSelectionPanel.setVisibility(View.GONE);
                break;

            case R.id.ivSwapImage:
                // Only the bitmaps move; touch listeners and visibility stay with each view.
                Bitmap temp = image1;
                image1 = image2;
                image2 = temp;
                selectedImage1View.setImageBitmap(image1);
                selectedImage2View.setImageBitmap(image2);
                break;
            case R.id.ivCamera:
                // Same flow as the camera text label.
                if (Build.VERSION.SDK_INT < 23) {
                    openCamera();
                } else if (checkCameraPermissions()) {
                    openCamera();
                }
                imageSelectionPanel.setVisibility(View.GONE);
                break;

            case R.id.ivGallery:

                // Same flow as the gallery text label.
                if (Build.VERSION.SDK_INT < 23) {
                    openGallery();
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                }
                imageSelectionPanel.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks leave the picking flag set until the next slot tap or back.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // EditActivity finished with RESULT_OK, so this screen passes RESULT_OK on and
                // closes as well.
                case 101:
                    setResult(RESULT_OK);
                    finish();
                    break;

                case galleryRequestCode:
                    if (pickingImage1) {
                        // The picked content Uri is decoded at full size through the content
                        // resolver. A failed read leaves the slot as it was and shows a toast.
                        imageUri = data.getData();
                        try {
                            image1 = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                            selectedImage1View.setImageBitmap(image1);
                            selectedImage1View.setVisibility(View.VISIBLE);
                            selectedImage1View.setOnTouchListener(new ZoomTouchListener());            //bind touch listener to selected image1
                            pickingImage1 = false;

                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "Can't load image", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Checked independently, but onClick never leaves both flags set, so at most
                    // one slot is filled.
                    if (pickingImage2) {
                        imageUri = data.getData();
                        try {
                            image2 = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                            selectedImage2View.setImageBitmap(image2);
                            selectedImage2View.setVisibility(View.VISIBLE);
                            selectedImage2View.setOnTouchListener(new ZoomTouchListener());            //bind touch listener to selected image2
                            pickingImage2 = false;
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "Can't load image", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case cameraRequestCode:
                    if (pickingImage1) {
                        // The camera wrote the full-size photo to the file named in openCamera.
                        image1 = BitmapFactory.decodeFile(photoFile.getPath());
                        selectedImage1View.setImageBitmap(image1);
                        selectedImage1View.setVisibility(View.VISIBLE);
                        selectedImage1View.setOnTouchListener(new ZoomTouchListener());            //bind touch listener to selected image1
                        pickingImage1 = false;
                    }
                    if (pickingImage2) {
                        // decodeFile returns null when the file cannot be decoded, which leaves
                        // this slot without an image.
                        image2 = BitmapFactory.decodeFile(photoFile.getPath());
                        selectedImage2View.setImageBitmap(image2);
                        selectedImage2View.setVisibility(View.VISIBLE);
                        selectedImage2View.setOnTouchListener(new ZoomTouchListener());            //bind touch listener to selected image2
                        pickingImage2 = false;
                    }
                    break;
            }
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select an Image"), galleryRequestCode);
    }

    private void openCamera() {
        // The name depends only on the current day in the default locale's date format, so photos
        // taken on the same day share one path at the external storage root.
        photoFile = new File(Environment.getExternalStorageDirectory(), DateFormat.getDateInstance().format(new Date()) + ".JPG");
        Intent capture_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A file Uri is handed to the camera app, so the VM policy is relaxed as SaveActivity does
        // for its share targets.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        capture_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(capture_intent, cameraRequestCode);
    }

    private boolean checkCameraPermissions() {
        // Collects every permission still missing; for example, with write granted and camera
        // denied, the request array holds only CAMERA. An empty list means the camera can open
        // now.
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listpermissionsNeeded = new ArrayList<String>();
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listpermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listpermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (listpermissionsNeeded.isEmpty()) {
            return true;
        }
        // Returning false after the request makes the caller skip opening the camera on this tap.
        ActivityCompat.requestPermissions(this, listpermissionsNeeded.toArray(new String[listpermissionsNeeded.size()]), 2);
        return false;
    }

    public Bitmap captureFrame() {
        // An ARGB_8888 bitmap starts fully transparent, so areas of mainFrameLayout that draw
        // nothing keep alpha 0 and are trimmed by cropToContent.
        Bitmap bitmap = Bitmap.createBitmap(mainFrameLayout.getWidth(), mainFrameLayout.getHeight(), Bitmap.Config.ARGB_8888);

        // Renders the layout's whole view tree as it is currently displayed into the bitmap.
        mainFrameLayout.draw(new Canvas(bitmap));
        return cropToContent(bitmap);
    }

    // Crops the bitmap to the bounds of its non-transparent pixels; null if all are transparent
    Bitmap cropToContent(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Bounds start past the opposite edges, so the first visible pixel sets all four. For
        // example, in a 20 by 20 bitmap whose only visible pixels are (3,5) and (10,8), left 3,
        // right 10, top 5 and bottom 8 give a crop of 8 by 4.
        int top = height;
        int bottom = -1;
        int left = width;
        int right = -1;

        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The top byte of the ARGB int is alpha, and any alpha above 0, even faint, counts
                // as content.
                if (((bitmap.getPixel(x, y) >> 24) & 0xff) > 0) {
                    if (x < left) left = x;
                    if (x > right) right = x;

                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        // With no visible pixel, right stays at -1 below left and bottom stays at -1 below top, so
        // null is returned instead of a zero-size bitmap.
        if ((right < left) || (bottom < top)) return null;

        // Width and height add 1 because right and bottom are inclusive pixel positions.
        bitmap = Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);

        return bitmap;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open selection panel and clears both flags, so a later pick result
        // fills no slot; only a second back leaves the screen.
        if (imageSelectionPanel.getVisibility() == View.VISIBLE) {
            imageSelectionPanel.setVisibility(View.GONE);
            pickingImage1 = false;
            pickingImage2 = false;
        } else
            super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Same ad setup as in SaveActivity: a new interstitial unless isLoaded() is true, re-requested from
     * onAdClosed().
     */
    public void loadInterstitialAd(Context context) {
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(AdHelper.getAdUnitId(context, SecureEnvironment.getString("admob_inter")));
            interstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                }

                public void onAdImpression() {
                }

                public void onAdClosed() {
                    requestInterstitialAd();
                }

                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                public void onAdOpened() {
                    super.onAdOpened();
                }

                public void onAdClicked() {
                    super.onAdClicked();
                }

                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
        }
    }

    /**
     * Sends a request only when an ad object exists and is not yet loaded.
     */
    public void requestInterstitialAd() {
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows nothing when ads are disabled or no ad has loaded.
     */
    public void showInterstitialAd() {
        if (!AdHelper.adsEnabled) {
            return;
        }
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}

/*
 * Lets the user finish an edited photo on a layered frame: a background view, the main image taken
 * from EditActivity, and movable sticker views stacked inside canvasFrame. Toggle buttons open one
 * tool panel at a time (alpha slider, effect strip, background list, sticker picker), each one
 * hiding the others, while text stickers come back from TextDemoActivity through onActivityResult.
 * Tapping done runs SaveImageTask. It hides the panels and sticker handles, captures and trims the
 * frame, writes it as a JPEG and then opens SaveActivity with the stored path. Static fields carry
 * images between screens: baseBitmap is read from EditActivity.resultBitmap, and savedBitmap and
 * savedImagePath hold the last save's result. An interstitial ad is loaded on create, requested
 * again after it closes and shown after a successful save.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.u.securekeys.SecureEnvironment;

import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.R;
import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.TextStickerDemo.TextDemoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import unnamed.AdListener;
import unnamed.AdRequest;
import unnamed.InterstitialAd;
import unnamed.ZoomTouchListener;
import unnamed.AdHelper;
import unnamed.ImageEffects;
import unnamed.StickerView;
import unnamed.StickerAdapter;
import unnamed.StickerImageView;
import unnamed.ColorWheelView;
import unnamed.ColorPickedListener;
import unnamed.ColorConfirmListener;
import unnamed.ColorDialogBuilder;

/**
 * The activity is its own click handler, so every view registered in initMainViews and
 * initEffectViews is dispatched by view id in onClick.
 */
public class SetBGActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView mainImageView;
    ImageView effectOriginalButton;
    ImageView backButton;
    ImageView doneButton;
    ImageView backgroundView;
    ImageView backgroundColorButton;
    ImageView effectButton1, effectButton2;
    ImageView effectButton3, effectButton4;
    ImageView effectButton5, effectButton6;
    ImageView effectButton7, effectButton8;
    ImageView effectButton9, effectButton12;
    ImageView effectButton13, effectButton14;
    ImageView effectButton15, effectButton16;
    ImageView effectButton17, effectButton18;
    ImageView effectButton19, effectButton20;
    ImageView effectButton21, effectButton22;
    ImageView noneButton;
    LinearLayout textToggleLayout;
    LinearLayout stickerToggleLayout;
    private LinearLayout mainStickerLayout;
    private LinearLayout stickerScrollLayout;
    LinearLayout backgroundToggleLayout;
    LinearLayout effectToggleLayout;
    private LinearLayout backgroundListLayout;
    private LinearLayout effectListLayout;
    LinearLayout alphaToggleLayout;
    private ImageView stickerBackButton;
    private GridView stickerGridView;
    /**
     * Image handed over through EditActivity's static resultBitmap; it is read once in onCreate
     * and reused as the picture for every effect thumbnail.
     */
    Bitmap baseBitmap;
    private ImageView stickerTypeButton;
    private HorizontalScrollView effectScrollView, backgroundScrollView;
    /**
     * Most recently created sticker; each new sticker replaces this reference, and older ones stay
     * reachable only through their ids in addedStickerViewIds.
     */
    private StickerImageView stickerView;
    /**
     * Drawable ids for the sticker grid, rebuilt by loadStickerIds; a grid position indexes
     * straight into this list.
     */
    ArrayList<Integer> stickerIds;
    private int stickerId;
    private InterstitialAd interstitialAd;
    private FrameLayout canvasFrame;
    private StickerAdapter stickerAdapter;
    /**
     * Trimmed capture from the last save, or null when the frame had no pixel with any alpha;
     * being static, it outlives this activity instance.
     */
    public static Bitmap savedBitmap;
    /**
     * Request code for TextDemoActivity; onActivityResult tells it apart from 101, which is used
     * for SaveActivity.
     */
    public static int textRequestCode = 100;
    /**
     * Absolute path of the last written JPEG, or null after a failed write; onPostExecute reads it
     * to choose between opening SaveActivity and showing an error toast.
     */
    public static String savedImagePath;
    /**
     * Each panel flag is true while its panel is closed; a click on its toggle flips the flag and
     * shows or hides the panel. A panel that another toggle hid is shown again by its own toggle.
     */
    public boolean stickerPanelOpen = true;
    public boolean backgroundPanelOpen = true;
    public boolean effectPanelOpen = true;
    public boolean alphaPanelOpen = true;
    /**
     * Starting colour of the picker; it is only assigned here, so the dialog always opens on
     * white.
     */
    private int initialColor = Color.WHITE;
    /**
     * Shared by every sticker view: when any sticker fires onStickerAction, the handles of all
     * stickers are hidden, not just that sticker's.
     */
    private StickerView.OnStickerListener stickerControlsListener = new StickerView.OnStickerListener() {
        @Override
        public void onStickerAction() {
            hideStickerControls();
        }
    };
    SeekBar alphaSeekBar;
    /**
     * Ids of every sticker added to canvasFrame, in the order they were added; hideStickerControls
     * walks this list, and no id is ever removed from it.
     */
    ArrayList<Integer> addedStickerViewIds = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, because the framework
        // rejects it once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_set_bg);

        // The ad object is created before its first load is requested; requestAd returns early
        // when no ad object exists.
        loadInterstitialAd(this);
        requestAd();

        // Views must be bound before the lines below, which use mainImageView and alphaSeekBar.
        initMainViews();
        initEffectViews();

        baseBitmap = EditActivity.resultBitmap;
        mainImageView.setImageBitmap(baseBitmap);
        mainImageView.setOnTouchListener(new ZoomTouchListener());

        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps linearly onto view alpha: 0 makes the image invisible, 128 gives
                // 128/255 ≈ 0.50, and 255 is fully opaque. Only the view's alpha changes;
                // baseBitmap is untouched, and the saved capture shows the faded image because it
                // draws this view.
                float alpha = progress / 255f;
                mainImageView.setAlpha(alpha);
                Log.e("alpha", String.valueOf(alpha));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Binds the effect strip, which holds the original button plus effect buttons 1 to 9 and 12 to
     * 22, 21 views in all. Each one is routed to onClick, styled through ImageEffects, and the
     * strip is then hidden.
     */
    private void initEffectViews() {
        effectScrollView = findViewById(R.id.HL_Effact);
        effectOriginalButton = findViewById(R.id.ef_original);
        effectOriginalButton.setOnClickListener(this);

        effectButton1 = findViewById(R.id.ef1);
        effectButton1.setOnClickListener(this);
        effectButton2 = findViewById(R.id.ef2);
        effectButton2.setOnClickListener(this);
        effectButton3 = findViewById(R.id.ef3);
        effectButton3.setOnClickListener(this);
        effectButton4 = findViewById(R.id.ef4);
        effectButton4.setOnClickListener(this);
        effectButton5 = findViewById(R.id.ef5);
        effectButton5.setOnClickListener(this);
        effectButton6 = findViewById(R.id.ef6);
        effectButton6.setOnClickListener(this);
        effectButton7 = findViewById(R.id.ef7);
        effectButton7.setOnClickListener(this);
        effectButton8 = findViewById(R.id.ef8);
        effectButton8.setOnClickListener(this);
        effectButton9 = findViewById(R.id.ef9);
        effectButton9.setOnClickListener(this);
        effectButton12 = findViewById(R.id.ef12);
        effectButton12.setOnClickListener(this);
        effectButton13 = findViewById(R.id.ef13);
        effectButton13.setOnClickListener(this);
        effectButton14 = findViewById(R.id.ef14);
        effectButton14.setOnClickListener(this);
        effectButton15 = findViewById(R.id.ef15);
        effectButton15.setOnClickListener(this);
        effectButton16 = findViewById(R.id.ef16);
        effectButton16.setOnClickListener(this);
        effectButton17 = findViewById(R.id.ef17);
        effectButton17.setOnClickListener(this);
        effectButton18 = findViewById(R.id.ef18);
        effectButton18.setOnClickListener(this);
        effectButton19 = findViewById(R.id.ef19);
        effectButton19.setOnClickListener(this);
        effectButton20 = findViewById(R.id.ef20);
        effectButton20.setOnClickListener(this);
        effectButton21 = findViewById(R.id.ef21);
        effectButton21.setOnClickListener(this);
        effectButton22 = findViewById(R.id.ef22);
        effectButton22.setOnClickListener(this);


        // Each thumbnail gets the same ImageEffects call that its click later applies to
        // mainImageView, so the button matches its result.
        ImageEffects.applyOriginal(effectOriginalButton);
        ImageEffects.applyEffect1(effectButton1);
        ImageEffects.applyEffect2(effectButton2);
        ImageEffects.applyEffect3(effectButton3);
        ImageEffects.applyEffect4(effectButton4);
        ImageEffects.applyEffect5(effectButton5);
        ImageEffects.applyEffect6(effectButton6);
        ImageEffects.applyEffect7(effectButton7);
        ImageEffects.applyEffect8(effectButton8);
        ImageEffects.applyEffect9(effectButton9);
        ImageEffects.applyEffect12(effectButton12);
        ImageEffects.applyEffect13(effectButton13);
        ImageEffects.applyEffect14(effectButton14);
        ImageEffects.applyEffect15(effectButton15);
        ImageEffects.applyEffect16(effectButton16);
        ImageEffects.applyEffect17(effectButton17);
        ImageEffects.applyEffect18(effectButton18);
        ImageEffects.applyEffect19(effectButton19);
        ImageEffects.applyEffect20(effectButton20);
        ImageEffects.applyEffect21(effectButton21);
        ImageEffects.applyEffect22(effectButton22);

        // The strip starts hidden; the effect toggle in onClick is the only code that shows it
        // again.
        effectScrollView.setVisibility(View.GONE);
    }

    /**
     * Looks up the toolbar, panel and canvas views and makes this activity the click handler for
     * each tappable one. The panel layouts themselves get no listener and are only shown or hidden
     * by onClick.
     */
    private void initMainViews() {
        backgroundListLayout = findViewById(R.id.llSetBackGround);
        effectListLayout = findViewById(R.id.ll_effect_list);
        noneButton = findViewById(R.id.ivNone);
        noneButton.setOnClickListener(this);
        backgroundScrollView = findViewById(R.id.hsvSetBackGround);
        backgroundColorButton = findViewById(R.id.ivSetBackGroundColor);
        backgroundColorButton.setOnClickListener(this);
        alphaSeekBar = findViewById(R.id.sbSetImageAlpha);
        alphaToggleLayout = findViewById(R.id.ivSetAlpha);
        alphaToggleLayout.setOnClickListener(this);
        backgroundToggleLayout = findViewById(R.id.ivSetBackGround);
        backgroundToggleLayout.setOnClickListener(this);
        mainImageView = findViewById(R.id.ivMainImage);
        doneButton = findViewById(R.id.ivDone);
        doneButton.setOnClickListener(this);
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);
        canvasFrame = findViewById(R.id.mainFrame);
        // A tap on empty canvas reaches onClick as mainFrame and hides every sticker's handles.
        canvasFrame.setOnClickListener(this);
        backgroundView = findViewById(R.id.ivBackGround);
        backgroundView.setOnClickListener(this);
        effectToggleLayout = findViewById(R.id.ivSetEffect);
        effectToggleLayout.setOnClickListener(this);
        textToggleLayout = findViewById(R.id.iv_Text);
        textToggleLayout.setOnClickListener(this);
        stickerToggleLayout = findViewById(R.id.iv_Sticker);
        stickerToggleLayout.setOnClickListener(this);
        stickerScrollLayout = findViewById(R.id.llHLSticker);
        mainStickerLayout = findViewById(R.id.llMainSticker);
        stickerBackButton = findViewById(R.id.HlBack);
        stickerBackButton.setOnClickListener(this);
        stickerGridView = findViewById(R.id.HLSticker);
        stickerScrollLayout = findViewById(R.id.llHLSticker);
        textToggleLayout = findViewById(R.id.iv_Text);
        textToggleLayout.setOnClickListener(this);
        mainStickerLayout = findViewById(R.id.llMainSticker);
        stickerTypeButton = findViewById(R.id.sticker_type_01);
        stickerTypeButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 100 means TextDemoActivity has produced a text bitmap to place. Request 101
        // means SaveActivity finished with OK, so this screen also reports OK to its caller and
        // closes. Any other code or a cancelled result is ignored.
        if (resultCode == RESULT_OK && requestCode == textRequestCode) {
            addTextSticker();
        } else if (resultCode == RESULT_OK && requestCode == 101) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Every registered view lands here. The four panel toggles share one pattern: the clicked
        // panel flips and all other panels are forced to GONE, so after any of those toggles only
        // the clicked panel can be visible.
        int id = view.getId();

        switch (id) {
            case R.id.ivSetAlpha:
                // Example: open alpha, then open effects. alphaSeekBar is now GONE while
                // alphaPanelOpen is still false, so the next alpha tap takes this first branch and
                // shows the slider instead of trying to close it.
                if (alphaPanelOpen || alphaSeekBar.getVisibility() != View.VISIBLE) {
                    alphaPanelOpen = false;
                    alphaSeekBar.setVisibility(View.VISIBLE);
                } else {
                    alphaPanelOpen = true;
                    alphaSeekBar.setVisibility(View.GONE);
                }
                effectScrollView.setVisibility(View.GONE);
                effectListLayout.setVisibility(View.GONE);
                mainStickerLayout.setVisibility(View.GONE);
                backgroundScrollView.setVisibility(View.GONE);
                backgroundListLayout.setVisibility(View.GONE);
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivSetEffect:
                hideStickerControls();
                // All 21 thumbnails are reset to baseBitmap on every tap of this toggle, whether
                // it opens or closes, so the strip previews the image this screen received.
                effectOriginalButton.setImageBitmap(baseBitmap);
                effectButton1.setImageBitmap(baseBitmap);
                effectButton2.setImageBitmap(baseBitmap);
                effectButton3.setImageBitmap(baseBitmap);
                effectButton4.setImageBitmap(baseBitmap);
                effectButton5.setImageBitmap(baseBitmap);
                effectButton6.setImageBitmap(baseBitmap);
                effectButton7.setImageBitmap(baseBitmap);
                effectButton8.setImageBitmap(baseBitmap);
                effectButton9.setImageBitmap(baseBitmap);
                effectButton12.setImageBitmap(baseBitmap);
                effectButton13.setImageBitmap(baseBitmap);
                effectButton14.setImageBitmap(baseBitmap);
                effectButton15.setImageBitmap(baseBitmap);
                effectButton16.setImageBitmap(baseBitmap);
                effectButton17.setImageBitmap(baseBitmap);
                effectButton18.setImageBitmap(baseBitmap);
                effectButton19.setImageBitmap(baseBitmap);
                effectButton20.setImageBitmap(baseBitmap);
                effectButton21.setImageBitmap(baseBitmap);
                effectButton22.setImageBitmap(baseBitmap);
                if (effectPanelOpen || effectListLayout.getVisibility() != View.VISIBLE) {
                    effectPanelOpen = false;
                    effectScrollView.setVisibility(View.VISIBLE);
                    effectListLayout.setVisibility(View.VISIBLE);
                } else {
                    effectPanelOpen = true;
                    effectScrollView.setVisibility(View.GONE);
                    effectListLayout.setVisibility(View.GONE);
                }

                backgroundScrollView.setVisibility(View.GONE);
                mainStickerLayout.setVisibility(View.GONE);
                backgroundListLayout.setVisibility(View.GONE);
                alphaSeekBar.setVisibility(View.GONE);
                break;
            case R.id.iv_Sticker:
                hideStickerControls();
                // This shows only the sticker type row; the grid inside stickerScrollLayout opens
                // only through sticker_type_01.
                if (stickerPanelOpen || mainStickerLayout.getVisibility() != View.VISIBLE) {
                    stickerPanelOpen = false;
                    mainStickerLayout.setVisibility(View.VISIBLE);
                } else {
                    stickerPanelOpen = true;
                    mainStickerLayout.setVisibility(View.GONE);
                }
                alphaSeekBar.setVisibility(View.GONE);
                effectListLayout.setVisibility(View.GONE);
                backgroundListLayout.setVisibility(View.GONE);
                backgroundScrollView.setVisibility(View.GONE);
                effectScrollView.setVisibility(View.GONE);
                break;
            case R.id.iv_Text:
                hideStickerControls();
                mainStickerLayout.setVisibility(View.GONE);
                effectListLayout.setVisibility(View.GONE);
                backgroundListLayout.setVisibility(View.GONE);
                effectScrollView.setVisibility(View.GONE);
                mainStickerLayout.setVisibility(View.GONE);
                alphaSeekBar.setVisibility(View.GONE);
                // The result comes back in onActivityResult under textRequestCode, where the text
                // is added as a sticker.
                startActivityForResult(new Intent(this, TextDemoActivity.class), textRequestCode);
                break;
            case R.id.HlBack:
                hideStickerControls();
                // Closes only the grid and leaves the sticker type row showing.
                stickerScrollLayout.setVisibility(View.GONE);
                break;
            case R.id.sticker_type_01:
                hideStickerControls();
                stickerScrollLayout.setVisibility(View.VISIBLE);
                // The id list, adapter and item listener are rebuilt on every tap of the type
                // button.
                setupStickerGrid();
                break;
            case R.id.ivDone:
                // A new task is needed for each tap, because an AsyncTask instance can be executed
                // only once.
                new SaveImageTask().execute();
                break;
            case R.id.ivSetBackGroundColor:

                showColorPicker();

                break;
            case R.id.ivSetBackGround:
                // Same open-or-close rule as the alpha toggle: the list opens when its flag says
                // closed or when another toggle has hidden it.
                if (backgroundPanelOpen || backgroundListLayout.getVisibility() != View.VISIBLE) {
                    backgroundScrollView.setVisibility(View.VISIBLE);
                    backgroundListLayout.setVisibility(View.VISIBLE);
                    backgroundPanelOpen = false;
                } else {
                    backgroundScrollView.setVisibility(View.GONE);
                    backgroundListLayout.setVisibility(View.GONE);
                    backgroundPanelOpen = true;
                }
                effectListLayout.setVisibility(View.GONE);
                alphaSeekBar.setVisibility(View.GONE);
                effectScrollView.setVisibility(View.GONE);
                mainStickerLayout.setVisibility(View.GONE);
                break;
            case R.id.ivNone:
                // Clears any background image and paints the background plain white.
                backgroundView.setImageBitmap(null);
                backgroundView.setBackgroundColor(Color.WHITE);
                break;
            case R.id.mainFrame:
                hideStickerControls();
                break;
            case R.id.ef21:
                // Effect taps act on mainImageView itself through ImageEffects; baseBitmap is not
                // changed, so the thumbnails keep previewing the received image.
                ImageEffects.applyEffect21(mainImageView);
                break;
            case R.id.ef22:
                ImageEffects.applyEffect22(mainImageView);
                break;
            case R.id.ef1:
                ImageEffects.applyEffect1(mainImageView);
                break;
            case R.id.ef2:
                ImageEffects.applyEffect2(mainImageView);
                break;
            case R.id.ef_original:
                ImageEffects.applyOriginal(mainImageView);
                break;
            case R.id.ef3:
                ImageEffects.applyEffect3(mainImageView);
                break;
            case R.id.ef4:
                ImageEffects.applyEffect4(mainImageView);
                break;
            case R.id.ef5:
                ImageEffects.applyEffect5(mainImageView);
                break;
            case R.id.ef6:
                ImageEffects.applyEffect6(mainImageView);
                break;
            case R.id.ef7:
                ImageEffects.applyEffect7(mainImageView);
                break;
            case R.id.ef8:
                ImageEffects.applyEffect8(mainImageView);
                break;
            case R.id.ef9:
                ImageEffects.applyEffect9(mainImageView);
                break;
            case R.id.ef12:
                ImageEffects.applyEffect12(mainImageView);
                break;
            case R.id.ef13:
                ImageEffects.applyEffect13(mainImageView);
                break;
            case R.id.ef14:
                ImageEffects.applyEffect14(mainImageView);
                break;
            case R.id.ef15:
                ImageEffects.applyEffect15(mainImageView);
                break;
            case R.id.ef16:
                ImageEffects.applyEffect16(mainImageView);
                break;
            case R.id.ef17:
                ImageEffects.applyEffect17(mainImageView);
                break;
            case R.id.ef18:
                ImageEffects.applyEffect18(mainImageView);
                break;
            case R.id.ef19:
                ImageEffects.applyEffect19(mainImageView);
                break;
            case R.id.ef20:
                ImageEffects.applyEffect20(mainImageView);
                break;

        }

    }

    /**
     * Fills the grid from loadStickerIds and, on a tap, creates a sticker view for the chosen
     * drawable, registers its id, adds it to the canvas and closes the grid.
     */
    private void setupStickerGrid() {
        loadStickerIds();
        stickerAdapter = new StickerAdapter(this, stickerIds);
        stickerGridView.setAdapter(stickerAdapter);

        stickerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Grid stickers take the activity as their context, while text stickers are built
                // with the application context.
                stickerView = new StickerImageView(SetBGActivity.this, stickerControlsListener);
                // The adapter is built from this same list, so a grid position maps directly to
                // its drawable id.
                final Integer selectedSticker = stickerIds.get(position);
                stickerView.setImageResource(selectedSticker);

                // The random id is the only link hideStickerControls has back to this view.
                stickerId = new Random().nextInt();
                // keep the view id positive
                if (stickerId < 0) {
                    // A negative id is negated this way: -37 becomes -37 - (-74) = 37. Zero and
                    // positive values pass through unchanged.
                    stickerId = stickerId - (stickerId * 2);
                }

                stickerView.setId(stickerId);
                addedStickerViewIds.add(stickerId);
                stickerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a sticker shows its handles again.
                        ((StickerImageView) v).setControlItemsHidden(false);
                    }
                });
                // FrameLayout draws children in the order they were added, so this sticker is
                // drawn above the background, the main image and every earlier sticker.
                canvasFrame.addView(stickerView);
                stickerScrollLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds a new list on each call; the order of the 14 entries is the order in the grid.
     */
    private void loadStickerIds() {
        stickerIds = new ArrayList<Integer>();
        stickerIds.add(R.drawable.stik_1);
        stickerIds.add(R.drawable.stik_5);
        stickerIds.add(R.drawable.stik_14);


        stickerIds.add(R.drawable.stik_7);
        stickerIds.add(R.drawable.stik_10);
        stickerIds.add(R.drawable.cat6);
        stickerIds.add(R.drawable.cat8);
        stickerIds.add(R.drawable.cat4);
        stickerIds.add(R.drawable.s1);
        stickerIds.add(R.drawable.cat2);
        stickerIds.add(R.drawable.cat5);
        stickerIds.add(R.drawable.s2);
        stickerIds.add(R.drawable.s11);
        stickerIds.add(R.drawable.s4);
    }

    /**
     * Places the bitmap that TextDemoActivity left in its static textBitmap; it is called only
     * after that screen returned RESULT_OK.
     */
    private void addTextSticker() {
        stickerView = new StickerImageView(getApplicationContext(), stickerControlsListener);
        final Bitmap stickerBitmap = TextDemoActivity.textBitmap;
        stickerView.setImageBitmap(stickerBitmap);
        // Same id scheme as grid stickers, so hideStickerControls treats text and image stickers
        // alike.
        stickerId = new Random().nextInt();
        // keep the view id positive
        if (stickerId < 0) {
            stickerId = stickerId - (stickerId * 2);
        }

        stickerView.setId(stickerId);
        addedStickerViewIds.add(stickerId);
        stickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });
        // Added last, so the text is drawn on top of everything already in the frame.
        canvasFrame.addView(stickerView);
    }

    private void hideStickerControls() {
        for (int i = 0; i < addedStickerViewIds.size(); i++) {
            // An id that no longer matches a view gives null, which fails the instanceof test and
            // is skipped.
            View view = canvasFrame.findViewById(addedStickerViewIds.get(i));
            if (view instanceof StickerImageView) {
                ((StickerImageView) view).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG into a folder under the external storage root and records its
     * path in savedImagePath, clearing it on failure. It is called from the save task's background
     * thread.
     */
    private void saveBitmapToStorage(Bitmap finalBitmap) {

        // requestPermissions only starts the system prompt and returns at once; the write below
        // goes ahead in the same call, and a write that fails ends in the catch block.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]
                    {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20);
        }
        Log.v("TAG", "saveImageInCache is called");
        File storageDir = Environment.getExternalStorageDirectory();
        File creationsDir = new File(storageDir.getAbsolutePath() + "/" + AdHelper.folderName);
        // Creates the folder and any missing parents; the return value is ignored, and a folder
        // that cannot be made shows up as a failure when the stream is opened.
        creationsDir.mkdirs();
        // The name is a timestamp to the second in the form yyyyMMdd_HHmmss plus ".jpeg", 20
        // characters in all. Two saves within the same second get the same name, and
        // FileOutputStream overwrites the earlier file.
        String fname = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File file = new File(creationsDir, fname);
        file.renameTo(file);
        String url = "file://" + storageDir.getAbsolutePath() + "/" + AdHelper.folderName + "/" + fname;
        // savedImagePath is static and is passed to SaveActivity as the "url" extra, so it has to
        // be set before the write; a failed write sets it back to null.
        savedImagePath = storageDir.getAbsolutePath() + "/" + AdHelper.folderName + "/" + fname;
        Log.e("_url", savedImagePath);
        Log.d("cache uri=", url);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // A null bitmap, which captureFrame returns for a fully transparent frame, throws here
            // and ends in the catch block. JPEG has no alpha channel, so transparent areas are not
            // stored as transparent.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The scan broadcast asks the media scanner to index the new file so that gallery apps
            // can list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(savedImagePath))));
            // This runs on the save task's background thread, so the toast is posted to the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening, compressing, flushing or scanning clears the path, and
            // onPostExecute turns that into the error toast; an error from the cleanup close is
            // dropped.
            savedImagePath = null;
            if (out != null) {
                try {
                    out.close();
                } catch (Exception closeError) {
                }
            }
        }

    }

    /**
     * Only the OK button changes anything, replacing the background with the chosen colour; the
     * live-pick and cancel handlers are empty.
     */
    private void showColorPicker() {
        ColorDialogBuilder.with(this)
                .initialColor(initialColor)
                .wheelType(ColorWheelView.WheelType.FLOWER)
                .density(12)
                .setOnColorPickedListener(new ColorPickedListener() {
                    @Override
                    public void onColorPicked(int selectedColor) {

                    }
                })
                .positiveButton("ok", new ColorConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // The image is cleared first because an ImageView draws its image over its
                        // background colour.
                        backgroundView.setImageBitmap(null);
                        backgroundView.setBackgroundColor(selectedColor);
                    }
                })
                .negativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorInput(true)
                .inputTextColor(getResources().getColor(R.color.black))
                .build()
                .show();
    }

    private Bitmap captureFrame() {
        // Renders canvasFrame and all its children into a new ARGB bitmap of the frame's current
        // size. The frame must already be laid out, since a width or height of 0 makes
        // createBitmap throw.
        final Bitmap screenBitmap = Bitmap.createBitmap(canvasFrame.getWidth(), canvasFrame.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(screenBitmap);
        canvasFrame.draw(canvas);

        return trimTransparentBorders(screenBitmap);
    }

    /**
     * Returns the crop covering the smallest rectangle that holds every pixel with an alpha above
     * 0, or null when no pixel has any alpha. The starting edges lie outside the image (left =
     * width, right = -1), so the first hit sets all four. Pixels are read one by one with
     * getPixel, which costs width × height calls.
     */
    Bitmap trimTransparentBorders(Bitmap bitmap) {
        int left = bitmap.getWidth();
        int right = -1;
        int top = bitmap.getHeight();
        int bottom = -1;

        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The top byte of an ARGB int is its alpha; shifting by 24 and masking with 0xff
                // yields it as 0 to 255.
                if (((bitmap.getPixel(x, y) >> 24) & 0xff) > 0) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }

        // The edges cross only when no pixel matched, which happens for an empty or fully
        // transparent bitmap.
        if (right < left || bottom < top) {
            return null;
        }

        // In a 4×3 bitmap whose only non-transparent pixels are (1,1) and (2,1), the scan ends
        // with left 1, right 2, top 1 and bottom 1, which gives a 2×1 crop at (1,1). The +1 turns
        // the inclusive edges into a size.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Saves the edited canvas. A progress dialog is shown, the tool panels are hidden, the frame
     * is captured and written to storage, and then SaveActivity opens with the saved path; when the
     * write failed, a toast says so instead.
     */
    class SaveImageTask extends AsyncTask<Void, Void, Void> {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute, both of which run on the UI
         * thread.
         */
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(SetBGActivity.this);
            progressDialog.setMessage("please wait...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(final Void... voids) {


            // Views may only be changed on the UI thread, so the panel hiding is posted there from
            // this worker thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    backgroundScrollView.setVisibility(View.GONE);
                    effectScrollView.setVisibility(View.GONE);
                    mainStickerLayout.setVisibility(View.GONE);
                    alphaSeekBar.setVisibility(View.GONE);
                    backgroundListLayout.setVisibility(View.GONE);
                }
            });
            hideStickerControls();
            // Both fields are static, so the capture and the path stay readable after the task
            // ends; savedBitmap is null when nothing in the frame was opaque.
            savedBitmap = captureFrame();
            saveBitmapToStorage(savedBitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Dismissed before either outcome, so the dialog is gone whether or not the save
            // worked.
            progressDialog.dismiss();
            if (savedImagePath == null) {
                Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent sharingIntent = new Intent(getApplicationContext(), SaveActivity.class);
            sharingIntent.putExtra("url", savedImagePath);
            // onActivityResult checks request code 101 to close this screen once SaveActivity
            // returns OK.
            startActivityForResult(sharingIntent, 101);

            // Reached only on the success path, after SaveActivity has been started.
            showInterstitialAd();

        }
    }

    /**
     * Keeps an ad that has already loaded rather than replacing it. Otherwise it builds a new ad
     * object, takes its unit id from AdHelper using a stored key, and installs the listener. This
     * only configures the ad; requestAd starts the load.
     */
    public void loadInterstitialAd(final Context context) {
        if (interstitialAd != null && interstitialAd.isLoaded()) return;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AdHelper.getAdUnitId(context, SecureEnvironment.getString("admob_inter")));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A shown ad no longer counts as loaded, so this request passes requestAd's check
                // and fetches the next ad for a later save.
                requestAd();
            }


            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdImpression() {
            }
        });
    }


    public void requestAd() {
        // Skips when there is no ad object to load into or when an ad is already loaded and
        // waiting.
        if (interstitialAd == null || interstitialAd.isLoaded()) return;
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitialAd() {
        // Two gates apply: the AdHelper.adsEnabled switch and a finished load. If either one
        // fails, nothing is shown and no new load is started.
        if (!AdHelper.adsEnabled) return;
        if (interstitialAd == null || !interstitialAd.isLoaded()) return;
        interstitialAd.show();
    }
}

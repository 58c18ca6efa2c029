/*
 * Shows a finished picture read from the file path in the 'url' extra and offers buttons that hand
 * that file to other apps through ACTION_SEND, plus a home button that leaves the screen. onCreate
 * prepares an interstitial ad, styles the toolbar, schedules a rate dialog for 2000 ms later and
 * loads a banner ad into adContainer. Leaving through the home button, the toolbar home item or
 * back goes through onBackPressed, which returns RESULT_OK, finishes and then shows the
 * interstitial if one has loaded. The rate dialog uses AdHelper's session flag rateDialogDone and
 * the stored boolean 'isRate' to decide whether it appears again.
 */
package lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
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

import unnamed.AdHelper;
import unnamed.AdListener;
import unnamed.AdRequest;
import unnamed.AdSize;
import unnamed.AdView;
import unnamed.BitmapHelper;
import unnamed.FontHelper;
import unnamed.InterstitialAd;
import unnamed.UiHelper;

public class SaveActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView photoView;
    /**
     * File path from the 'url' extra; it is decoded for display and also attached as the shared
     * stream in onClick, so both use the same file.
     */
    private String imagePath;
    /**
     * Read only in initColors and setupToolbar; nothing assigns it before initColors runs, so the
     * title comes from the savephoto string.
     */
    private String toolbarTitle;
    private int toolbarColor;
    private int titleColor;
    private FrameLayout adContainer;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise the framework throws
        // because the window feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_save11);

        // The interstitial object must exist before requestInterstitialAd runs, because that
        // method's null check would otherwise skip the request.
        loadInterstitialAd(this);
        requestInterstitialAd();
        Intent intent = getIntent();
        initColors(intent);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // The rate dialog opens 2000 ms after creation, unless the screen has been left by then or
        // the user has rated, chosen never, or closed it in this session.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!isFinishing() && !isDestroyed() && !AdHelper.rateDialogDone
                        && !AdHelper.getBoolean(SaveActivity.this, "isRate")) {
                    showRateDialog();
                }
            }
        }, 2000);

        UiHelper.applyStyle(this);
        UiHelper.applyStyle(this, 10.0f);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        photoView = findViewById(R.id.ivsharephoto);
        imagePath = intent.getStringExtra("url");
        // The path goes to BitmapHelper.decodeBitmap together with a 720 by 720 size pair; the
        // same path must still point to a readable file when a share button is tapped.
        photoView.setImageBitmap(BitmapHelper.decodeBitmap(this, new int[]{720, 720}, imagePath));
        TextView homeText = findViewById(R.id.tvshare);
        Typeface hometf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        homeText.setTypeface(hometf);
        ImageView homeButton = findViewById(R.id.ivHome);
        homeButton.setOnClickListener(this);

        ImageView facebookButton = findViewById(R.id.ivshare1);
        TextView facebookText = findViewById(R.id.tvshare1);
        facebookText.setTypeface(tf);
        facebookButton.setOnClickListener(this);


        ImageView whatsAppButton = findViewById(R.id.ivshare2);
        TextView whatsAppText = findViewById(R.id.tvshare2);
        whatsAppText.setTypeface(tf);
        whatsAppButton.setOnClickListener(this);

        ImageView instagramButton = findViewById(R.id.ivshare3);
        TextView instagramText = findViewById(R.id.tvshare3);
        instagramText.setTypeface(tf);
        instagramButton.setOnClickListener(this);

        ImageView moreButton = findViewById(R.id.ivsharemore);
        TextView moreText = findViewById(R.id.tvsharemore);
        moreText.setTypeface(tf);
        moreButton.setOnClickListener(this);

        adContainer = findViewById(R.id.adMobView);
        loadBannerAd();
    }

    @Override
    public void onClick(View v) {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));


        switch (v.getId()) {
            case R.id.ivshare1:
                try {
                    // Pinning the package limits the intent to that one app; if no activity there
                    // matches, startActivity throws and the catch shows the not-installed toast.
                    sharingIntent.setPackage("com.facebook.katana");
                    startActivity(sharingIntent);
                } catch (Exception e) {
                    Toast.makeText(SaveActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivshare2:
                try {
                    // Same pattern as the first share button, with its own package and toast text.
                    sharingIntent.setPackage("com.whatsapp");
                    startActivity(sharingIntent);
                } catch (Exception e) {
                    Toast.makeText(SaveActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivshare3:
                try {
                    // Same pattern again, with the third package and its own toast text.
                    sharingIntent.setPackage("com.instagram.android");
                    startActivity(sharingIntent);
                } catch (Exception e) {
                    Toast.makeText(SaveActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivsharemore:
                startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
                break;
            case R.id.ivHome:
                // Home takes the same exit path as back, including RESULT_OK and the interstitial.
                onBackPressed();
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The item still falls through to the superclass, and that call's return value is what
            // this method returns.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("PrivateResource")
    private void initColors(@NonNull Intent intent) {
        // Both colours come from resources, so the toolbar looks the same on every start.
        toolbarColor = ContextCompat.getColor(this, R.color.colorPrimary);
        titleColor = ContextCompat.getColor(this, R.color.black);

        toolbarTitle = !TextUtils.isEmpty(this.toolbarTitle) ? this.toolbarTitle : getResources().getString(R.string.savephoto);

        // setupToolbar reads the three fields set just above, so it has to run after them.
        setupToolbar();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(toolbarColor);
        toolbar.setTitleTextColor(titleColor);
        final TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(titleColor);
        toolbarTitle.setText(this.toolbarTitle);
        Typeface tf = Typeface.createFromAsset(getAssets(), FontHelper.TITLE_FONT);
        toolbarTitle.setTypeface(tf);

        // Setting the toolbar as the support action bar makes its menu item selections arrive in
        // onOptionsItemSelected.
        setSupportActionBar(toolbar);
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK goes back to whichever activity started this one for a result.
        setResult(RESULT_OK);
        finish();
        // finish() only schedules closing, so the interstitial can still be shown here. It appears
        // only when ads are enabled and one has loaded.
        showInterstitialAd();
    }


    private void showRateDialog() {
        // The translucent full-screen theme is sized below to the display's pixel width and
        // height, so the rate layout covers the whole screen.
        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        final int height = displaymetrics.heightPixels;
        final int width = displaymetrics.widthPixels;
        // Neither back nor an outside tap dismisses the dialog; only its own buttons do.
        dialog.setCancelable(false);

        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.setContentView(R.layout.layout_rate);
        ImageView closeFrmRate = dialog
                .findViewById(R.id.icRateClose);

        closeFrmRate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Close sets only the session flag, so the dialog stays away until that flag is
                // reset, while 'isRate' stays unset.
                AdHelper.rateDialogDone = true;
                dialog.dismiss();
            }
        });

        ImageView ivRate = dialog.findViewById(R.id.ivRate);
        ivRate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rate opens the store page, then sets both the session flag and the stored
                // 'isRate', so the delayed check in onCreate never shows the dialog again.
                openPlayStore();
                AdHelper.rateDialogDone = true;
                AdHelper.putBoolean(
                        SaveActivity.this,
                        "isRate", true);
                dialog.dismiss();
            }
        });

        TextView txtLater = dialog.findViewById(R.id.txtLater);
        txtLater.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Later sets no flag, so the dialog comes back the next time this screen is
                // created.
                dialog.dismiss();
            }
        });
        final TextView txtNever = dialog
                .findViewById(R.id.txtNever);
        txtNever.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Never stores the same flags as rate, but without opening the store.
                AdHelper.rateDialogDone = true;
                AdHelper
                        .putBoolean(
                                SaveActivity.this,
                                "isRate",
                                true);
                dialog.dismiss();
            }
        });


        final ImageView star1 = dialog.findViewById(R.id.ivStar1);
        final ImageView star2 = dialog.findViewById(R.id.ivStar2);
        final ImageView star3 = dialog.findViewById(R.id.ivStar3);
        final ImageView star4 = dialog.findViewById(R.id.ivStar4);
        final ImageView star5 = dialog.findViewById(R.id.ivStar5);
        // Each star fills itself and every star before it and blanks the rest; for example, star3
        // gives fill, fill, fill, blank, blank. The taps change only these images.
        star1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                star1.setImageResource(R.drawable.ic_star_fill);
                star2.setImageResource(R.drawable.ic_star_blank);
                star3.setImageResource(R.drawable.ic_star_blank);
                star4.setImageResource(R.drawable.ic_star_blank);
                star5.setImageResource(R.drawable.ic_star_blank);

            }
        });

        star2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                star1.setImageResource(R.drawable.ic_star_fill);
                star2.setImageResource(R.drawable.ic_star_fill);
                star3.setImageResource(R.drawable.ic_star_blank);
                star4.setImageResource(R.drawable.ic_star_blank);
                star5.setImageResource(R.drawable.ic_star_blank);

            }
        });
        star3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                star1.setImageResource(R.drawable.ic_star_fill);
                star2.setImageResource(R.drawable.ic_star_fill);
                star3.setImageResource(R.drawable.ic_star_fill);
                star4.setImageResource(R.drawable.ic_star_blank);
                star5.setImageResource(R.drawable.ic_star_blank);

            }
        });
    star4.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            star1.setImageResource(R.drawable.ic_star_fill);
            star2.setImageResource(R.drawable.ic_star_fill);
            star3.setImageResource(R.drawable.ic_star_fill);
            star4.setImageResource(R.drawable.ic_star_fill);
            star5.setImageResource(R.drawable.ic_star_blank);

        }
    });star5.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            star1.setImageResource(R.drawable.ic_star_fill);
            star2.setImageResource(R.drawable.ic_star_fill);
            star3.setImageResource(R.drawable.ic_star_fill);
            star4.setImageResource(R.drawable.ic_star_fill);
            star5.setImageResource(R.drawable.ic_star_fill);

        }
    });
        dialog.show();



    }

    public void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(SaveActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Builds the banner only when AdHelper.adsEnabled is set; the view is added to adContainer only
     * from the listener callback.
     */
    private void loadBannerAd() {
        if (!AdHelper.adsEnabled) {
            return;
        }
        final AdView bannerAdView = new AdView(this);
        bannerAdView.setAdSize(AdSize.BANNER);
        // The unit id comes from AdHelper.getAdUnitId applied to the stored 'admob_banner' value.
        bannerAdView.setAdUnitId(AdHelper.getAdUnitId(this, SecureEnvironment.getString("admob_banner")));
        bannerAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                // Clearing first means each loaded ad replaces the banner instead of stacking
                // another view.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                adContainer.addView(bannerAdView);
            }
        });
        bannerAdView.loadAd(new AdRequest.Builder().build());
        // The container is emptied as soon as the request starts, so it stays empty until
        // onAdLoaded adds the banner.
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    /**
     * Makes a new interstitial unless the current one reports isLoaded() as true; the listener's onAdClosed()
     * requests another ad.
     */
    public void loadInterstitialAd(Context context) {
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            interstitialAd = new InterstitialAd(context);
            // The unit id comes from AdHelper.getAdUnitId applied to the stored 'admob_inter'
            // value.
            interstitialAd.setAdUnitId(AdHelper.getAdUnitId(context, SecureEnvironment.getString("admob_inter")));
            interstitialAd.setAdListener(new AdListener() {
                // The other callbacks do nothing beyond the superclass; only onAdClosed triggers
                // more work.
                public void onAdLoaded() {
                }

                public void onAdImpression() {
                }

                public void onAdClosed() {
                    // Requesting again after close prepares the next ad for a later
                    // showInterstitialAd call.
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
     * A request is sent only when an ad exists and isLoaded() is false, so a call is a no-op when isLoaded() is
     * already true.
     */
    public void requestInterstitialAd() {
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows the interstitial only when ads are enabled and isLoaded() is true; otherwise leaving the
     * screen shows nothing.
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

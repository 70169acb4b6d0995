/*
 * Acts as the hub screen: four rows open the image, video, audio and note screens, the toolbar
 * menu opens settings, and a banner ad loads hidden and appears once it arrives. onCreate builds
 * the views, then preferences, then listeners, so preferences is set before onResume reads it.
 * Each resume reads a counter from Prefs. At 4 or more, with the never-ask flag unset, it resets
 * the counter and shows the rating dialog. Otherwise it shows a video ad if AdsManager marks one
 * as loaded.
 */
package com.qualeza.notepadvault;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.qualeza.notepadvault.Audio.AudioFoldersActivity;
import com.qualeza.notepadvault.Image.ImageFoldersActivity;
import com.qualeza.notepadvault.Note.NoteListActivity;
import com.qualeza.notepadvault.Utility.AdsManager;
import com.qualeza.notepadvault.Utility.Prefs;
import com.qualeza.notepadvault.Video.VideoFoldersActivity;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.listeners.TMAdListener;

public class VaultActivity extends MasterActivity implements View.OnClickListener{
    Toolbar toolbar;
    LinearLayout imageLayout,videoLayout,audioLayout,noteLayout;
    /**
     * Assigned in onCreate through initPreferences. onResume and the dialog buttons rely on it
     * being non-null.
     */
    Prefs preferences;

    /**
     * The checkbox is read only when one of the two buttons is tapped. Dismissing the dialog with
     * back or an outside tap stores nothing, so it can come back the next time the counter reaches
     * 4.
     */
    private void showRatingDialog() {

        final View rateUsView = getLayoutInflater().inflate(R.layout.rating_dialog, null);
        final CheckBox dontAskAgain = rateUsView.findViewById(R.id.cb_dont_show_again);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Support us by giving 5 star on play store.");
        builder.setView(rateUsView);
        builder.setPositiveButton("GIVE 5 STAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                    if (dontAskAgain.isChecked()) {
                        // Only a checked box sets the flag. Without it, onResume keeps offering
                        // the dialog each time the counter climbs back to 4.
                        preferences.putBoolean(Prefs.neverAskAgainKey, true);
                    }
                openPlayStore();

            }
        });

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (dontAskAgain.isChecked()) {
                    preferences.putBoolean(Prefs.neverAskAgainKey, true);
                }
            }
        });
        builder.show();
    }



    private void initViews() {
        toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imageLayout=findViewById(R.id.ll_images);
        videoLayout=findViewById(R.id.ll_videos);
        audioLayout=findViewById(R.id.ll_audios);
        noteLayout=findViewById(R.id.ll_notes);
    }

    private void showVideoAd() {
        if (AdsManager.videoLoaded){
            // The flag is cleared before showing so that the next resume does not show the same ad
            // again. It stays false until something outside this class sets it true.
            AdsManager.videoLoaded=false;
            AdsManager.initialised=true;
            Tapdaq.getInstance().showVideo(this, "default", new TMAdListener());
        }
    }

    private void initPreferences() {
        preferences =Prefs.getInstance(this);
    }

    private void setClickListeners() {
        imageLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        audioLayout.setOnClickListener(this);
        noteLayout.setOnClickListener(this);
    }

    private void loadBannerAd() {
        final BannerView bannerView = findViewById(R.id.bannerView);
        // Hidden until onAdLoaded makes it visible. onError leaves it hidden, so a failed load
        // takes no space in the layout.
        bannerView.setVisibility(View.GONE);
        BannerAdRequest request = new BannerAdRequest();
        bannerView.loadAd(request);
        bannerView.setBannerListener(new BannerListener() {
            @Override
            public void onAdLoaded(String placementID) {
                super.onAdLoaded(placementID);
                bannerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(AppnextError error) {
                super.onError(error);
            }
        });
    }

    /**
     * The http store link is tried first. goToMarket, with the market: scheme and its flags, is
     * used only when no activity handles that link; when none handles either, a toast says so.
     */
    private void openPlayStore() {
        // Built up front but started only in the inner fallback.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException noMarket) {
                AdsManager.showShortToast(VaultActivity.this, "No app can open this link");
            }
        }
    }

    @Override
    public void onClick(View view) {
     // Views with any other id fall out of the switch and do nothing.
     switch (view.getId()){
         case R.id.ll_images:
             Intent imageSecretIntent= new Intent(this, ImageFoldersActivity.class);
             startActivity(imageSecretIntent);
             break;
         case R.id.ll_videos:
             Intent videoSecretIntent= new Intent(this, VideoFoldersActivity.class);
             startActivity(videoSecretIntent);
             break;
         case R.id.ll_audios:
             Intent audioSecretIntent= new Intent(this, AudioFoldersActivity.class);
             startActivity(audioSecretIntent);
             break;
         case R.id.ll_notes:
             Intent noteSecretIntent= new Intent(this, NoteListActivity.class);
             startActivity(noteSecretIntent);
             break;
     }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vault);
        initViews();
        initPreferences();
        setClickListeners();
        loadBannerAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.top_menu, menu);
        return super.onCreateOptionsMenu(menu);    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both handled cases, and any other item, still reach super.onOptionsItemSelected.
        switch (id){
            case android.R.id.home:
                onBackPressed();
                break;
            // While AdsManager.dummyLogin is true, tapping settings does nothing.
            case R.id.item_settings:
                if (!AdsManager.dummyLogin){
                    Intent settingsIntent = new Intent(this, SettingsActivity.class);
                    startActivity(settingsIntent);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: counter 4 with the flag unset resets the counter to 0 and shows the dialog,
        // with no ad on that resume. Counter 4 with the flag set shows the ad but leaves the
        // counter at 4, so this branch repeats on every resume. Counter 3 shows the ad.
        if (preferences.getInt(Prefs.counterForLikeUsKey, 0) >= 4) {
            if (!preferences.getBoolean(Prefs.neverAskAgainKey, false)) {
                preferences.putInt(Prefs.counterForLikeUsKey, 0);
                showRatingDialog();
            }else {
                showVideoAd();
            }
        } else {
            showVideoAd();
        }
    }
}

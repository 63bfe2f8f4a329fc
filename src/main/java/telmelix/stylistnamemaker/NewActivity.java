/*
 * Runs the photo editor. A FrameLayout canvas holds a chosen frame image, with image stickers and
 * text stickers placed over it, and two horizontal pickers offer frames and stickers. Tool taps
 * switch which picker is visible and hide the controls of placed stickers, using the list of their
 * view ids. Text arrives from TextDemoActivity, started for a result, and is read from that
 * activity's static bitmap. Saving renders the canvas into static `bm`, writes it as a JPEG,
 * stores the path in static `_url` and opens SaveImage, which reads both.
 */
package telmelix.stylistnamemaker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import telmelix.stylistnamemaker.TextDemo.DemoStickerView;
import telmelix.stylistnamemaker.TextDemo.StickerTextiimageView;
import telmelix.stylistnamemaker.TextDemo.TextDemoActivity;
import telmelix.stylistnamemaker.stickerview.StickerImageView;
import telmelix.stylistnamemaker.stickerview.StickerView;

public class NewActivity extends AppCompatActivity {

    /**
     * Snapshot of the canvas made by getMainFrameBitmap. It is static so SaveImage can show it
     * without passing it in an Intent. It is the view's drawing cache, not a copy made here.
     */
    public static Bitmap bm;
    private int view_id;
    FrameLayout fl1;
    ImageView imageview, frame, text, save, sticker1;
    HorizontalListView sticker_list;
    /**
     * After a save, this holds the same bitmap reference as `bm`.
     */
    public static  Bitmap finalEditedBitmapImage;
    HorizontalListView listView;
    private StickerviewAdapter sAdapter;
    /**
     * Ids of every image sticker and text sticker added to `fl1`, in the order they were added.
     * removeBorder looks each one up to hide its controls.
     */
    private ArrayList<Integer> stickerviewId = new ArrayList<>();
    private ArrayList<Integer> listFrame;
    private ArrayList<Integer> liststicker;
    private GridviewAdapter mAdapter;
    private StickerImageView sticker;
    private int stickerId1;

    /**
     * Request code that onActivityResult matches to know a text bitmap is ready to place.
     */
    public static int REQ_TEXT = 100;
    private Boolean flagForTheme = false;
    private boolean isAlreadySave;
    /**
     * Absolute path of the last JPEG picked by saveImage. It is set before the write, so it holds
     * the path even when writing fails. SaveImage reads it for the share URI and the path label.
     */
    public static String _url;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

    private InterstitialAd interstitialAdFB;
    Handler handler = new Handler();
    /**
     * Posted 3000 ms after each resume. It shows the com.facebook.ads interstitial only when
     * MainActivity.startfb is true and showFBInterstitial finds the ad loaded.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (MainActivity.startfb) {
                showFBInterstitial();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new);
        // Must run before the adapters below are built, because both adapters receive `listFrame`
        // and `liststicker`.
        prepareList();


        // The Google Mobile Ads interstitial is created and loaded once here. Its onAdClosed
        // reloads it, so a later save can show another.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();


        imageview = findViewById(R.id.imageview);
        fl1 = findViewById(R.id.fl1);
        // Tapping the canvas background deselects: it hides every sticker's controls and both
        // pickers.
        fl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeBorder();
                sticker_list.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.INVISIBLE);
            }
        });




        mAdapter = new GridviewAdapter(NewActivity.this, listFrame);
        listView = findViewById(R.id.bg_list);
        listView.setAdapter(mAdapter);


        sAdapter = new StickerviewAdapter(NewActivity.this, liststicker);
        sticker_list = findViewById(R.id.sticker_list);
        sticker_list.setAdapter(sAdapter);


        frame = findViewById(R.id.frame);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                removeBorder();
                listView.setVisibility(View.VISIBLE);
                sticker_list.setVisibility(View.INVISIBLE);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                sticker_list.setVisibility(View.INVISIBLE);

                // `position` indexes `listFrame` directly, which works because the adapter was
                // given this same list. The frame replaces only the image in `imageview`, so
                // stickers stay on top.
                imageview.setImageResource(listFrame.get(position));
                listView.setVisibility(View.INVISIBLE);

            }
        });
        text = findViewById(R.id.text);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back in onActivityResult, where REQ_TEXT with RESULT_OK makes
                // addtext place the text bitmap.
                startActivityForResult(new Intent(NewActivity.this, TextDemoActivity.class), (REQ_TEXT));
                sticker_list.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.INVISIBLE);
                removeBorder();

            }
        });






        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding sticker controls before the snapshot keeps their borders and handles out
                // of the saved image.
                removeBorder();
                sticker_list.setVisibility(View.INVISIBLE);

                listView.setVisibility(View.INVISIBLE);

                // From API 23 the storage permission is checked at run time. Below that it is
                // granted at install time, so saving goes ahead directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (NewActivity.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        create_Save_Image();

                    } else if (NewActivity.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Asks for the permission with request code 3. This branch does not save
                        // anything itself.
                        NewActivity.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_REQUEST_CODE);

                    }
                } else {

                    create_Save_Image();

                }
            }

        });



        sticker1 = findViewById(R.id.sticker1);
        sticker1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        removeBorder();
                sticker_list.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);

            }
        });


        Iv_back_imglist = findViewById(R.id.Iv_back_imglist);

        Iv_back_imglist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        sticker_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                sticker_list.setVisibility(View.INVISIBLE);

                // Each pick creates a new view. `onTouchSticker` hides the controls of all
                // stickers when this one is touched, and a click then shows this sticker's own
                // controls again.
                sticker = new StickerImageView(NewActivity.this, onTouchSticker);
                stickerId1 = liststicker.get(position);
                sticker.setImageResource(stickerId1);
                Random rand = new Random();
                view_id = rand.nextInt();
                // Makes the random id non-negative. For example, -42 becomes -42 - (-84) = 42.
                if (view_id < 0) {
                    view_id = view_id - (2 * view_id);
                }
                sticker.setId(view_id);
                // Recording the id lets removeBorder find this sticker later.
                stickerviewId.add(view_id);
                sticker.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        ((StickerImageView) v).setControlItemsHidden(false);
                    }
                });
                // FrameLayout draws children in order, so each new sticker sits above the frame
                // image and above earlier stickers.
                fl1.addView(sticker);

                sticker_list.setVisibility(View.GONE);

            }
        });
    }



    /**
     * Steps run in order: snapshot the canvas, write the file, open SaveImage (which reads `bm`
     * and `_url`), then show the AdMob ad over it if one has loaded.
     */
    private void create_Save_Image() {
        Log.v("TAG", "saveImageInCache is called");
        finalEditedBitmapImage = getMainFrameBitmap();
        if (!saveImage(finalEditedBitmapImage)) {
            return;
        }

        startActivity(new Intent(NewActivity.this, SaveImage.class));


        showAdmobInterstitial();



    }

    private Bitmap getMainFrameBitmap() {
        bm = null;

        // Enabling and building the drawing cache renders `fl1` (frame image plus all stickers)
        // into one bitmap.
        fl1.setDrawingCacheEnabled(true);
        fl1.buildDrawingCache();
        bm = fl1.getDrawingCache();
        return bm;
    }

    private boolean saveImage(final Bitmap finalBitmap) {
        isAlreadySave = true;
        Log.v("TAG", "saveImageInCache is called");

        // The target path is the external storage root, then Utility.Edit_Folder_name, then a
        // timestamped .jpeg name. mkdirs creates the folder if it is missing.
        File sdcard = Environment.getExternalStorageDirectory();
        File file = new File(sdcard.getAbsolutePath() + "/" + Utility.Edit_Folder_name);

        file.mkdirs();

        // The name has one-second resolution, so two saves in the same second pick the same file,
        // and FileOutputStream truncates it.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = dateFormat.format(new Date());
        String photoFile = date + ".jpeg";

        File file2 = new File(file, photoFile);

        file2.renameTo(file2);

        String uri = "file://" + sdcard.getAbsolutePath() + "/" + Utility.Edit_Folder_name + "/" + photoFile;
        _url = sdcard.getAbsolutePath() + "/" + Utility.Edit_Folder_name + "/" + photoFile;
        Log.d("cache uri=", uri);
        // A failure is printed and told in a toast, and the caller then stays in the editor.
        try (FileOutputStream fOut = new FileOutputStream(file2)) {

            // 100 is the top JPEG quality. A false return from compress becomes an IOException, so
            // the catch block reports it like any other failure.
            if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) {
                throw new IOException("JPEG not written");
            }
            fOut.flush();

            // The media scanner broadcast adds the new file to the media store, so gallery apps
            // can list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file2)));
            Toast.makeText(getApplicationContext(), "Image Saved",Toast.LENGTH_LONG).show();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    private static final int MY_REQUEST_CODE = 3;


    /**
     * The order of entries in each list is the order shown in its picker, and the click handlers
     * index these lists by position.
     */
    private void prepareList() {
        listFrame = new ArrayList<>();
        listFrame.add(R.drawable.frame1);
        listFrame.add(R.drawable.frame2);
        listFrame.add(R.drawable.frame3);
        listFrame.add(R.drawable.frame4);
        listFrame.add(R.drawable.frame5);
        listFrame.add(R.drawable.frame6);
        listFrame.add(R.drawable.frame7);
        listFrame.add(R.drawable.frame8);
        listFrame.add(R.drawable.frame9);
        listFrame.add(R.drawable.frame10);
        listFrame.add(R.drawable.frame11);
        listFrame.add(R.drawable.frame12);
        listFrame.add(R.drawable.frame13);
        listFrame.add(R.drawable.frame14);
        listFrame.add(R.drawable.frame15);
        listFrame.add(R.drawable.frame16);
        listFrame.add(R.drawable.frame17);
        listFrame.add(R.drawable.frame18);
        listFrame.add(R.drawable.frame19);
        listFrame.add(R.drawable.frame20);
        listFrame.add(R.drawable.frame21);
        listFrame.add(R.drawable.frame22);
        listFrame.add(R.drawable.frame23);
        listFrame.add(R.drawable.frame24);
        listFrame.add(R.drawable.frame25);
        listFrame.add(R.drawable.frame26);
        listFrame.add(R.drawable.frame27);
        listFrame.add(R.drawable.frame28);
        listFrame.add(R.drawable.frame29);
        listFrame.add(R.drawable.frame30);
        listFrame.add(R.drawable.frame31);
        listFrame.add(R.drawable.frame32);
        listFrame.add(R.drawable.frame33);
        listFrame.add(R.drawable.frame34);
        listFrame.add(R.drawable.frame35);
        listFrame.add(R.drawable.frame36);
        listFrame.add(R.drawable.frame37);
        listFrame.add(R.drawable.frame38);
        listFrame.add(R.drawable.frame39);
        listFrame.add(R.drawable.frame40);
        listFrame.add(R.drawable.frame41);
        listFrame.add(R.drawable.frame42);
        listFrame.add(R.drawable.frame43);
        listFrame.add(R.drawable.frame44);
        listFrame.add(R.drawable.frame45);
        listFrame.add(R.drawable.frame46);
        listFrame.add(R.drawable.frame47);
        listFrame.add(R.drawable.frame48);
        listFrame.add(R.drawable.frame49);
        listFrame.add(R.drawable.frame50);
        listFrame.add(R.drawable.frame51);


        liststicker = new ArrayList<>();
        liststicker.add(R.drawable.st1);
        liststicker.add(R.drawable.st2);
        liststicker.add(R.drawable.st4);
        liststicker.add(R.drawable.st5);
        liststicker.add(R.drawable.st6);
        liststicker.add(R.drawable.st7);
        liststicker.add(R.drawable.st8);
        liststicker.add(R.drawable.st9);
        liststicker.add(R.drawable.st10);
        liststicker.add(R.drawable.st11);
        liststicker.add(R.drawable.ss);
        liststicker.add(R.drawable.ss1);
        liststicker.add(R.drawable.ss2);
        liststicker.add(R.drawable.ss3);
        liststicker.add(R.drawable.ss4);
        liststicker.add(R.drawable.ss5);
        liststicker.add(R.drawable.sss1);
        liststicker.add(R.drawable.st29);
        liststicker.add(R.drawable.sticker4);
        liststicker.add(R.drawable.sticker69);
        liststicker.add(R.drawable.sticker44);
        liststicker.add(R.drawable.sticker23);
        liststicker.add(R.drawable.st37);
        liststicker.add(R.drawable.st35);
        liststicker.add(R.drawable.s14);
        liststicker.add(R.drawable.s16);
        liststicker.add(R.drawable.sticker24);
        liststicker.add(R.drawable.sticker68);

    }


    private StickerView.OnTouchSticker onTouchSticker = new StickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {

            removeBorder();


        }
    };

    /**
     * Each recorded id is looked up in `fl1`. A missing view gives null, and instanceof is false
     * for null, so it is skipped. Both type checks run, so a view matching either type has its
     * controls hidden.
     */
    private void removeBorder() {
        for (int i = 0; i < stickerviewId.size(); i++) {
            View view = fl1.findViewById(stickerviewId.get(i));
            if (view instanceof StickerImageView) {
                StickerImageView stickerImageView = (StickerImageView) view;
                stickerImageView.setControlItemsHidden(true);

            }  if (view instanceof StickerTextiimageView) {
                StickerTextiimageView stickerTextImageView = (StickerTextiimageView) view;
                stickerTextImageView.setControlItemsHidden(true);

            }
        }
    }


    /**
     * Touch listener for text stickers, which use DemoStickerView's interface rather than
     * StickerView's.
     */
    private DemoStickerView.OnTouchSticker onTouchSticker1 = new DemoStickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            removeBorder();

        }
    };
    ImageView Iv_back_imglist;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or an unknown request code adds nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_TEXT) {
                addtext();
            }


        }
    }

    private void addtext() {

        final StickerTextiimageView  textSticker = new StickerTextiimageView(this, onTouchSticker1);
        // Reads TextDemoActivity's static bitmap, so that activity must set it before returning
        // RESULT_OK.
        textSticker.setImageBitmap(TextDemoActivity.finalBitmapText);

        Random rand = new Random();
        int view_id = rand.nextInt();
        // Same id scheme as image stickers. The id is recorded so removeBorder also reaches text
        // stickers.
        if (view_id < 0) {
            view_id = view_id - (2 * view_id);
        }
        textSticker.setId(view_id);
        stickerviewId.add(view_id);
        textSticker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                textSticker.setControlItemsHidden(false);
            }
        });
        fl1.addView(textSticker);

    }



    @Override
    protected void onResume() {
        super.onResume();

        // A new FB interstitial object is created and loaded on every resume; the old one is
        // destroyed.
        loadFBInterstitialAd();
        // Each resume posts one run; onPause removes it.
        handler.postDelayed(runnable, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the pending run so the ad is not shown while paused. The next resume posts a new
        // run.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        // Frees the com.facebook.ads interstitial before the activity goes away.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        super.onDestroy();
    }
    public boolean isOnline() {
        // Returns false when there is no active network, and true only when the active one is
        // connected or connecting.
        NetworkInfo cm = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return (cm != null && cm.isConnectedOrConnecting());

    }



    private com.google.android.gms.ads.InterstitialAd createAdmobFullAd() {
        com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        // The ad unit id comes from a string resource.
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                // Reloading after each close keeps an ad ready for the next save.
                loadAdmobAd();

            }

            @Override
            public void onAdOpened() {

            }
        });

        return interstitial;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        // Show the ad if it's ready
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }


    private void loadFBInterstitialAd() {
        // Each resume calls this method. The previous ad is destroyed before it is replaced, so
        // only one exists at a time.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        // Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

                MainActivity.startfb = false;
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback

            }
        };
        interstitialAdFB.setAdListener(interstitialAdListener);

        interstitialAdFB.loadAd();

    }

    private void showFBInterstitial() {
        // Show the ad if it's ready
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }



}

/*
 * Lets the user type a piece of text and style it before exporting it as an image. The style
 * controls are a font grid built from the files under the assets folder "font", a text color grid,
 * a background color grid, an opacity seek bar and a shadow toggle. Four option panels share the
 * screen, and opening one hides the others. The share button captures the EditText and crops it to
 * its visible pixels. It stores the text and image in static fields, returns RESULT_OK and closes.
 * When a network is up, a banner ad and a short loading dialog are shown first.
 */
package com.briritro.videoeditor.MainClass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.edit.vedio.videoeditor.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.IOException;

import unnamed.BaseActivity;
import unnamed.ColorGridAdapter;
import unnamed.FontGridAdapter;

public class VAO_TextEditingActivity extends BaseActivity {

    public static final String TAG = VAO_TextEditingActivity.class.getSimpleName();

    public LinearLayout textBackgroundButton, textOpacityButton;

    public ImageView shadowIcon;
    public EditText editText;
    /**
     * True while the EditText has no shadow layer; the shadow button reads it to decide which way
     * to toggle and then flips it.
     */
    public boolean noShadow = true;
    /**
     * Static so the value stays reachable after finish(); it is written only when the share button
     * succeeds.
     */
    public static String enteredText;
    /**
     * Set together with fontSelected when a font cell is tapped; until then they stay at 0 and
     * false.
     */
    public int selectedFontIndex;
    public boolean fontSelected;
    public LinearLayout textFontLayout;
    public LinearLayout textColorLayout;
    public LinearLayout textBackgroundLayout;
    public LinearLayout textOpacityLayout;
    public LinearLayout textFontButton;
    public LinearLayout textColorButton;
    public LinearLayout textShadowButton;

    /**
     * Holds full asset paths such as "font/" plus the file name, in the same order as the font
     * grid positions.
     */
    public static String[] fontFiles;
    /**
     * Cropped capture of the styled text; it is null when the capture had no pixel with nonzero
     * alpha.
     */
    public static Bitmap textBitmap;
    public ImageView shareButton;
    /**
     * Both are filled by loadColorArrays; textColors backs both the text color grid and the
     * background grid, so grid positions index into it directly.
     */
    public int[] rainbowColors, textColors;

    public GridView fontGrid;
    public GridView colorGrid;
    public GridView backgroundGrid;
    public AdView bannerAdView;
    public ProgressDialog loadingDialog;

    public SeekBar opacitySeekBar;

    public View homeButton;

    public static String getTagName() {
        return TAG;
    }

    /**
     * Uses the focused view's window token; when nothing has focus, a new View stands in so the
     * call never dereferences null.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap; the view must
     * already be measured, because createBitmap rejects a zero width or height.
     */
    public static Bitmap captureViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Finds the bounding box of every pixel whose alpha is above zero and copies only that region.
     * The minimums start at width and height and the maximums at -1, so the first visible pixel
     * sets all four. For example, visible pixels at (2,3) and (5,7) give a 4 by 5 crop starting at
     * (2,3). If no pixel is visible, x2 stays -1, below x, and null is returned.
     */
    public Bitmap cropToContent(Bitmap bitmap) {
        int x = bitmap.getWidth(), y = bitmap.getHeight(), x2 = -1, y2 = -1;
        for (int j = 0; j < bitmap.getHeight(); j++) {
            for (int i = 0; i < bitmap.getWidth(); i++) {
                // Alpha is the top byte of the ARGB int; the mask keeps it in 0 to 255 after the
                // signed shift.
                if (((bitmap.getPixel(i, j) >> 24) & 0xff) > 0) {
                    if (i < x) x = i;
                    if (i > x2) x2 = i;
                    if (j < y) y = j;
                    if (j > y2) y2 = j;
                }
            }
        }
        return (x2 < x || y2 < y) ? null : Bitmap.createBitmap(bitmap, x, y, x2 - x + 1, y2 - y + 1);
    }

    /**
     * Copies two color resource arrays into plain int arrays, with 0 for any entry that is not a
     * color, and recycles each TypedArray once it has been read.
     */
    public void loadColorArrays() {
        final TypedArray rainbowArray = getApplication().getResources().obtainTypedArray(R.array.rainbow);
        rainbowColors = new int[rainbowArray.length()];
        for (int i = 0; i < rainbowArray.length(); i++)
            rainbowColors[i] = rainbowArray.getColor(i, 0);
        rainbowArray.recycle();
        TypedArray textColorArray = getApplication().getResources().obtainTypedArray(R.array.textcolorarr);
        textColors = new int[textColorArray.length()];
        for (int i = 0; i < textColorArray.length(); i++)
            textColors[i] = textColorArray.getColor(i, 0);
        textColorArray.recycle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text_editing);
        // Only with an active connection are the loading dialog and banner ad set up; offline,
        // neither field is assigned.
        if (isNetworkAvailable()) {
            loadingDialog = ProgressDialog.show(VAO_TextEditingActivity.this, "Loading Data", "Please Wait a second....", true);

            // A worker thread waits two seconds and then dismisses the dialog; if it is
            // interrupted, the dismiss is skipped and onDestroy closes the dialog instead.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        loadingDialog.dismiss();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
            loadBannerAd();
        }

        opacitySeekBar = findViewById(R.id.seek_opacity);
        fontGrid = findViewById(R.id.fontGV);
        homeButton = findViewById(R.id.btn_home);
        colorGrid = findViewById(R.id.colorGV);
        backgroundGrid = findViewById(R.id.bgGV);
        editText = findViewById(R.id.edittext);
        textFontLayout = findViewById(R.id.textfontLL);
        textColorLayout = findViewById(R.id.textcolorLL);
        textBackgroundLayout = findViewById(R.id.textbgLL);
        textOpacityLayout = findViewById(R.id.textopacityLL);
        textFontButton = findViewById(R.id.text_font);
        textColorButton = findViewById(R.id.text_color);
        textShadowButton = findViewById(R.id.text_shadow);
        textBackgroundButton = findViewById(R.id.text_bg);
        textOpacityButton = findViewById(R.id.text_opacity);
        shadowIcon = findViewById(R.id.ic_shadow);
        shareButton = findViewById(R.id.btn_share);
        // Order matters: loadColorArrays must fill textColors before setupColorGrid and
        // setupBackgroundGrid hand it to their adapters.
        loadColorArrays();
        setupColorGrid();
        loadFonts();
        setupBackgroundGrid();
        setupToggleListeners();

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VAO_TextEditingActivity.this.onBackPressed();
            }
        });

        // Shows the opacity panel and hides the rest only when it is currently hidden; tapping
        // again while it is open changes nothing.
        textOpacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(VAO_TextEditingActivity.this);
                if (textOpacityLayout.getVisibility() == View.GONE) {
                    textOpacityLayout.setVisibility(LinearLayout.VISIBLE);
                    textFontLayout.setVisibility(LinearLayout.GONE);
                    textColorLayout.setVisibility(LinearLayout.GONE);
                    textBackgroundLayout.setVisibility(LinearLayout.GONE);
                }
            }
        });

        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Divides progress by 255, so 255 gives alpha 1.0 and 128 gives about 0.50. The
                // alpha applies to the whole view, background included.
                editText.setAlpha(progress / 255.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loading dialog and banner exist only if the network branch in onCreate ran, hence
        // the null checks.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    /**
     * A null active network means none is available; otherwise the network must also report
     * connected.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
        return networkinfo != null && networkinfo.isConnected();
    }

    public final void loadBannerAd() {
        RelativeLayout adContainer = findViewById(R.id.bannerAdContainer);
        // The placement id comes from a string resource; the banner is 50 dp high and is added to
        // its container before loading starts.
        bannerAdView = new AdView(this, getResources().getString(R.string.banner_id17), AdSize.BANNER_HEIGHT_50);
        Log.e(TAG + " Banner 17 ", " " + getResources().getString(R.string.banner_id17));
        adContainer.addView(bannerAdView);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Load failures are only logged; the empty banner view stays in the container.
                Log.e(TAG + " Banner 17 ", "Banner ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        bannerAdView.setAdListener(adListener);
        bannerAdView.loadAd();
    }

    public final void setupBackgroundGrid() {
        ColorGridAdapter backgroundAdapter = new ColorGridAdapter(this, textColors);
        backgroundGrid.setAdapter(backgroundAdapter);
        backgroundGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The background uses the same palette as the text colors, indexed by the tapped
                // position.
                editText.setBackgroundColor(textColors[position]);
            }
        });

        // Sharing clears the background and hides the cursor before capturing, so the bitmap holds
        // only the glyphs and any shadow, and the crop trims to them.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text made only of spaces passes this check. With a transparent background it may
                // draw no opaque pixel, in which case textBitmap becomes null.
                if ("".equals(editText.getText().toString())) {
                    Toast.makeText(VAO_TextEditingActivity.this, "PLASE ENTER TEXT", Toast.LENGTH_SHORT).show();
                } else {
                    // The text is saved before capture; the static fields are the only output,
                    // because setResult below carries no Intent.
                    enteredText = editText.getText().toString();
                    editText.setBackgroundColor(Color.TRANSPARENT);
                    editText.setCursorVisible(false);
                    Bitmap bitmap = captureViewBitmap(editText);
                    textBitmap = cropToContent(bitmap);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * Lists the asset folder "font" and prefixes each name so that the adapter and
     * Typeface.createFromAsset both get a full asset path. If the listing fails, fontFiles keeps
     * its earlier value; when that is null, the font grid gets no adapter.
     */
    public final void loadFonts() {
        try {
            fontFiles = getAssets().list("font");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fontFiles != null) {
            for (int i = 0; i < fontFiles.length; i++) {
                fontFiles[i] = "font/" + fontFiles[i];
            }
            FontGridAdapter fontGridAdapter = new FontGridAdapter(VAO_TextEditingActivity.this, fontFiles);
            fontGrid.setAdapter(fontGridAdapter);
            fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position,
                                        long id) {
                    // Builds a new Typeface from the asset on each tap; the position matches
                    // fontFiles because the adapter was built from that same array.
                    editText.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[position]));
                    fontSelected = true;
                    selectedFontIndex = position;
                }
            });
        }
    }

    public final void setupColorGrid() {
        ColorGridAdapter colorGridAdapter = new ColorGridAdapter(this, textColors);
        colorGrid.setAdapter(colorGridAdapter);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The hint color is changed too, so the placeholder shown in an empty field
                // matches the chosen color.
                editText.setTextColor(textColors[position]);
                editText.setHintTextColor(textColors[position]);
            }
        });
    }

    /**
     * Hides three panels at start and leaves the font panel as the layout sets it. Each button
     * hides the keyboard, then opens its own panel and closes the other three, but only if that
     * panel is hidden.
     */
    public final void setupToggleListeners() {
        textColorLayout.setVisibility(View.GONE);
        textBackgroundLayout.setVisibility(View.GONE);
        textOpacityLayout.setVisibility(View.GONE);
        textFontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(VAO_TextEditingActivity.this);
                if (textFontLayout.getVisibility() == View.GONE) {
                    textFontLayout.setVisibility(LinearLayout.VISIBLE);
                    textColorLayout.setVisibility(LinearLayout.GONE);
                    textBackgroundLayout.setVisibility(LinearLayout.GONE);
                    textOpacityLayout.setVisibility(LinearLayout.GONE);
                }
            }
        });
        textColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(VAO_TextEditingActivity.this);
                if (textColorLayout.getVisibility() == View.GONE) {
                    colorGrid.setVisibility(GridView.GONE);
                    colorGrid.setVisibility(GridView.VISIBLE);
                    textColorLayout.setVisibility(LinearLayout.VISIBLE);
                    textFontLayout.setVisibility(LinearLayout.GONE);
                    textBackgroundLayout.setVisibility(LinearLayout.GONE);
                    textOpacityLayout.setVisibility(LinearLayout.GONE);
                }
            }
        });
        textBackgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(VAO_TextEditingActivity.this);
                if (textBackgroundLayout.getVisibility() == View.GONE) {
                    textBackgroundLayout.setVisibility(LinearLayout.VISIBLE);
                    textFontLayout.setVisibility(LinearLayout.GONE);
                    textColorLayout.setVisibility(LinearLayout.GONE);
                    textOpacityLayout.setVisibility(LinearLayout.GONE);
                }
            }
        });

        textShadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(VAO_TextEditingActivity.this);
                // noShadow is true while no shadow is drawn, so this tap adds a shadow. The
                // shadow has radius 3, is offset one pixel left and one down, and is black.
                if (noShadow) {
                    editText.setShadowLayer(3.0f, -1, 1, getResources().getColor(R.color.Black));
                    shadowIcon.setImageResource(R.drawable.ic_shadow_fill);
                    noShadow = false;
                } else {
                    shadowIcon.setImageResource(R.drawable.ic_shadow);
                    // A radius of 0 removes the shadow layer, so the color passed here has no
                    // visible effect.
                    editText.setShadowLayer(0.0f, 0.0f, 0.0f, Color.WHITE);
                    noShadow = true;
                }
            }
        });
    }
}

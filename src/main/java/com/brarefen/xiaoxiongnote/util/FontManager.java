/*
 * Caches Typeface objects in a map by asset path, so repeated calls for the same font reuse the
 * loaded Typeface instead of reading the asset again.
 */
package com.brarefen.xiaoxiongnote.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets fonts shipped in assets on text views, loading each font file once.
 */
public class FontManager {
    private static FontManager instance;

    private final Map<String, Typeface> typefaces = new HashMap<>();

    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public void setTextViewFontTypeWithAssets(AssetManager assets, TextView textView, String path) {
        // A path not yet cached is loaded once and stored. createFromAsset throws when the asset
        // is missing, so nothing is cached for a bad path.
        Typeface typeface = typefaces.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(assets, path);
            typefaces.put(path, typeface);
        }
        textView.setTypeface(typeface);
    }
}

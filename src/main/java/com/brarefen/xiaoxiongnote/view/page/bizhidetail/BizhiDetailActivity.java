/*
 * Displays one wallpaper image from the app's assets and applies it on a button tap. The image is
 * decoded once in onCreate into the bitmap field, and that same bitmap is later handed to
 * WallpaperManager, so what is shown and what is applied are the same pixels.
 */
package com.brarefen.xiaoxiongnote.view.page.bizhidetail;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.view.page.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the asset image named by the "assets_path" extra and sets it as the wallpaper on request.
 */
public class BizhiDetailActivity extends BaseActivity {
    @BindView(R.id.iv_bizhi)
    ImageView ivBizhi;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bizhi_detail);
        ButterKnife.bind(this);
        // try-with-resources closes the asset stream whether decoding ends or fails.
        try (InputStream in = getAssets().open(getIntent().getStringExtra("assets_path"))) {
            bitmap = BitmapFactory.decodeStream(in);
            ivBizhi.setImageBitmap(bitmap);
        } catch (IOException e) {
            // On a read error the image stays empty and only a stack trace is printed.
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_set:
                try {
                    // Replaces the system wallpaper; on IOException no message is shown and only a
                    // stack trace is printed.
                    WallpaperManager.getInstance(this).setBitmap(bitmap);
                    showMessage("已设为壁纸");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}

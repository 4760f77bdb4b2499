/*
 * Shows images from the app's assets, one per cell. Each bind opens the asset at the row's path,
 * decodes it to a bitmap and sets it on the holder's ImageView. It then attaches a click listener
 * that passes the position and path to the Callback. setData swaps in the caller's list and
 * redraws every cell.
 */
package com.brarefen.xiaoxiongnote.view.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarefen.xiaoxiongnote.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One cell per asset image path, showing that image. A tap reports onSelect with the path.
 */
public class BizhiAdapter extends RecyclerView.Adapter<BizhiAdapter.ViewHolder> {

    private Context context;
    private Callback callback;
    private List<String> list = new ArrayList<>();

    public BizhiAdapter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bizhi, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String path = list.get(position);
        // The path is relative to the assets root, as the presenter lists it.
        try (InputStream in = context.getAssets().open(path)) {
            // The image is decoded at full size on each bind, on the thread doing the binding.
            // Try-with-resources closes the stream even when decoding fails.
            holder.ivBizhi.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // When the asset cannot be opened, a recycled ImageView keeps showing the image it had
            // before.
            e.printStackTrace();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the path and position from this bind, so it reports the
                // item that was shown when the row was bound.
                callback.onSelect(position, path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_bizhi)
        ImageView ivBizhi;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface Callback {

        void onSelect(int position, String path);
    }
}

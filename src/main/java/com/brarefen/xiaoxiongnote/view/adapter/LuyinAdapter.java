/*
 * Feeds a RecyclerView from a list of recordings. setData swaps in the list and redraws every row,
 * onCreateViewHolder inflates item_luyin, and onBindViewHolder fills a row and wires its two click
 * listeners to the Callback given at construction. The adapter keeps the caller's list reference
 * as given, so later changes to that list show only after another setData or notify call.
 */
package com.brarefen.xiaoxiongnote.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.data.entity.Luyin;
import com.brarefen.xiaoxiongnote.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One row per Luyin: name, duration, size and date. A tap reports onSelect, the delete control
 * onDelete.
 */
public class LuyinAdapter extends RecyclerView.Adapter<LuyinAdapter.ViewHolder> {

    private Context context;
    private Callback callback;
    /**
     * Starts empty so getItemCount returns 0 before the first setData.
     */
    private List<Luyin> list = new ArrayList<>();

    public LuyinAdapter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setData(List<Luyin> list) {
        this.list = list;
        // Redraws all rows at once, with no per-item change animation.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false: RecyclerView attaches the row itself, while parent still supplies
        // the layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_luyin, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Luyin luyin = list.get(position);
        holder.tvName.setText(luyin.name);
        // Duration and date are formatted by TimeUtil; the date pattern is year.month.day then
        // hour:minute on a 24-hour clock.
        holder.tvDuration.setText(TimeUtil.getDurationTime(luyin.duration));
        // Bytes as KB: 2048 gives "2.0KB".
        holder.tvSize.setText(String.format(Locale.getDefault(), "%.1fKB", luyin.size / 1024f));
        holder.tvDate.setText(TimeUtil.getFormatTime(luyin.date, "yyyy.MM.dd HH:mm"));
        // Listeners are set anew on each bind, so a recycled row drops its old listeners and
        // reports the recording it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSelect(position, luyin);
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDelete(position, luyin);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * ButterKnife looks up the five row views once per inflated row, so binding a row does no view
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_duration)
        TextView tvDuration;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_delete)
        TextView tvDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by the owner of the list; both methods get the adapter position and the bound
     * Luyin.
     */
    public interface Callback {

        void onSelect(int position, Luyin luyin);

        void onDelete(int position, Luyin luyin);
    }
}

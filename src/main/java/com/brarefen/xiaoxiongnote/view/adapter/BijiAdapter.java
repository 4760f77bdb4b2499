/*
 * Binds a list of Biji entities to rows inflated from item_biji. Each row fills the three text
 * views that ButterKnife binds in the holder, with createDate formatted through TimeUtil. setData
 * replaces the list and redraws every row. Each bind attaches fresh click and long-click listeners
 * that pass the row's position and entity to the Callback given at construction.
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
import com.brarefen.xiaoxiongnote.data.entity.Biji;
import com.brarefen.xiaoxiongnote.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per Biji: title, the start of its content and its creation date. A tap reports
 * onSelect, a long press onLongSelect.
 */
public class BijiAdapter extends RecyclerView.Adapter<BijiAdapter.ViewHolder> {

    private Context context;
    private Callback callback;
    /**
     * Starts empty, so getItemCount returns 0 before setData is called.
     */
    private List<Biji> list = new ArrayList<>();

    public BijiAdapter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setData(List<Biji> list) {
        // Keeps the caller's list, not a copy. notifyDataSetChanged rebinds every row because no
        // finer change is known.
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_biji, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Biji biji = list.get(position);
        holder.tvTitle.setText(biji.title);
        holder.tvContent.setText(biji.content);
        // Shows createDate, in epoch milliseconds, as year.month.day hour:minute in the device's
        // default time zone.
        holder.tvDate.setText(TimeUtil.getFormatTime(biji.createDate, "yyyy.MM.dd HH:mm"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSelect(position, biji);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callback.onLongSelect(position, biji);
                // Returning true consumes the long press, so no click is also delivered when the
                // finger lifts.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_date)
        TextView tvDate;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from this row view; without this call the TextView fields
            // stay null.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface Callback {

        void onSelect(int position, Biji biji);

        void onLongSelect(int position, Biji biji);
    }
}

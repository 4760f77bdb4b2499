/*
 * Binds Jishi entities to item_jishi rows, filling the title, the last text and the date formatted
 * through TimeUtil. A tap passes the position and entity to the Callback. The adapter works out no
 * time itself: tvLast shows whatever last text the caller has already set on each entity.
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
import com.brarefen.xiaoxiongnote.data.entity.Jishi;
import com.brarefen.xiaoxiongnote.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per Jishi with its title, remaining-time text and date.
 */
public class JishiAdapter extends RecyclerView.Adapter<JishiAdapter.ViewHolder> {
    private Context context;
    private Callback callback;
    /**
     * Starts empty, so the list shows no rows until setData is called.
     */
    private List<Jishi> datas = new ArrayList<>();

    public JishiAdapter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Keeps the given list itself (the home presenter passes the same list on every tick).
     */
    public void setData(List<Jishi> datas) {
        this.datas = datas;
        // Because the list is shared with the caller, the adapter cannot tell which items changed,
        // so it rebinds every row to show the new last texts.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_jishi, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Jishi jishi = datas.get(position);
        holder.tvTitle.setText(jishi.title);
        holder.tvLast.setText(jishi.last);
        // Shows date, in epoch milliseconds, as year.month.day hour:minute in the device's default
        // time zone.
        holder.tvDate.setText(TimeUtil.getFormatTime(jishi.date, "yyyy.MM.dd HH:mm"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSelect(position, jishi);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_last)
        TextView tvLast;
        @BindView(R.id.tv_date)
        TextView tvDate;

        ViewHolder(View view) {
            super(view);
            // ButterKnife fills the three annotated TextViews from this row view; without it they
            // stay null.
            ButterKnife.bind(this, view);
        }
    }

    public interface Callback {

        void onSelect(int index, Jishi jishi);
    }
}

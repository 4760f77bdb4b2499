/*
 * Lists strings as choices and marks one index as selected; setData replaces the options and the
 * selected index together and redraws. Clicks go to the Callback with the row's position and text,
 * and the adapter does not move the highlight itself, so the owner must call setData again to show
 * a new selection.
 */
package com.brarefen.xiaoxiongnote.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarefen.xiaoxiongnote.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per option; the selected row is drawn in the primary colour.
 */
public class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.ViewHolder> {
    private Context context;
    private Callback callback;
    private List<String> datas = new ArrayList<>();
    /**
     * Index into datas; 0 until setData is called. A value outside 0 to size-1 highlights no row.
     */
    private int selected;

    public SelectAdapter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setData(List<String> datas, int selected) {
        this.datas = datas;
        this.selected = selected;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String content = datas.get(position);
        holder.tvContent.setText(content);
        // Every bind sets the colour either way, so a recycled row that was highlighted is reset
        // to the normal colour.
        holder.tvContent.setTextColor(position == selected ? Color.parseColor("#08BAC4") : Color.parseColor("#333333"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the tapped row only; the highlight stays where it is until setData
                // passes a new index.
                callback.onSelect(position, content);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        TextView tvContent;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface Callback {

        void onSelect(int position, String content);
    }
}

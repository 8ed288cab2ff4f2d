/*
 * Backs a grid of picked media: one cell per list item, plus a trailing '+' cell while the count
 * is below selectMax. Cells are built in code as an 80dp frame holding an image and a mark text.
 * The view type decides where the mark sits: centred for '+' and top-right for '×'. Tapping '×'
 * removes that item and redraws every cell, which brings back the '+' cell once the count drops
 * below the limit.
 */
package com.my089.widgets.pictureselector.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的网格：每张图片一格（右上角“×”删除），不足 selectMax 张时最后多一个“+”格，点击它回调 onAddPicClickListener；
 * 点击图片回调 OnItemClickListener。
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    /**
     * 点击“+”格
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * 点击图片
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private final Context context;
    private final onAddPicClickListener addPicClickListener;
    private OnItemClickListener itemClickListener;
    /**
     * setList keeps the caller's list object rather than a copy, so removals made by '×' show up
     * in that list too.
     */
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;

    public GridImageAdapter(Context context, onAddPicClickListener addPicClickListener) {
        this.context = context;
        this.addPicClickListener = addPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 图片最终的路径：压缩过用压缩图，只裁剪过用裁剪图，否则用原图
     */
    public String getPath(LocalMedia media) {
        if (media.isCompressed()) {
            return media.getCompressPath();
        }
        if (media.isCut()) {
            return media.getCutPath();
        }
        return media.getPath();
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three items give 4 cells, the last being '+'. Nine items give 9 cells
        // and no '+'.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot just past the last item is the add cell. When the list is full,
        // getItemCount adds no extra slot, so this position is never asked for.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView markView;

        ViewHolder(FrameLayout itemView, ImageView imageView, TextView markView) {
            super(itemView);
            this.imageView = imageView;
            this.markView = markView;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The image is 90% of the cell: at density 2 the cell is 160 px and the image 144 px,
        // centred with an 8 px border.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.LTGRAY);
        cell.addView(imageView, new FrameLayout.LayoutParams(size - size / 10, size - size / 10, Gravity.CENTER));
        TextView markView = new TextView(context);
        markView.setTextColor(Color.DKGRAY);
        markView.setGravity(Gravity.CENTER);
        // Holders are pooled by view type, so the gravity chosen here stays right whenever a
        // holder is rebound.
        cell.addView(markView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, viewType == TYPE_ADD ? Gravity.CENTER : Gravity.TOP | Gravity.END));
        return new ViewHolder(cell, imageView, markView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.imageView.setImageDrawable(null);
            holder.markView.setText("+");
            holder.markView.setTextSize(32);
            // With no listener and not clickable, taps on the '+' text fall through to the cell's
            // listener below.
            holder.markView.setOnClickListener(null);
            holder.markView.setClickable(false);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        // BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves only the
        // gray background showing.
        holder.imageView.setImageBitmap(BitmapFactory.decodeFile(getPath(list.get(position))));
        holder.markView.setText("×");
        holder.markView.setTextSize(18);
        holder.markView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because earlier removals shift items, so the
                // bound position can be stale. The check skips a holder that is unbound or now
                // sits on the '+' slot.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    // A full refresh rebinds every cell with its new position and lets
                    // getItemCount add the '+' cell back.
                    notifyDataSetChanged();
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }
}

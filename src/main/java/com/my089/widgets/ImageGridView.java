/*
 * A horizontal image picker strip: a GridView that shows the bitmaps in bmp as one row, plus a
 * trailing add tile while fewer than maxCount (6) images are held. gridviewInit sizes the row to
 * the cell count, rebinds GridAdapter and scrolls the enclosing HorizontalScrollView to its end,
 * so initData must supply that scroll view and listener first. Tapping the add tile launches
 * MultiImageSelectorActivity for a result, and tapping an image opens PhotoActivity at that index.
 * A tile's delete button removes the same index from selectPaths, PhotoActivity.bitmaps and bmp,
 * so the three are kept as parallel lists.
 */
package com.my089.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.my089.R;
import com.my089.widgets.imageselector.MultiImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageGridView extends GridView implements AdapterView.OnItemClickListener{

	private GridAdapter adapter;
	private TakePhotoDialog photoDialog;
	/**
	 * Public and returned as is by getBitmapList, so callers see and change the same list the
	 * adapter reads.
	 */
	public List<Bitmap> bmp = new ArrayList<Bitmap>();
    private HorizontalScrollView scrollView;
    private float itemPadding;
    private OnImageGridViewListener listener;
    private Context context;
    private ArrayList<String> selectPaths;
    /**
     * Caps the row at six images; once bmp reaches this size the add tile is dropped.
     */
    private int maxCount = 6;
    private ImageHoriListener horiListener = null;


    /**
     * Keeps the caller's list itself; delete taps remove entries from it by position, so it must
     * be non-null and line up index for index with bmp before any image is deleted.
     */
    public void addSelectPath(ArrayList<String> selectPaths) {
		this.selectPaths = selectPaths;
	}

	public ImageGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public ImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ImageGridView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Shared by all constructors; itemPadding from R.dimen.list_padding is the base unit for each
     * column width in gridviewInit.
     */
    private void initView() {
        adapter = new GridAdapter(context);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        itemPadding = getResources().getDimension(R.dimen.list_padding);
    }
    /**
     * Only appends; the grid is not rebuilt until gridviewInit runs.
     */
    public void addImageToList(Bitmap bitmap){
    	bmp.add(bitmap);
    }
    /**
     * Rebuilds right away, so initData must already have run.
     */
    public void clearAllImage(){
    	bmp.clear();
    	gridviewInit();
    }
    public void initData(final HorizontalScrollView scrollView, final OnImageGridViewListener listener) {
        this.listener = listener;
        this.scrollView = scrollView;
        

        gridviewInit();

    }
    
    /**
     * Returns null while no TakePhotoDialog is held.
     */
    public String getFullPhotoName(){
    	if(photoDialog != null){
        	return photoDialog.getFullPhotoName();
    	}
    	return null;
    }
    
    public List<Bitmap> getBitmapList(){
    	return bmp;
    }
    
    /**
     * The context is cast to Activity, so it must be one; the result returns to that activity with
     * request code 2, and the current selection is passed as default_list only when non-empty.
     */
    public void showImageSelector(Context context){
		Intent intent = new Intent(context, MultiImageSelectorActivity.class);
		// 是否显示调用相机拍照
		intent.putExtra("show_camera", true);
		// 最大可选择图片数量
		intent.putExtra("max_select_count", 6);

		intent.putExtra("select_count_mode", 1);
		
		if(selectPaths != null && selectPaths.size()>0){
			intent.putExtra("default_list", selectPaths);
		}

		((Activity)context).startActivityForResult(intent, 2);
	}
    
    /**
     * Rebuilds the row from bmp and reports the image count to the listener before layout.
     */
    public void gridviewInit(){
    	adapter.setSelectedPosition(0);
    	int count;
    	// Cell count is the images plus one add tile below maxCount, e.g. 3 images give 4 cells,
    	// while 6 images give 6.
    	if(bmp.size() < maxCount){
    		count = bmp.size() + 1;
    	}else{
    		count = bmp.size();
    	}
        
        listener.onPhotoCountChanged(bmp.size());
        
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Each column is itemPadding * 9.4 truncated to int; with itemPadding of 10 px a column is
        // 94 px, and 4 cells make the row 376 px.
        layoutParams.width = ((int) (itemPadding *9.4f)) * count;
        setLayoutParams(layoutParams);
        setColumnWidth((int) (itemPadding *9.4f));
        setStretchMode(GridView.NO_STRETCH);
        setNumColumns(count);
        setAdapter(adapter);
        setOnItemClickListener(this);
        final int totalWidth = layoutParams.width;
        
        
        // Scrolls to the row's end on the next pre-draw so the newest image and add tile are in
        // view; the listener removes itself so it runs once, and returning false skips that one
        // frame.
        scrollView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        scrollView.scrollTo(totalWidth, 0);
                        scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //如果点击加号，则打开图片选择
        if (position == bmp.size()) {
        	showImageSelector(context);
        } else {//否则，进入图片滚屏显示
        	Intent intent = new Intent(context, PhotoActivity.class);
        	intent.putExtra("ID", position);
        	context.startActivity(intent);
        }
    }

    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition = -1;


        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public int getCount() {
            // Same formula as the cell count in gridviewInit, so the single row holds every item.
            return (bmp.size()) < maxCount ?
                    bmp.size() + 1 : bmp.size();
        }

        @Override
        public Object getItem(int arg0) {

            return null;
        }

        @Override
        public long getItemId(int arg0) {

            return 0;
        }
        

        /**
         * ListView Item设置
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Inflates a tile once and caches its two ImageViews in a ViewHolder tag; recycled
            // views reuse that holder.
            if (convertView == null) {
            	holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_published_grida, null);
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.item_grida_bt);
                convertView.setTag(holder);
            }else{
            	
            	holder = (ViewHolder) convertView.getTag();
            }

            // Position bmp.size() is the add tile: it shows the add icon and hides the delete
            // button.
            if (position == bmp.size()) {
            	
                holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.img_addimage));
                holder.deleteButton.setVisibility(View.GONE);
                // Hides the add icon when it would be the seventh tile.
                if (position == 6) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
            	holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            	holder.image.setImageBitmap(bmp.get(position));
            	// A new listener is set on each bind, capturing this position.
            	holder.deleteButton.setOnClickListener(new OnClickListener() {
                    //删除图片
                    public void onClick(View v) {
                    	// Removes the same index from all three lists, so they must match in
                    	// length and order; the bitmap is recycled before removal because it is
                    	// fetched by that index, then the row is rebuilt and the hori listener
                    	// gets the new count.
                    	selectPaths.remove(position);
                    	PhotoActivity.bitmaps.remove(position);
                        bmp.get(position).recycle();
                        bmp.remove(position);
                        gridviewInit();
                        if(horiListener != null){
                        	horiListener.onImageCountChanged(bmp== null?0:bmp.size());
                        }
                    }
                });
            	
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView deleteButton;
        }
    }
    
    /**
     * Frees every non-null, not yet recycled bitmap in bmp and the shared PhotoActivity.bitmaps,
     * then empties both lists; the grid is not rebuilt.
     */
    public void recycle(){
		for(int i=0; i< bmp.size(); i++){
			if(bmp.get(i) != null && !bmp.get(i).isRecycled()){
				bmp.get(i).recycle();
			}

		}
		for(int i=0; i< PhotoActivity.bitmaps.size(); i++){
			if(PhotoActivity.bitmaps.get(i) != null && !PhotoActivity.bitmaps.get(i).isRecycled()){
				PhotoActivity.bitmaps.get(i).recycle();
			}

		}
		PhotoActivity.bitmaps.clear();
		
		bmp.clear();
	}

    /**
     * Receives the image count each time gridviewInit runs.
     */
    public interface OnImageGridViewListener {
        public void onPhotoCountChanged(int count);
    }
    
    public void setImageHoriListener(ImageHoriListener listener){
    	this.horiListener = listener;
    }
    
    public interface ImageHoriListener{
    	public void onImageCountChanged(int imageCount);
    }

    public int getImageSize(){
    	return bmp.size();
    }
}

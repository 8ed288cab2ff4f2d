/*
 * Shows a centered, wrap-content dialog that explains how points are exchanged, with a small icon
 * drawn inside the explanation text. The constructor inflates the layout and sizes the window,
 * then calls initViews. initViews finds the close image and the text view, formats the message
 * string with the word "icon", and covers that word with an image span. The span's bitmap is
 * decoded at reduced size through decodeSampledBitmap and calculateInSampleSize. Tapping the close
 * image, or tapping outside the dialog, cancels it.
 */
package com.my089.activity.integralmanage;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.my089.R;

/**
 * 积分兑换说明
 *
 */
public class IntegralExchangeInfoDialog extends Dialog implements View.OnClickListener {
	private final String tag = IntegralExchangeInfoDialog.class.getSimpleName();
	
	/**
	 * activity context
	 */
	private Context context;
	
	/**
	 * root view
	 */
	private View rootView;
	
	/**
	 * 关闭图标
	 */
	private ImageView cancelImage;
	
	/**
	 * 积分兑换说明信息
	 */
	private TextView infoText;
	
	public IntegralExchangeInfoDialog(Context context){
		// The style is passed to the Dialog super call. Cancelable plus cancel-on-outside-touch
		// let the back key and taps outside close the dialog, as well as the close image.
		super(context, R.style.NewDialog2);
		this.context = context;
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		rootView = LayoutInflater.from(context).inflate(R.layout.dialog_integral_exchange_info, null);
		setContentView(rootView);
		
		// Window attributes are changed after setContentView, so the dialog wraps its content and
		// sits in the middle of the screen.
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(params);
		
		initViews();
	}
	
	// 根据宽度计算压缩比率，压缩
	private int calculateInSampleSize(Options options, int reqWidth,
			int reqHeight) {
		// 原始图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		// Returns a power of two that keeps both halved dimensions above the request. For a
		// 128×128 source and a 32×32 request, the halves are 64; 64/1 > 32 doubles the size to 2,
		// and 64/2 is not > 32, so 2 is returned and the decode is 64×64. A source that is not
		// larger than the request in either dimension gives 1.
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// 计算压缩比
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	// 根据计算出来的压缩比率，进行压缩
	private Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth,
			int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final Options options = new Options();
		// The first pass only fills outWidth and outHeight and allocates no pixels. The second
		// pass, with the flag cleared, decodes at the chosen sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}
	
	private void initViews(){
		cancelImage = (ImageView) rootView.findViewById(R.id.img_cooperation_cancel);
		infoText = (TextView) rootView.findViewById(R.id.tv_integral_exchange_info);
		cancelImage.setOnClickListener(this);
		
		// The string resource needs a format placeholder. Filling it with "icon" gives a marker,
		// and the image span covers the first occurrence of that marker.
		String info = String.format(getContext().getString(R.string.str_integral_exchange_dialog_info), "icon");
		SpannableString ss = new SpannableString(info);
		Bitmap bmp = decodeSampledBitmap(getContext().getResources(), R.mipmap.img_hb_title_set, 32, 32);
		BitmapDrawable bd = new BitmapDrawable(getContext().getResources(), bmp);
		// Bounds are set to the decoded bitmap's pixel size so the span has a size to lay out.
		bd.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
		ss.setSpan(new VerticalImageSpan(bd), info.indexOf("icon"), info.indexOf("icon")+"icon".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		infoText.setText(ss);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_cooperation_cancel:
				cancel();
				break;
			default:
				break;
		}
	}
}

/*
 * Draws a row of page dots with one bitmap per page, using the focus bitmap for the current page
 * and the normal bitmap for the others. init loads both bitmaps after inflation and sets each dot
 * slot to the wider of the two, with the gap between dots equal to that width. onMeasure sizes the
 * view to fit the dots exactly. setSize changes the count and asks for a new layout.
 * updateIndicators moves the focus and redraws.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.jalvavan.dutchlady.R;

/** 
 * 页码指示器
 */
public class PagePointView extends View {

	// 指示器个数
	private int mTotalPage;
	// 当前页
	private int mCurrentPage;

	private Paint mPaint = new Paint();

	/**
	 * Both bitmaps are set in init and stay null before inflation finishes, so drawing needs init
	 * to have run.
	 */
	private Bitmap mNormalPointBitmap = null;
	private Bitmap mFocusedPointBitmap = null;
	private int mBitmapWidth = 0;
	private int mBitmapHeight = 0;
	/**
	 * Gap between neighbouring dots; init sets it equal to mBitmapWidth.
	 */
	private int mInternalSpace;

	public PagePointView(Context context) {
		super(context);
		mTotalPage = 1;
		mCurrentPage = 0;
	}

	public PagePointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTotalPage = 1;
		mCurrentPage = 0;
	}

	public PagePointView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void init() {
		Drawable drawable = getResources().getDrawable(
				R.drawable.ic_page_point_normal);
		mNormalPointBitmap = ((BitmapDrawable) drawable).getBitmap();
		int normalBitmapWidth = drawable.getMinimumWidth();

		drawable = getResources()
				.getDrawable(R.drawable.ic_page_point_focus);

		mFocusedPointBitmap = ((BitmapDrawable) drawable).getBitmap();

		mBitmapHeight = drawable.getMinimumHeight();
		mBitmapWidth = drawable.getMinimumWidth();

		// Using the larger width keeps either bitmap from running into the next slot.
		if (mBitmapWidth < normalBitmapWidth) {
			mBitmapWidth = normalBitmapWidth;
		}
		mInternalSpace = mBitmapWidth;

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Three pages with 10px bitmaps give two gaps, so the width is 3*10 + 10*2 = 50. The
		// parent's measure specs are ignored.
		int internalPageCount = mTotalPage > 0 ? mTotalPage - 1 : 0;

		int desiredWidth = mTotalPage * mBitmapWidth + mInternalSpace
				* internalPageCount;
		// The height comes only from the focus bitmap.
		int desiredHeight = mBitmapHeight;

		setMeasuredDimension(desiredWidth, desiredHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		int count = mTotalPage;
		int currentIndex = mCurrentPage;

		for (int i = 0; i < count; i++) {
			if (i == currentIndex) {
				// Dot i starts at x = i * (width + gap), so with 10px bitmaps dot 2 starts at 40.
				canvas.drawBitmap(mFocusedPointBitmap, (mBitmapWidth + mInternalSpace)
						* i, 0, mPaint);
			} else {
				canvas.drawBitmap(mNormalPointBitmap, (mBitmapWidth+ mInternalSpace)
						* i, 0, mPaint);
			}
		}
	}

	/**
	 * 设置指示器大小
	 * 
	 * @param size
	 */
	public void setSize(int size) {
		int realSize = mTotalPage;
		// A size below 1 keeps the current count. A layout is requested only when the count really
		// changes, so repeating the same size does nothing.
		if (size >= 1) {
			realSize = size;
		} 
		if (mTotalPage != realSize) {
			mTotalPage = realSize;
			requestLayout();
		}
	}

	/**
	 * 更新指示器状态
	 * 
	 * @param index
	 */
	public void updateIndicators(int index) {
		// Values above mTotalPage are ignored and the old focus stays. Any other value, negatives
		// included, is stored and the view is redrawn.
		if (index <= mTotalPage) {
			mCurrentPage = index;
			invalidate();
		}
	}

	@SuppressWarnings("unused")
	private Bitmap changeBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			if (width == mBitmapWidth) {
				return bitmap;
			}
			float ratio = mBitmapWidth / (float) width;
			Matrix matrix = new Matrix();
			matrix.postScale(ratio, ratio);
			Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
					matrix, true);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			return newBitmap;
		} else {
			return null;
		}

	}
}

/*
 * Lays out a list of image URLs either as one image sized to its content or as a grid of equal
 * squares, loading each through Glide and reporting taps to an optional listener. Building rows
 * needs a width, so setList lays out only once the static measuredWidth is known. Before that it
 * adds an empty view, and onMeasure calls setList again after the first usable width appears.
 * Grids use two columns for exactly four images and three otherwise, and each image gets a click
 * listener holding its list position.
 */
package com.fenrarex.musicroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 多张图片展示控件
 */
public class MultiImageView extends LinearLayout {

	/**九宫格中单张图片的边长*/
	public int imageSize = 0;
	/**子控件之间的间距*/
	public int spacing = ViewUtils.dp2px(3.0f);

	/**需要展示的图片资源列表*/
	public List<String> imageList;

	/**控件测量宽度*/
	public static int measuredWidth;

	/**一行中图片个数*/
	public int columnCount = 3;
	/**内容Item宽度*/
	public int contentWidth;
	/**单张图布局参数*/
	public LinearLayout.LayoutParams singleImageParams;
	/**多张图布局参数*/
	public LinearLayout.LayoutParams gridParams, gridMarginParams;
	public LinearLayout.LayoutParams rowParams;

	public ImageItemClickListener itemClickListener;

	/**
	 * Image单击回调
	 */
	public interface ImageItemClickListener {
		void onItemClick(View view, int position);
	}

	public MultiImageView(Context context) {
		super(context);
	}

	public MultiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Since measuredWidth is static and stays set once positive, only the first usable measurement
	 * across all instances does work here.
	 */
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		/*初始化控件最大宽度*/
		if (measuredWidth == 0) {
			int mode = MeasureSpec.getMode(widthMeasureSpec);
			int size = MeasureSpec.getSize(widthMeasureSpec);
			int width = 0;
			switch (mode) {
				case MeasureSpec.AT_MOST:
					width = size;
					break;
				case MeasureSpec.UNSPECIFIED:
					width = 0;
					break;
				case MeasureSpec.EXACTLY:
					width = size;
					break;
				default:
					width = 0;
			}

			// After subtracting 50, only an EXACTLY or AT_MOST spec wider than 50 yields a positive width.
			// Other modes leave measuredWidth at 0.
			width -= 50;
			if (width > 0) {
				measuredWidth = width;

				/*测量得到宽度后，设置列表*/
				if (imageList != null && imageList.size() > 0) {
					// Rebuilds the children now that a width exists, replacing the empty view
					// added by an earlier setList call.
					setList(imageList);
				}
			}

		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setList(List<String> lists) throws IllegalArgumentException {
		if (lists == null) {
			throw new IllegalArgumentException("imageList is null...");
		}

		imageList = lists;

		/*根据图片数量来动态设置列数，要是超过三个九宫格显示*/
		/*只有在测量过成之后再进行设置资源*/
		if (measuredWidth > 0) {

			// The cell size always reserves three cells and two gaps, even for two-column grids:
			// with measuredWidth 1000 and spacing 9 px, each cell is (1000 - 18) / 3 = 327.
			imageSize = (measuredWidth - (2 * spacing)) / 3;
			contentWidth = measuredWidth;

			/*一张图时，使用最长边适配布局*/
			singleImageParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			/*多张图时，采用九宫格*/
			gridParams = new LayoutParams(imageSize, imageSize);
			gridMarginParams = new LayoutParams(imageSize, imageSize);
			// Cells after the first in a row use these params, which put one spacing gap to their
			// left.
			gridMarginParams.setMargins(spacing, 0, 0, 0);

			rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		/*单一方向垂直*/
		setOrientation(LinearLayout.VERTICAL);

		// Children are rebuilt from scratch on each call, so repeated calls do not stack rows.
		removeAllViews();

		/*如果未赋予测量宽度，就不要进行绘制*/
		if (measuredWidth == 0) {
			// An empty view stands in until a width is known; onMeasure calls setList again once
			// it is found.
			addView(new View(getContext()));
			return;
		}

		/*如果图片列表只有0或者空，那么不做处理*/
		if (imageList == null || imageList.size() == 0) {
			return;
		} else if (imageList.size() == 1) {

			/*当图片列表只有唯一一张图的时候*/
			addView(createImageView(0, false));
		} else {

			int allCount = imageList.size();

			/*图片数量为4个的时候采用2行2列布局其他为三列布局*/
			if (allCount == 4) {
				columnCount = 2;
			} else {
				columnCount = 3;
			}

			// This is ceiling division: 7 images in 3 columns give 2 + 1 = 3 rows, and 4 images in
			// 2 columns give 2 rows.
			int rowCount = allCount / columnCount + (allCount % columnCount > 0 ? 1:0);
			for (int row = 0; row < rowCount; row++) {
				LinearLayout rowLayout = new LinearLayout(getContext());
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				rowLayout.setLayoutParams(rowParams);

				if (row != 0) {
					rowLayout.setPadding(0, spacing, 0, 0);
				}

				int columnCount = this.columnCount;
				// The last row holds only the remainder, so for 7 images it has 7 % 3 = 1 cell.
				if ((allCount % columnCount) > 0  && row == rowCount- 1) {
					columnCount = allCount % columnCount;
				}

				addView(rowLayout);

				for (int column = 0; column < columnCount; column++) {
					// The position uses the full column count, not the shortened local one, so the
					// first cell of row 2 in a three-column grid is image 6.
					int	position = column + (row * this.columnCount);
					rowLayout.addView(createImageView(position, true));
				}

			}
		}

	}

	/**
	 * 创建ImageView
	 *
	 * @param pos 图片在列表中的位置
	 * @param mutiImage 是否为多图布局
	 * @return 创建的ImageView
	 */
	public final ImageView createImageView(int pos, boolean mutiImage) {

		String url = imageList.get(pos);

		ImageView imageView = new ImageView(getContext());

		if (mutiImage) {

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// This reads the columnCount field set in setList; positions divisible by it start a
			// row and get no left margin.
			if (pos % columnCount != 0) {
				imageView.setLayoutParams(gridMarginParams);
			} else {
				imageView.setLayoutParams(gridParams);
			}
		} else {
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			/*限制控件显示的单张图片高度，防止长图显示问题*/
			imageView.setMaxHeight(contentWidth * 2 / 3);

			imageView.setLayoutParams(singleImageParams);
		}

		// The id comes from the URL's hash, so identical URLs give views with the same id.
		imageView.setId(url.hashCode());

		// The listener keeps this cell's list position and only a weak reference to the view.
		imageView.setOnClickListener(new ImageClickListener(pos, MultiImageView.this));

		/*Glide加载图片*/
		RequestBuilder<?> glideDrawableRequestBuilder = Glide
				/*通过Context实例化*/
				.with(getContext())
				/*加载图片*/
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

				.placeholder(R.drawable.default_icon_me)
				.error(R.drawable.default_icon_me)
				.thumbnail(0.1f);

				// Before the full image, a thumbnail at a tenth of its size is shown; the
				// placeholder and error states share one default drawable.
				glideDrawableRequestBuilder
				/*加载到控件*/
				.into(imageView);

		return imageView;
	}

	public void setOnImageItemClickListener(ImageItemClickListener listener) {
		itemClickListener = listener;
	}

	public static final class ImageClickListener implements View.OnClickListener {

		public int position;
		//使用弱引用持有控件实例
		public WeakReference<MultiImageView> viewRef;

		public ImageClickListener(int position, MultiImageView view) {
			this.position = position;
			viewRef = new WeakReference<MultiImageView>(view);
		}

		@Override
		public final void onClick(View v) {
			// The listener is read at click time, so one set after the grid was built still
			// receives clicks; nothing happens if the view was collected or no listener is set.
			if (viewRef != null && viewRef.get() != null && viewRef.get().itemClickListener != null) {
				ImageItemClickListener listener = viewRef.get().itemClickListener;

				//采用Context访问ImagePager
				listener.onItemClick(v, position);
			}
		}
	}
}

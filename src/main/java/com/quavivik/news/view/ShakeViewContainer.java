/*
 * Lays out children as a LinearLayout and, after they are drawn, paints one strip under the child
 * with id topview and another above the child with id bottomview. Both strips follow the
 * children's vertical translation. Each strip appears only once its child has moved at least the
 * strip's own height, so the strips show up as the two views part.
 */
package com.quavivik.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavivik.news.R;
import com.nineoldandroids.view.ViewHelper;

/**
 *  摇一摇动画ViewContainer，绘制上下两根线
 *
 */
public class ShakeViewContainer extends LinearLayout {

	public ShakeViewContainer(final Context context) {
		super(context);
	}

	public ShakeViewContainer(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	
    /**
     * Field initializers run after the super constructor in both constructors, so resources are
     * available here.
     */
    Drawable topDrawable = getResources().getDrawable(R.drawable.bg_shake_line_top);
    
    Drawable bottomDrawable = getResources().getDrawable(R.drawable.bg_shake_line_bottom);

	@Override
	protected void dispatchDraw(final Canvas canvas) {
		super.dispatchDraw(canvas);
		drawTopViewBottom(canvas);
		drawBottomViewTop(canvas);
	}

	// 在topview的下面画一个topDrawable
	private void drawTopViewBottom(Canvas canvas) {
	    int topDrawableH = topDrawable.getIntrinsicHeight();
	    
	    // Looked up on every draw, so the layout must contain an ImageView with this id.
	    ImageView topView = (ImageView) this.findViewById(R.id.topview);
	    
	    int left = topView.getLeft();
	    // Example: bottom 300, translation -100 and strip height 10 give bounds from 200 to 210,
	    // which are drawn because 100 is at least 10.
	    int top = (int) (topView.getBottom() + ViewHelper.getTranslationY(topView));
	    int right = topView.getRight();
	    int bottom = (int) (topView.getBottom() + topDrawableH + ViewHelper.getTranslationY(topView));
	    
	    if (Math.abs(ViewHelper.getTranslationY(topView)) >= topDrawableH && top != 0) {
	        topDrawable.setBounds(left, top, right, bottom);
	        topDrawable.draw(canvas);
	    }
	}

	// 在bottomview的上面画一个bottomDrawable
	private void drawBottomViewTop (Canvas canvas) {
	    int bottomDrawableH = bottomDrawable.getIntrinsicHeight();

	    ImageView bottomView = (ImageView) this.findViewById(R.id.bottomview);
	    
	    int left = bottomView.getLeft();
	    // Example: top 500, translation 100 and strip height 10 give bounds from 590 to 600, just
	    // above the moved view.
	    int top = (int) (bottomView.getTop() - bottomDrawableH + ViewHelper.getTranslationY(bottomView));
	    int right = bottomView.getRight();
	    int bottom = (int) (bottomView.getTop() + ViewHelper.getTranslationY(bottomView));
	    
	    // The strip is skipped while its bottom edge equals this container's own bottom
	    // coordinate.
	    if (Math.abs(ViewHelper.getTranslationY(bottomView)) >= bottomDrawableH && bottom != getBottom()) {
	        bottomDrawable.setBounds(left, top, right, bottom);
	        bottomDrawable.draw(canvas);
	    }
	}
}

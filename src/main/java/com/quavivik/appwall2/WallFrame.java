/*
 * Turns an inflated image into a clickable entry that opens AppWallActivity, placed inside this
 * RelativeLayout. Both constructors run init, which inflates R.layout.view_wallframe, keeps its
 * ImageView and that view's layout params, attaches click and touch listeners, and then adds the
 * inflated view as a child. The XML constructor first reads styleable attributes into fields, then
 * shows the configured image once the ImageView exists. The setters only store values; the
 * listeners read images, umengCode, isUserUmengItem and the event listener at touch or click time,
 * so a change applies to the next event.
 */
package com.quavivik.appwall2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.appwall.R;

/**
 * 一条应用墙入口view，点击后跳转到应用墙页面
 */
public class WallFrame extends RelativeLayout
{
    /** 上下文，用于管理跳转使用 */
    private Context mContext;

    /** 当前view；单view采用非xml集成使用 */
    private View childView;

    /** 应用墙入口图标控件 */
    private ImageView wallFrame;

    /** WallFrame的控件参数 */
    private RelativeLayout.LayoutParams wallParams;

    /** xml配置的滚动控件资源 */
    private int wallImage = -1;

    /** xml配置的触摸事件记载资源 */
    private int wallTouchImage = -1;

    /** 友盟参数，用于数据分析 (XML配置) */
    private String umengCode;
    /** 是否使用友盟数据分析 (XML配置) */
    private boolean isUserUmengItem;

    /** 点击事件供外部应用扩展 */
    private AppWallOnEventListener mAppWallOnEventListener;

    /** 单View适用 */
    public WallFrame(Context context)
    {
        // With no attributes, wallImage and wallTouchImage stay -1, so no image is shown and there
        // is no press feedback until setWallImage and setWallTouchImage are called.
        super(context);
        init(context);
    }

    /** xml适用 */
    public WallFrame(Context context,AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray mTArray = context.obtainStyledAttributes(attrs,R.styleable.wallframe);
        umengCode = mTArray.getString(R.styleable.wallframe_umengcode);
        // When the attribute is absent, isuserumeng defaults to true and both resource ids default
        // to -1, which every later check treats as "not configured".
        isUserUmengItem = mTArray.getBoolean(R.styleable.wallframe_isuserumeng, true);
        wallImage = mTArray.getResourceId(R.styleable.wallframe_wallimage, -1);
        wallTouchImage = mTArray.getResourceId(R.styleable.wallframe_walltouchimage, -1);
        // All values have been copied into fields before the TypedArray is recycled, so nothing
        // reads it afterwards.
        mTArray.recycle();
        init(context);
        // This must follow init because setWallImage writes into wallFrame, which only exists once
        // init has inflated the layout.
        setWallImage(wallImage);
    }

    private void init(Context context)
    {
        mContext = context;
        // The layout is inflated without a root, so the inflated view gets its layout params when
        // addView below attaches it to this frame.
        childView = View.inflate(mContext, R.layout.view_wallframe, null);
        wallFrame = (ImageView)childView.findViewById(R.id.wallframe);
        initWallView();
        setViewListener();
        this.addView(childView);
    }

    /** 初始化WallFrame */
    private void initWallView()
    {
        // The cast requires the ImageView's parent in view_wallframe to be a RelativeLayout;
        // updateViewPosition later edits this same params object.
        wallParams = (RelativeLayout.LayoutParams)wallFrame.getLayoutParams();
    }

    /** 设置WallFrame监听器 */
    private void setViewListener()
    {
        wallFrame.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The external hook runs before navigation, and it runs only when a listener has
                // been set; the activity starts either way.
                if(mAppWallOnEventListener != null)
                {
                    mAppWallOnEventListener.appWallOnEvent();
                }
                // The extras carry the values held at click time, so calling setIsUserUmengXml or
                // setUmengCode after construction still reaches AppWallActivity.
                Intent intent = new Intent(mContext,AppWallActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean(AppWallActivity.INTENT_KEY_ISUSERUMENG,isUserUmengItem);
                bundle.putString(AppWallActivity.INTENT_KEY_UMENGCODE,umengCode);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        wallFrame.setOnTouchListener(new OnTouchListener()
        {
            public boolean onTouch(View v,MotionEvent event)
            {
                // Without a touch image (-1), isChange is false and touches leave the displayed
                // image unchanged.
                boolean isChange = true;
                if(wallTouchImage == -1)
                {
                    isChange = false;
                }
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        if(isChange)
                        {
                            wallFrame.setImageResource(wallTouchImage);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    // ACTION_CANCEL is handled like ACTION_UP, so the pressed image is also reset
                    // when the gesture is taken away, for example by a scrolling parent.
                    case MotionEvent.ACTION_CANCEL:
                        // On release or cancel the normal image is restored only if one was set;
                        // otherwise the pressed image stays.
                        if(isChange && wallImage != -1)
                        {
                            wallFrame.setImageResource(wallImage);
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's normal handling still
                // runs and the click listener above still fires.
                return false;
            }
        });
    }

    /** 更新滚动控件的位置 */
    private void updateViewPosition(int x,int y,int touchX,int touchY)
    {
        // Casting mContext to Activity requires the frame to have been created with an Activity
        // context; the screen size is only printed and plays no part in the position.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeigh = dm.heightPixels;
        System.out.println("updateViewPosition++>" + x);
        System.out.println("updateViewPosition++>" + y);
        System.out.println("updateViewPosition++screenWidth>" + screenWidth);
        System.out.println("updateViewPosition++screenHeigh>" + screenHeigh);
        // The position comes only from x and y: for example, x=100 and y=50 place the icon 100px
        // from the left and 50px from the top of its parent, and zeroing the right and bottom
        // margins stops old values from affecting the layout.
        wallParams.leftMargin = x;
        wallParams.topMargin = y;
        wallParams.rightMargin = 0;
        wallParams.bottomMargin = 0;
        wallFrame.setLayoutParams(wallParams);
    }

    /**
     * 设置滚动图标
     * 
     * @param wallImage
     *            图标资源
     */
    public void setWallImage(int wallImage)
    {
        // The id is always stored, but -1 leaves the current image on screen; that same value also
        // stops the touch listener from restoring an image on release.
        this.wallImage = wallImage;
        if(this.wallImage != -1)
        {
            wallFrame.setImageResource(this.wallImage);
        }
    }

    /**
     * 设置触摸事件图标
     * 
     * @param wallTouchImage
     *            图标资源
     */
    public void setWallTouchImage(int wallTouchImage)
    {
        // This only records the id; it takes effect at the next ACTION_DOWN, and -1 turns press
        // feedback off.
        this.wallTouchImage = wallTouchImage;
    }

    /**
     * 如果是采用非xml集成模式，可用此方法设置是否使用友盟数据分析
     * 
     * @param isUserUmengXml
     */
    public void setIsUserUmengXml(boolean isUserUmengXml)
    {
        this.isUserUmengItem = isUserUmengXml;
    }

    /**
     * 如果是采用非xml集成模式使用，可使用此方法设置友盟数据分析参数(非必须)
     * 
     * @param umengCode
     */
    public void setUmengCode(String umengCode)
    {
        this.umengCode = umengCode;
    }

    /**
     * 设置WallFrame的点击事件监听器，可用于扩展
     * 
     * @param mAppWallOnEventListener
     */
    public void setAppWallOnEventListener(AppWallOnEventListener mAppWallOnEventListener)
    {
        this.mAppWallOnEventListener = mAppWallOnEventListener;
    }

    /**
     * Appwall的点击事件抛出接口
     * 
     */
    public interface AppWallOnEventListener
    {
        /**
         * Called on every click of the entry icon, before AppWallActivity is started.
         */
        public void appWallOnEvent();
    }
}

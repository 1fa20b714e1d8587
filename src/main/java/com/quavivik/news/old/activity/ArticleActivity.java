/*
 * Shows one lesson article of a book as swipeable tab pages, with an audio player below them.
 * onCreate reads the Article from the launching intent, binds views, builds the tab strip from the
 * article's comma-separated Chinese tab names, gives the ViewPager a fresh ArticleTabAdapter and
 * appends a Player view to the root layout. Page changes slide and stretch a highlight image
 * between tab labels. The next and previous buttons load a neighbouring lesson through ContentUtil
 * and rebuild the tabs, pages and player in place, so article, previous and player are state
 * shared across these steps.
 */
package com.quavivik.news.old.activity;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavivik.news.R;
import com.quavivik.news.activity.base.BaseActivity;
import com.quavivik.news.old.news.entity.book.Article;
import com.quavivik.news.old.news.util.book.AppException;
import com.quavivik.news.old.news.util.book.ArticleTabAdapter;
import com.quavivik.news.old.news.util.book.ContentUtil;
import com.quavivik.news.old.news.util.book.FileUtil;
import com.quavivik.news.old.news.util.book.Player;
import com.quavivik.news.old.news.util.book.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ArticleActivity extends BaseActivity {
    private Article article;
    private ViewPager vp; //这个显示主要的显示要显示的主体
    private LinearLayout ll_tab;
    private ImageView tab_item_bg;
    private FrameLayout fl_tab;
    private ProgressBar pb;
    private ImageButton btn_next;
    private ImageButton btn_previous;
    private ImageButton btn_back;
    /**
     * Index of the currently highlighted tab. onPageSelected compares against it and updates it
     * after starting the animation. It starts at 0 to match the first tab.
     */
    private int previous;
    private ViewPager.OnPageChangeListener listener;
    //动画的持续时间
    private int animTime = 300;
    /**
     * Tab labels in index order, matching the children of ll_tab, so one position looks up both a
     * label and its container.
     */
    private List<TextView> tab_TextViews;

    private Player player;//播放器

    /**
     * Kept so that player views can be appended and removed when the lesson changes.
     */
    private LinearLayout contentView;//布局

    @Override
    protected void onPause() {
        // Only a playing player is paused; the super call always follows.
        if (player != null && player.isPlaying()) {
            player.pause();//暂停时先暂停音乐
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // player is null when no audio could be opened, so it is only released when one exists.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated by hand rather than by layout id, so the root LinearLayout can be kept in
        // contentView for adding the player view later.
        contentView = (LinearLayout) getLayoutInflater().inflate(R.layout.article, null);

        setContentView(contentView);

        // Order matters. initData sets article and the page listener, and findView binds the
        // widgets. setListener then attaches that listener and the buttons. initArticleTab,
        // inflateView and initMp3Player all read article and the bound views.
        initData();
        findView();
        setListener();
        getViewData();
        initArticleTab();//获得并初始化tab
        inflateView();//控件的改造
        initMp3Player();//初始化播放器
    }

    /**
     * 初始化mp3播放器
     */
    private void initMp3Player() {
        // Releases any previous player. It then prefers the local mp3 file and falls back to the
        // asset "<bookId>/<lesson>.hjmp3". If the asset cannot be opened, the IOException is
        // logged and no new player view is added.
        File mp3 = article.getMp3File();
        if (player != null) {
            player.release();//释放之前的播放器
            player = null;
        }
        if (FileUtil.isExists(mp3)) {
            player = new Player(getActivityContext(), mp3);//本地文件存在时直接使用，否则从assets中读取
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the player spans the
            // layout below the pages.
            contentView.addView(player.getPlayerView(), new LinearLayout.LayoutParams(-1, -2));
        } else {
            AssetFileDescriptor afd;
            try {
                // For example, lesson 4 of a book whose id is 7 opens the asset 7/4.hjmp3.
                afd = getAssets().openFd(
                        article.getBook().getBookId() + "/" + article.getLesson() + ".hjmp3");
                player = new Player(getActivityContext(), afd);
                contentView.addView(player.getPlayerView(), new LinearLayout.LayoutParams(-1, -2));
            } catch (IOException e) {
                Log.e("ArticleActivity", "mp3 asset could not be opened", e);
            }
        }
    }

    /**
     * 显示界面的控件的改造，显示顶层tab的选项
     */
    private void inflateView() {
        // A new adapter on each call replaces every page, which is how a lesson change redraws the
        // content.
        ArticleTabAdapter tabAdapter = new ArticleTabAdapter(article, getActivityContext());
        //由tab的内容的适配器引入的
        vp.setAdapter(tabAdapter);//数据源
    }

    private void getViewData() {
    }

    private Context getActivityContext() {
        return this; //获得此activity的上下文
    }

    private void setListener() {
        vp.setOnPageChangeListener(listener);

        // An AppException from loading a lesson is caught here and shown as a toast instead of
        // escaping the click handler.
        btn_next.setOnClickListener(new View.OnClickListener() {//下一个
            @Override
            public void onClick(View v) {
                try {
                    openNextLesson();//读出下一个内容
                } catch (AppException e) {
                    ToastUtil.showToast(getApplicationContext(), e);
                }
            }
        });
        btn_previous.setOnClickListener(new View.OnClickListener() {//上一个
            @Override
            public void onClick(View v) {
                try {
                    openPreLesson();
                } catch (AppException e) {
                    ToastUtil.showToast(getApplicationContext(), e);
                }
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleActivity.this.finish();
            }
        });
    }

    /**
     * 对控件进行绑定
     */
    private void findView() {
        vp = (ViewPager) findViewById(R.id.vp_tab_content);
        ll_tab = (LinearLayout) findViewById(R.id.ll_article_tab);
        fl_tab = (FrameLayout) findViewById(R.id.fl_article_tab);
        tab_item_bg = (ImageView) findViewById(R.id.iv_tab_item_bg);
        pb = (ProgressBar) findViewById(R.id.pb_article);
        btn_next = (ImageButton) findViewById(R.id.btn_next);
        btn_previous = (ImageButton) findViewById(R.id.btn_prev);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        tab_TextViews = new ArrayList<TextView>();
        // It is only read from the intent when no article is set yet; onCreate starts with null,
        // so the "article" extra supplies it.
        if (article == null) {
            article = (Article) getIntent().getSerializableExtra("article");
        }

        listener = new ViewPager.OnPageChangeListener() {//页面切换时显示tab的动画

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab that is already highlighted does nothing.
                if (position != previous) {
                    TextView pre = tab_TextViews.get(previous);
                    float pre_width = pre.getWidth();
                    // Left edges come from the tab containers in ll_tab, while widths come from
                    // their labels.
                    int pre_left = ll_tab.getChildAt(previous).getLeft();
                    TextView next = tab_TextViews.get(position);
                    float next_width = next.getWidth();
                    int next_left = ll_tab.getChildAt(position).getLeft();
                    AnimationSet set = new AnimationSet(true);
                    // Moves along x only, from the old tab's left edge to the new one's; lefts 0
                    // and 200 move the highlight 200 pixels right.
                    TranslateAnimation tanim = new TranslateAnimation(pre_left, next_left,
                            0, 0);
                    // Scales x only, by the ratio of label widths, pivoting at the left edge:
                    // labels 100 and 150 wide give 1.5.
                    ScaleAnimation sanim = new ScaleAnimation(1, next_width / pre_width, 1, 1);

                    set.addAnimation(tanim);
                    set.addAnimation(sanim);
                    set.setDuration(animTime);
                    // Fill-after keeps the highlight at its end position and size, since the
                    // animation does not move the view itself.
                    set.setFillAfter(true);
                    set.setAnimationListener(new AnimListener(pre, next));

                    // A still-running animation is cleared first, so a quick second swipe starts
                    // cleanly instead of overlapping it.
                    if (tab_item_bg.getAnimation() != null && !tab_item_bg.getAnimation().hasEnded()) {
                        tab_item_bg.clearAnimation();
                    }
                    tab_item_bg.startAnimation(set);

                    // Updated at once, not when the animation ends, so the next selection measures
                    // from this tab.
                    previous = position;

                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        };

    }

    @Override
    protected void onResume() {
        super.onResume();
        // player is null when neither the local file nor the asset could be opened.
        if (player != null) {
            player.setPlayStatus(!player.isPausing());
        }
    }

    /**
     * 获得文章tab的名字并显示
     */
    private void initArticleTab() {
        // The strip is hidden when there are fewer than two English tab names or the Chinese names
        // are null or blank; a single-entry English list hides it even if Chinese names exist.
        if (article.getTabEN() == null || article.getTabEN().size() <= 1 || article.getTabCN() == null
                || article.getTabCN().trim().equals("")) {
            fl_tab.setVisibility(View.GONE);
            return;//隐藏后返回了
        }
        fl_tab.setVisibility(View.VISIBLE);
        // Cleared first because this also runs on every lesson change, and stale labels would
        // shift the indices used by onPageSelected.
        tab_TextViews.clear();
        ll_tab.removeAllViews();
        // For example, "A,B,C" gives three tabs of equal width, since each is added with width 0
        // and weight 1.
        String[] tabs = article.getTabCN().split(",");
        int i_len = tabs.length;
        for (int i = 0; i < i_len; i++) {
            final FrameLayout fl = (FrameLayout) getLayoutInflater().inflate(
                    R.layout.article_tab_item, null);
            // The index is stored as the tag so that the shared click handler can tell which page
            // to show.
            fl.setTag(i);
            TextView tv = (TextView) fl.findViewById(R.id.tv_tab_item);
            if (i == 0) {//当i的值等于0的时候
                final FrameLayout fl1 = fl;
                tv.setTextColor(getResources().getColor(android.R.color.white));
                // Posted because the tab has no width until it is laid out; the highlight then
                // takes exactly the first tab's width and full height.
                fl.post(new Runnable() {
                    @Override
                    public void run() {
                        tab_item_bg.setLayoutParams(new FrameLayout.LayoutParams(fl1
                                .getWidth(), -1));
                        Log.i("fl1.getWidth()", fl1.getWidth() + "");
                        tab_item_bg.invalidate();//布局重绘
                    }
                });
            }
            tv.setText(tabs[i]);
            tab_TextViews.add(tv);
            ll_tab.addView(fl, new LinearLayout.LayoutParams(0, -2, 1));
            // Runs after layout, once per tab. It only animates when previous is not 0. After a
            // lesson change left on tab 2, it slides the highlight back to the first tab; on first
            // open previous is 0, and it does nothing.
            ll_tab.post(new Runnable() {//设置显示的page的参数
                @Override
                public void run() {
                    listener.onPageSelected(0);
                }
            });

            fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp.setCurrentItem((Integer) v.getTag(), true);
                }
            });

        }
    }

    /**
     * 读取下一课的内容
     *
     * @throws AppException
     */
    private void openNextLesson() throws AppException {
        // With getMaxLesson 10, lesson 10 only shows a toast. Otherwise ContentUtil receives
        // getLesson() itself, while openPreLesson passes getLesson() - 2; from lesson 5 these are
        // 5 and 3.
        if (article.getLesson() >= article.getBook().getMaxLesson()) {
            ToastUtil.showToastShort(getActivityContext(), "当前为最后一节");
        } else {
            pb.setVisibility(View.VISIBLE);
            article = ContentUtil.getArticleContent(getActivityContext(), article.getBook(), article.getLesson());//获得下一个文章
            initArticleTab();//初始化tab的内容
            inflateView();//适配器的内容填写
            // The old player's view is removed before initMp3Player releases that player and adds
            // a new view; without this, each lesson change would stack another player view.
            if (player != null) {
                contentView.removeView(player.getPlayerView());
            }
            initMp3Player();
            pb.setVisibility(View.GONE);
        }
    }

    /**
     * 读取上一课的内容
     *
     * @throws AppException
     */
    private void openPreLesson() throws AppException {
        // Lesson 1 or lower cannot go back; from lesson 2 the load call receives 0.
        if (article.getLesson() <= 1) {
            ToastUtil.showToastShort(getActivityContext(), "当前为第一节");
        } else {
            pb.setVisibility(View.VISIBLE);
            article = ContentUtil.getArticleContent(getActivityContext(), article.getBook(), article.getLesson() - 2);
            initArticleTab();
            inflateView();//适配器的内容添加
            if (player != null) {
                contentView.removeView(player.getPlayerView());
            }
            initMp3Player();
            pb.setVisibility(View.GONE);
        }
    }


    /**
     * Recolours the labels only when the slide ends: the new tab turns white and the old one gray.
     */
    private class AnimListener implements Animation.AnimationListener {

        private TextView pre;
        private TextView next;

        public AnimListener(TextView pre, TextView next) {
            this.pre = pre;
            this.next = next;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            next.setTextColor(getResources().getColor(android.R.color.white));
            pre.setTextColor(getResources().getColor(R.color.gray));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

    }
}

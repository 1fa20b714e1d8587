/*
 * Turns article text marked up with bracket tags into a SpannableStringBuilder whose enclosed text
 * carries color, size, bold, image and link spans, with the tags themselves deleted.
 * string2SpanStr runs one pass per tag kind over the same builder, and each pass edits it in
 * place. A pass repeatedly finds the next start tag, attaches a span up to the following end tag,
 * then removes both tags. Image tags enclose a file name that getBitmap loads from a storage
 * directory or else from the app's assets, scaled to a fixed width.
 */
package com.quavivik.news.old.news.util.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;

import java.io.InputStream;

public class SpannableStringUtil {

    /**
     * Used only to open files from the app's assets when the storage directory gives no decodable
     * image.
     */
    private Context context;
    /**
     * Directory tried first for each image name; the name is joined to it with a "/".
     */
    private String SDImagePath;
    /**
     * Folder inside the assets searched second, also joined to the name with a "/".
     */
    private String assetsImagePath;
    /**
     * Width in pixels every loaded image is scaled to, up or down, keeping its aspect ratio.
     */
    private int imageMaxWidth;

    /**
     * Tags are matched literally and case-sensitively; the text between a start tag and the next
     * matching end tag gets the span, and both tags are removed from the output.
     */
    public static final String CN_START_TAG = "[cn]";
    public static final String CN_END_TAG = "[/cn]";
    public static final String EN_START_TAG = "[en]";
    public static final String EN_END_TAG = "[/en]";
    public static final String IMG_START_TAG = "[img]";
    public static final String IMG_END_TAG = "[/img]";
    public static final String H1_START_TAG = "[h1]";
    public static final String H1_END_TAG = "[/h1]";
    public static final String B_START_TAG = "[b]";
    public static final String B_END_TAG = "[/b]";
    public static final String H2_START_TAG = "[h2]";
    public static final String H2_END_TAG = "[/h2]";

    public SpannableStringUtil(Context context, String SDImagePath, String assetsImagePath, int imageMaxWidth) {
        this.SDImagePath = SDImagePath;
        this.assetsImagePath = assetsImagePath;
        this.imageMaxWidth = imageMaxWidth;
        this.context = context;
    }

    /**
     * 转化文本为sp格式的文本
     */
    public SpannableStringBuilder string2SpanStr(String articleContent) {
        // Wrapping the raw text lets spans be attached and tags deleted without rebuilding the
        // string.
        SpannableStringBuilder sp = new SpannableStringBuilder(articleContent);
        // Later passes delete their own tags around text that earlier passes already spanned;
        // SpannableStringBuilder shifts existing spans with the text, so tags of different kinds
        // can enclose one another.
        sp = replaceCN(sp);
        sp = replaceEN(sp);
        sp = replaceImg(sp);
        sp = replaceH1(sp);
        sp = replaceB(sp);
        sp = replaceH2(sp);
        sp = replaceUrl(sp);
        sp = replaceColor(sp);
        return sp;
    }

    /**
     * 使用H1标记，加大显示字号为38
     */
    private SpannableStringBuilder replaceH1(SpannableStringBuilder sp) {
        // The factory is asked for a new span at each tag pair, because setting the same span
        // object again only moves it instead of adding a second styled region.
        MySpan what = new MySpan() {
            @SuppressWarnings("rawtypes")
            public Object getSpan() {
                // The int constructor of AbsoluteSizeSpan takes the size in pixels, not scaled
                // units.
                return new AbsoluteSizeSpan(38);
            }
        };
        replaceTAG(sp, H1_START_TAG, H1_END_TAG, what);
        return sp;
    }

    /**
     * 汉语显示为深绿色
     */
    private SpannableStringBuilder replaceCN(SpannableStringBuilder sp) {
        MySpan what = new MySpan() {
            @SuppressWarnings("rawtypes")
            public Object getSpan() {
                return new ForegroundColorSpan(Color.parseColor("#006200"));
            }
        };
        sp = replaceTAG(sp, CN_START_TAG, CN_END_TAG, what);
        return sp;
    }

    /**
     * 英语显示为黑色
     */
    private SpannableStringBuilder replaceEN(SpannableStringBuilder sp) {
        MySpan what = new MySpan() {
            @SuppressWarnings("rawtypes")
            public Object getSpan() {
                return new ForegroundColorSpan(Color.parseColor("#000000"));
            }
        };
        sp = replaceTAG(sp, EN_START_TAG, EN_END_TAG, what);
        return sp;
    }

    /**
     * 使用H2标记，加大显示字号为24
     */
    private SpannableStringBuilder replaceH2(SpannableStringBuilder sp) {
        MySpan what = new MySpan() {
            @SuppressWarnings("rawtypes")
            public Object getSpan() {
                return new AbsoluteSizeSpan(24);
            }
        };
        sp = replaceTAG(sp, H2_START_TAG, H2_END_TAG, what);
        return sp;
    }

    /**
     * 使用B标记加粗显示
     */
    private SpannableStringBuilder replaceB(SpannableStringBuilder sp) {
        MySpan what = new MySpan() {
            @SuppressWarnings("rawtypes")
            public Object getSpan() {
                return new StyleSpan(Typeface.BOLD);
            }
        };
        sp = replaceTAG(sp, B_START_TAG, B_END_TAG, what);
        return sp;
    }

    /**
     * Spans the text up to the first end tag after each start tag. Example with "a[b]xy[/b]z": the
     * start tag is at 1, the span covers 4 to 6 ("xy"), deleting 1 to 4 leaves "axy[/b]z" with the
     * span moved to 1 to 3, and deleting the end tag at 3 gives "axyz". A start tag with no end
     * tag after it passes -1 as the span end, and setSpan throws.
     */
    private SpannableStringBuilder replaceTAG(SpannableStringBuilder sp, String startUbb, String endUbb, MySpan what) {
        String S_TAG = startUbb;
        String E_TAG = endUbb;
        boolean flag = true;
        int positionb = 0;
        while (flag) {
            // positionb only moves forward, so each search resumes where the last removed end tag
            // was.
            if (sp.toString().indexOf(S_TAG, positionb) != -1) {
                positionb = sp.toString().indexOf(S_TAG, positionb);
                // The range starts after the start tag and stops before the end tag, so only the
                // enclosed text is styled.
                sp.setSpan(what.getSpan(), sp.toString().indexOf(S_TAG, positionb) + S_TAG.length(),
                        sp.toString().indexOf(E_TAG, positionb), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Deleting the start tag moves all later text left by its length, which is why the
                // end tag is searched for again below instead of reusing the earlier index.
                sp.replace(sp.toString().indexOf(S_TAG, positionb), (sp.toString().indexOf(S_TAG, positionb) + S_TAG.length()), "");
                // After the next line both tags of the pair are gone, and the text that followed
                // the end tag starts at this index.
                positionb = sp.toString().indexOf(E_TAG, positionb);
                sp.replace(sp.toString().indexOf(E_TAG, positionb), (sp.toString().indexOf(E_TAG, positionb) + E_TAG.length()), "");
            } else {
                flag = false;
                break;
            }
        }
        return sp;
    }

    /**
     * 替换图片文字
     */
    private SpannableStringBuilder replaceImg(SpannableStringBuilder sp) {
        // Same scan as replaceTAG, except the enclosed text is read as an image file name and
        // stays in the text under an ImageSpan, so its characters are drawn as the bitmap.
        boolean flag = true;
        String S_TAG = IMG_START_TAG;
        String E_TAG = IMG_END_TAG;
        int positionb = 0;
        while (flag) {
            if (sp.toString().indexOf(S_TAG, positionb) != -1) {
                // For "[img]p.png[/img]" the name is "p.png", the text between the tag ends.
                String fileName = sp.toString().substring(sp.toString().indexOf(S_TAG, positionb) + S_TAG.length(),
                        sp.toString().indexOf(E_TAG, positionb));

                // ALIGN_BASELINE sets the bottom of the image on the text baseline.
                sp.setSpan(new ImageSpan(getBitmap(fileName), ImageSpan.ALIGN_BASELINE),
                        sp.toString().indexOf(S_TAG, positionb) + S_TAG.length(), sp.toString().indexOf(E_TAG, positionb),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.replace(sp.toString().indexOf(S_TAG, positionb), (sp.toString().indexOf(S_TAG, positionb) + S_TAG.length()), "");
                positionb = sp.toString().indexOf(E_TAG, positionb);
                sp.replace(sp.toString().indexOf(E_TAG, positionb), (sp.toString().indexOf(E_TAG, positionb) + E_TAG.length()), "");
            } else {
                flag = false;
                break;
            }
        }
        return sp;
    }

    /**
     * 替换链接
     */
    private SpannableStringBuilder replaceUrl(SpannableStringBuilder sp) {
        // Handles "[url=target]label[/url]": the target is read from the opening tag and the label
        // keeps a clickable URLSpan.
        String S_TAG = "[url=";
        String E_TAG = "[/url]";
        String url = null;
        boolean flag = true;
        int positionb = 0;
        while (flag) {
            if (sp.toString().indexOf(S_TAG, positionb) != -1) {
                positionb = sp.toString().indexOf(S_TAG, positionb);
                // positionb now points at this start tag, so the first "]" found from it closes
                // the opening tag and the target is the text before it; a "]" inside the target
                // ends it early.
                url = sp.toString().substring(sp.toString().indexOf(S_TAG, positionb) + S_TAG.length(), sp.toString().indexOf("]", positionb));

                // The onClick override only calls the URLSpan behaviour, so a click acts like a
                // plain URLSpan.
                URLSpan what = new URLSpan(url) {
                    public void onClick(View v) {
                        super.onClick(v);
                    }
                };

                // Example with "[url=x]go[/url]": the opening tag ends at 0 + 5 + 1 + 1 = 7, and
                // the span runs from 7 to the end tag at 9, covering "go".
                sp.setSpan(what, sp.toString().indexOf(S_TAG, positionb) + S_TAG.length() + url.length() + 1,
                        sp.toString().indexOf(E_TAG, positionb), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Removes the whole opening tag (prefix, target and "]"), which moves the span to
                // start at the tag's old index.
                sp.replace(sp.toString().indexOf(S_TAG, positionb), (sp.toString().indexOf(S_TAG, positionb) + S_TAG.length() + url.length()
                        + 1), "");

                positionb = sp.toString().indexOf(E_TAG, positionb);

                sp.replace(sp.toString().indexOf(E_TAG, positionb), (sp.toString().indexOf(E_TAG, positionb) + E_TAG.length()), "");
            } else {
                flag = false;
                break;
            }
        }
        return sp;
    }

    /**
     * 替换颜色
     */
    private SpannableStringBuilder replaceColor(SpannableStringBuilder sp) {
        // Handles "[color=value]text[/color]" the same way as links, with the value turned into a
        // ForegroundColorSpan.
        String S_TAG = "[color=";
        String E_TAG = "[/color]";
        String color = null;
        boolean flag = true;
        int positionb = 0;
        while (flag) {
            if (sp.toString().indexOf(S_TAG, positionb) != -1) {
                positionb = sp.toString().indexOf(S_TAG, positionb);
                color = sp.toString().substring(sp.toString().indexOf(S_TAG, positionb) + S_TAG.length(), sp.toString().indexOf("]", positionb));
                // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
                // IllegalArgumentException for anything it cannot read, which ends the whole
                // conversion.
                ForegroundColorSpan what = new ForegroundColorSpan(Color.parseColor(color));

                // For "[color=red]hi[/color]" the span starts at 7 + 3 + 1 = 11, the index of "h".
                sp.setSpan(what, sp.toString().indexOf(S_TAG, positionb) + S_TAG.length() + color.length() + 1,
                        sp.toString().indexOf(E_TAG, positionb), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                sp.replace(sp.toString().indexOf(S_TAG, positionb), (sp.toString().indexOf(S_TAG, positionb) + S_TAG.length()
                        + color.length() + 1), "");
                positionb = sp.toString().indexOf(E_TAG, positionb);
                sp.replace(sp.toString().indexOf(E_TAG, positionb), (sp.toString().indexOf(E_TAG, positionb) + E_TAG.length()), "");
            } else {
                flag = false;
                break;
            }
        }
        return sp;
    }

    /**
     * 获取Bitmap
     */
    private Bitmap getBitmap(String fileName) {
        // Returns null when neither source yields a bitmap: decodeFile gives null for a missing or
        // undecodable file, and a failed assets lookup throws an IOException that the catch turns
        // into a printed stack trace.
        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeFile(SDImagePath + "/" + fileName);
            if (bmp == null) {
                InputStream in = context.getAssets().open(assetsImagePath + "/" + fileName);
                try {
                    // If decodeStream also returns null, getWidth below throws, the catch swallows
                    // it and null is returned.
                    bmp = BitmapFactory.decodeStream(in);
                } finally {
                    // Closed in finally so the asset stream is released even when decoding throws.
                    in.close();
                }
            }
            // The ratio keeps the aspect: a 400 by 300 image with imageMaxWidth 200 gives scale
            // 0.5 and height 150.
            float scale = (float) imageMaxWidth * 1f / (float) bmp.getWidth();
            int newHeight = (int) (bmp.getHeight() * scale);
            bmp = Bitmap.createScaledBitmap(bmp, imageMaxWidth, newHeight, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Lets replaceTAG build a fresh span of the caller's kind for each tag pair.
     */
    interface MySpan {
        @SuppressWarnings("rawtypes")
        public Object getSpan();
    }

}

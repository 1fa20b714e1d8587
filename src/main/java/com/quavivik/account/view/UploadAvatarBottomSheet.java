/*
 * Fills a bottom sheet with avatar sources and wires each one to its action: camera and gallery
 * start SelectAvatarActivity, while QQ, WeChat and Weibo go through the SocialBindService
 * singleton. userId, token and the UploadAvatarBindCallback are set through chained setters and
 * must be in place before initData runs, because entries are only built when userId is non-empty
 * and a callback exists. Each social bind forwards success and error to that callback and logs a
 * BI event tagged with its channel; a cancel is only logged.
 */
package com.quavivik.account.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.quavivik.account.R;
import com.quavivik.account.SelectAvatarActivity;
import com.quavivik.account.api.TencentSocialBindCallback;
import com.quavivik.account.api.UploadAvatarBindCallback;
import com.quavivik.account.api.WeChatBindCallback;
import com.quavivik.account.api.WeiboBindCallback;
import com.quavivik.account.app.CropImageActivity;
import com.quavivik.account.html5.SocialBindService;
import com.quavivik.account.utils.AppUtils;
import com.quavivik.framework.bi.BIIntruder;

import java.util.HashMap;

public class UploadAvatarBottomSheet extends BottomSheet {
    /**
     * Static, so one listener is shared by every instance; setImageUploadListener writes here
     * through the instance and the latest call wins.
     */
    public static ImageUploadListener imageUploadListener;

    protected String userId;

    protected String token;

    protected UploadAvatarBindCallback callback;

    /**
     * These source ids are string resource ids, turned into the labels of the items and of the
     * matching addIconExtend calls.
     */
    public static final int FROM_QQ = R.string.qq;

    public static final int FROM_WEICHAT = R.string.weixin;

    public static final int FROM_WEIBO = R.string.weibo;

    public static final int FROM_TAKE_PHOTO = R.string.pic_take_photo;

    public static final int FROM_GALLERY = R.string.gallery;

    public UploadAvatarBottomSheet(Context context) {
        super(context);

    }

    public UploadAvatarBottomSheet(Context context, int theme) {
        super(context, theme);
    }

    protected UploadAvatarBottomSheet(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public UploadAvatarBottomSheet setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public UploadAvatarBottomSheet setToken(String token) {
        this.token = token;
        return this;
    }

    public UploadAvatarBottomSheet setUploadAvatarBindCallback(UploadAvatarBindCallback callback) {
        this.callback = callback;
        return this;
    }

    public UploadAvatarBottomSheet setImageUploadListener(ImageUploadListener callback) {
        this.imageUploadListener = callback;
        return this;
    }

    @Override
    protected void initData() {
        super.initData();

        // With an empty userId or no callback, no entries or actions are added beyond what
        // super.initData supplies.
        if (!TextUtils.isEmpty(userId) && null != callback) {
            IconItem itemTakePhoto = new IconItem();
            itemTakePhoto.iconRes = R.mipmap.icon_photograph;
            itemTakePhoto.name = mContext.getString(FROM_TAKE_PHOTO);
            // Items are added in display order: take photo, gallery, QQ, then WeChat and Weibo
            // when present.
            dataList.add(itemTakePhoto);

            IconItem itemGallery = new IconItem();
            itemGallery.iconRes = R.mipmap.icon_album;
            itemGallery.name = mContext.getString(FROM_GALLERY);
            dataList.add(itemGallery);

            // QQ is always offered, while WeChat and Weibo appear only when their app package is
            // installed on the device.
            IconItem itemQQ = new IconItem();
            itemQQ.iconRes = R.mipmap.icon_qq;
            itemQQ.name = mContext.getString(FROM_QQ);
            dataList.add(itemQQ);

            if (AppUtils.checkAppExists(mContext, "com.tencent.mm")) {
                IconItem itemWeChat = new IconItem();
                itemWeChat.iconRes = R.mipmap.icon_wechat;
                itemWeChat.name = mContext.getString(FROM_WEICHAT);
                dataList.add(itemWeChat);
            }

            if(AppUtils.checkAppExists(mContext, "com.sina.weibo")){
                IconItem itemWeibo = new IconItem();
                itemWeibo.iconRes = R.mipmap.icon_sina;
                itemWeibo.name = mContext.getString(FROM_WEIBO);
                dataList.add(itemWeibo);
            }

            // Each action is registered with the same label string given to its item above.
            addIconExtend(mContext.getString(FROM_TAKE_PHOTO), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The source is stored in a static field before the activity starts; TAKE_PHOTO
                    // and GALLERY are the codes passed for camera and album.
                    CropImageActivity.from = "camera";
                    SelectAvatarActivity.startTo(mContext, SelectAvatarActivity.TAKE_PHOTO, userId);
                }
            });
            addIconExtend(mContext.getString(FROM_GALLERY), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CropImageActivity.from = "album";
                    SelectAvatarActivity.startTo(mContext, SelectAvatarActivity.GALLERY, userId);
                }
            });

            addIconExtend(mContext.getString(FROM_QQ), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap fetches the shared service and registers the sheet's context with
                    // it before starting the bind.
                    SocialBindService service = SocialBindService.getInstance();
                    service.registerContext(mContext);
                    service.bindQQ(new TencentSocialBindCallback(mContext, userId, token) {
                        @Override
                        public void onUploadSuccess(String avatar) {
                            // Base handling runs first, then the result reaches the caller's
                            // callback, then the success event is logged with channel qq.
                            super.onUploadSuccess(avatar);
                            callback.onUploadSuccess(avatar);
                            biUpload("signup_upload_avatar_ok", "qq");

                        }

                        @Override
                        public void onError(String error) {
                            // On error the base handling runs, then the caller's callback gets the
                            // error text, and an error event is logged.
                            super.onError(error);
                            callback.onError(error);
                            biUpload("signup_upload_avatar_error", "qq");
                        }

                        // A cancel is only logged; the caller's callback hears nothing about it.
                        @Override
                        public void onSocialBindCancel() {
                            super.onSocialBindCancel();
                            biUpload("signup_upload_avatar_cancel", "qq");
                        }
                    });
                }
            });
            addIconExtend(mContext.getString(FROM_WEICHAT), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SocialBindService service = SocialBindService.getInstance();
                    service.registerContext(mContext);
                    service.bindWeChat(new WeChatBindCallback(mContext, userId, token) {
                        @Override
                        public void onUploadSuccess(String avatar) {
                            // Same order as the QQ branch; WeChat events are logged under channel
                            // wexin.
                            super.onUploadSuccess(avatar);
                            callback.onUploadSuccess(avatar);
                            biUpload("signup_upload_avatar_ok", "wexin");
                        }

                        @Override
                        public void onError(String error) {
                            super.onError(error);
                            callback.onError(error);
                            biUpload("signup_upload_avatar_error", "wexin");
                        }

                        @Override
                        public void onSocialBindCancel() {
                            super.onSocialBindCancel();
                            biUpload("signup_upload_avatar_cancel", "wexin");
                        }
                    });
                }
            });
            addIconExtend(mContext.getString(FROM_WEIBO), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SocialBindService service = SocialBindService.getInstance();
                    service.registerContext(mContext);
                    service.bindWeibo(new WeiboBindCallback(mContext, userId, token) {
                        @Override
                        public void onUploadSuccess(String avatar) {
                            // Same forwarding as the QQ and WeChat branches, logged under channel
                            // weibo.
                            super.onUploadSuccess(avatar);
                            callback.onUploadSuccess(avatar);
                            biUpload("signup_upload_avatar_ok", "weibo");
                        }

                        @Override
                        public void onError(String error) {
                            super.onError(error);
                            callback.onError(error);
                            biUpload("signup_upload_avatar_error", "weibo");
                        }

                        @Override
                        public void onSocialBindCancel() {
                            // A Weibo cancel is likewise only logged, with no callback call.
                            super.onSocialBindCancel();
                            biUpload("signup_upload_avatar_cancel", "weibo");
                        }
                    });
                }
            });

        }
    }

    /**
     * Sends one BI event named by event, passing the context's class name as the first argument
     * and a map holding only the channel; for example biUpload("signup_upload_avatar_ok", "qq")
     * reports that event with channel qq.
     */
    public void biUpload(String event, String channel) {
        HashMap<String, String> extDatas = new HashMap<>();
        extDatas.put("channel", channel);
        BIIntruder.instance().onEvent(mContext.getClass().getName(), event, extDatas);
    }

    public interface ImageUploadListener {
        void onChooseImage(boolean isSuccess, String filePath);
    }
}

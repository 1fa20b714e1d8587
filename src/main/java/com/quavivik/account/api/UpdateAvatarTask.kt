/*
 * Compresses the avatar image in the background, then uploads it in the foreground step. Task
 * fixes the order: the string returned by onDoInBackground is what onPostExecuteForeground hands
 * to AccountAPI.uploadAvatar.
 */
package com.quavivik.account.api

import com.quavivik.common.concurrent.Task
import com.quavivik.imageselector.utils.CompressImageUtil
import com.quavivik.interfaces.http.IAPICallback

/**
 * 描述: 后台压缩头像图片，完成后上传
 */
class UpdateAvatarTask(private val path: String,
                       private val userID: String,
                       private val callback: IAPICallback,
                       param: Any) : Task<Void, String>(param) {
    override fun onDoInBackground(aVoid: Void): String {
        return CompressImageUtil.compressFile(path)
    }

    override fun onPostExecuteForeground(result: String) {
        AccountAPI.uploadAvatar(userID, callback, result)
    }
}

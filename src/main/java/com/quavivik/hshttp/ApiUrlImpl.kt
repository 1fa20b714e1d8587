/*
 * Resolves a base URL for a given type by reflectively finding the string-array resource named
 * "<type>_url" in the app's R class, then choosing an entry by the current runtime environment and
 * mode.
 */
package com.quavivik.hshttp

import android.content.Context
import android.util.Log
import com.quavivik.framework.app.RunTimeManager
import com.quavivik.framework.env.HJEnvironment
import com.quavivik.hsinterface.http.IApiUrl

class ApiUrlImpl : IApiUrl {
    /**
     * Index mapping: alpha in dev mode takes 0, alpha in any other mode takes 1, beta takes 2, and
     * release or any other environment takes 3. For example, type "main" reads the array main_url.
     */
    override fun getApiUrl(type: String): String? {
        var url: String? = null
        var urls: Array<String> = try {
            getStringArrayFromContext(
                RunTimeManager.instance().getApplicationContext(), "${type}_url")
        } catch (e: Exception) {
            e.printStackTrace()
            // url is still null here, so a failed lookup returns null.
            return url
        }

        //url填写规则：第一，第二，第三为test环境 第四为正式环境
        if (urls.size >= 4) {
            // This is the default for environments that the when does not match; arrays with fewer
            // than four entries return null.
            url = urls[3]

            when (RunTimeManager.instance().environment) {
                HJEnvironment.ENV_ALPHA -> {
                    if (HJEnvironment.Mode.MODE_DEV == RunTimeManager.instance().getEnvMode()) {
                        url = urls[0];
                    } else {
                        url = urls[1];
                    }
                }
                HJEnvironment.ENV_BETA -> {
                    url = urls[2]
                }
                HJEnvironment.ENV_RELEASE -> run {
                    url = urls[3]
                }
                else -> {
                }
            }
        }

        return url
    }

    private fun getStringArrayFromContext(context: Context, name: String): Array<String> {
        val resId: Int = getArrayIdFromContext(context, name)
        return context.getResources().getStringArray(resId);
    }

    private fun getArrayIdFromContext(context: Context, name: String): Int {
        return getResId(context, "array", name)
    }

    private fun getResId(paramContext: Context, type: String,
                                 field: String): Int {
        var id = 0
        try {
            // Loads the nested class "<packageName>.R$array", so the R class must live under the
            // application's package name.
            val localClass = Class.forName(paramContext.getPackageName() + ".R\$" + type)
            val localField = localClass.getField(field)
            // The field is static, so Field.get ignores the String argument passed to it.
            id = Integer.parseInt(localField.get(localField.getName()).toString())
        } catch (e: Exception) {
            Log.e("getIdByReflection error", e.message.toString())
            // 0 is not a valid resource id, so getStringArray then throws, and getApiUrl catches
            // that and returns null.
            id = 0
        }

        return id
    }

}

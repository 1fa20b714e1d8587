/*
 * Provides static calls into an account web service covering login, registration, password
 * changes, third-party and mobile binding, user info, captcha and avatar upload. Most public entry
 * points pick a host with getURL() and hand the internal overload of the same name a CDNCallback
 * that wraps the caller's callback together with a Runnable that calls that same entry point
 * again. The internal overloads build the request from the PATH_ and PARAM_ constants. Most of
 * them then pass it through AccountRequestWrapper and execute wrappedRequest with HJHttpHammer,
 * giving it the result class the callback is typed for. The only shared state is the openCDN
 * switch and the environment that AccountRunTime reports, and both are read fresh on each call.
 */
package com.quavivik.account.api

import android.text.TextUtils

import com.quavivik.account.AccountManager
import com.quavivik.account.AccountRunTime
import com.quavivik.account.AccountUtils
import com.quavivik.account.api.model.APICallbackWithRequest
import com.quavivik.account.api.model.BindQuavivikResult
import com.quavivik.account.api.model.CheckResult
import com.quavivik.account.api.model.ClubAuthCookieResult
import com.quavivik.account.api.model.FinanceStatusResult
import com.quavivik.account.api.model.Gender
import com.quavivik.account.api.model.MaskCode
import com.quavivik.account.api.model.ModifyExtraUserInfoResult
import com.quavivik.account.api.model.ModifyPasswordResult
import com.quavivik.account.api.model.MultiUserInfoResult
import com.quavivik.account.api.model.RefreshTokenResult
import com.quavivik.account.api.model.ResetPasswordResult
import com.quavivik.account.api.model.SecurityResult
import com.quavivik.account.api.model.ThirdPartListResult
import com.quavivik.account.api.model.ThirdPartLoginResult
import com.quavivik.account.api.model.ThirdPartUserInfoListResult
import com.quavivik.account.api.model.UpdateUserInfoResult
import com.quavivik.account.api.model.UploadAvatarResult
import com.quavivik.account.api.model.UserInfoResult
import com.quavivik.account.api.model.VisibleUserInfoResult
import com.quavivik.common.concurrent.Task
import com.quavivik.common.concurrent.TaskScheduler
import com.quavivik.common.util.JSONUtils
import com.quavivik.common.util.LogUtils
import com.quavivik.common.util.SecurityUtils
import com.quavivik.framework.app.RunTimeManager
import com.quavivik.framework.env.HJEnvironment
import com.quavivik.hsinterface.http.HJAPICallback
import com.quavivik.imageselector.utils.CompressImageUtil
import com.quavivik.interfaces.http.APIDeleteRequest
import com.quavivik.interfaces.http.APIGetRequest
import com.quavivik.interfaces.http.APIHttpEntityRequest
import com.quavivik.interfaces.http.APIPostRequest
import com.quavivik.interfaces.http.APIPutRequest
import com.quavivik.interfaces.http.APIUploadRequest
import com.quavivik.interfaces.http.HttpHammer
import com.quavivik.interfaces.http.IAPICallback
import com.quavivik.interfaces.http.hj.HJHttpHammer
import com.quavivik.restvolley.webapi.RestVolleyCallback
import com.quavivik.restvolley.webapi.request.GetRequest

import java.io.File
import java.security.SecureRandom

import org.apache.http.entity.ByteArrayEntity
import org.apache.http.message.BasicHeader
import org.json.JSONArray
import org.json.JSONObject

public class AccountAPI {
    public companion object {
        /**
         * Captcha hosts, one per environment. getImageCodeUrl() picks one: alpha, beta, or release
         * for any other environment.
         */
        private val ACCOUNT_IMAGE_CODE_ALPHA: String = "https://qa-captcha.example/api_v2";
        private val ACCOUNT_IMAGE_CODE_BETA: String = "https://captcha.example/api_v2";
        private val ACCOUNT_IMAGE_CODE_RELEASE: String = "https://captcha.example/api_v2";

        /**
         * Global switch read by getURL() on every request. When it is true, account calls go to
         * the CDN_ hosts instead of the ACCOUNT_URL_ hosts. Changing it affects every later call,
         * including any Runnable re-run of an earlier call.
         */
        @JvmField
        public var openCDN: Boolean = false;
        /**
         * Normal account hosts per environment, returned by getNormalURL() when openCDN is false.
         */
        private var ACCOUNT_URL_ALPHA: String = "http://qa-pass.example/v1.1"

        private var ACCOUNT_URL_BETA: String = "http://beta-pass.example/v1.1"

        private var ACCOUNT_URL_RELEASE: String = "https://pass.example/v1.1"

        /**
         * Captcha verification hosts per environment, selected by getVerifyImageCodeUrl() for
         * verifyMaskCode.
         */
        public val VERIFY_MASK_CODE_ALPHA: String = "https://qa-captcha.example/verify.php"
        public val VERIFY_MASK_CODE_BETA: String = "https://captcha.example/verify.php"
        public val VERIFY_MASK_CODE_RELEASE: String = "https://captcha.example/verify.php"

        /**
         * Size threshold for updateAvatar, 2 * 1024 * 1024 = 2097152 bytes. A file of exactly that
         * size or larger is compressed before upload.
         */
        public val AVATAR_MAX_LENGTH = 2 * 1024 * 1024
        /**
         * CDN account hosts per environment, returned by getURL() only while openCDN is true.
         */
        private var CDN_ACCOUNT_URL_ALPHA: String = "http://qa-pass-cdn.example/v1.1"

        private var CDN_ACCOUNT_URL_BETA: String = "http://beta-pass-cdn.example/v1.1"

        private var CDN_ACCOUNT_URL_RELEASE: String = "https://pass-cdn.example/v1.1"

        /**
         * Passed as the value of a header named Content-Type, which is set through
         * setContentEncoding on the hand-built JSON entities. The requests themselves are created
         * with APIHttpEntityRequest.CONTENT_TYPE_JSON.
         */
        public val CONTENT_TYPE_JSON = "content/json"

        public val MASK_CODE: String = "https://captcha.example/api.php?format=json"

        /**
         * Name of the signature query parameter that uploadAvatar appends to the upload URL.
         */
        public val PARAM_TOKEN: String = "token"


        public val THIRD_PARTY_WEBCHAT_URL: String = "https://api.weixin.qq.com/sns/oauth2/access_token"


        /**
         * Paths are appended to whichever host getURL() returns. Several are shared by more than
         * one call and are told apart by HTTP method, such as PATH_BIND_MOBILE for POST and
         * DELETE.
         */
        private var PATH_LOGIN = "/account/login"

        private var PATH_REGISTER = "/account"

        private var PATH_MODIFY_USERINFO = "/account/"

        private var PATH_USER_NAME_VALID = "/account/username/validation"

        private var PATH_EMAIL_VALID = "/account/email/validation"

        private var PATH_MOBILE_VALID = "/account/mobile/validation"

        private var PATH_THIRD_LOGIN = "/thirdparty/login"

        private var PATH_THIRD_PART = "/thirdparty"

        private var PATH_SMS = "/sms"
        private var PATH_RESET_PSW_SMS = "/sms/resetpassword"

        private var PATH_CAN_MODIFY_USER_NAME = "/account/canmodifyusername"

        private var PATH_RESET_PASSWORD = "/account/resetpassword"
        private var PATH_SEND_RESET_PASSWORD_EMAIL = "/account/resetpassword/email"

        private var PATH_MODIFY_PWD_WITH_MOBILE = "/account/resetpassword/mobile"

        private var PATH_CHANGE_PASSWORD = "/account/changepassword"

        /**
         * Same path as PATH_THIRD_PART, so requestBoundThirdParts and getThirdParties both send a
         * GET to one endpoint and only parse the reply into different result types.
         */
        private var PATH_BOUND_THIRD_PART = "/thirdparty"

        private var PATH_BIND = "/thirdparty/bind"

        private var PATH_BIND_MOBILE = "/mobile"

        private var PATH_ACCESS_TOKEN = "/access_token"

        private var PATH_USER_FINACE_STATUS = "/user/finace/status"

        private var PATH_ANONYMOUS = "/Anonymous"

        private var PATH_MODIFY_NICKNAME = "/account/nickname"
        private var PATH_REFRESH_TOKEN = "/refresh_token"

        private var PATH_BASE_USER_INFO = "/user/basic_info"

        /**
         * Shared by the two cookie-to-token calls, which post a club_auth_cookie body here.
         */
        public val PATH_ACCESS_TOKEN_CONVERT = "/access_token/convert/"

        private var PATH_ACCESS_TOKEN_TRANSFER = "/access_token/transfer/"

        private var PATH_USER_SECURITY = "/user/security"
        private var PATH_SER_PASSWORD = "/password/quick/set";

        /**
         * Parameter names used as query keys or JSON body keys. The same name can appear in both
         * places in one request, as PARAM_ACCESS_TOKEN does in changePassword.
         */
        private var PARAM_ACCOUNT = "account"

        private var PARAM_PASSWORD = "password"

        private var PARAM_SMS_CODE = "sms_code"

        private var PARAM_LOGIN_TYPE = "login_type"

        private var PARAM_USER_NAME = "user_name"

        private var PARAM_EMAIL = "email"

        private var PARAM_MOBILE = "mobile"

        private var PARAM_SOURCE = "source"

        private var PARAM_OPEN_ID = "open_id"

        private var PARAM_ACCESS_TOKEN = "access_token"

        private var PARAM_REFRESH_TOKEN = "refresh_token"
        private var PARAM_EXPIRE_IN = "expire_in"

        private var PARAM_AUTH_TYPE = "auth_type"

        private var PARAM_THIRD_PARTY = "third_party"

        private var PARAM_IS_REGISTER = "is_register"

        private var PARAM_VALID_TOKEN = "valid_token"
        private var PARAM_SEND_TYPE = "send_type"

        private var PARAM_OLD_PASSWORD = "old_password"

        private var PARAM_NEW_PASSWORD = "new_password"

        private var PARAM_USER_ID = "user_id"

        private var PARAM_NICKNAME = "nick_name"

        private var PARAM_BIRTHDAY = "birthday"

        private var PARAM_GENDER = "gender"

        private var PARAM_SIGNATURE = "signature"
        private var PARAM_THIRD_PARTY_ACCESS_TOKEN = "third_party_access_token"

        public val PARAM_CLUB_AUTH_COOKIE = "club_auth_cookie"


        /**
         * Avatar upload hosts per environment, chosen by getUploadAvatarUrl(). These requests go
         * through HttpHammer, not the account wrapper.
         */
        public val UPLOAD_AVATAR_URL_ALPHA: String = "https://qa-upload.example/upload"

        public val UPLOAD_AVATAR_URL_BETA: String = "https://beta-upload.example/upload"

        public val UPLOAD_AVATAR_URL_RELEASE: String = "https://upload.example/upload"

        /**
         * Appended directly after the uid value in the string that uploadAvatar hashes. It never
         * appears in the URL itself.
         */
        public val SECRET: String = "YOUR_UPLOAD_SECRET"

        public val PARAM_FILE_LENGTH: String = "filelength"

        /**
         * Names of the upload signature fields, in the order uploadAvatar formats them:
         * filelength, once, uid, then the version query key.
         */
        public val PARAM_ONCE: String = "once"

        public val PARAM_UID: String = "uid"

        public val PARAM_VERSION: String = "version"

        /**
         * Used as the exclusive upper bound of SecureRandom.nextInt in uploadAvatar, so the once
         * value falls in 0..999999.
         */
        public val RANDOM_NUMBER_SEED = 1000000

        /**
         * Status values for the upload reply. A parsed status equal to UPLOAD_AVATAR_CODE_SUCCESS
         * means success. UPLOAD_AVATAR_CODE_FAIL is the code reported when there is no body or the
         * body cannot be parsed.
         */
        public val UPLOAD_AVATAR_CODE_FAIL = -1

        public val UPLOAD_AVATAR_CODE_SUCCESS = 0

        /**
         * 登录
         *
         * @param account  [String] 用户名或者邮箱
         * @param callback [HJAPICallback]
         */
        @JvmStatic
        public fun login(account: String, rawPassword: String, smsCode: String, callback: HJAPICallback<UserInfoResult>) {
            // The Runnable calls this same public overload again, so a re-run recomputes the host
            // through getURL() at the moment it runs rather than reusing the first host.
            login(getURL(), account, rawPassword, smsCode, CDNCallback(callback, Runnable { AccountAPI.login(account, rawPassword, smsCode, callback) }))
        }

        @JvmStatic
        public fun loginWithMD5Password(account: String, md5Password: String, callback: HJAPICallback<UserInfoResult>) {
            // Same pattern as login, but the password is passed on already hashed and no SMS code
            // is sent.
            loginWithMD5Password(getURL(), account, md5Password, CDNCallback(callback, Runnable { loginWithMD5Password(account, md5Password, callback) }))
        }

        /**
         * 注册用户
         *
         * @param userName [String] 用户名
         * @param rawPassword [String] 密码原文，需要MD5
         * @param email [String] 邮箱
         * @param mobile [String] 手机号
         * @param smsCode [String] 手机验证码
         * @param callback [HJAPICallback <UserInfoResult>]
         */
        @JvmStatic
        public fun register(userName: String, rawPassword: String, email: String?, mobile: String?, smsCode: String?, callback: HJAPICallback<UserInfoResult>) {
            // Email, mobile and smsCode may be null. They are forwarded unchanged, and the
            // internal overload adds the app source from AccountRunTime.
            register(getURL(), userName, rawPassword, email, mobile, smsCode, CDNCallback(callback, Runnable { AccountAPI.register(userName, rawPassword, email, mobile, smsCode, callback) }))
        }

        /**
         * 修改用户名称和邮箱
         *
         * @param userName [String]
         * @param email [String]
         * @param token [String]
         * @param callback [HJAPICallback <UpdateUserInfoResult>]
         */
        @JvmStatic
        public fun modifyUserInfo(userName: String, email: String?, token: String?, callback: HJAPICallback<UpdateUserInfoResult>) {
            // There are two modifyUserInfo overloads. This one changes user name and email through
            // a PUT. The overload taking Gender edits the profile fields through a JSON body.
            modifyUserInfo(getURL(), userName, email, token, CDNCallback(callback, Runnable { AccountAPI.modifyUserInfo(userName, email, token, callback) }))
        }

        /**
         * 检查用户名是否可用
         *
         * @param userName [String]
         * @param callback [HJAPICallback <CheckResult>]
         */
        @JvmStatic
        public fun checkUserNameValid(userName: String, callback: HJAPICallback<CheckResult>) {
            // Needs no token. Only the user name is sent, to the user-name validation path.
            AccountAPI.checkUserNameValid(getURL(), userName, CDNCallback(callback, Runnable { AccountAPI.checkUserNameValid(userName, callback) }))
        }

        /**
         * 检查邮箱是否可用
         *
         * @param email [String]
         * @param callback [HJAPICallback <CheckResult>]
         */
        @JvmStatic
        public fun checkEmailValid(email: String, token: String, callback: HJAPICallback<CheckResult>) {
            // Unlike checkUserNameValid, this call and checkMobileValid also send an access token.
            AccountAPI.checkEmailValid(getURL(), email, token, CDNCallback(callback, Runnable { AccountAPI.checkEmailValid(email, token, callback) }))
        }

        /**
         * 检查手机是否可用
         *
         * @param mobile [String]
         * @param callback [HJAPICallback <CheckResult>]
         */
        @JvmStatic
        public fun checkMobileValid(mobile: String, token: String, callback: HJAPICallback<CheckResult>) {
            AccountAPI.checkMobileValid(getURL(), mobile, token, CDNCallback(callback, Runnable { AccountAPI.checkMobileValid(mobile, token, callback) }))
        }

        /**
         * 使用第3方登录
         *
         * @param openId                  [String]
         * @param accessToken             [String]
         * @param refreshToken            [String]
         * @param expireIn                [int]
         * @param authType                [int]
         * @param thirdParty              [int]
         * @param userName                [String]
         * @param isRegisterWithThirdPart
         * @param callback                [HJAPICallback <ThirdPartLoginResult>]
         */
        @JvmStatic
        public fun loginFromThirdPart(openId: String?, accessToken: String?, refreshToken: String?, expireIn: Int, authType: Int, thirdParty: Int, userName: String?, isRegisterWithThirdPart: Int, callback: HJAPICallback<ThirdPartLoginResult>) {
            // All nine values are captured by the Runnable, so a re-run sends an identical
            // third-party login request.
            loginFromThirdPart(getURL(), openId, accessToken, refreshToken, expireIn, authType, thirdParty, userName, isRegisterWithThirdPart, CDNCallback(callback, Runnable { AccountAPI.loginFromThirdPart(openId, accessToken, refreshToken, expireIn, authType, thirdParty, userName, isRegisterWithThirdPart, callback) }))
        }

        /**
         * 第3方登录解绑定
         *
         * @param thirdPlatform [int]
         * @param callback      [HJAPICallback <BaseAccountModel>]
         */
        @JvmStatic
        public fun unbind(thirdPlatform: Int, token: String?, callback: HJAPICallback<BaseAccountModel>) {
            // Sends a DELETE with the platform id and token. Pairs with bindThirdPart, which adds
            // a binding.
            unbind(getURL(), thirdPlatform, token, CDNCallback(callback, Runnable { AccountAPI.unbind(thirdPlatform, token, callback) }))
        }

        /**
         * 获取绑定列表
         *
         * @param token    [String]
         * @param callback [HJAPICallback <ThirdPartUserInfoListResult>]
         */
        @JvmStatic
        public fun getThirdParties(token: String?, callback: HJAPICallback<ThirdPartUserInfoListResult>) {
            // Returns a ThirdPartUserInfoListResult from the same path that requestBoundThirdParts
            // parses as ThirdPartListResult.
            getThirdParties(getURL(), token, CDNCallback(callback, Runnable { AccountAPI.getThirdParties(token, callback) }))
        }

        /**
         * 第3方登录绑定
         *
         * @param thirdPlatform [int]
         * @param openId        [String]
         * @param token         [String]
         * @param callback      [HJAPICallback <BaseAccountModel>]
         */
        @JvmStatic
        public fun bindThirdPart(thirdPlatform: Int, openId: String?, thirdAccessToken:String?, token: String?, callback: HJAPICallback<BaseAccountModel>) {
            // Binds an external account to the logged-in user through a PUT. The third-party
            // access token is sent as its own parameter, apart from the account token.
            bindThirdPart(getURL(), thirdPlatform, openId, thirdAccessToken, token, CDNCallback(callback, Runnable { AccountAPI.bindThirdPart(thirdPlatform, openId, thirdAccessToken,token, callback) }))
        }

        /**
         * 沪江帐号和第3方帐号绑定
         *
         * @param thirdPlatform [int]
         * @param openId        [String]
         * @param userName      [String]
         * @param rawPassword      [String]
         * @param token         [String]
         * @param callback      [HJAPICallback <BindQuavivikResult>]
         */
        @JvmStatic
        public fun bindQuavivik(thirdPlatform: Int, openId: String?, userName: String?, rawPassword: String?, token: String?, callback: HJAPICallback<BindQuavivikResult>) {
            // Posts to the same bind path that bindThirdPart uses with PUT. It adds a user name
            // and an encrypted password so the external identity is joined to an existing account.
            bindQuavivik(getURL(), thirdPlatform, openId, userName, rawPassword, token, CDNCallback(callback, Runnable { AccountAPI.bindQuavivik(thirdPlatform, openId, userName, rawPassword, token, callback) }))
        }

        /**
         * 绑定手机号
         *
         * @param token [String]
         * @param smsCode [String]
         */
        @JvmStatic
        public fun bindMobile(token: String?, mobile: String, smsCode: String, callback: HJAPICallback<BaseAccountModel>) {
            // bindMobile and unbindMobile share one path and differ by POST versus DELETE. Both
            // need an SMS code obtained earlier through sendSMSAuthCode.
            bindMobile(getURL(), token, mobile, smsCode, CDNCallback(callback, Runnable { AccountAPI.bindMobile(token, mobile, smsCode, callback) }))
        }

        @JvmStatic
        public fun unbindMobile(token: String?, smsCode: String, callback: HJAPICallback<BaseAccountModel>) {
            // Unlike its neighbours, the Runnable calls unbindMobile without the AccountAPI
            // qualifier. It still resolves to this public three-argument overload.
            unbindMobile(getURL(), token, smsCode, CDNCallback(callback, Runnable { unbindMobile(token, smsCode, callback) }))
        }

        /**
         * 解绑手机号 -测试接口
         *
         * @param token [String]
         */
        @JvmStatic
        public fun unbindMobileForTest(token: String?, callback: HJAPICallback<BaseAccountModel>) {
            // Sends the token in a request body on a DELETE instead of as a query parameter, and
            // sends no SMS code.
            unbindMobileForTest(getURL(), token, CDNCallback(callback, Runnable { AccountAPI.unbindMobileForTest(token, callback) }))
        }

        /**
         * 发送短信验证码
         *
         * @param phoneNum [String]
         * @param smsAuthType [int]
         * @param callback [HJAPICallback <BaseAccountModel>]
         */
        @JvmStatic
        public fun sendSMSAuthCode(smsAuthType: Int, phoneNum: String, callback: HJAPICallback<BaseAccountModel>) {
            // Shorthand for the four-argument overload with msgType fixed at 1.
            sendSMSAuthCode(getURL(), smsAuthType, 1, phoneNum, CDNCallback(callback, Runnable { AccountAPI.sendSMSAuthCode(smsAuthType, phoneNum, callback) }))
        }

        @JvmStatic
        public fun sendSMSAuthCode(smsAuthType: Int, msgType: Int, phoneNum: String, callback: HJAPICallback<BaseAccountModel>) {
            // smsAuthType goes out as send_type and msgType as msg_type, along with the phone
            // number.
            sendSMSAuthCode(getURL(), smsAuthType, msgType, phoneNum, CDNCallback(callback, Runnable { AccountAPI.sendSMSAuthCode(smsAuthType, msgType, phoneNum, callback) }))
        }

        /**
         * 请求重置密码短信验证码
         */
        @JvmStatic
        public fun requestResetPasswordSMSCode(validToken: String, callback: HJAPICallback<BaseAccountModel>) {
            // Authorised only by validToken. No access token or phone number is sent.
            requestResetPasswordSMSCode(getURL(), validToken, CDNCallback(callback, Runnable { AccountAPI.requestResetPasswordSMSCode(validToken, callback) }))
        }

        /**
         * 检测能否修改用户名
         *
         * @param token [String]
         * @param callback [HJAPICallback <CheckResult>]
         */
        @JvmStatic
        public fun checkModifyUserNameEnable(token: String?, callback: HJAPICallback<CheckResult>) {
            // Asks the server whether the current account may still change its user name. The
            // answer comes back as a CheckResult.
            checkModifyUserNameEnable(getURL(), token, CDNCallback(callback, Runnable { AccountAPI.checkModifyUserNameEnable(token, callback) }))
        }

        /**
         * 重置密码
         *
         * @param account  [String] 用户名或邮箱
         * @param callback [HJAPICallback <ResetPasswordResult>]
         */
        @JvmStatic
        public fun resetPassword(account: String, token: String?, callback: HJAPICallback<ResetPasswordResult>) {
            // Sends the account name and the optional token to the reset-password path. The reply
            // type differs from the email and mobile reset variants.
            resetPassword(getURL(), account, token, CDNCallback(callback, Runnable { AccountAPI.resetPassword(account, token, callback) }))
        }

        @JvmStatic
        public fun sendResetPasswordEmail(validToken: String?, token: String?, callback: HJAPICallback<BaseAccountModel>) {
            // Second step of an email reset. It carries validToken alongside the access token.
            sendResetPasswordEmail(getURL(), validToken, token, CDNCallback(callback, Runnable { AccountAPI.sendResetPasswordEmail(validToken, token, callback) }))
        }

        /**
         * 请求club端认证cookie
         *
         * @param callback [HJAPICallback <ClubAuthCookieResult>]
         */
        @JvmStatic
        public fun requestClubAuthCookie(accessToken: String?, callback: HJAPICallback<ClubAuthCookieResult>) {
            // Exchanges an access token for a club cookie with a GET to the transfer path. The
            // reverse direction is requestUserInfoByAuthCookie.
            requestClubAuthCookie(getURL(), accessToken, CDNCallback(callback, Runnable { AccountAPI.requestClubAuthCookie(accessToken, callback) }))
        }

        /**
         * 使用手机重置密码
         *
         * @param validToken [String]
         * @param token [String]
         * @param smsCode [String]
         * @param rawPassword [String] 密码原文，需要MD5加密
         * @param callback [HJAPICallback <BaseAccountModel>]
         */
        @JvmStatic
        public fun modifyPasswordWithMobile(validToken: String?, token: String?, smsCode: String?, rawPassword: String?, callback: HJAPICallback<BaseAccountModel>) {
            // Resets the password using validToken plus an SMS code. The raw password is encrypted
            // inside the internal overload before sending.
            modifyPasswordWithMobile(getURL(), validToken, token, smsCode, rawPassword, CDNCallback(callback, Runnable { AccountAPI.modifyPasswordWithMobile(validToken, token, smsCode, rawPassword, callback) }))
        }

        /**
         * 修改密码
         *
         * @param token       [String]
         * @param oldPassword [String] 旧密码原文
         * @param newPassword [String] 新密码原文
         * @param callback    [HJAPICallback <ModifyPasswordResult>]
         */
        @JvmStatic
        public fun changePassword(token: String?, oldPassword: String?, newPassword: String?, callback: HJAPICallback<ModifyPasswordResult>) {
            // Both passwords are encrypted separately and sent in a JSON body. The token is sent
            // in the body and as a query parameter.
            changePassword(getURL(), token, oldPassword, newPassword, CDNCallback(callback, Runnable { AccountAPI.changePassword(token, oldPassword, newPassword, callback) }))
        }

        /**
         * 设置密码
         *
         */
        @JvmStatic
        public fun setPassword(password: String?, callback: HJAPICallback<ModifyPasswordResult>) {
            // Takes no token argument. The internal overload reads the current user token from
            // AccountManager when it runs.
            setPassword(getURL(), password, CDNCallback(callback, Runnable { AccountAPI.setPassword(password, callback) }))
        }

        /**
         * 获取已绑定的第3方列表
         *
         * @param token    [String]
         * @param callback [HJAPICallback <ThirdPartListResult>]
         */
        @JvmStatic
        public fun requestBoundThirdParts(token: String?, callback: HJAPICallback<ThirdPartListResult>) {
            requestBoundThirdParts(getURL(), token, CDNCallback(callback, Runnable { AccountAPI.requestBoundThirdParts(token, callback) }))
        }


        /**
         * 请求用户信息
         *
         * @param token    [String]
         * @param callback [HJAPICallback <VisibleUserInfoResult>]
         */
        @JvmStatic
        public fun requestVisibleUserInfo(token: String?, callback: HJAPICallback<VisibleUserInfoResult>) {
            // Fetches the basic_info profile with a GET. The same path also serves
            // requestMultiUserInfos and the profile edit overload of modifyUserInfo.
            requestVisibleUserInfo(getURL(), token, CDNCallback(callback, Runnable { AccountAPI.requestVisibleUserInfo(token, callback) }))
        }

        /**
         * 获取用户权限状态
         *
         * @param token    [String]
         * @param callback [HJAPICallback <FinanceStatusResult>]
         */
        @JvmStatic
        public fun requestFinanceStatus(token: String?, callback: HJAPICallback<FinanceStatusResult>) {
            // Sends a GET with only the access token to the finance status path.
            requestFinanceStatus(getURL(), token, CDNCallback(callback, Runnable { AccountAPI.requestFinanceStatus(token, callback) }))
        }

        @JvmStatic
        public fun requestUserSecurityInfo(callback: HJAPICallback<SecurityResult>) {
            // Takes no token. The internal overload reads it from AccountManager at the time it
            // runs.
            requestUserSecurityInfo(getURL(), CDNCallback(callback, Runnable { AccountAPI.requestUserSecurityInfo(callback) }))
        }

        /**
         * 获取多个用户信息
         *
         * @param userIds  [long]
         * @param callback [HJAPICallback <MultiUserInfoResult>]
         */

        @JvmStatic
        public fun requestMultiUserInfos(userIds: LongArray, callback: HJAPICallback<MultiUserInfoResult>) {
            // An empty array is rejected locally by the internal overload, and no request is sent.
            requestMultiUserInfos(getURL(), userIds, CDNCallback(callback, Runnable { AccountAPI.requestMultiUserInfos(userIds, callback) }))
        }

        /**
         * 修改用户其他信息
         *
         * @param accessToken [String]
         * @param nickName    [String]
         * @param birthday    [String]
         * @param gender      [Gender]
         * @param signature   [String]
         * @param callback    [HJAPICallback <ModifyExtraUserInfoResult>]
         */
        @JvmStatic
        public fun modifyUserInfo(accessToken: String?, nickName: String?, birthday: String?, gender: Gender?, signature: String?, callback: HJAPICallback<ModifyExtraUserInfoResult>) {
            // Null or empty text fields are left out of the body, so only the supplied fields are
            // changed.
            modifyUserInfo(getURL(), accessToken, nickName, birthday, gender, signature, CDNCallback(callback, Runnable { AccountAPI.modifyUserInfo(accessToken, nickName, birthday, gender, signature, callback) }))
        }

        /**
         * 根据cookie获取用户信息
         *
         * @param authCookie [String] 只需传入cookie中的值，不需要名称和=号
         * @param callback   将cookie替换成对应的token，并返回该token对应的用户信息.
         */

        @JvmStatic
        public fun requestUserInfoByAuthCookie(authCookie: String?, callback: HJAPICallback<UserInfoResult>) {
            // Converts a club cookie into a token and user info with a JSON body. The Volley
            // variant below builds the same request differently.
            requestUserInfoByAuthCookie(getURL(), authCookie, CDNCallback(callback, Runnable { AccountAPI.requestUserInfoByAuthCookie(authCookie, callback) }))
        }

        /**
         * 根据cookie获取用户信息
         *
         * @param authCookie [String] 只需传入cookie中的值，不需要名称和=号
         * @param callback   将cookie替换成对应的token，并返回该token对应的用户信息.
         * 返回值中含有Request对象
         */

        @JvmStatic
        public fun requestUserInfoByAuthCookieVolley(authCookie: String?, callback: APICallbackWithRequest<UserInfoResult>) {
            // Uses RestVolleyCDNCallback instead of CDNCallback because its callback type is
            // APICallbackWithRequest, which also receives the request object.
            requestUserInfoByAuthCookieVolley(getURL(), authCookie, RestVolleyCDNCallback(callback, Runnable { AccountAPI.requestUserInfoByAuthCookieVolley(authCookie, callback) }))
        }

        /**
         * 注销
         *
         * @param account     [String]
         * @param rawPassword [String]
         * @param accessToken [String]
         * @param callback    [HJAPICallback <BaseAccountModel>]
         */
        @JvmStatic
        public fun deleteAccessToken(account: String, rawPassword: String, accessToken: String, callback: HJAPICallback<BaseAccountModel>) {
            deleteAccessToken(getURL(), account, rawPassword, accessToken, CDNCallback(callback, Runnable { AccountAPI.deleteAccessToken(account, rawPassword, accessToken, callback) }))
        }

        /**
         * 请求一个游客帐号
         *
         * @param callback [HJAPICallback <UserInfoResult>]
         */
        @JvmStatic
        public fun requestGuestAccount(callback: HJAPICallback<UserInfoResult>) {
            requestGuestAccount(getURL(), CDNCallback(callback, Runnable { AccountAPI.requestGuestAccount(callback) }))
        }

        /**
         * 修改昵称
         *
         * @param nickName    [String]
         * @param accessToken [String]
         * @param callback    [HJAPICallback <BaseAccountModel>]
         */
        @Deprecated("")
        public fun modifyNickName(nickName: String, accessToken: String, callback: HJAPICallback<BaseAccountModel>) {
            // Not annotated @JvmStatic like its neighbours, so Java callers reach it through the
            // companion object.
            modifyNickName(getURL(), nickName, accessToken, CDNCallback(callback, Runnable { AccountAPI.modifyNickName(nickName, accessToken, callback) }))
        }

        /**
         * 用上一次授权返回的 token 换取一个最新的 token
         *
         * @param refreshToken [String]
         * @param callback     [HJAPICallback <RefreshTokenResult>]
         */
        @JvmStatic
        public fun refreshToken(refreshToken: String?, callback: HJAPICallback<RefreshTokenResult>) {
            // Sends the refresh token as a GET query parameter. No access token is needed.
            refreshToken(getURL(), refreshToken, CDNCallback(callback, Runnable { AccountAPI.refreshToken(refreshToken, callback) }))
        }

        /**
         * 上传用户头像
         *
         * @param userID   [String] 用户userid
         * @param path     [String] 头像文件路径
         * @param callback [IAPICallback]
         */
        @JvmStatic
        public fun updateAvatar(userID: String, path: String, callback: IAPICallback) {
            // File.length() returns 0 for a missing file, so a bad path skips compression and goes
            // straight to uploadAvatar.
            val avatarFile = File(path)
            // Example: a 3000000-byte file is at least 2097152, so it is compressed. A
            // 1000000-byte file is uploaded as is.
            if (avatarFile.length() >= AVATAR_MAX_LENGTH) {
                // 文件超过大小上限时先交给后台任务处理，再上传
                TaskScheduler.execute(object : Task<Any?, String>(null) {
                    // Compression runs on the scheduler's background thread and returns the path
                    // of the compressed file.
                    override fun onDoInBackground(input: Any?): String {
                        return CompressImageUtil.compressFile(path)
                    }

                    // The upload starts from the foreground step, using the compressed path rather
                    // than the original.
                    override fun onPostExecuteForeground(avatarPath: String) {
                        uploadAvatar(userID, callback, avatarPath)
                    }
                })
            } else {
                // Files under the limit are uploaded from the calling thread with no background
                // step.
                uploadAvatar(userID, callback, path)
            }
        }

        /**
         * 获取验证码
         * @param callback [RestVolleyCallback]
         */
        @JvmStatic
        public fun getMaskCode(callback: RestVolleyCallback<MaskCode>) {
            // Uses the RestVolley GetRequest client rather than HttpHammer. It asks for JSON with
            // captchaVersion 2 and parses the reply into MaskCode.
            GetRequest(RunTimeManager.instance().applicationContext).url(getImageCodeUrl())
                .addParams("format", "json")
                .addParams("captchaVersion", 2)
                .execute(MaskCode::class.java, callback)
        }

        @JvmStatic
        public fun verifyMaskCode(code: String, token: String?, callback: IAPICallback) {
            // The path argument is empty, so the verification URL from getVerifyImageCodeUrl is
            // used as is. The code and token go out as query parameters with captchaVersion 2, and
            // the raw reply goes to the IAPICallback.
            HttpHammer.execute(APIGetRequest(getVerifyImageCodeUrl(), "").addQueryParam("ip", "")
                .addQueryParam("code", code)
                .addQueryParam("token", token)
                .addQueryParam("captchaVersion", 2), callback)
        }

        /**
         * Called on every public request, so flipping openCDN or the environment changes the host
         * of the next call without any reset.
         */
        private fun getURL(): String {
            // With the CDN off, the choice is left to getNormalURL, which maps environments in the
            // same way.
            if (!openCDN) {
                return getNormalURL()
            }
            // Alpha and beta each get their own CDN host. Any other environment value falls
            // through to the release host.
            when (AccountRunTime.instance().environment) {
                HJEnvironment.ENV_ALPHA -> return CDN_ACCOUNT_URL_ALPHA
                HJEnvironment.ENV_BETA -> return CDN_ACCOUNT_URL_BETA
                else -> return CDN_ACCOUNT_URL_RELEASE
            }
        }

            /**
             * Login type 1000 is sent when smsCode is empty and 1001 otherwise. For example,
             * smsCode "" gives 1000 and smsCode "123456" gives 1001. The password is encrypted
             * before it is added.
             */
            internal fun login(host: String, account: String, rawPassword: String, smsCode: String, callback: HJAPICallback<UserInfoResult>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIPostRequest(host, PATH_LOGIN)
                    .addQueryParam(PARAM_ACCOUNT, account)
                    .addQueryParam(PARAM_PASSWORD, AccountUtils.encryptPassword(rawPassword))
                    .addQueryParam(PARAM_SMS_CODE, smsCode)
                    .addQueryParam(PARAM_LOGIN_TYPE, if (TextUtils.isEmpty(smsCode)) 1000 else 1001)
                ).wrappedRequest, UserInfoResult::class.java, callback)
            }

            /**
             * Login type is fixed at 1000 and the password is sent unchanged, so the caller must
             * already have produced the form the server expects.
             */
            internal fun loginWithMD5Password(host: String, account: String, md5Password: String, callback: HJAPICallback<UserInfoResult>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIPostRequest(host, PATH_LOGIN)
                    .addQueryParam(PARAM_ACCOUNT, account)
                    .addQueryParam(PARAM_PASSWORD, md5Password)
                    .addQueryParam(PARAM_LOGIN_TYPE, 1000)
                ).wrappedRequest, UserInfoResult::class.java, callback)
            }

            /**
             * Adds the app source from AccountRunTime as source. It is read at the time of the
             * call, not at class load.
             */
            internal fun register(host: String, userName: String, rawPassword: String, email: String?, mobile: String?, smsCode: String?, callback: HJAPICallback<UserInfoResult>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIPostRequest(host, PATH_REGISTER)
                    .addQueryParam(PARAM_USER_NAME, userName)
                    .addQueryParam(PARAM_PASSWORD, AccountUtils.encryptPassword(rawPassword))
                    .addQueryParam(PARAM_EMAIL, email)
                    .addQueryParam(PARAM_MOBILE, mobile)
                    .addQueryParam(PARAM_SMS_CODE, smsCode)
                    .addQueryParam(PARAM_SOURCE, AccountRunTime.instance().appSource)
                ).wrappedRequest, UserInfoResult::class.java, callback)
            }

            /**
             * PUT to the account path carrying token, user name and email as query parameters.
             */
            internal fun modifyUserInfo(host: String, userName: String, email: String?, token: String?, callback: HJAPICallback<UpdateUserInfoResult>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIPutRequest(host, PATH_MODIFY_USERINFO)
                    .addQueryParam(PARAM_ACCESS_TOKEN, token)
                    .addQueryParam(PARAM_USER_NAME, userName)
                    .addQueryParam(PARAM_EMAIL, email)
                ).wrappedRequest, UpdateUserInfoResult::class.java, callback)
            }

            /**
             * Sends a POST with only user_name. The validation result is parsed as CheckResult.
             */
            internal fun checkUserNameValid(host: String, userName: String, callback: HJAPICallback<CheckResult>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIPostRequest(host, PATH_USER_NAME_VALID)
                    .addQueryParam(PARAM_USER_NAME, userName)
                ).wrappedRequest, CheckResult::class.java, callback)
            }

            /**
             * Same shape as checkUserNameValid but with an email and access token added.
             */
            internal fun checkEmailValid(host: String, email: String, token: String, callback: HJAPICallback<CheckResult>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIPostRequest(host, PATH_EMAIL_VALID)
                    .addQueryParam(PARAM_EMAIL, email)
                    .addQueryParam(PARAM_ACCESS_TOKEN, token)
                ).wrappedRequest, CheckResult::class.java, callback)
            }

            /**
             * Mirrors checkEmailValid for a phone number.
             */
            internal fun checkMobileValid(host: String, mobile: String, token: String, callback: HJAPICallback<CheckResult>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIPostRequest(host, PATH_MOBILE_VALID)
                    .addQueryParam(PARAM_MOBILE, mobile)
                    .addQueryParam(PARAM_ACCESS_TOKEN, token)
                ).wrappedRequest, CheckResult::class.java, callback)
            }

            /**
             *
             * 使用第3方登录
             *
             * @param openId [String]
             * @param accessToken [String]
             * @param refreshToken [String]
             * @param expireIn [int]
             * @param authType [int]
             * @param thirdParty [int]
             * @param userName [String]
             * @param isRegisterWithThirdPart [int]
             * @param callback [HJAPICallback <ThirdPartLoginResult>]
             */
            internal fun loginFromThirdPart(host: String, openId: String?, accessToken: String?, refreshToken: String?, expireIn: Int, authType: Int, thirdParty: Int, userName: String?, isRegisterWithThirdPart: Int, callback: HJAPICallback<ThirdPartLoginResult>) {
                // Numeric fields such as expire_in and auth_type are added as integers.
                // is_register carries the isRegisterWithThirdPart flag unchanged.
                HJHttpHammer.execute(AccountRequestWrapper(APIPostRequest(host, PATH_THIRD_LOGIN)
                    .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)
                    .addQueryParam(PARAM_OPEN_ID, openId)
                    .addQueryParam(PARAM_REFRESH_TOKEN, refreshToken)
                    .addQueryParam(PARAM_EXPIRE_IN, expireIn)
                    .addQueryParam(PARAM_AUTH_TYPE, authType)
                    .addQueryParam(PARAM_THIRD_PARTY, thirdParty)
                    .addQueryParam(PARAM_USER_NAME, userName)
                    .addQueryParam(PARAM_SOURCE, AccountRunTime.instance().appSource)
                    .addQueryParam(PARAM_IS_REGISTER, isRegisterWithThirdPart)
                ).wrappedRequest, ThirdPartLoginResult::class.java, callback)
            }

            /**
             * Sends a DELETE on PATH_THIRD_PART with the platform id and token in the query.
             */
            internal fun unbind(host: String, thirdPlatform: Int, token: String?, callback: HJAPICallback<BaseAccountModel>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIDeleteRequest(host, PATH_THIRD_PART)
                    .addQueryParam(PARAM_THIRD_PARTY, thirdPlatform)
                    .addQueryParam(PARAM_ACCESS_TOKEN, token)
                ).wrappedRequest, BaseAccountModel::class.java, callback)
            }

            /**
             * Sends a GET on the same path with only the token.
             */
            internal fun getThirdParties(host: String, token: String?, callback: HJAPICallback<ThirdPartUserInfoListResult>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIGetRequest(host, PATH_THIRD_PART)
                    .addQueryParam(PARAM_ACCESS_TOKEN, token)
                ).wrappedRequest, ThirdPartUserInfoListResult::class.java, callback)
            }

            /**
             * Sends a PUT on the bind path. The account token and third-party token are separate
             * query parameters.
             */
            internal fun bindThirdPart(host: String, thirdPlatform: Int, openId: String?, thirdAccessToken: String?, token: String?, callback: HJAPICallback<BaseAccountModel>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIPutRequest(host, PATH_BIND)
                    .addQueryParam(PARAM_ACCESS_TOKEN, token)
                    .addQueryParam(PARAM_THIRD_PARTY, thirdPlatform)
                    .addQueryParam(PARAM_OPEN_ID, openId)
                    .addQueryParam(PARAM_THIRD_PARTY_ACCESS_TOKEN, thirdAccessToken)
                ).wrappedRequest, BaseAccountModel::class.java, callback)
            }

            /**
             * Sends a POST on the bind path. The password goes through
             * AccountUtils.encryptPassword before it is attached.
             */
            internal fun bindQuavivik(host: String, thirdPlatform: Int, openId: String?, userName: String?, rawPassword: String?, token: String?, callback: HJAPICallback<BindQuavivikResult>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIPostRequest(host, PATH_BIND)
                    .addQueryParam(PARAM_ACCESS_TOKEN, token)
                    .addQueryParam(PARAM_THIRD_PARTY, thirdPlatform)
                    .addQueryParam(PARAM_OPEN_ID, openId)
                    .addQueryParam(PARAM_USER_NAME, userName)
                    .addQueryParam(PARAM_PASSWORD, AccountUtils.encryptPassword(rawPassword))
                ).wrappedRequest, BindQuavivikResult::class.java, callback)
            }

            /**
             * Sends a POST on the mobile path with token, number and SMS code.
             */
            internal fun bindMobile(host: String, token: String?, mobile: String, smsCode: String, callback: HJAPICallback<BaseAccountModel>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIPostRequest(host, PATH_BIND_MOBILE)
                    .addQueryParam(PARAM_ACCESS_TOKEN, token)
                    .addQueryParam(PARAM_MOBILE, mobile)
                    .addQueryParam(PARAM_SMS_CODE, smsCode)
                ).wrappedRequest, BaseAccountModel::class.java, callback)
            }

            /**
             * Sends a DELETE on the same mobile path. No phone number is sent, only token and SMS
             * code.
             */
            internal fun unbindMobile(host: String, token: String?, smsCode: String, callback: HJAPICallback<BaseAccountModel>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIDeleteRequest(host, PATH_BIND_MOBILE)
                    .addQueryParam(PARAM_ACCESS_TOKEN, token)
                    .addQueryParam(PARAM_SMS_CODE, smsCode)
                ).wrappedRequest, BaseAccountModel::class.java, callback)
            }

            /**
             * Unlike unbindMobile, the token travels in a request body built by KHttpEntity and no
             * SMS code is sent.
             */
            internal fun unbindMobileForTest(host: String, token: String?, callback: HJAPICallback<BaseAccountModel>) {
                val httpEntity = HttpEntityUtils.KHttpEntity().addItem(PARAM_ACCESS_TOKEN, token)
                    .createBody()
                val request = APIDeleteRequest(host, PATH_BIND_MOBILE)
                // If createBody returns null, the DELETE is sent with no body.
                if (httpEntity != null) {
                    request.httpEntity = httpEntity
                }
                HJHttpHammer.execute(AccountRequestWrapper(request).wrappedRequest, BaseAccountModel::class.java, callback)
            }

            /**
             * msg_type is written as a literal key here rather than as a PARAM_ constant.
             */
            internal fun sendSMSAuthCode(host: String, smsAuthType: Int, msgType: Int, phoneNum: String, callback: HJAPICallback<BaseAccountModel>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIPostRequest(host, PATH_SMS)
                    .addQueryParam(PARAM_SEND_TYPE, smsAuthType)
                    .addQueryParam("msg_type", msgType)
                    .addQueryParam(PARAM_MOBILE, phoneNum)
                ).wrappedRequest, BaseAccountModel::class.java, callback)
            }

            /**
             * Sends a POST on the reset SMS path carrying only valid_token.
             */
            internal fun requestResetPasswordSMSCode(host: String, validToken: String, callback: HJAPICallback<BaseAccountModel>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIPostRequest(host, PATH_RESET_PSW_SMS)
                    .addQueryParam(PARAM_VALID_TOKEN, validToken)
                ).wrappedRequest, BaseAccountModel::class.java, callback)
            }

            /**
             * Sends a POST with the access token to the can-modify-user-name path.
             */
            internal fun checkModifyUserNameEnable(host: String, token: String?, callback: HJAPICallback<CheckResult>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIPostRequest(host, PATH_CAN_MODIFY_USER_NAME)
                    .addQueryParam(PARAM_ACCESS_TOKEN, token)
                ).wrappedRequest, CheckResult::class.java, callback)
            }

            /**
             * Sends a POST with token and account to the reset-password path.
             */
            internal fun resetPassword(host: String, account: String, token: String?, callback: HJAPICallback<ResetPasswordResult>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIPostRequest(host, PATH_RESET_PASSWORD)
                    .addQueryParam(PARAM_ACCESS_TOKEN, token)
                    .addQueryParam(PARAM_ACCOUNT, account)
                ).wrappedRequest, ResetPasswordResult::class.java, callback)
            }

            /**
             * Sends a POST with both the access token and validToken to the reset email path.
             */
            internal fun sendResetPasswordEmail(host: String, validToken: String?, token: String?, callback: HJAPICallback<BaseAccountModel>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIPostRequest(host, PATH_SEND_RESET_PASSWORD_EMAIL)
                    .addQueryParam(PARAM_ACCESS_TOKEN, token)
                    .addQueryParam(PARAM_VALID_TOKEN, validToken)
                ).wrappedRequest, BaseAccountModel::class.java, callback)
            }

            /**
             * Sends a GET on the transfer path. The reply is parsed as ClubAuthCookieResult.
             */
            internal fun requestClubAuthCookie(host: String, accessToken: String?, callback: HJAPICallback<ClubAuthCookieResult>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIGetRequest(host, PATH_ACCESS_TOKEN_TRANSFER)
                    .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)
                ).wrappedRequest, ClubAuthCookieResult::class.java, callback)
            }

            /**
             * The SMS code and validToken identify the reset, and the new password is encrypted
             * before sending.
             */
            internal fun modifyPasswordWithMobile(host: String, validToken: String?, token: String?, smsCode: String?, rawPassword: String?, callback: HJAPICallback<BaseAccountModel>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIPostRequest(host, PATH_MODIFY_PWD_WITH_MOBILE)
                    .addQueryParam(PARAM_ACCESS_TOKEN, token)
                    .addQueryParam(PARAM_VALID_TOKEN, validToken)
                    .addQueryParam(PARAM_SMS_CODE, smsCode)
                    .addQueryParam(PARAM_PASSWORD, AccountUtils.encryptPassword(rawPassword))
                ).wrappedRequest, BaseAccountModel::class.java, callback)
            }

            /**
             * Builds the body as a map so that JSONObject(params) turns it into a flat object.
             * Null map values come from null arguments.
             */
            internal fun changePassword(host: String, token: String?, oldPassword: String?, newPassword: String?, callback: HJAPICallback<ModifyPasswordResult>) {
                val params = HashMap<String, String?>()
                params[PARAM_OLD_PASSWORD] = AccountUtils.encryptPassword(oldPassword)
                params[PARAM_ACCESS_TOKEN] = token
                params[PARAM_NEW_PASSWORD] = AccountUtils.encryptPassword(newPassword)

                // Example: the body has the form
                // {"old_password":E(old),"access_token":token,"new_password":E(new)}, where E is
                // AccountUtils.encryptPassword.
                val JsonStr = JSONObject(params).toString()
                // If building the entity throws, the exception is only printed and entity stays
                // null. The request below is still executed with that value.
                var entity: ByteArrayEntity? = null
                try {
                    entity = ByteArrayEntity(JsonStr.toByteArray(Charsets.UTF_8))
                    entity!!.setContentEncoding(BasicHeader("Content-Type", CONTENT_TYPE_JSON))
                    LogUtils.i(" change password")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The token is sent twice, once in the JSON body and once as a query parameter.
                HJHttpHammer.execute(AccountRequestWrapper(APIHttpEntityRequest(host, PATH_CHANGE_PASSWORD, entity, APIHttpEntityRequest.CONTENT_TYPE_JSON).addQueryParam(PARAM_ACCESS_TOKEN, token)).wrappedRequest, ModifyPasswordResult::class.java, callback)
            }

            /**
             * The token is taken from AccountManager twice, once for the body and once for the
             * query, rather than passed in by the caller.
             */
            internal fun setPassword(host: String, password: String?, callback: HJAPICallback<ModifyPasswordResult>) {
                val httpEntity = HttpEntityUtils.KHttpEntity().addItem(PARAM_PASSWORD, AccountUtils.encryptPassword(password))
                    .addItem(PARAM_ACCESS_TOKEN, AccountManager.instance().userToken)
                    .createBody()
                // The body is built by KHttpEntity and sent with the JSON content type to the
                // quick-set path.
                HJHttpHammer.execute(AccountRequestWrapper(APIHttpEntityRequest(host, PATH_SER_PASSWORD, httpEntity, APIHttpEntityRequest.CONTENT_TYPE_JSON)
                    .addQueryParam(PARAM_ACCESS_TOKEN, AccountManager.instance().userToken)).wrappedRequest, ModifyPasswordResult::class.java, callback)
            }

            /**
             * Same GET as getThirdParties, parsed as ThirdPartListResult instead.
             */
            internal fun requestBoundThirdParts(host: String, token: String?, callback: HJAPICallback<ThirdPartListResult>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIGetRequest(host, PATH_BOUND_THIRD_PART)
                    .addQueryParam(PARAM_ACCESS_TOKEN, token)
                ).wrappedRequest, ThirdPartListResult::class.java, callback)
            }

            /**
             * Sends a GET to basic_info with the token as a query parameter.
             */
            internal fun requestVisibleUserInfo(host: String, token: String?, callback: HJAPICallback<VisibleUserInfoResult>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIGetRequest(host, PATH_BASE_USER_INFO)
                    .addQueryParam(PARAM_ACCESS_TOKEN, token)
                ).wrappedRequest, VisibleUserInfoResult::class.java, callback)
            }

            /**
             * Sends a GET with the token to the finance status path.
             */
            internal fun requestFinanceStatus(host: String, token: String?, callback: HJAPICallback<FinanceStatusResult>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIGetRequest(host, PATH_USER_FINACE_STATUS)
                    .addQueryParam(PARAM_ACCESS_TOKEN, token)
                ).wrappedRequest, FinanceStatusResult::class.java, callback)
            }

            /**
             * Public rather than internal, unlike the other builders. The token comes from
             * AccountManager at call time.
             */
            fun requestUserSecurityInfo(url: String, callback: HJAPICallback<SecurityResult>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIGetRequest(url, PATH_USER_SECURITY)
                    .addQueryParam(PARAM_ACCESS_TOKEN, AccountManager.instance().userToken)
                ).wrappedRequest, SecurityResult::class.java, callback)
            }

            /**
             * Both the array and the callback are nullable here, and the callback is invoked with
             * safe calls.
             */
            internal fun requestMultiUserInfos(host: String, userIds: LongArray?, callback: HJAPICallback<MultiUserInfoResult>?) {
                // With no ids, the callback gets onRequestFail with an empty MultiUserInfoResult
                // and status 200, and no request is sent.
                if (userIds == null || userIds.isEmpty()) {
                    callback?.onRequestFail(MultiUserInfoResult(), 200)
                    return
                }
                // Example: ids [5, 9] become {"user_id":[5,9]}. A JSONException is printed and
                // leaves whatever was built so far.
                val jsonObject = JSONObject()
                try {
                    val jsonArray = JSONArray()
                    for (id in userIds) {
                        jsonArray.put(id)
                    }
                    jsonObject.put(PARAM_USER_ID, jsonArray)
                } catch (e: org.json.JSONException) {
                    e.printStackTrace()
                }
                // As in changePassword, a failure here leaves entity null, and the request is
                // still executed.
                var entity: ByteArrayEntity? = null
                try {
                    entity = ByteArrayEntity(jsonObject.toString().toByteArray(Charsets.UTF_8))
                    entity!!.setContentEncoding(BasicHeader("Content-Type", APIHttpEntityRequest.CONTENT_TYPE_JSON))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Posts the id list as a JSON body to basic_info. No access token is attached.
                HJHttpHammer.execute(AccountRequestWrapper(APIHttpEntityRequest(host, PATH_BASE_USER_INFO, entity, APIHttpEntityRequest.CONTENT_TYPE_JSON)).wrappedRequest, MultiUserInfoResult::class.java, callback)
            }

            /**
             * Every step sits inside one try. If anything throws, the stack trace is printed and
             * no request is executed, so the callback is not invoked.
             */
            internal fun modifyUserInfo(host: String, accessToken: String?, nickName: String?, birthday: String?, gender: Gender?, signature: String?, callback: HJAPICallback<ModifyExtraUserInfoResult>) {
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put(PARAM_ACCESS_TOKEN, accessToken)
                    // Empty or null text fields are skipped, so the server only receives the
                    // fields being changed. Example: nickName "a" with all others null gives a
                    // body with the token and nick_name only.
                    if (!TextUtils.isEmpty(nickName)) {
                        jsonObject.put(PARAM_NICKNAME, nickName)
                    }

                    if (!TextUtils.isEmpty(birthday)) {
                        jsonObject.put(PARAM_BIRTHDAY, birthday)
                    }

                    // Gender is sent as its value field rather than its name.
                    if (gender != null) {
                        jsonObject.put(PARAM_GENDER, gender.value)
                    }

                    if (!TextUtils.isEmpty(signature)) {
                        jsonObject.put(PARAM_SIGNATURE, signature)
                    }

                    // The body is encoded as UTF-8 bytes, and the content header is set on the
                    // entity as in the other JSON builders.
                    val entity = ByteArrayEntity(jsonObject.toString().toByteArray(Charsets.UTF_8))
                    entity.setContentEncoding(BasicHeader("Content-Type", CONTENT_TYPE_JSON))

                    // An entity request on basic_info. The token is repeated in the query, and a
                    // Content-Type header is also added to the request itself.
                    val apiPutRequest = APIHttpEntityRequest(host, PATH_BASE_USER_INFO, entity, APIHttpEntityRequest.CONTENT_TYPE_JSON)
                    apiPutRequest.addQueryParam(PARAM_ACCESS_TOKEN, accessToken)
                    apiPutRequest.addHeader("Content-Type", APIHttpEntityRequest.CONTENT_TYPE_JSON)
                    HJHttpHammer.execute(AccountRequestWrapper(apiPutRequest).wrappedRequest, ModifyExtraUserInfoResult::class.java, callback)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

            }

            /**
             * Posts {"club_auth_cookie": authCookie} to the convert path. The reply is parsed as
             * UserInfoResult.
             */
            internal fun requestUserInfoByAuthCookie(host: String, authCookie: String?, callback: HJAPICallback<UserInfoResult>) {
                // create params
                val params = HashMap<String, String?>()
                params[PARAM_CLUB_AUTH_COOKIE] = authCookie
                // A null cookie still yields a JSON object, built from the single-entry map.
                val jsonStr = JSONObject(params).toString()
                var entity: ByteArrayEntity? = null
                try {
                    entity = ByteArrayEntity(jsonStr.toByteArray(Charsets.UTF_8))
                    entity!!.setContentEncoding(BasicHeader("Content-Type", CONTENT_TYPE_JSON))
                    LogUtils.i(" user info by auth cookie")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Goes through AccountRequestWrapper like the other builders, unlike the Volley
                // variant below.
                HJHttpHammer.execute(AccountRequestWrapper(APIHttpEntityRequest(host, PATH_ACCESS_TOKEN_CONVERT, entity, APIHttpEntityRequest.CONTENT_TYPE_JSON)).wrappedRequest, UserInfoResult::class.java, callback)
            }

            /**
             * Builds the same conversion request, but the cookie is also placed in a header map
             * and the request object is handed to the callback.
             */
            internal fun requestUserInfoByAuthCookieVolley(host: String, authCookie: String?, callback: APICallbackWithRequest<UserInfoResult>) {
                // create params
                val httpEntity = HttpEntityUtils.KHttpEntity().addItem(PARAM_CLUB_AUTH_COOKIE, authCookie).createBody()
                // The body from KHttpEntity is attached only when createBody returns a non-null
                // entity.
                val request = APIPostRequest(host, PATH_ACCESS_TOKEN_CONVERT)
                if (httpEntity != null) {
                    request.httpEntity = httpEntity
                }
                // The cookie is also passed to buildAccountAPIRequestHeaders under the
                // club_auth_cookie key, besides being in the body.
                val headers: MutableMap<String, Any?> = mutableMapOf()
                headers[PARAM_CLUB_AUTH_COOKIE] = authCookie
                AccountRequestWrapper.buildAccountAPIRequestHeaders(request, headers)

                // The request is stored on the callback before it is executed, so the callback
                // holds it by the time any reply arrives.
                callback.request = request
                // The request is executed directly, without AccountRequestWrapper.wrappedRequest.
                // The header step above is its only account-specific preparation.
                HJHttpHammer.execute(request, UserInfoResult::class.java, callback)
            }

            /**
             * Sends a DELETE on the access_token path with token, account and encrypted password.
             */
            internal fun deleteAccessToken(host: String, account: String, rawPassword: String, accessToken: String, callback: HJAPICallback<BaseAccountModel>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIDeleteRequest(host, PATH_ACCESS_TOKEN)
                    .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)
                    .addQueryParam(PARAM_ACCOUNT, account)
                    .addQueryParam(PARAM_PASSWORD, AccountUtils.encryptPassword(rawPassword))
                ).wrappedRequest, BaseAccountModel::class.java, callback)
            }

            /**
             * Sends a POST to the anonymous path with only the app source, and parses a
             * UserInfoResult.
             */
            internal fun requestGuestAccount(host: String, callback: HJAPICallback<UserInfoResult>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIPostRequest(host, PATH_ANONYMOUS)
                    .addQueryParam(PARAM_SOURCE, AccountRunTime.instance().appSource)
                ).wrappedRequest, UserInfoResult::class.java, callback)
            }

            /**
             * Sends a POST with nick_name and token to the nickname path.
             */
            internal fun modifyNickName(host: String, nickName: String, accessToken: String, callback: HJAPICallback<BaseAccountModel>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIPostRequest(host, PATH_MODIFY_NICKNAME)
                    .addQueryParam(PARAM_NICKNAME, nickName)
                    .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)
                ).wrappedRequest, BaseAccountModel::class.java, callback)
            }

            /**
             * Sends a GET with the refresh token in the query.
             */
            internal fun refreshToken(host: String, refreshToken: String?, callback: HJAPICallback<RefreshTokenResult>) {
                HJHttpHammer.execute(AccountRequestWrapper(APIGetRequest(host, PATH_REFRESH_TOKEN)
                    .addQueryParam(PARAM_REFRESH_TOKEN, refreshToken)
                ).wrappedRequest, RefreshTokenResult::class.java, callback)
            }

            /**
             * Alpha and beta map to their own hosts, and any other environment gets the release
             * host.
             */
            internal fun getNormalURL(): String {
                when (AccountRunTime.instance().getEnvironment()) {
                    HJEnvironment.ENV_ALPHA -> return ACCOUNT_URL_ALPHA
                    HJEnvironment.ENV_BETA -> return ACCOUNT_URL_BETA
                    else -> return ACCOUNT_URL_RELEASE
                }

            }

            /**
             * Picks the captcha host with the same environment rule as getNormalURL.
             */
            private fun getImageCodeUrl(): String {
                when (AccountRunTime.instance().getEnvironment()) {
                    HJEnvironment.ENV_ALPHA -> return ACCOUNT_IMAGE_CODE_ALPHA
                    HJEnvironment.ENV_BETA -> return ACCOUNT_IMAGE_CODE_BETA
                    else -> return ACCOUNT_IMAGE_CODE_RELEASE
                }
            }

            /**
             * Picks the verification host with the same environment rule.
             */
            private fun getVerifyImageCodeUrl(): String {
                when (AccountRunTime.instance().getEnvironment()) {
                    HJEnvironment.ENV_ALPHA -> return VERIFY_MASK_CODE_ALPHA
                    HJEnvironment.ENV_BETA -> return VERIFY_MASK_CODE_BETA
                    else -> return VERIFY_MASK_CODE_RELEASE
                }
            }

            //region 更新头像
            private fun getUploadAvatarUrl(): String {
                // Picks the upload host with the same environment rule. openCDN is ignored here.
                when (AccountRunTime.instance().getEnvironment()) {
                    HJEnvironment.ENV_ALPHA -> return UPLOAD_AVATAR_URL_ALPHA
                    HJEnvironment.ENV_BETA -> return UPLOAD_AVATAR_URL_BETA
                    else -> return UPLOAD_AVATAR_URL_RELEASE
                }
            }

            /**
             * Signs the upload with file length, a random once value, the user id and SECRET, then
             * uploads the file as a multipart field named file.
             */
            internal fun uploadAvatar(userID: String, callback: IAPICallback, avatarFilePath: String) {
                val avatarFile = File(avatarFilePath)
                // The length is taken from the path actually uploaded, which is the compressed
                // file when updateAvatar compressed it first.
                val fileLength = avatarFile.length().toString()
                // A new random value in 0..999999 is drawn for each upload and sent both in the
                // hash input and in the URL.
                val once = SecureRandom().nextInt(RANDOM_NUMBER_SEED).toString()
                // 签名：MD5("filelength=..&once=..&uid=.." + SECRET)
                val tokenString = String.format("%s=%s&%s=%s&%s=%s%s", PARAM_FILE_LENGTH, fileLength, PARAM_ONCE, once, PARAM_UID, userID, SECRET)
                // Example: length 1024, once 42 and uid 7 hash the string
                // filelength=1024&once=42&uid=7 with SECRET appended directly after the 7.
                val token = SecurityUtils.MD5.get32MD5String(tokenString)
                // The URL carries uid, once, the 32-character MD5 token and version=2. The file
                // length is only in the hash, not in the query.
                val url = "${getUploadAvatarUrl()}" + "?${PARAM_UID}=${userID}&${PARAM_ONCE}=${once}&${PARAM_TOKEN}=${token}" + "&${PARAM_VERSION}=2"
                // Failures are forwarded unchanged. A success goes through
                // handleAvatarUploadResponse, which can still turn it into a failure.
                HttpHammer.execute(APIUploadRequest(url, "").addQueryParam("file", avatarFile), object : IAPICallback {
                    override fun onRequestSuccess(statusCode: Int, result: String?) {
                        handleAvatarUploadResponse(result, callback)
                    }

                    // Status, body and throwable from the transport are passed straight to the
                    // caller's callback.
                    override fun onRequestFail(statusCode: Int, result: String?, throwable: Throwable?) {
                        callback.onRequestFail(statusCode, result, throwable)
                    }
                })
            }

            /**
             * 处理图片上传后的返回值。
             */
            internal fun handleAvatarUploadResponse(result: String?, callback: IAPICallback) {
                // A null or empty body is reported as failure with UPLOAD_AVATAR_CODE_FAIL before
                // any parsing is tried.
                if (!TextUtils.isEmpty(result)) {
                    // If JSONUtils cannot build an UploadAvatarResult from the body, the null
                    // check below reports a failure.
                    val uploadAvatarResult = JSONUtils.fromJsonString(result, UploadAvatarResult::class.java)
                    if (uploadAvatarResult != null) {
                        // Success is decided by status alone. The callback then gets the result's
                        // code as its status and data as its body.
                        if (uploadAvatarResult!!.status == UPLOAD_AVATAR_CODE_SUCCESS) {
                            callback.onRequestSuccess(uploadAvatarResult!!.code, uploadAvatarResult!!.data)
                        } else {
                            // A non-zero status is forwarded as the failure code with a fixed
                            // message and no throwable.
                            callback.onRequestFail(uploadAvatarResult!!.status, "upload avatar error", null)
                        }
                    } else {
                        // Parse failure uses the shared -1 code with its own message, so callers
                        // can tell it apart from an empty body.
                        callback.onRequestFail(UPLOAD_AVATAR_CODE_FAIL, "upload avatar result is null", null)
                    }
                } else {
                    // Covers null or empty response text with the same -1 code.
                    callback.onRequestFail(UPLOAD_AVATAR_CODE_FAIL, "result is null", null)
                }

            }

            //endregion

        }

    }

/*
 * Collects shared helpers for an updater: SHA-256 file hashing with hex output, merging of JSON
 * service lists, reading system properties through reflection, expiry checks on millisecond
 * timestamps, lenient JSON getters, tagged logging, and a DNS lookup that okhttp can use through
 * the HostLookup interface. The singleton also holds mutable app-wide fields, attribute-ID arrays
 * for styled views, named marker values, and coroutine helpers that drain a channel into a flow
 * collector or unwrap a boxed Result. getFileHashHex builds on computeSha256. Most failure paths
 * log through logSystemAppsError or logSystemAppsWarning and return a default instead of throwing.
 * The suppression lets the file use library members that are normally not visible, such as the
 * Result.Failure class imported as ResultFailure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package updater.util

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import app.download.HostResolver
import app.support.TypedValue2
import cache.UpdateCache
import kotlinx.coroutines.channels.ReceiveChannel
import com.hihonor.framework.common.Logger
import com.hihonor.framework.common.SecureSSLSocketFactory
import com.hihonor.framework.common.SecureX509TrustManager
import com.hihonor.framework.network.grs.GrsApp
import coroutine.BooleanMarker
import kotlin.Result.Failure as ResultFailure
import kotlinx.coroutines.flow.ThrowingCollector as FailedCollector
import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.security.KeyManagementException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashSet
import okhttp3.Dns as HostLookup
import org.json.JSONArray
import org.json.JSONObject

/**
 * As an object it has exactly one instance, which serves as both HostResolver and okhttp's Dns.
 * The lookup override at the end is what DNS resolution calls.
 */
object SystemAppUtils : HostResolver, HostLookup{
    @JvmField var appTag :String? = null
    @JvmField var appVersion :String? = null
    @JvmField var magicSysVersionV3 :String? = null
    var cacheStore: UpdateCache? = null
    /**
     * Positions in these attribute arrays act as indexes into a TypedArray obtained with them, so
     * inserting or reordering entries shifts every index a caller reads. hwIsVibrationEnabled
     * appears in both colorAttrs and buttonAttrs.
     */
    val colorAttrs: IntArray = intArrayOf(
        com.hihonor.devicemanager.R.attr.hwInactiveAlphaColor,
        com.hihonor.devicemanager.R.attr.hwIsVibrationEnabled,
        com.hihonor.devicemanager.R.attr.hwPopupBgColor,
        com.hihonor.devicemanager.R.attr.hwPopupTextColor,
        com.hihonor.devicemanager.R.attr.hwSelectedAlphaColor
    )
    val scrollbarAttrs
            : IntArray = intArrayOf(
        com.hihonor.devicemanager.R.attr.hnScrollPressedThumbTint,
        com.hihonor.devicemanager.R.attr.hwMinThumbHeight,
        com.hihonor.devicemanager.R.attr.hwMinThumbLength,
        com.hihonor.devicemanager.R.attr.hwMinThumbWidth,
        com.hihonor.devicemanager.R.attr.hwScrollThumb,
        com.hihonor.devicemanager.R.attr.hwScrollThumbTint,
        com.hihonor.devicemanager.R.attr.hwScrollTrack,
        com.hihonor.devicemanager.R.attr.hwScrollTrackTint,
        com.hihonor.devicemanager.R.attr.hwStartAngle,
        com.hihonor.devicemanager.R.attr.hwSweepAngle,
        com.hihonor.devicemanager.R.attr.hwThumbTouchHotWidth,
        com.hihonor.devicemanager.R.attr.hwThumbType,
        com.hihonor.devicemanager.R.attr.hwThumbWidth,
        com.hihonor.devicemanager.R.attr.hwTrackWidth
    )
    val buttonAttrs
            : IntArray = intArrayOf(
        com.hihonor.devicemanager.R.attr.hnBlurLevel,
        com.hihonor.devicemanager.R.attr.hnButtonStyleType,
        com.hihonor.devicemanager.R.attr.hnEffectType,
        com.hihonor.devicemanager.R.attr.hnEnableGradient,
        com.hihonor.devicemanager.R.attr.hnGradientEndColor,
        com.hihonor.devicemanager.R.attr.hnGradientStartColor,
        com.hihonor.devicemanager.R.attr.hnIsTranslucentStyles,
        com.hihonor.devicemanager.R.attr.hnLightColorA,
        com.hihonor.devicemanager.R.attr.hnLightColorB,
        com.hihonor.devicemanager.R.attr.hnhoverColor,
        com.hihonor.devicemanager.R.attr.hnhoverConerRadius,
        com.hihonor.devicemanager.R.attr.hwButtonWaitIconColor,
        com.hihonor.devicemanager.R.attr.hwButtonWaitTextColor,
        com.hihonor.devicemanager.R.attr.hwClickAnimationEnabled,
        com.hihonor.devicemanager.R.attr.hwFocusedElevationEnabled,
        com.hihonor.devicemanager.R.attr.hwFocusedGradientAnimEnabled,
        com.hihonor.devicemanager.R.attr.hwFocusedPathColor,
        com.hihonor.devicemanager.R.attr.hwFocusedScaleAnimEnabled,
        com.hihonor.devicemanager.R.attr.hwIsVibrationEnabled
    )
    /**
     * This array mixes the platform minWidth/minHeight attributes with the cardview library
     * attributes in one set.
     */
    @JvmField val cardViewAttrs
            : IntArray = intArrayOf(
        android.R.attr.minWidth,
        android.R.attr.minHeight,
        androidx.cardview.R.attr.cardBackgroundColor,
        androidx.cardview.R.attr.cardCornerRadius,
        androidx.cardview.R.attr.cardElevation,
        androidx.cardview.R.attr.cardMaxElevation,
        androidx.cardview.R.attr.cardPreventCornerOverlap,
        androidx.cardview.R.attr.cardUseCompatPadding,
        androidx.cardview.R.attr.contentPadding,
        androidx.cardview.R.attr.contentPaddingBottom,
        androidx.cardview.R.attr.contentPaddingLeft,
        androidx.cardview.R.attr.contentPaddingRight,
        androidx.cardview.R.attr.contentPaddingTop
    )
    @JvmField val roundAttrs
            : IntArray = intArrayOf(
        com.hihonor.devicemanager.R.attr.roundType
    )
    @JvmField val cardLayoutAttrs
            : IntArray = intArrayOf(
        com.hihonor.devicemanager.R.attr.hnCardLayoutType,
        com.hihonor.devicemanager.R.attr.hnDividerPaddingEnd,
        com.hihonor.devicemanager.R.attr.hnDividerPaddingStart,
        com.hihonor.devicemanager.R.attr.hnStyleType
    )
    /**
     * applyWindowWidthAttrs, applyWindowWidthAltAttrs and applyWindowWidthExtraAttrs hold the same
     * three attributes in the same order, but each is its own array instance.
     */
    @JvmField val applyWindowWidthAttrs
            : IntArray = intArrayOf(
        com.hihonor.devicemanager.R.attr.hnApplyWindowWidth,
        com.hihonor.devicemanager.R.attr.hwButtonWidthType,
        com.hihonor.devicemanager.R.attr.hwColumnType
    )
    val applyWindowWidthAltAttrs
            : IntArray = intArrayOf(
        com.hihonor.devicemanager.R.attr.hnApplyWindowWidth,
        com.hihonor.devicemanager.R.attr.hwButtonWidthType,
        com.hihonor.devicemanager.R.attr.hwColumnType
    )
    val applyWindowWidthExtraAttrs
            : IntArray = intArrayOf(
        com.hihonor.devicemanager.R.attr.hnApplyWindowWidth,
        com.hihonor.devicemanager.R.attr.hwButtonWidthType,
        com.hihonor.devicemanager.R.attr.hwColumnType
    )
    val spinnerAttrs: IntArray = intArrayOf(
        com.hihonor.devicemanager.R.attr.hwBackground,
        com.hihonor.devicemanager.R.attr.hwColumnEnabled,
        com.hihonor.devicemanager.R.attr.hwDisableChildrenWhenDisabled,
        com.hihonor.devicemanager.R.attr.hwDropDownHorizontalOffset,
        com.hihonor.devicemanager.R.attr.hwDropDownSelector,
        com.hihonor.devicemanager.R.attr.hwDropDownVerticalOffset,
        com.hihonor.devicemanager.R.attr.hwDropDownWidth,
        com.hihonor.devicemanager.R.attr.hwPopupBackground,
        com.hihonor.devicemanager.R.attr.hwPopupPromptView,
        com.hihonor.devicemanager.R.attr.hwPopupTheme,
        com.hihonor.devicemanager.R.attr.hwPrompt,
        com.hihonor.devicemanager.R.attr.hwSelectorFocusedBottom,
        com.hihonor.devicemanager.R.attr.hwSelectorFocusedMiddle,
        com.hihonor.devicemanager.R.attr.hwSelectorFocusedSingle,
        com.hihonor.devicemanager.R.attr.hwSelectorFocusedTop,
        com.hihonor.devicemanager.R.attr.hwSpinnerHoverColor
    )
    val autoSizeMinAttrs: IntArray = intArrayOf(
        com.hihonor.devicemanager.R.attr.hwAutoSizeMinTextSize,
        com.hihonor.devicemanager.R.attr.hwAutoSizeStepGranularity
    )
    val switchAttrs: IntArray = intArrayOf(
        com.hihonor.devicemanager.R.attr.hnRoundLayoutPadding,
        com.hihonor.devicemanager.R.attr.hnSwitchOffPaintColor,
        com.hihonor.devicemanager.R.attr.hnSwitchOffPaintColorContrast,
        com.hihonor.devicemanager.R.attr.hnSwitchOffPaintDisableColor,
        com.hihonor.devicemanager.R.attr.hnSwitchOffPaintDisableColorContrast,
        com.hihonor.devicemanager.R.attr.hnSwitchPaintColor,
        com.hihonor.devicemanager.R.attr.hnSwitchPaintColorContrast,
        com.hihonor.devicemanager.R.attr.hnSwitchPaintDisableFirstColor,
        com.hihonor.devicemanager.R.attr.hnSwitchPaintDisableSecondColor,
        com.hihonor.devicemanager.R.attr.hnSwitchTrackColor,
        com.hihonor.devicemanager.R.attr.hnSwitchTrackColorContrast,
        com.hihonor.devicemanager.R.attr.hnSwitchTrackDisableColor,
        com.hihonor.devicemanager.R.attr.hnSwitchTrackDisableColorAlpha,
        com.hihonor.devicemanager.R.attr.hnSwitchTrackDisableColorContrast,
        com.hihonor.devicemanager.R.attr.hnSwitchTrackOffColor,
        com.hihonor.devicemanager.R.attr.hnSwitchTrackOffColorContrast,
        com.hihonor.devicemanager.R.attr.hnSwitchTrackOffDisableColor,
        com.hihonor.devicemanager.R.attr.hnSwitchTrackOffDisableColorAlpha,
        com.hihonor.devicemanager.R.attr.hnSwitchTrackOffDisableColorContrast,
        com.hihonor.devicemanager.R.attr.hnThumbHeight,
        com.hihonor.devicemanager.R.attr.hwLayoutPadding
    )
    val autoSizeAttrs: IntArray = intArrayOf(
        com.hihonor.devicemanager.R.attr.hwAutoSizeMinTextSize,
        com.hihonor.devicemanager.R.attr.hwAutoSizeStepGranularity,
        com.hihonor.devicemanager.R.attr.hwAutoSizeTextType,
        com.hihonor.devicemanager.R.attr.useAndroidAutoSize
    )
    @JvmField val patternAttrs
            : IntArray = intArrayOf(
        com.hihonor.devicemanager.R.attr.hnIsHideLeftIcon,
        com.hihonor.devicemanager.R.attr.hnPatternType
    )

    /**
     * The keystore asset name is the brand prefix from GrsApp followed by "grs_sp.bks". IO,
     * algorithm and key-management failures are rethrown as AssertionError, so callers get an
     * unchecked error rather than a checked exception.
     */
    @JvmStatic fun createSslSocketFactory(context: Context): SecureSSLSocketFactory {
        try {
            val bksIs = context.assets.open(GrsApp.getInstance().getBrand("/") + "grs_sp.bks")
            val manager = SecureX509TrustManager(bksIs, "")
            return SecureSSLSocketFactory(manager)
        } catch (exception: IOException) {
            throw AssertionError(exception)
        } catch (exception: NoSuchAlgorithmException) {
            throw AssertionError(exception)
        } catch (exception: KeyManagementException) {
            throw AssertionError(exception)
        }
    }

    /**
     * Returns null for an empty path, a missing file, a path that is not a regular file
     * (computeSha256 gives null), or any exception. Otherwise it returns 64 hex characters for the
     * 32-byte digest.
     */
    @JvmStatic fun getFileHashHex(str : String) : String? {
        if (TextUtils.isEmpty(str)) {
            return null
        }
        val file = File(str)
        if(file.exists()){
            try {
                val fl = computeSha256(file)
                val str2 = if (fl == null || fl.isEmpty()) {
                    null
                } else {
                    val stringBuilder = StringBuilder(fl.size * 2)
                    for (i in fl.indices) {
                        // toHexString sign-extends negative bytes. For example, byte -1 gives
                        // "ffffffff", and substring(6) keeps "ff". Byte 10 gives "a", and the zero
                        // appended just before makes "0a", so every byte yields exactly two
                        // characters.
                        var hexString = Integer.toHexString(fl[i].toInt())
                        if (hexString.length == 1 ) {
                            stringBuilder.append("0")
                        } else {
                            if (hexString.length == 8) {
                                hexString = hexString.substring(6)
                            }
                        }
                        stringBuilder.append(hexString)
                    }
                    stringBuilder.toString()
                } ?: return null
                try {
                    return str2.lowercase(java.util.Locale.ENGLISH)
                }  catch (err : Exception){
                    logSystemAppsError("FileUtil",   "get file code: error ",err)
                    return str2
                }

            }    catch (err : Exception){
                logSystemAppsError("FileUtil",  "get file code: error ",err)
                return null
            }
        }
        else return null

    }

    /**
     * Parses the "services" array from each JSON string and returns their union without
     * duplicates. For example, {"services":["a","b"]} and {"services":["b","c"]} give a, b and c,
     * in HashSet order rather than input order. Equal inputs are returned unparsed. A malformed
     * input, or one missing "services", throws JSONException to the caller.
     */
    fun mergeServices(str : String,newStr:String) :String{
        if (str == newStr){
            return  str
        }
        val hashSet = HashSet<String>()
        if(!TextUtils.isEmpty(str)){
            val jsonObject = JSONObject(str).getJSONArray("services")
            for (i in 0 until jsonObject.length()) {
                hashSet.add(jsonObject.getString(i))
            }
        }

        if(!TextUtils.isEmpty(newStr)){
            val jsonObject = JSONObject(newStr).getJSONArray("services")
            for (i in 0 until jsonObject.length()) {
                hashSet.add(jsonObject.getString(i))
            }
        }

       // When both inputs are empty, or both arrays are empty, the result is "" rather than an
       // object with an empty array.
       return if (hashSet.isEmpty()) {
            ""
        } else {
            val jSONObject = JSONObject()
            val jSONArray = JSONArray()
            for (str2 in hashSet) {
                jSONArray.put(str2)
            }
            jSONObject.put("services", jSONArray)
            jSONObject.toString()
        }
    }
    /**
     * This is the only debug logger that adds a fixed "MultipleExecutor:" prefix. The other log
     * helpers join a caller-supplied name and message with ":".
     */
    fun logUpdaterDebug( str:String) {
        Log.d("updater-install-sdk", "MultipleExecutor:" + str)
    }


    @JvmStatic fun logSystemAppsDebug(sdkName :String, str:String) {
        Log.d("systemappsupdater-sdk", sdkName + ":" + str)
    }

    @JvmStatic fun logInfo(tagName: String, str: String) {
        Log.i(tagName, str)
    }

    @JvmStatic fun logError(tagName: String, str: String) {
        Log.e(tagName, str)
    }

    /**
     * l is an absolute epoch time in milliseconds. A null value counts as expired. An expiry equal
     * to the current time still counts as valid, because the difference is 0 and passes the >= 0
     * test.
     */
    fun isTimeExpired(l: Long?): Boolean {

        if (l == null) {
            Logger.v("e", "Method isTimeExpire input param expireTime is null.")
            return true
        }
        try {
            val cur = System.currentTimeMillis()
            if (l - cur >= 0) {
                Logger.v("e", "isSpExpire false.")
                return false
            }
            Logger.v("e", "isSpExpire true.")
            return true
        } catch (e: NumberFormatException) {
            Logger.v("e", "isSpExpire spValue NumberFormatException.")
            return true

        }
    }

    /**
     * Streams the file through the digest in 16384-byte chunks, so memory use does not grow with
     * file size. use() closes the stream even when reading throws. Any exception is logged and
     * turns into null.
     */
    fun computeSha256(file: File): ByteArray? {
        if (!file.isFile) {
            return null
        }
        var i: Int
        val bArr = ByteArray(16384)
        try {
            val messageDigest = MessageDigest.getInstance("SHA-256")
            FileInputStream(file).use { fileInputStream ->
                while (true) {
                    i = fileInputStream.read(bArr, 0, 16384)
                    if (i == -1) {
                        break
                    }
                    messageDigest.update(bArr, 0, i)
                }

            }
            return messageDigest.digest()
        } catch (e: Exception) {
            logSystemAppsError("FileUtil",  "getFileHash: error ", e)
            return null
        }

    }

    /**
     * android.os.SystemProperties is not in the public SDK, so get(key, default) is called through
     * reflection with "" as the default. An unset property therefore yields "", while null appears
     * only when the reflective call itself fails. The result is logged either way.
     */
    @JvmStatic fun getSystemProperty(str: String): String? {
        var str2: String? = null
        try {
            val method =
                Class.forName("android.os.SystemProperties").getMethod("get", *arrayOf<Class<*>>(String::class.java, String::class.java))
            method.isAccessible = true
            str2 = method.invoke(null, *arrayOf(str, "")) as String?
        } catch (th: Throwable) {
            logSystemAppsError("SystemPropertiesUtils", "SystemProperties get() error", th)
        }
        logSystemAppsDebug("SystemPropertiesUtils","result=$str2")
        return str2
    }
    /**
     * Like isTimeExpired, but with a 300000 ms margin added to the current time. For example, at
     * now=1000, l=301000 gives 301000-301000=0 and returns false, while l=300999 returns true.
     * Null also returns true.
     */
    fun isExpiringSoon(l: Long?): Boolean {
        if (l == null) {
            Logger.v("e", "Method isTimeWillExpire input param expireTime is null.")
            return true
        }
        try {
            val cur = System.currentTimeMillis()
            if (l - (cur + 300000) >= 0) {
                Logger.v("e", "isSpExpire false.")
                return false
            }
            return true
        } catch (e: NumberFormatException) {
            Logger.v("e", "isSpExpire spValue NumberFormatException.")
            return true
        }

    }


    @JvmStatic fun logUpdaterErrorMessage(str : String, str2: String) {
        Log.e("updater-install-sdk", str + ":" + str2)
    }

    /**
     * The throwable is appended through its toString, so only its class and message are logged,
     * not the stack trace. A null e prints "null".
     */
    @JvmStatic fun logSystemAppsError(str : String, str2: String,e : Throwable?) {
        Log.e("systemappsupdater-sdk", str + ":" + str2 +" "+ e)
    }

    @JvmStatic fun logSystemAppsErrorMessage(str : String, str2: String) {
        Log.e("systemappsupdater-sdk", str + ":" + str2)
    }


    @JvmStatic fun logUpdaterInfo(str : String, str2: String) {
        Log.i("updater-install-sdk", str + ":" + str2)
    }

    @JvmStatic fun logSystemAppsInfo(str : String, str2: String) {
        Log.i("systemappsupdater-sdk", str + ":" + str2)
    }

    /**
     * Result callback of a download-SDK request (UpdateSdkClient.notifyResult, SdkCallback): only
     * logged, the download states arrive through the registered DownloadListener.
     */
    fun onResult(code: Int, data: String?) {
        logUpdaterInfo("SystemAppController", "downloadWithDownloadSdk onResult code:" + code + ",data:" + data)
    }

    /**
     * Returns null when the key is absent or its value cannot be read as an object, for example a
     * string or JSON null. Errors are logged as warnings and never thrown.
     */
    @JvmStatic fun optJsonObject(jsonObject: JSONObject, key: String): JSONObject? {
        try {
            if (jsonObject.has(key)) {
                return jsonObject.getJSONObject(key)
            }
        } catch (th: Throwable) {
            logSystemAppsWarning("JsonKit", "get json object error" + th)
        }
        return null
    }

    @JvmStatic fun logUpdaterWarning(str : String, str2: String) {
        Log.w("updater-install-sdk", str + ":" + str2)
    }

    @JvmStatic fun logSystemAppsWarning(str : String, str2: String) {
        Log.w("systemappsupdater-sdk", str + ":" + str2)
    }

    /**
     * Falls back to 0L both for a missing key and for a value getLong cannot convert, so callers
     * cannot tell "absent" from a stored zero.
     */
    @JvmStatic fun optJsonLong(jsonObject: JSONObject, key: String): Long {
        try {
            if (jsonObject.has(key)) {
                return jsonObject.getLong(key)
            }
        } catch (th: Throwable) {
            logSystemAppsWarning("JsonKit", "get json long error" + th)
        }
        return 0L
    }

    /**
     * Each marker is created once with the object, so identity comparisons against these fields
     * see a single instance per name.
     */
    val completingAlreadySymbol: TypedValue2 = TypedValue2("COMPLETING_ALREADY")
    val completingWaitingSymbol: TypedValue2 = TypedValue2("COMPLETING_WAITING_CHILDREN")
    val completingRetrySymbol: TypedValue2 = TypedValue2("COMPLETING_RETRY")
    val tooLateToCancelSymbol: TypedValue2 = TypedValue2("TOO_LATE_TO_CANCEL")
    val sealedSymbol: TypedValue2 = TypedValue2("SEALED")
    val booleanFalse: BooleanMarker = BooleanMarker(false)
    val booleanTrue: BooleanMarker = BooleanMarker(true)
    val nullSymbol: TypedValue2 = TypedValue2("NULL")
    val noDecisionSymbol: TypedValue2 = TypedValue2("NO_DECISION")
    val conditionFalseSymbol: TypedValue2 = TypedValue2("CONDITION_FALSE")

    /**
     * Sends every channel element to the collector in order. Each emit suspends until the
     * collector has handled the value, so the channel is read no faster than the collector
     * consumes it.
     */
    suspend fun <T> collectChannel(
        collector: FlowCollector<T>,
        channel: ReceiveChannel<T>,
        consume: Boolean
    ) {
        // 已失败的 collector 不再接收任何值
        if (collector is FailedCollector) {
            // Throws the failure already stored in the collector, so no element is taken from the
            // channel in that case.
            throw collector.e
        }
        // 出错时按 consume 取消 channel 后重新抛出；正常结束时再关闭 channel
        try {
            // 获取 channel 的迭代器
            val iterator = channel.iterator()

            // 循环拉取和发射值
            while (iterator.hasNext()) {
                // hasNext suspends until an element arrives or the channel closes. A channel
                // closed with a cause makes hasNext throw that cause, which reaches the catch
                // below.
                val value = iterator.next()
                collector.emit(value)
            }

        } catch (th: Throwable) {
            if (consume) {
                // 将异常包装为 CancellationException (如果它还不是)
                val cause = th as? java.util.concurrent.CancellationException
                    ?: java.util.concurrent.CancellationException(
                        "Channel was consumed, consumer had failed"
                    ).apply { initCause(th) }
                // Cancellation is passed as a CancellationException that has the original failure
                // as its cause. The original throwable, not the wrapper, is what the caller sees.
                channel.cancel(cause) // 取消 channel
            }
            throw th // 重新抛出原始异常

        }
        // 正常完成后，如果指定了 consume，则关闭 channel
        if (consume) {
            // Runs only after the loop ends because the channel closed normally. With consume
            // false, the channel is left untouched for other receivers.
            channel.cancel(null)
        }
    }

    /**
     * Missing keys and read errors both yield "", so an empty result does not show whether the key
     * existed.
     */
    @JvmStatic fun optJsonString(jsonObject: JSONObject, key: String): String {
        try {
            if (jsonObject.has(key)) {
                return jsonObject.getString(key)
            }
        } catch (th: Throwable) {
            logSystemAppsWarning("JsonKit", "get json string error" + th)
        }
        return ""
    }

    /**
     * Kotlin's lazy() with no mode argument is synchronized, so the initializer runs at most once
     * even when threads race on the first access.
     */
    @JvmStatic fun <T> createLazy(initializer: () -> T): Lazy<T> {
        return lazy(initializer)
    }

    /**
     * Turns an expected entry count into a capacity that keeps that many entries under a 0.75 load
     * factor. For example, 3 gives (3/0.75+1)=5 and 12 gives 17. Counts below 3 just get 1 added,
     * and negative counts are returned unchanged. From 1073741824 (2^30) upward the result is
     * clamped to Int.MAX_VALUE.
     */
    fun roundCapacity(capacity: Int): Int {

        if(capacity < 0){
            return capacity
        }
        else if (capacity < 3) {
            return capacity + 1
        }
        else if (capacity < 1073741824) {
            return (capacity / 0.75f + 1.0f).toInt()
        }
        else return Int.MAX_VALUE
    }

    /**
     * Turns a boxed Result value held as Any? back into a Result. A Failure box becomes
     * Result.failure carrying its exception. Any other value, including null, becomes a success
     * wrapping that value.
     */
    fun unwrapResult(`object` : Any?) : Result<Any?> {
        return if (`object` is ResultFailure) Result.failure(`object`.exception) else Result.success(`object`)
    }

    // 窗口全屏标志位 (WindowManager.LayoutParams.FLAG_FULLSCREEN)
    private const val WINDOW_FLAG_FULLSCREEN = 0x00000400

    /**
     * 设置或清除 Window 的全屏标志位。
     * @param activity 目标 Activity
     * @param set 是否设置全屏标志
     */

    fun setFullscreenFlag(activity: Activity?, set: Boolean) {
        // A null activity or a window without attributes makes the call a no-op. Only the
        // fullscreen bit changes, and every other flag is kept by or-ing or and-ing with its
        // inverse.
        val lpVar: WindowManager.LayoutParams? = activity?.getWindow()?.getAttributes()
        if (lpVar != null ) {
            lpVar.flags = if (set) (lpVar.flags or WINDOW_FLAG_FULLSCREEN) else (lpVar.flags and WINDOW_FLAG_FULLSCREEN.inv())
            // Writing the attributes back with setAttributes is what applies the change to the
            // window. Changing the flags on the fetched LayoutParams alone does not.
            activity?.getWindow()?.setAttributes(lpVar)
        }
    }

    /**
     * Follows okhttp's Dns contract: return the addresses or throw UnknownHostException. An
     * UnknownHostException from getAllByName passes through unchanged. Each size branch returns a
     * new list built from the address array.
     */
    override fun lookup(str: String): List<InetAddress> {
        try {
            val allByName = InetAddress.getAllByName(str)
            return when (allByName.size) {
                0 -> emptyList()
                1 -> listOf(allByName[0])
                else -> ArrayList(allByName.asList())
            }
        } catch (e: NullPointerException) {
            // A NullPointerException from the platform resolver is turned into
            // UnknownHostException with the NPE as its cause, so callers only need to handle the
            // exception type okhttp expects.
            val unknownHostException = UnknownHostException("Broken system behaviour for dns lookup of $str")
            unknownHostException.initCause(e)
            throw unknownHostException
        }
    }

}

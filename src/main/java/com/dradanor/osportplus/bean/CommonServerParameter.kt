/*
 * Holds device and app identifiers and flattens them into a string map through getValueMap, which
 * re-reads Bluetooth, language, package and version code on every call.
 */
package com.dradanor.osportplus.bean

import com.dradanor.osportplus.utils.KUtils
import com.dradanor.osportplus.utils.UIUtils
import com.dradanor.osportplus.utils.Utils
import java.util.Locale

data class CommonServerParameter(
    var androidId: String = "", //系统ID
    var phoneModel: String = "", //手机型号
    var phoneOsVersion: String = "", //系统版本号
    var btAddress: String = "", //蓝牙地址
    var btdevice: String = "",  //蓝牙名称
    var fiId:String = "",   //手机标识ID
    var clientType:String = "1"   //1安卓2IOS

){

    /**
     * Overwrites the btAddress field as a side effect; "aa:bb:cc" becomes "AABBCC". Requires
     * UIUtils.getDeviceAddress() to be non-null, or !! throws.
     */
    fun getBtAddress2(): String {
        btAddress = UIUtils.getDeviceAddress()!!.replace(":", "")
            .uppercase(Locale.ROOT) //Bluetooth address without ":"
        return btAddress
    }

    fun getBtDevice(): String {
        val deviceName = UIUtils.getDeviceName()
        // Strips all whitespace after uppercasing, so "My Watch 2" becomes "MYWATCH2"; null gives
        // "".
        btdevice = if (deviceName==null)"" else deviceName.uppercase(Locale.ROOT).replace("\\s".toRegex(), "")
        return btdevice
    }

    fun getLang(): String {
        var reLang = "en"
        // split always yields at least one element, so "zh_CN" gives "zh" and a string without "_"
        // is returned whole.
        val s = KUtils.getLanguageStr().split("_")
        if (s.isNotEmpty())
            reLang = s[0]
        return reLang
    }

    /**
     * The Bluetooth fields are refreshed in place while the map is built.
     */
    public fun getValueMap():HashMap<String,String>{
        val params2 = HashMap<String, String>()
        params2["UUID"] = androidId
        params2["phoneModel"] = phoneModel
        params2["phoneOSVersion"] = phoneOsVersion
        params2["btaddress"] = getBtAddress2()
        params2["btdevice"] = getBtDevice()
        params2["FIID"] = fiId
        params2["lang"] = getLang()
        params2["clientType"] = clientType
        params2["apppkg"] =  Utils.getPackageName(UIUtils.getContext())
        params2["appver"] = Utils.getVersionCode(UIUtils.getContext()).toString()
        return params2
    }




}

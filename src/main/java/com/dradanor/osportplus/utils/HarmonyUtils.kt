package com.dradanor.osportplus.utils

/**
 * Tells Huawei HarmonyOS from Android, which reports itself as Android to apps.
 */
object HarmonyUtils {

    fun isHarmonyOs(): Boolean {
        return try {
            // Reflection, because the class exists only on Huawei builds. Any failure, including
            // its absence, reads as not HarmonyOS.
            val buildEx = Class.forName("com.huawei.system.BuildEx")
            "harmony".equals(buildEx.getMethod("getOsBrand").invoke(buildEx) as String?, ignoreCase = true)
        } catch (e: Exception) {
            false
        }
    }

    /** HarmonyOS version from the system property hw_sc.build.platform.version, "" when absent. */
    fun getHarmonyVersion(): String {
        return try {
            val systemProperties = Class.forName("android.os.SystemProperties")
            // Static hidden method, hence the null receiver. An unset property reads as "".
            systemProperties.getMethod("get", String::class.java).invoke(null, "hw_sc.build.platform.version") as String
        } catch (e: Exception) {
            ""
        }
    }
}

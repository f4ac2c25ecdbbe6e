/*
 * Maps Android package names to integer app-type codes and answers yes-or-no questions about a
 * package from those codes. Every query except the music check goes through getAppType, which does
 * one exact lookup in a static map and falls back to TYPE_NONE. The call and SMS checks then
 * compare that result with the two named codes. The music check alone ignores the map and looks
 * only at the text of the name.
 */
package com.obvelio.fundo;

import java.util.HashMap;
import java.util.Map;

public class AppTypes {
    /**
     * Returned for a null name or for any name not in the map, so it never collides with a real
     * code, since all of those are zero or above.
     */
    public final static int TYPE_NONE = -1;

    public final static int TYPE_CALL = 0;
    public final static int TYPE_SMS = 1;

    public final static int TYPE_OTHER = 10;
    /**
     * Filled once by an anonymous HashMap subclass's initializer; several package names share one
     * code, and codes other than call and SMS are bare numbers with no named constant.
     */
    public final static Map<String, Integer> APP_TYPES = new HashMap<String, Integer>(){{
        put("com.android.incallui", TYPE_CALL);
        put("com.android.dialer", TYPE_CALL);
        put("com.android.mms", TYPE_SMS);
        put("cn.nubia.mms", TYPE_SMS); // nu bi ya
        put("com.samsung.android.messaging", TYPE_SMS); // samsung

        put("com.tencent.mobileqq", 2);
        put("com.tencent.mm", 3);
        put("com.facebook.katana", 4); // fb
        put("com.facebook.lite", 4); // fb lite
        put("com.facebook.orca", 5); // fb messenger
        put("com.facebook.mlite", 5); // fb messenger lite
        put("com.twitter.android", 6); // twitter
        put("com.twitter.android.lite", 6); // twitter lite

        put("com.whatsapp", 7);
        put("com.whatsapp.w4b", 7);
        put("com.instagram.android", 8);

        put("com.linkedin.android", 9);
        put("com.viber.voip", 17);
        put("jp.naver.line.android", 18);
        put("com.skype.raider", 19);
        put("com.skype.rover", 19); // skype beta
        put("com.skype.insiders", 19);
        put("com.microsoft.office.lync15", 19);// skype business
        put("com.snapchat.android", 20);
        put("com.microsoft.office.outlook", 21);

        put("com.google.android.gm", 22); // gmail
        put("com.google.android.gm.lite", 22); // gmail

        put("com.vkontakte.android", 24);
        put("ru.yandex.mail", 25);
        put("ru.yandex.disk", 25);

        put("com.canyon.fit", 26);
        put("com.woyunsoft.yxd", 27);

        put("com.kakao.talk", 28);
    }};



    /**
     * Matching is exact and case-sensitive, so a package missing from the map yields -1, even if
     * it is a near variant of a listed one.
     */
    public static int getAppType(String packageName) {
        if (packageName == null)
            return TYPE_NONE;

        Integer type = APP_TYPES.get(packageName);
        return type != null ? type : TYPE_NONE;
    }

    public static boolean isCallApp(String packageName) {
        return getAppType(packageName) == TYPE_CALL;
    }

    public static boolean isSmsApp(String packageName) {
        return getAppType(packageName) == TYPE_SMS;
    }

    public static boolean isCallOrSmsApp(String packageName) {
        int type = getAppType(packageName);
        return type == TYPE_CALL || type == TYPE_SMS;
    }

    public static boolean isMusicApp(String packageName) {
        // A case-sensitive substring test, so "com.example.music.player" counts but
        // "com.example.MusicBox" does not.
        return packageName != null && packageName.contains("music");
    }

}

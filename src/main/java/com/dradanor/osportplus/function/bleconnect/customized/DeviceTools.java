/*
 * Builds the list of selectable wearable device entries for whichever app build is running, keyed
 * on the Android package name read from UIUtils.getContext(). getDevice switches on that package
 * name and, per case, appends DeviceType objects made by the private factory methods below, so the
 * list order is the order of the add calls. Each factory wraps a display name, a mipmap drawable
 * id and an int code in a new DeviceType. Single-argument overloads supply a fixed default
 * drawable, two-argument overloads take the caller's, and both overloads of one factory pass the
 * same code. No state is kept between calls: every call builds a fresh list.
 */
package com.dradanor.osportplus.function.bleconnect.customized;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.DeviceType;
import com.dradanor.osportplus.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Static-only helper with no instance state; every member except isORunning and getDevice is
 * private, so callers reach only those two queries.
 */
public class DeviceTools {
    private static final String TAG = "DeviceTools";

    /**
     * Returns true only when the current package name exactly equals one of three hard-coded
     * application ids. String.equals is case-sensitive, so any other id, including a suffixed
     * variant id, returns false. The package name is fetched again for each comparison, up to
     * three times.
     */
    public static boolean isORunning() {
        return UIUtils.getContext().getPackageName().equals("com.dradanor.osportplus") || UIUtils.getContext().getPackageName().equals("com.thinkrace.oplay_watch") || UIUtils.getContext().getPackageName().equals("com.fozento.zswatch");
    }

    /**
     * Returns a new mutable ArrayList that the caller may change freely. For a package name with
     * no matching case, the default branch leaves it empty, so callers must handle a zero-length
     * list. Nothing prevents two entries with the same name or code, as several cases below show.
     */
    public static List<DeviceType> getDevice(){
        List<DeviceType> deviceTypes = new ArrayList<>();
        // A String switch matches by equals after hashing, so the match is exact and
        // case-sensitive. Each case must end in break, or the entries of the following case would
        // be appended as well.
        switch (UIUtils.getContext().getPackageName()){

            case "com.volkano.trojanhealth":
                // A single entry: the one-argument getSB1003H fills in R.mipmap.device_sb1003h and
                // code 1003.
                deviceTypes.add(getSB1003H("EVOLVE"));
                break;
            case "com.dradanor.osport":
                // Both entries pass an empty name. Traced, getSW1304H("") gives DeviceType("",
                // R.mipmap.device_sw1304h, 1000), and getSW1306H("") gives the same with
                // R.mipmap.device_sw1306h.
                deviceTypes.add(getSW1304H(""));
                deviceTypes.add(getSW1306H(""));
                break;
            case "com.dradanor.fitness4kids":
                deviceTypes.add(getSB1003H("Series 01 HR"));
                break;
            case "com.volkano.active"://VK
                // Codes differ by factory, so one case can mix several: getSW1305H gives 1000,
                // getSB1012H gives 1006 and getSB1003H gives 1003.
                deviceTypes.add(getSW1305H("VK-5067"));
                deviceTypes.add(getSW1311H("VK-5069"));
                deviceTypes.add(getSB1024H("VK-5066"));
                deviceTypes.add(getSB1027H("VK-5070"));
                deviceTypes.add(getSB1030H("VK-5064"));
                deviceTypes.add(getSB1012H("VK-5068"));
                deviceTypes.add(getSB1003H("VK-5065"));
                // getSB1327HZ has no default icon, so each call passes its own drawable. The two
                // calls in this case differ only in name and icon, and both give code 1003.
                deviceTypes.add(getSB1327HZ("VK-5071",R.mipmap.device_vk_1312hz));
                deviceTypes.add(getSB1326HZ("VK-5072"));
                deviceTypes.add(getSB1327HZ("VK-5073",R.mipmap.device_vk_1327hz));

                // The first and third entries reuse factories called earlier in this case, now
                // with explicit icons. getSW1314HN gives code 1003, unlike getSW1314H, which gives
                // 1007.
                deviceTypes.add(getSB1003H("Excel 2",R.mipmap.device_vk_5064));
                deviceTypes.add(getSW1314HN("Alpha Plus",R.mipmap.device_vk_5067));
                deviceTypes.add(getSB1012H("Quest 2",R.mipmap.device_vk_5068));
                break;
            case "com.dradanor.gojiactive":
                // The one-argument getSB1324H falls back to R.mipmap.device_denver_sb1324. The
                // next entry passes its own drawable because getSB1005H exists only in the
                // two-argument form.
                deviceTypes.add(getSB1324H(""));
                deviceTypes.add(getSB1005H("",R.mipmap.device_goji_sb1005h));
                break;
            case "com.dradanor.blaupunktcoach":

                // The last three entries pass explicit icons because getSB1323H, getSB1332H and
                // getSB1425H exist only in two-argument form. getSB1425H gives code 1011; the
                // others in this case give 1000 or 1003.
                deviceTypes.add(getSW1304H("BLP5600"));
                deviceTypes.add(getSB1003H("BLP1590WA"));
                deviceTypes.add(getSB1001H("BLP5100"));
                deviceTypes.add(getSB1323H("BLP5350",R.mipmap.device_sb1323));
                deviceTypes.add(getSB1332H("BLP5250",R.mipmap.device_sb1332h));
                deviceTypes.add(getSB1425H("BLP5260",R.mipmap.device_sb1425h));
                break;
            case "com.pactinfo.weeplug":

                // The first and third entries share one display name but come from different
                // factories, so they differ in icon and code: 1000 from getSW1304H and 1003 from
                // getSW1104H.
                deviceTypes.add(getSW1304H("EXPLORER"));
                deviceTypes.add(getSW1306H("SMFIT"));
                deviceTypes.add(getSW1104H("EXPLORER"));
                break;
            case "com.dradanor.xwatch4":

                deviceTypes.add(getSW1304H("SW1304H"));
                break;
            case "com.honnete.taacsmaart":

                deviceTypes.add(getSB1024H("SB1024H"));
                break;
            case "com.mitone.active":

                deviceTypes.add(getSB1016H("MITAT01"));
                break;
            case "com.sncoia.qilive.watch2":
                // getSW1605H gives code 1002, while the separate getSW1605DH factory gives 1001,
                // so the choice of factory decides the code, not just the icon.
                deviceTypes.add(getSW1306H("Q.4223"));
                deviceTypes.add(getSB1017H("Q.4057"));
                deviceTypes.add(getSW1605H("Q.4886",R.mipmap.device_sw1605auchan));
                break;
            case "com.tesmed.tesfit":

                // The one-argument getSB1424h supplies R.mipmap.device_1424h and code 1011.
                deviceTypes.add(getSB1424h("Tesmed Fit 2.0"));
                break;
            case "com.noblex.noblexsw":
                // getSW1603H gives code 1001 and getSW1304H gives 1000, so this list holds two
                // codes.
                deviceTypes.add(getSW1603H("SW520s"));
                deviceTypes.add(getSW1304H("SW330c"));
                break;
            case "com.intersales.denverbfh14":
                deviceTypes.add(getSB1017H("BFH-14"));
                break;
            case "com.intersales.denversw450"://SW-450
                // Like the single-entry cases around it, this uses the factory's default drawable;
                // getSW1306H and getSW1304H both give code 1000.
                deviceTypes.add(getSW1306H("Denver SW-450"));
                break;
            case "com.intersales.denversw500"://SW-500
                deviceTypes.add(getSW1304H("Denver SW-500"));
                break;



            case "com.abyxfit.abyxfitrun":
                // getSW1312H exists only with an icon argument and gives code 1003, unlike
                // getSW1314H and getSW1315H, which give 1007.
                deviceTypes.add(getSW1312H("ABYX FIT TOUCH GPS",R.mipmap.device_sw1312h));
                break;
            case "com.dasq.tigersmartapp":
                // This case has the same three names, icons and codes as a case further down, so
                // those two app ids get identical lists. An edit to one case is not carried over
                // to the other.
                deviceTypes.add(getSB1016H("SAT90", R.mipmap.device_lidl_sb1016h));
                deviceTypes.add(getSB1032H("SFW220", R.mipmap.device_lidl_sb1032h));
                deviceTypes.add(getSB1315HN("SSG500",R.mipmap.device_sw1315hn_ble));

                break;
            case "com.intersales.denversmartlife"://Denver
                // At nineteen entries, this is the longest list here. Three of its names also
                // appear in single-entry cases above and come from the same factories, so those
                // entries are identical.
                deviceTypes.add(getSW1304H("Denver SW-500"));
                deviceTypes.add(getSW1306H("Denver SW-450"));
                deviceTypes.add(getSB1029H("Denver SW-160"));

                deviceTypes.add(getSB1325H("Denver SW-161",R.mipmap.device_denver_sb1325h));
                deviceTypes.add(getSB1425H("Denver SW-163",R.mipmap.device_denver_sb1425));

                deviceTypes.add(getSB1017H("Denver BFH-14"));
                deviceTypes.add(getSB1002H("Denver BFH-150",R.mipmap.device_denver_sb1002h));
                deviceTypes.add(getSB1324H("Denver SW-175",R.mipmap.device_denver_sb1324));
                deviceTypes.add(getSW1312H("Denver SW-180",R.mipmap.device_denver_sw1312h));
                deviceTypes.add(getSB1003H("Denver BFH-240"));
                deviceTypes.add(getSB1014H("Denver BFH-250"));
                deviceTypes.add(getSB1012H("Denver BFG-550"));
                deviceTypes.add(getSW1314H("Denver SW-660",R.mipmap.device_denver_sw1314));
                deviceTypes.add(getSB1035H("Denver BFH-260",R.mipmap.device_denver_sb1035));
                deviceTypes.add(getSB1027H("Denver SW-460",R.mipmap.device_denver_sb1027));
                deviceTypes.add(getSW1315H("Denver SW-510",R.mipmap.device_sw1315));
                // getSB1012H appears twice in this case, once with its default drawable and once
                // with an explicit one; both give code 1006.
                deviceTypes.add(getSB1012H("Denver BFG-551",R.mipmap.device_denver_sb1012h));

                // getSB1003HT and getSB1021HT differ from getSB1003H and getSB1021H only in their
                // fixed drawables; the code stays 1003.
                deviceTypes.add(getSB1003HT("Denver BFH-242"));
                deviceTypes.add(getSB1021HT("Denver BFH-19"));

                break;

            case "com.dradanor.orunningsw":
                // These entries call the DeviceType constructor directly instead of a factory. The
                // literal codes 1003 and 1000 match what getSB1024H and getSW1306H give, so a code
                // changed in a factory is not reflected here.
                deviceTypes.add(new DeviceType("SW101", R.mipmap.device_sb1024h_osw, 1003));
                deviceTypes.add(new DeviceType("SW102", R.mipmap.device_sb1029h_r45, 1003));
                deviceTypes.add(new DeviceType("SW301",R.mipmap.device_sw1305h_osw,1000));
                deviceTypes.add(new DeviceType("SW201", R.mipmap.device_sw1306h_osw, 1000));
                break;
            case "com.benda.fitpro":
                // All three entries use explicit icons. getSB1324H is called twice with different
                // drawables, so both of those entries carry code 1003.
                deviceTypes.add(getSB1027H("R2",R.mipmap.device_fitpro_sb1027h));
                deviceTypes.add(getSB1324H("S2",R.mipmap.device_fitpro_sb1324h));
                deviceTypes.add(getSB1324H("G2",R.mipmap.device_fitpro_sw1315hn));
                break;
            case "com.crossbeats.xplore":
                deviceTypes.add(getSB1424h("CB-IGNITE"));
                break;
            case "com.dradanor.vict":
                // Five entries across three codes: 1000 from getSW1302H, getSW1306H and
                // getSW1304H, 1002 from getSW1202H, and 1003 from getSB1019H.
                deviceTypes.add(getSW1302H("victurio"));
                deviceTypes.add(getSW1202H("VicHer"));
                deviceTypes.add(getSB1019H("VicFit HR"));
                deviceTypes.add(getSW1306H("Vicsmart"));
                deviceTypes.add(getSW1304H("VicSport"));
                break;
            case "com.dradanor.reflexactive":
                // getSB1010, getSB1009 and getSB1008 have no H suffix and exist only with an icon
                // argument. All five entries in this case give code 1003.
                deviceTypes.add(getSB1003H("Series 01",R.mipmap.device_reflex_sb1003));
                deviceTypes.add(getSB1010("Series 02",R.mipmap.device_reflex_sb1010));
                deviceTypes.add(getSB1009("Series 03",R.mipmap.device_reflex_sb1009));
                deviceTypes.add(getSB1008("Series 04",R.mipmap.device_reflex_sb1008));
                deviceTypes.add(getSB1327H("Series 05",R.mipmap.device_reflex_sb1327hz));
                break;
            case "com.dradanor.everisapp":
                deviceTypes.add(getSW1304H("E4001"));
                deviceTypes.add(getSB1024H("E4002"));
                deviceTypes.add(getSB1019H("E4003"));
                deviceTypes.add(getSB1002H("E4004",R.mipmap.device_life_sb1002h));
                break;
            case "com.dradanor.dofit":

                deviceTypes.add(getSB1018H("DoFitSp"));
                break;
            case "com.dradanor.bfitgame":
                deviceTypes.add(getSB1017H("Sport2.0"));
                deviceTypes.add(getSB1015H("Move3.0"));
                break;

            case "com.dradanor.avonsmart":

                deviceTypes.add(getSB1003H("NIKO"));
                deviceTypes.add(getSB1327H("KIAH",R.mipmap.device_select_sb1327h));
                deviceTypes.add(getSB1332H("SKYE",R.mipmap.device_sb1332h));
                break;
            case "com.dradanor.forever":

                // Seven entries: getSW1105H gives 1004, getSB1424h and getSB1321H give 1011, and
                // the rest give 1003 or 1000.
                deviceTypes.add(getSB1324H("SW-300",R.mipmap.device_forever_sb1324h));
                deviceTypes.add(getSB1323H("SB-320",R.mipmap.device_forever_sb1323h));
                deviceTypes.add(getSW1304H("SW-500"));
                deviceTypes.add(getSW1105H("SW-600"));
                deviceTypes.add(getSB1006H("SB-130",R.mipmap.device_forever_1006));
                deviceTypes.add(getSB1424h("SW-310",R.mipmap.device_forever_1424h));
                deviceTypes.add(getSB1321H("SB-330",R.mipmap.device_forever_sb1321h));
                break;
            case "com.dradanor.silvercrest":

                deviceTypes.add(getSB1016H("SAT90",R.mipmap.device_lidl_sb1016h));
                deviceTypes.add(getSB1032H("SFW220",R.mipmap.device_lidl_sb1032h));
                deviceTypes.add(getSB1315HN("SSG500",R.mipmap.device_sw1315hn_ble));
                break;
            case "com.dradanor.triaclelife":
                // getSB1002H is called twice with different drawables, so those two entries share
                // code 1003 but differ in name and picture.
                deviceTypes.add(getSW1315H("TRISPW235BK",R.mipmap.device_life_sw1315h));
                deviceTypes.add(getSB1016H("TRIAT111"));
                deviceTypes.add(getSB1002H("TRIAT102",R.mipmap.device_tlife_sb1002h));
                deviceTypes.add(getSB1002H("TRIAT103",R.mipmap.device_life_sb1002h));
                deviceTypes.add(getSB1022HT("TRIAT112",R.mipmap.device_sb1022ht));

                break;

            case "com.dradanor.lenovo":
                deviceTypes.add(getSB1024H("HW10"));
                break;
            case "com.dradanor.radleylondon":
                deviceTypes.add(getSB1003H("Radley London 01 HR"));
                deviceTypes.add(getSB1009("Radley London 03",R.mipmap.device_select_1009rl));
                break;
            case "com.dradanor.ameliaaustin":
                deviceTypes.add(getSB1009("Series 03",R.mipmap.device_series_sb1009));
                break;
            case "com.dradanor.app10orfit":
                deviceTypes.add(getSW1311H("Cosmos",R.mipmap.device_sw1311h_10orfit));
                deviceTypes.add(getSB1017H("Move",R.mipmap.device_sb1017h_10orfit));
                deviceTypes.add(getSB1034H("Move +",R.mipmap.device_sb1034h_10orfit));
                break;
            case "com.seculus.smart":
                // Each entry supplies its own drawable, so no factory default is used. The codes
                // here are 1000, 1002, 1007 and 1003.
                deviceTypes.add(getSW1304H("SS79000",R.mipmap.watch_ss79000));
                deviceTypes.add(getSW1306H("SS79001",R.mipmap.watch_ss79001));
                deviceTypes.add(getSW1305H("SS79002",R.mipmap.watch_ss79002));
                deviceTypes.add(getSW1204H("SS79003",R.mipmap.watch_ss79003));
                deviceTypes.add(getSW1315H("SS79004",R.mipmap.device_ss_sw1315h));
                deviceTypes.add(getSB1027H("SS79005",R.mipmap.device_ss_sb1027h));
                deviceTypes.add(getSB1034H("SS79006",R.mipmap.device_ss_sb1034h));
                break;
            case "br.com.multilaser.swatrio":
                // All eight entries have empty names, so they differ only by icon and code.
                // getSB1046H appears twice with different drawables, both code 1009, and
                // getSB1312H gives 1011.
                deviceTypes.add(getSB1003H("",R.mipmap.device_sa_sb1003h));
                deviceTypes.add(getSW1104H("",R.mipmap.device_sa_sw1104h));
                deviceTypes.add(getSB1324H("",R.mipmap.device_swatrio_sb1324));
                deviceTypes.add(getSB1034H("",R.mipmap.device_swatrio_sb1034h));
                deviceTypes.add(getSB1046H("",R.mipmap.device_swatiro_sb1046h));
                deviceTypes.add(getSB1046H("",R.mipmap.device_sb1046h));
                deviceTypes.add(getSW1605H("",R.mipmap.device_sw1605dh));
                deviceTypes.add(getSB1312H("",R.mipmap.device_sb1321h));
                break;

            case "com.stflatam.stfkronos": //stf
                // getSB1323H appears twice with different names and drawables. In this case
                // getSB1046H gives code 1009 and getSW1314HN gives 1003.
                deviceTypes.add(getSB1002H("STF Lite"));
                deviceTypes.add(getSB1029H("STF Kronos urban",R.mipmap.device_select_sb1029h));
                deviceTypes.add(getSB1323H("STF Kronos Sport",R.mipmap.device_select_sb1323h));
                deviceTypes.add(getSB1003H("STF Lite 2",R.mipmap.device_stf_sb1003));
                deviceTypes.add(getSB1046H("SB1046H",R.mipmap.device_stf_sb1046h));
                deviceTypes.add(getSW1314HN("KRONOS X Plus",R.mipmap.device_stf1_sw1314hn));
                deviceTypes.add(getSB1323H("STF Kronos Sport 2",R.mipmap.device_stf_sb1323h));
                break;
            case "com.motusxd.motussport":
                // The one-argument getSW1314H uses R.mipmap.device_sw1314h and code 1007.
                deviceTypes.add(getSW1314H("Motus Amoled"));
                break;
            default:
                break;
        }
        // The list is returned as built, with no sorting or de-duplication.
        return deviceTypes;
    }



    /**
     * Each factory below returns a new DeviceType holding a display name, a mipmap drawable id and
     * a fixed int code. The code depends only on which factory is called, never on the name or
     * icon passed in.
     */
    private static DeviceType getSB1315HN(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }
    private static DeviceType getSB1340H(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }

    /**
     * One-argument overloads fix the drawable: getSB1324H("x") gives DeviceType("x",
     * R.mipmap.device_denver_sb1324, 1003), the same code as the two-argument overload.
     */
    private static DeviceType getSB1324H(String name) {
        return new DeviceType(name, R.mipmap.device_denver_sb1324, 1003);
    }
    private static DeviceType getSB1324H(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }


    private static DeviceType getSB1325H(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType getSB1327H(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }


    /**
     * getSB1008, getSB1009 and getSB1010 all give 1003 and have no default-drawable form.
     */
    private static DeviceType getSB1008(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType getSB1009(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType getSB1010(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }


    private static DeviceType getSB1323H(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType getSB1029H(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }
    /**
     * Gives code 1007, the same as getSW1315H; the one-argument overload further down also gives
     * 1007.
     */
    private static DeviceType getSW1314H(String name,int icon) {
        return new DeviceType(name, icon, 1007);
    }

    /**
     * Gives code 1006 instead of the 1003 that most SB factories use; getSB1040H also gives 1006.
     */
    private static DeviceType getSB1012H(String name,int icon) {
        return new DeviceType(name, icon, 1006);
    }

    private static DeviceType getSB1003H(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }
    /**
     * Gives 1003, unlike getSW1314H, which gives 1007, so switching between the two changes the
     * code as well as the icon.
     */
    private static DeviceType getSW1314HN(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }

    /**
     * Both getSB1424h overloads give 1011, a code shared with getSB1321H, getSB1425H and
     * getSB1312H.
     */
    private static DeviceType getSB1424h(String name) {
        return new DeviceType(name, R.mipmap.device_1424h, 1011);
    }
    private static DeviceType getSB1424h(String name,int icon) {
        return new DeviceType(name, icon, 1011);
    }

    private static DeviceType getSB1321H(String name,int icon) {
        return new DeviceType(name, icon, 1011);
    }

    private static DeviceType getSB1005H(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }

    /**
     * getSW1304H, getSW1306H and getSW1305H give 1000 in both forms.
     */
    private static DeviceType getSW1304H(String name,int icon) {
        return new DeviceType(name, icon, 1000);
    }
    private static DeviceType getSW1306H(String name,int icon) {
        return new DeviceType(name, icon, 1000);
    }
    private static DeviceType getSW1305H(String name,int icon) {
        return new DeviceType(name, icon, 1000);
    }
    /**
     * getSW1204H gives 1002 in both overloads, matching getSW1202H and getSW1605H.
     */
    private static DeviceType getSW1204H(String name,int icon) {
        return new DeviceType(name, icon, 1002);
    }

    private static DeviceType getSW1315H(String name,int icon) {
        return new DeviceType(name, icon, 1007);
    }
    private static DeviceType getSB1027H(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType getSB1034H(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType getSB1425H(String name,int icon) {
        return new DeviceType(name, icon, 1011);
    }

    private static DeviceType getSB1332H(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }
    private static DeviceType getSW1312H(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType getSW1605H(String name,int icon) {
        return new DeviceType(name, icon, 1002);
    }

    private static DeviceType getSB1312H(String name,int icon) {
        return new DeviceType(name, icon, 1011);
    }
    /**
     * getSB1046H is the only factory that gives code 1009.
     */
    private static DeviceType getSB1046H(String name) {
        return new DeviceType(name, R.mipmap.device_sb1046h, 1009);
    }
    private static DeviceType getSB1046H(String name,int icon) {
        return new DeviceType(name, icon, 1009);
    }

    /**
     * This default-icon form of getSB1012H gives code 1006, matching the icon-taking overload
     * above.
     */
    private static DeviceType getSB1012H(String name) {
        return new DeviceType(name, R.mipmap.device_sb1012h, 1006);
    }
    private static DeviceType getSW1104H(String name) {
        return new DeviceType(name, R.mipmap.device_sw1104h, 1003);
    }
    private static DeviceType getSW1104H(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }

    /**
     * getSW1105H exists only in this form and is the only factory that gives code 1004.
     */
    private static DeviceType getSW1105H(String name) {
        return new DeviceType(name, R.mipmap.device_sw1105h, 1004);
    }
    private static DeviceType getSB1006H(String name) {
        return new DeviceType(name, R.mipmap.device_sb1006h, 1003);
    }
    private static DeviceType getSB1006H(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType getSW1304H(String name) {
        return new DeviceType(name, R.mipmap.device_sw1304h, 1000);
    }

    private static DeviceType getSW1305H(String name) {
        return new DeviceType(name, R.mipmap.device_sw1305h, 1000);
    }
    private static DeviceType getSW1311H(String name) {
        return new DeviceType(name, R.mipmap.device_sw1311h, 1003);
    }
    private static DeviceType getSW1311H(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType getSW1315H(String name) {
        return new DeviceType(name, R.mipmap.device_sw1315h, 1007);
    }
    private static DeviceType getSW1302H(String name) {
        return new DeviceType(name, R.mipmap.device_sw1302h, 1000);
    }
    private static DeviceType getSW1306H(String name) {
        return new DeviceType(name, R.mipmap.device_sw1306h, 1000);
    }
    private static DeviceType getSB1027H(String name) {
        return new DeviceType(name, R.mipmap.device_sb1027h, 1003);
    }
    private static DeviceType getSB1033H(String name) {
        return new DeviceType(name, R.mipmap.device_sb1033h, 1003);
    }
    private static DeviceType getSB1024H(String name) {
        return new DeviceType(name, R.mipmap.device_sb1024h, 1003);
    }
    private static DeviceType getSW1202H(String name) {
        return new DeviceType(name, R.mipmap.device_sw1202h, 1002);
    }
    /**
     * getSW1102H, getSW1603H, getSW1402 and getSW1605DH give code 1001.
     */
    private static DeviceType getSW1102H(String name) {
        return new DeviceType(name, R.mipmap.device_sw1102h, 1001);
    }
    private static DeviceType getSW1204H(String name) {
        return new DeviceType(name, R.mipmap.device_sw1204h, 1002);
    }
    private static DeviceType getSW1603H(String name) {
        return new DeviceType(name, R.mipmap.device_sw1603h, 1001);
    }
    private static DeviceType getSB1035H(String name) {
        return new DeviceType(name, R.mipmap.device_sb1035h, 1003);
    }

    private static DeviceType getSB1035H(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }
    private static DeviceType getSB1034H(String name) {
        return new DeviceType(name, R.mipmap.device_sb1034h, 1003);
    }
    private static DeviceType getSB1032H(String name) {
        return new DeviceType(name, R.mipmap.device_sb1032h, 1003);
    }
    private static DeviceType getSB1032H(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }
    private static DeviceType getSB1031H(String name) {
        return new DeviceType(name, R.mipmap.device_sb1031h, 1003);
    }
    private static DeviceType getSB1030H(String name) {
        return new DeviceType(name, R.mipmap.device_sb1030h , 1003);
    }
    private static DeviceType getSB1029H(String name) {
        return new DeviceType(name, R.mipmap.device_sb1029h , 1003);
    }
    private static DeviceType getSW1402(String name) {
        return new DeviceType(name, R.mipmap.device_sw1402 , 1001);
    }

    /**
     * getSW1605DH gives 1001 in both forms, whereas getSW1605H gives 1002.
     */
    private static DeviceType getSW1605DH(String name) {
        return new DeviceType(name, R.mipmap.device_sw1605dh , 1001);
    }
    private static DeviceType getSW1605DH(String name,int icon) {
        return new DeviceType(name, icon , 1001);
    }

    private static DeviceType getSB1018H(String name) {
        return new DeviceType(name, R.mipmap.device_sb1018h, 1003);
    }

    private static DeviceType getSB1017H(String name) {
        return new DeviceType(name, R.mipmap.device_sb1017h, 1003);
    }
    private static DeviceType getSB1017H(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType getSB1016H(String name) {
        return new DeviceType(name, R.mipmap.device_sb1016h, 1003);
    }
    private static DeviceType getSB1016H(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }


    private static DeviceType getSB1014H(String name) {
        return new DeviceType(name, R.mipmap.device_sb1014h, 1003);
    }
    private static DeviceType getSB1015H(String name) {
        return new DeviceType(name, R.mipmap.device_sb1015h, 1003);
    }




    private static DeviceType getSB1003H(String name) {
        return new DeviceType(name, R.mipmap.device_sb1003h, 1003);
    }
    private static DeviceType getSB1003HT(String name) {
        return new DeviceType(name, R.mipmap.device_denver_1003ht, 1003);
    }
    /**
     * getSB1326HZ has only this default-icon form, while getSB1327HZ below has only the
     * icon-taking form.
     */
    private static DeviceType getSB1326HZ(String name) {
        return new DeviceType(name, R.mipmap.device_vk_1326, 1003);
    }


    private static DeviceType getSB1327HZ(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType getSB1002H(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }

    private static DeviceType getSB1022HT(String name,int icon) {
        return new DeviceType(name, icon, 1003);
    }


    /**
     * Callers that omit the icon get R.mipmap.device_sb1002h, with the same code 1003 as the
     * icon-taking overload.
     */
    private static DeviceType getSB1002H(String name) {
        return new DeviceType(name, R.mipmap.device_sb1002h, 1003);
    }
    private static DeviceType getSB1001H(String name) {
        return new DeviceType(name, R.mipmap.device_sb1001h, 1003);
    }
    private static DeviceType getSB1019H(String name) {
        return new DeviceType(name, R.mipmap.device_sb1019h, 1003);
    }
    private static DeviceType getSB1020HOLD(String name) {
        return new DeviceType(name, R.mipmap.device_sb1020h_old, 1003);
    }


    private static DeviceType getSB1021H(String name) {
        return new DeviceType(name, R.mipmap.device_sb1021h, 1003);
    }

    private static DeviceType getSB1021HT(String name) {
        return new DeviceType(name, R.mipmap.device_denver_1021ht, 1003);
    }


    private static DeviceType getSB1040H(String name) {
        return new DeviceType(name, R.mipmap.device_sb1040h, 1006);
    }
    /**
     * Default form of getSW1314H; its code 1007 matches the icon-taking overload near the top of
     * the factory list.
     */
    private static DeviceType getSW1314H(String name) {
        return new DeviceType(name, R.mipmap.device_sw1314h, 1007);
    }




}

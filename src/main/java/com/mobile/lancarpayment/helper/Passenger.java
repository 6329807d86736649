/*
 * Keeps up to seven adult, seven child and seven baby passenger entries in one private
 * SharedPreferences file, each entry spread over its own fixed set of string keys plus one boolean
 * flag. Callers get an instance, usually through getInstance, and fill one numbered slot by
 * calling a savePassenger… method with six strings. A deletePassenger… method clears a slot, and
 * the isSave… and get… methods read it back. Save and delete methods stage their changes on the
 * single Editor built in the constructor and end with a synchronous commit, so a slot's values and
 * its flag reach storage in the same write. Getters read straight from the preferences and return
 * an empty string, or false for flags, when a key is absent.
 */
package com.mobile.lancarpayment.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds no passenger data in memory: every value lives in the preferences file, so two instances
 * opened on the same file name read the same committed data. The slot number is part of each
 * method name rather than a parameter, so code that picks a slot at run time has to branch to the
 * matching method itself.
 */
public class Passenger {

    /**
     * The Context passed to the constructor, used there to open the preferences file and then kept
     * for the life of the instance. When the instance comes from getInstance, it is the Context
     * from the first call.
     */
    private Context c;
    /**
     * One Editor obtained once in the constructor and reused by every save and delete method. Each
     * of those methods stages all of its puts and removes on it and then calls commit, which
     * writes everything staged so far.
     */
    private SharedPreferences.Editor editor;
    /**
     * The preferences every getter and isSave method reads from. It reflects only committed
     * changes, so values staged on the editor but not yet committed are not returned.
     */
    private SharedPreferences sharedPrefx;
    /**
     * Cache for getInstance; it stays null until the first getInstance call and is never reset, so
     * later calls in the same process get the same object.
     */
    private static Passenger mInstancex;

    /**
     * Adult slot 1 keys. The quoted strings, not the constant names, are what is stored on disk,
     * so changing a string leaves data already saved under the old text unreachable by the
     * getters.
     */
    private static final String IS_SAVE1 = "isSave1";
    private static final String ADULT_F_NAME1 = "adultFname1";
    private static final String ADULT_R_NAME1 = "adultRname1";
    private static final String ADULT_EMAIL1 = "adultEmail1";
    /**
     * The stored key text is the literal shown here; since getAdultHp1 and savePassengerAdult1
     * both go through this constant, they stay matched whatever the text is.
     */
    private static final String ADULT_HP1 = "adulHp1";
    private static final String ADULT_JNS1 = "adultJns1";
    private static final String ADULT_TITTLE1 = "adultTitle1";
    private static final String ADULT_TGL_LAHIR1 = "adultTglLahir1";

    /**
     * These three keys are never filled from method parameters: every adult save writes fixed
     * values into them, and the matching getters return those values.
     */
    private static final String ADULT_NO_PASSPORT1 = "adultNoPassport1";
    private static final String ADULT_NA1 = "adultNa1";
    private static final String ADULT_PASS_END1 = "adultPassEnd1";

    /**
     * Adult slot 2, built exactly like slot 1 with the suffix 2; the flag number equals the adult
     * slot number for slots 1 to 7.
     */
    private static final String IS_SAVE2 = "isSave2";
    private static final String ADULT_F_NAME2 = "adultFname2";
    private static final String ADULT_R_NAME2 = "adultRname2";
    private static final String ADULT_EMAIL2 = "adultEmail2";
    private static final String ADULT_HP2 = "adulHp2";
    private static final String ADULT_JNS2 = "adultJns2";
    private static final String ADULT_TITTLE2 = "adultTitle2";
    private static final String ADULT_TGL_LAHIR2 = "adultTglLahir2";

    private static final String ADULT_NO_PASSPORT2 = "adultNoPassport2";
    private static final String ADULT_NA2 = "adultNa2";
    private static final String ADULT_PASS_END2 = "adultPassEnd2";

    /**
     * Adult slot 3 keys, same layout; IS_SAVE3 is its flag.
     */
    private static final String IS_SAVE3 = "isSave3";
    private static final String ADULT_F_NAME3 = "adultFname3";
    private static final String ADULT_R_NAME3 = "adultRname3";
    private static final String ADULT_EMAIL3 = "adultEmail3";
    private static final String ADULT_HP3 = "adulHp3";
    private static final String ADULT_JNS3 = "adultJns3";
    private static final String ADULT_TITTLE3 = "adultTitle3";
    private static final String ADULT_TGL_LAHIR3 = "adultTglLahir3";

    private static final String ADULT_NO_PASSPORT3 = "adultNoPassport3";
    private static final String ADULT_NA3 = "adultNa3";
    private static final String ADULT_PASS_END3 = "adultPassEnd3";

    /**
     * Adult slot 4 keys; IS_SAVE4 marks whether savePassengerAdult4 was the last call to touch
     * this slot.
     */
    private static final String IS_SAVE4 = "isSave4";
    private static final String ADULT_F_NAME4 = "adultFname4";
    private static final String ADULT_R_NAME4 = "adultRname4";
    private static final String ADULT_EMAIL4 = "adultEmail4";
    private static final String ADULT_HP4 = "adulHp4";
    private static final String ADULT_JNS4 = "adultJns4";
    private static final String ADULT_TITTLE4 = "adultTitle4";
    private static final String ADULT_TGL_LAHIR4 = "adultTglLahir4";

    private static final String ADULT_NO_PASSPORT4 = "adultNoPassport4";
    private static final String ADULT_NA4 = "adultNa4";
    private static final String ADULT_PASS_END4 = "adultPassEnd4";

    /**
     * Adult slot 5 keys, same layout as the other adult slots.
     */
    private static final String IS_SAVE5 = "isSave5";
    private static final String ADULT_F_NAME5 = "adultFname5";
    private static final String ADULT_R_NAME5 = "adultRname5";
    private static final String ADULT_EMAIL5 = "adultEmail5";
    private static final String ADULT_HP5 = "adulHp5";
    private static final String ADULT_JNS5 = "adultJns5";
    private static final String ADULT_TITTLE5 = "adultTitle5";
    private static final String ADULT_TGL_LAHIR5 = "adultTglLahir5";

    private static final String ADULT_NO_PASSPORT5 = "adultNoPassport5";
    private static final String ADULT_NA5 = "adultNa5";
    private static final String ADULT_PASS_END5 = "adultPassEnd5";

    /**
     * Adult slot 6 keys, same layout as the other adult slots.
     */
    private static final String IS_SAVE6 = "isSave6";
    private static final String ADULT_F_NAME6 = "adultFname6";
    private static final String ADULT_R_NAME6 = "adultRname6";
    private static final String ADULT_EMAIL6 = "adultEmail6";
    private static final String ADULT_HP6 = "adulHp6";
    private static final String ADULT_JNS6 = "adultJns6";
    private static final String ADULT_TITTLE6 = "adultTitle6";
    private static final String ADULT_TGL_LAHIR6 = "adultTglLahir6";

    private static final String ADULT_NO_PASSPORT6 = "adultNoPassport6";
    private static final String ADULT_NA6 = "adultNa6";
    private static final String ADULT_PASS_END6 = "adultPassEnd6";

    /**
     * Adult slot 7 is the last adult slot; no keys or methods exist for an eighth adult.
     */
    private static final String IS_SAVE7 = "isSave7";
    private static final String ADULT_F_NAME7 = "adultFname7";
    private static final String ADULT_R_NAME7 = "adultRname7";
    private static final String ADULT_EMAIL7 = "adultEmail7";
    private static final String ADULT_HP7 = "adulHp7";
    private static final String ADULT_JNS7 = "adultJns7";
    private static final String ADULT_TITTLE7 = "adultTitle7";
    private static final String ADULT_TGL_LAHIR7 = "adultTglLahir7";

    private static final String ADULT_NO_PASSPORT7 = "adultNoPassport7";
    private static final String ADULT_NA7 = "adultNa7";
    private static final String ADULT_PASS_END7 = "adultPassEnd7";

    /**
     * Child slots continue the flag numbering after the adults: child slot n uses IS_SAVE(7 + n),
     * so child 1 uses IS_SAVE8 and, for example, child 3 uses IS_SAVE10.
     */
    private static final String IS_SAVE8 = "isSave8";
    /**
     * Child keys use CHILD_TITLE rather than the adult TITTLE spelling for the constant names,
     * while the getters are still named getChildTittleN.
     */
    private static final String CHILD_F_NAME1 = "childFname1";
    private static final String CHILD_R_NAME1 = "childRname1";
    private static final String CHILD_EMAIL1 = "childEmail1";
    private static final String CHILD_HP1 = "childHp1";
    private static final String CHILD_JNS1 = "childJns1";
    private static final String CHILD_TITLE1 = "childTitle1";
    private static final String CHILD_TGL_LAHIR1 = "childTglLahir1";

    private static final String CHILD_NO_PASSPORT1 = "childNoPassport1";
    private static final String CHILD_NA1 = "childNa1";
    private static final String CHILD_PASS_END1 = "childPassEnd1";

    private static final String IS_SAVE9 = "isSave9";
    private static final String CHILD_F_NAME2 = "childFname2";
    private static final String CHILD_R_NAME2 = "childRname2";
    private static final String CHILD_EMAIL2 = "childEmail2";
    private static final String CHILD_HP2 = "childHp2";
    private static final String CHILD_JNS2 = "childJns2";
    private static final String CHILD_TITLE2 = "childTitle2";
    private static final String CHILD_TGL_LAHIR2 = "childTglLahir2";

    private static final String CHILD_NO_PASSPORT2 = "childNoPassport21";
    private static final String CHILD_NA2 = "childNa2";
    private static final String CHILD_PASS_END2 = "childPassEnd2";


    /**
     * Child slot 3 keys, flag IS_SAVE10 (7 + 3).
     */
    private static final String IS_SAVE10 = "isSave10";
    private static final String CHILD_F_NAME3 = "childFname3";
    private static final String CHILD_R_NAME3 = "childRname3";
    private static final String CHILD_EMAIL3 = "childEmail3";
    private static final String CHILD_HP3 = "childHp3";
    private static final String CHILD_JNS3 = "childJns3";
    private static final String CHILD_TITLE3 = "childTitle3";
    private static final String CHILD_TGL_LAHIR3 = "childTglLahir3";

    private static final String CHILD_NO_PASSPORT3 = "childNoPassport3";
    private static final String CHILD_NA3 = "childNa3";
    private static final String CHILD_PASS_END3 = "childPassEnd3";

    /**
     * Child slot 4 keys, flag IS_SAVE11 (7 + 4).
     */
    private static final String IS_SAVE11 = "isSave11";
    private static final String CHILD_F_NAME4 = "childFname4";
    private static final String CHILD_R_NAME4 = "childRname4";
    private static final String CHILD_EMAIL4 = "childEmail4";
    private static final String CHILD_HP4 = "childHp4";
    private static final String CHILD_JNS4 = "childJns4";
    private static final String CHILD_TITLE4 = "childTitle4";
    private static final String CHILD_TGL_LAHIR4 = "childTglLahir4";

    private static final String CHILD_NO_PASSPORT4 = "childNoPassport4";
    private static final String CHILD_NA4 = "childNa4";
    private static final String CHILD_PASS_END4 = "childPassEnd4";

    /**
     * Child slot 5 keys, flag IS_SAVE12 (7 + 5).
     */
    private static final String IS_SAVE12 = "isSave12";
    private static final String CHILD_F_NAME5 = "childFname5";
    private static final String CHILD_R_NAME5 = "childRname5";
    private static final String CHILD_EMAIL5 = "childEmail5";
    private static final String CHILD_HP5 = "childHp5";
    private static final String CHILD_JNS5 = "childJns5";
    private static final String CHILD_TITLE5 = "childTitle5";
    private static final String CHILD_TGL_LAHIR5 = "childTglLahir5";

    private static final String CHILD_NO_PASSPORT5 = "childNoPassport1";
    private static final String CHILD_NA5 = "childNa5";
    private static final String CHILD_PASS_END5 = "childPassEnd5";

    /**
     * Child slot 6 keys, flag IS_SAVE13 (7 + 6).
     */
    private static final String IS_SAVE13 = "isSave13";
    private static final String CHILD_F_NAME6 = "childFname6";
    private static final String CHILD_R_NAME6 = "childRname6";
    private static final String CHILD_EMAIL6 = "childEmail6";
    private static final String CHILD_HP6 = "childHp6";
    private static final String CHILD_JNS6 = "childJns6";
    private static final String CHILD_TITLE6 = "childTitle6";
    private static final String CHILD_TGL_LAHIR6 = "childTglLahir6";

    private static final String CHILD_NO_PASSPORT6 = "childNoPassport1";
    private static final String CHILD_NA6 = "childNa6";
    private static final String CHILD_PASS_END6 = "childPassEnd6";

    /**
     * Child slot 7 keys, flag IS_SAVE14 (7 + 7), the last child slot.
     */
    private static final String IS_SAVE14 = "isSave14";
    private static final String CHILD_F_NAME7 = "childFname7";
    private static final String CHILD_R_NAME7 = "childRname7";
    private static final String CHILD_EMAIL7 = "childEmail7";
    private static final String CHILD_HP7 = "childHp7";
    private static final String CHILD_JNS7 = "childJns7";
    private static final String CHILD_TITLE7 = "childTitle7";
    private static final String CHILD_TGL_LAHIR7 = "childTglLahir7";

    private static final String CHILD_NO_PASSPORT7 = "childNoPassport7";
    private static final String CHILD_NA7 = "childN7";
    private static final String CHILD_PASS_END7 = "childPassEnd7";

    /**
     * Baby slots follow the children: baby slot n uses IS_SAVE(14 + n), so baby 1 uses IS_SAVE15
     * and baby 7 uses IS_SAVE21, the highest flag in use.
     */
    private static final String IS_SAVE15 = "isSave15";
    private static final String BABY_F_NAME1 = "babyFname1";
    private static final String BABY_R_NAME1 = "babyRname1";
    private static final String BABY_EMAIL1 = "babyEmail1";
    private static final String BABY_HP1 = "babyHp1";
    private static final String BABY_JNS1 = "babyJns1";
    private static final String BABY_TITLE1 = "babyTitle1";
    private static final String BABY_TGL_LAHIR1 = "babyTglLahir1";

    private static final String BABY_NO_PASSPORT1 = "babyNoPassport1";
    private static final String BABY_NA1 = "babyNa1";
    private static final String BABY_PASS_END1 = "babyPassEnd1";

    /**
     * Baby slot 2 keys, flag IS_SAVE16 (14 + 2).
     */
    private static final String IS_SAVE16 = "isSave16";
    private static final String BABY_F_NAME2 = "babyFname2";
    private static final String BABY_R_NAME2 = "babyRname2";
    private static final String BABY_EMAIL2 = "babyEmail2";
    private static final String BABY_HP2 = "babyHp2";
    private static final String BABY_JNS2 = "babyJns2";
    private static final String BABY_TITLE2 = "babyTitle2";
    private static final String BABY_TGL_LAHIR2 = "babyTglLahir2";

    private static final String BABY_NO_PASSPORT2 = "babyNoPassport2";
    private static final String BABY_NA2 = "babyNa2";
    private static final String BABY_PASS_END2 = "babyPassEnd2";

    /**
     * Baby slot 3 keys, flag IS_SAVE17 (14 + 3).
     */
    private static final String IS_SAVE17 = "isSave17";
    private static final String BABY_F_NAME3 = "babyFname3";
    private static final String BABY_R_NAME3 = "babyRname3";
    private static final String BABY_EMAIL3 = "babyEmail3";
    private static final String BABY_HP3 = "babyHp3";
    private static final String BABY_JNS3 = "babyJns3";
    private static final String BABY_TITLE3 = "babyTitle3";
    private static final String BABY_TGL_LAHIR3 = "babyTglLahir3";

    private static final String BABY_NO_PASSPORT3 = "babyNoPassport3";
    private static final String BABY_NA3 = "babyNa3";
    private static final String BABY_PASS_END3 = "babyPassEnd3";

    /**
     * Baby slot 4 keys, flag IS_SAVE18 (14 + 4).
     */
    private static final String IS_SAVE18 = "isSave18";
    private static final String BABY_F_NAME4 = "babyFname4";
    private static final String BABY_R_NAME4 = "babyRname4";
    private static final String BABY_EMAIL4 = "babyEmail4";
    private static final String BABY_HP4 = "babyHp4";
    private static final String BABY_JNS4 = "babyJns4";
    private static final String BABY_TITLE4 = "babyTitle4";
    private static final String BABY_TGL_LAHIR4 = "babyTglLahir4";

    private static final String BABY_NO_PASSPORT4 = "babyNoPassport4";
    private static final String BABY_NA4 = "babyNa4";
    private static final String BABY_PASS_END4 = "babyPassEnd4";


    /**
     * Baby slot 5 keys, flag IS_SAVE19 (14 + 5).
     */
    private static final String IS_SAVE19 = "isSave19";
    private static final String BABY_F_NAME5 = "babyFname5";
    private static final String BABY_R_NAME5 = "babyRname5";
    private static final String BABY_EMAIL5 = "babyEmail5";
    private static final String BABY_HP5 = "babyHp5";
    private static final String BABY_JNS5 = "babyJns5";
    private static final String BABY_TITLE5 = "babyTitle5";
    private static final String BABY_TGL_LAHIR5 = "babyTglLahir5";

    private static final String BABY_NO_PASSPORT5 = "babyNoPassport5";
    private static final String BABY_NA5 = "babyNa5";
    private static final String BABY_PASS_END5 = "babyPassEnd5";

    /**
     * Baby slot 6 keys, flag IS_SAVE20 (14 + 6).
     */
    private static final String IS_SAVE20 = "isSave20";
    private static final String BABY_F_NAME6 = "babyFname6";
    private static final String BABY_R_NAME6 = "babyRname6";
    private static final String BABY_EMAIL6 = "babyEmail6";
    private static final String BABY_HP6 = "babyHp6";
    private static final String BABY_JNS6 = "babyJns6";
    private static final String BABY_TITLE6 = "babyTitle6";
    private static final String BABY_TGL_LAHIR6 = "babyTglLahir6";

    private static final String BABY_NO_PASSPORT6 = "babyNoPassport6";
    private static final String BABY_NA6 = "babyNa6";
    private static final String BABY_PASS_END6 = "babyPassEnd6";

    /**
     * Baby slot 7 keys, flag IS_SAVE21 (14 + 7).
     */
    private static final String IS_SAVE21 = "isSave21";
    private static final String BABY_F_NAME7 = "babyFname7";
    private static final String BABY_R_NAME7 = "babyRname7";
    private static final String BABY_EMAIL7 = "babyEmail7";
    private static final String BABY_HP7 = "babyHp7";
    private static final String BABY_JNS7 = "babyJns7";
    private static final String BABY_TITLE7 = "babyTitle7";
    private static final String BABY_TGL_LAHIR7 = "babyTglLahir7";

    private static final String BABY_NO_PASSPORT7 = "babyNoPassport7";
    private static final String BABY_NA7 = "babyNa7";
    private static final String BABY_PASS_END7 = "babyPassEnd7";

    /**
     * Public, so code can build its own instance alongside the one cached by getInstance; both
     * open the same file name and see the same committed values, but each has its own editor.
     */
    public Passenger(Context ctx) {
        c = ctx;
        // MODE_PRIVATE keeps the file readable only by this app; the file name must stay the same,
        // or all earlier saved slots are no longer found.
        sharedPrefx = c.getSharedPreferences("mitrapaySharedPrefx", Context.MODE_PRIVATE);
        // The editor is created once here instead of per call, which is why every save and delete
        // method can stage changes on the field directly.
        editor = sharedPrefx.edit();
    }

    /**
     * synchronized makes the null check and the assignment happen as one step, so concurrent first
     * calls still create a single instance. Only the first ctx is used; the ctx passed on later
     * calls is ignored.
     */
    public static synchronized Passenger getInstance(Context ctx) {
        if (mInstancex == null) {
            mInstancex = new Passenger(ctx);
        }
        return mInstancex;
    }

    /**
     * Fills adult slot 1 from six caller strings and fixed values for the remaining fields. Saving
     * the same slot again overwrites every field with the new call's values. Under the Android
     * Editor contract, passing null for a string removes that key, so the matching getter then
     * returns an empty string.
     */
    public void savePassengerAdult1(String fName, String rName, String email, String hP, String titlePass, String tglLahir) {
        // The flag is staged first but becomes visible only at commit, together with the values; a
        // reader never sees the flag set while the values are still missing.
        editor.putBoolean(IS_SAVE1, true);
        editor.putString(ADULT_F_NAME1, fName);
        editor.putString(ADULT_R_NAME1, rName);
        editor.putString(ADULT_EMAIL1, email);
        editor.putString(ADULT_HP1, hP);
        // The type is not a parameter; every adult save stores "Adult", so getAdultJns1 returns
        // "Adult" after this call and an empty string after a delete.
        editor.putString(ADULT_JNS1, "Adult");
        editor.putString(ADULT_TITTLE1, titlePass);
        editor.putString(ADULT_TGL_LAHIR1, tglLahir);

        // These three fields get constants instead of caller input, so getAdultNa1 returns "INA"
        // and the passport getters return "-" after any adult 1 save.
        editor.putString(ADULT_NA1, "INA");
        editor.putString(ADULT_NO_PASSPORT1, "-");
        editor.putString(ADULT_PASS_END1, "-");
        // commit blocks the calling thread until the write finishes; its boolean result is not
        // passed back, so the method returns the same way whether the write succeeded or not.
        editor.commit();
    }

    /**
     * Clears adult slot 1. The flag is written as false rather than removed, which reads the same
     * as a never-saved slot because isSave1 defaults to false; each value key is removed, so every
     * adult 1 getter returns an empty string afterwards.
     */
    public void deletePassengerAdult1() {
        editor.putBoolean(IS_SAVE1, false);
        editor.remove(ADULT_F_NAME1);
        editor.remove(ADULT_R_NAME1);
        editor.remove(ADULT_EMAIL1);
        editor.remove(ADULT_HP1);
        editor.remove(ADULT_JNS1);
        editor.remove(ADULT_TITTLE1);
        editor.remove(ADULT_TGL_LAHIR1);

        editor.remove(ADULT_NA1);
        editor.remove(ADULT_NO_PASSPORT1);
        editor.remove(ADULT_PASS_END1);
        // Removals and the false flag go out in one commit, so a reader never sees the flag still
        // true after the names are gone.
        editor.commit();
    }

    /**
     * Same steps as savePassengerAdult1, targeting the slot 2 keys and flag IS_SAVE2.
     */
    public void savePassengerAdult2(String fName, String rName, String email, String hP, String titlePass, String tglLahir) {
        editor.putBoolean(IS_SAVE2, true);
        editor.putString(ADULT_F_NAME2, fName);
        editor.putString(ADULT_R_NAME2, rName);
        editor.putString(ADULT_EMAIL2, email);
        editor.putString(ADULT_HP2, hP);
        editor.putString(ADULT_JNS2, "Adult");
        editor.putString(ADULT_TITTLE2, titlePass);
        editor.putString(ADULT_TGL_LAHIR2, tglLahir);

        editor.putString(ADULT_NA2, "INA");
        editor.putString(ADULT_NO_PASSPORT2, "-");
        editor.putString(ADULT_PASS_END2, "-");
        editor.commit();
    }

    /**
     * Mirror of deletePassengerAdult1 for slot 2: flag set to false, all ten slot 2 value keys
     * removed, one commit.
     */
    public void deletePassengerAdult2() {
        editor.putBoolean(IS_SAVE2, false);
        editor.remove(ADULT_F_NAME2);
        editor.remove(ADULT_R_NAME2);
        editor.remove(ADULT_EMAIL2);
        editor.remove(ADULT_HP2);
        editor.remove(ADULT_JNS2);
        editor.remove(ADULT_TITTLE2);
        editor.remove(ADULT_TGL_LAHIR2);

        editor.remove(ADULT_NA2);
        editor.remove(ADULT_NO_PASSPORT2);
        editor.remove(ADULT_PASS_END2);
        editor.commit();
    }

    /**
     * Adult slot 3 save; like every adult save it stores "Adult", "INA" and "-" regardless of the
     * arguments.
     */
    public void savePassengerAdult3(String fName, String rName, String email, String hP, String titlePass, String tglLahir) {
        editor.putBoolean(IS_SAVE3, true);
        editor.putString(ADULT_F_NAME3, fName);
        editor.putString(ADULT_R_NAME3, rName);
        editor.putString(ADULT_EMAIL3, email);
        editor.putString(ADULT_HP3, hP);
        editor.putString(ADULT_JNS3, "Adult");
        editor.putString(ADULT_TITTLE3, titlePass);
        editor.putString(ADULT_TGL_LAHIR3, tglLahir);

        editor.putString(ADULT_NA3, "INA");
        editor.putString(ADULT_NO_PASSPORT3, "-");
        editor.putString(ADULT_PASS_END3, "-");
        editor.commit();
    }

    /**
     * Adult slot 3 delete; afterwards isSave3 returns false and the slot 3 getters return empty
     * strings.
     */
    public void deletePassengerAdult3() {
        editor.putBoolean(IS_SAVE3, false);
        editor.remove(ADULT_F_NAME3);
        editor.remove(ADULT_R_NAME3);
        editor.remove(ADULT_EMAIL3);
        editor.remove(ADULT_HP3);
        editor.remove(ADULT_JNS3);
        editor.remove(ADULT_TITTLE3);
        editor.remove(ADULT_TGL_LAHIR3);

        editor.remove(ADULT_NA3);
        editor.remove(ADULT_NO_PASSPORT3);
        editor.remove(ADULT_PASS_END3);
        editor.commit();
    }

    /**
     * Adult slot 4 save; a second call on this slot replaces all values staged by the first.
     */
    public void savePassengerAdult4(String fName, String rName, String email, String hP, String titlePass, String tglLahir) {
        editor.putBoolean(IS_SAVE4, true);
        editor.putString(ADULT_F_NAME4, fName);
        editor.putString(ADULT_R_NAME4, rName);
        editor.putString(ADULT_EMAIL4, email);
        editor.putString(ADULT_HP4, hP);
        editor.putString(ADULT_JNS4, "Adult");
        editor.putString(ADULT_TITTLE4, titlePass);
        editor.putString(ADULT_TGL_LAHIR4, tglLahir);

        editor.putString(ADULT_NA4, "INA");
        editor.putString(ADULT_NO_PASSPORT4, "-");
        editor.putString(ADULT_PASS_END4, "-");
        editor.commit();
    }

    /**
     * Adult slot 4 delete; calling it on a slot that was never saved still writes a false flag and
     * commits.
     */
    public void deletePassengerAdult4() {
        editor.putBoolean(IS_SAVE4, false);
        editor.remove(ADULT_F_NAME4);
        editor.remove(ADULT_R_NAME4);
        editor.remove(ADULT_EMAIL4);
        editor.remove(ADULT_HP4);
        editor.remove(ADULT_JNS4);
        editor.remove(ADULT_TITTLE4);
        editor.remove(ADULT_TGL_LAHIR4);

        editor.remove(ADULT_NA4);
        editor.remove(ADULT_NO_PASSPORT4);
        editor.remove(ADULT_PASS_END4);
        editor.commit();
    }

    /**
     * Adult slot 5 save, keyed by the slot 5 constants and flag IS_SAVE5.
     */
    public void savePassengerAdult5(String fName, String rName, String email, String hP, String titlePass, String tglLahir) {
        editor.putBoolean(IS_SAVE5, true);
        editor.putString(ADULT_F_NAME5, fName);
        editor.putString(ADULT_R_NAME5, rName);
        editor.putString(ADULT_EMAIL5, email);
        editor.putString(ADULT_HP5, hP);
        editor.putString(ADULT_JNS5, "Adult");
        editor.putString(ADULT_TITTLE5, titlePass);
        editor.putString(ADULT_TGL_LAHIR5, tglLahir);

        editor.putString(ADULT_NA5, "INA");
        editor.putString(ADULT_NO_PASSPORT5, "-");
        editor.putString(ADULT_PASS_END5, "-");
        editor.commit();
    }

    /**
     * Adult slot 5 delete; removes all ten slot 5 value keys and leaves IS_SAVE5 stored as false.
     */
    public void deletePassengerAdult5() {
        editor.putBoolean(IS_SAVE5, false);
        editor.remove(ADULT_F_NAME5);
        editor.remove(ADULT_R_NAME5);
        editor.remove(ADULT_EMAIL5);
        editor.remove(ADULT_HP5);
        editor.remove(ADULT_JNS5);
        editor.remove(ADULT_TITTLE5);
        editor.remove(ADULT_TGL_LAHIR5);

        editor.remove(ADULT_NA5);
        editor.remove(ADULT_NO_PASSPORT5);
        editor.remove(ADULT_PASS_END5);
        editor.commit();
    }

    /**
     * Adult slot 6 save, same field handling as the other adult slots.
     */
    public void savePassengerAdult6(String fName, String rName, String email, String hP, String titlePass, String tglLahir) {
        editor.putBoolean(IS_SAVE6, true);
        editor.putString(ADULT_F_NAME6, fName);
        editor.putString(ADULT_R_NAME6, rName);
        editor.putString(ADULT_EMAIL6, email);
        editor.putString(ADULT_HP6, hP);
        editor.putString(ADULT_JNS6, "Adult");
        editor.putString(ADULT_TITTLE6, titlePass);
        editor.putString(ADULT_TGL_LAHIR6, tglLahir);

        editor.putString(ADULT_NA6, "INA");
        editor.putString(ADULT_NO_PASSPORT6, "-");
        editor.putString(ADULT_PASS_END6, "-");
        editor.commit();
    }

    /**
     * Adult slot 6 delete, same steps as the other adult deletes.
     */
    public void deletePassengerAdult6() {
        editor.putBoolean(IS_SAVE6, false);
        editor.remove(ADULT_F_NAME6);
        editor.remove(ADULT_R_NAME6);
        editor.remove(ADULT_EMAIL6);
        editor.remove(ADULT_HP6);
        editor.remove(ADULT_JNS6);
        editor.remove(ADULT_TITTLE6);
        editor.remove(ADULT_TGL_LAHIR6);

        editor.remove(ADULT_NA6);
        editor.remove(ADULT_NO_PASSPORT6);
        editor.remove(ADULT_PASS_END6);
        editor.commit();
    }

    /**
     * Adult slot 7 save, the last adult slot; any further adult has no storage here.
     */
    public void savePassengerAdult7(String fName, String rName, String email, String hP, String titlePass, String tglLahir) {
        editor.putBoolean(IS_SAVE7, true);
        editor.putString(ADULT_F_NAME7, fName);
        editor.putString(ADULT_R_NAME7, rName);
        editor.putString(ADULT_EMAIL7, email);
        editor.putString(ADULT_HP7, hP);
        editor.putString(ADULT_JNS7, "Adult");
        editor.putString(ADULT_TITTLE7, titlePass);
        editor.putString(ADULT_TGL_LAHIR7, tglLahir);

        editor.putString(ADULT_NA7, "INA");
        editor.putString(ADULT_NO_PASSPORT7, "-");
        editor.putString(ADULT_PASS_END7, "-");
        editor.commit();
    }

    /**
     * Adult slot 7 delete; isSave7 then returns false.
     */
    public void deletePassengerAdult7() {
        editor.putBoolean(IS_SAVE7, false);
        editor.remove(ADULT_F_NAME7);
        editor.remove(ADULT_R_NAME7);
        editor.remove(ADULT_EMAIL7);
        editor.remove(ADULT_HP7);
        editor.remove(ADULT_JNS7);
        editor.remove(ADULT_TITTLE7);
        editor.remove(ADULT_TGL_LAHIR7);

        editor.remove(ADULT_NA7);
        editor.remove(ADULT_NO_PASSPORT7);
        editor.remove(ADULT_PASS_END7);
        editor.commit();
    }

    /**
     * Fills child slot 1 and sets IS_SAVE8. The stored type is the fixed string "Child" for child
     * slots 1 to 3. The other fixed fields match the adult saves, staged here with the passport
     * before the "INA" value; staging order does not matter because all writes land at commit.
     */
    public void savePassengerChild1(String fName, String rName, String email, String hP, String titlePass, String tglLahir) {
        editor.putBoolean(IS_SAVE8, true);
        editor.putString(CHILD_F_NAME1, fName);
        editor.putString(CHILD_R_NAME1, rName);
        editor.putString(CHILD_EMAIL1, email);
        editor.putString(CHILD_HP1, hP);
        editor.putString(CHILD_JNS1, "Child");
        editor.putString(CHILD_TITLE1, titlePass);
        editor.putString(CHILD_TGL_LAHIR1, tglLahir);

        editor.putString(CHILD_NO_PASSPORT1, "-");
        editor.putString(CHILD_NA1, "INA");
        editor.putString(CHILD_PASS_END1, "-");
        editor.commit();
    }

    /**
     * Clears child slot 1: IS_SAVE8 becomes false and the name, email, hP, type, title, tglLahir,
     * CHILD_NA1 and CHILD_PASS_END1 keys are removed, all in one commit.
     */
    public void deletePassengerChild1() {
        editor.putBoolean(IS_SAVE8, false);
        editor.remove(CHILD_F_NAME1);
        editor.remove(CHILD_R_NAME1);
        editor.remove(CHILD_EMAIL1);
        editor.remove(CHILD_HP1);
        editor.remove(CHILD_JNS1);
        editor.remove(CHILD_TITLE1);
        editor.remove(CHILD_TGL_LAHIR1);

        editor.remove("childNoPasspor1");
        editor.remove(CHILD_NA1);
        editor.remove(CHILD_PASS_END1);
        editor.commit();
    }

    /**
     * The method name is spelled Chil2, as are all child methods from slot 2 on, so callers must
     * use exactly that spelling; it fills child slot 2 and sets IS_SAVE9 (7 + 2).
     */
    public void savePassengerChil2(String fName, String rName, String email, String hP, String titlePass, String tglLahir) {
        editor.putBoolean(IS_SAVE9, true);
        editor.putString(CHILD_F_NAME2, fName);
        editor.putString(CHILD_R_NAME2, rName);
        editor.putString(CHILD_EMAIL2, email);
        editor.putString(CHILD_HP2, hP);
        editor.putString(CHILD_JNS2, "Child");
        editor.putString(CHILD_TITLE2, titlePass);
        editor.putString(CHILD_TGL_LAHIR2, tglLahir);

        editor.putString(CHILD_NA2, "INA");
        editor.putString(CHILD_NO_PASSPORT2, "-");
        editor.putString(CHILD_PASS_END2, "-");
        editor.commit();
    }

    /**
     * Clears child slot 2: IS_SAVE9 becomes false and the slot 2 name, contact, type, title,
     * tglLahir, CHILD_NA2 and CHILD_PASS_END2 keys are removed before one commit.
     */
    public void deletePassengerChil2() {
        editor.putBoolean(IS_SAVE9, false);
        editor.remove(CHILD_F_NAME2);
        editor.remove(CHILD_R_NAME2);
        editor.remove(CHILD_EMAIL2);
        editor.remove(CHILD_HP2);
        editor.remove(CHILD_JNS2);
        editor.remove(CHILD_TITLE2);
        editor.remove(CHILD_TGL_LAHIR2);

        editor.remove(CHILD_NA2);
        editor.remove("childNoPassport2");
        editor.remove(CHILD_PASS_END2);
        editor.commit();
    }

    /**
     * Child slot 3 save with flag IS_SAVE10; the last child slot whose type is stored as "Child".
     */
    public void savePassengerChil3(String fName, String rName, String email, String hP, String titlePass, String tglLahir) {
        editor.putBoolean(IS_SAVE10, true);
        editor.putString(CHILD_F_NAME3, fName);
        editor.putString(CHILD_R_NAME3, rName);
        editor.putString(CHILD_EMAIL3, email);
        editor.putString(CHILD_HP3, hP);
        editor.putString(CHILD_JNS3, "Child");
        editor.putString(CHILD_TITLE3, titlePass);
        editor.putString(CHILD_TGL_LAHIR3, tglLahir);

        editor.putString(CHILD_NA3, "INA");
        editor.putString(CHILD_NO_PASSPORT3, "-");
        editor.putString(CHILD_PASS_END3, "-");
        editor.commit();
    }

    /**
     * Child slot 3 delete: flag false and all ten slot 3 value keys removed through their
     * constants.
     */
    public void deletePassengerChil3() {
        editor.putBoolean(IS_SAVE10, false);
        editor.remove(CHILD_F_NAME3);
        editor.remove(CHILD_R_NAME3);
        editor.remove(CHILD_EMAIL3);
        editor.remove(CHILD_HP3);
        editor.remove(CHILD_JNS3);
        editor.remove(CHILD_TITLE3);
        editor.remove(CHILD_TGL_LAHIR3);

        editor.remove(CHILD_NA3);
        editor.remove(CHILD_NO_PASSPORT3);
        editor.remove(CHILD_PASS_END3);
        editor.commit();
    }

    /**
     * Child slot 4 save with flag IS_SAVE11. From this slot on the stored type is "CHD" instead of
     * "Child", so code comparing getChildJnsN results has to accept both strings.
     */
    public void savePassengerChil4(String fName, String rName, String email, String hP, String titlePass, String tglLahir) {
        editor.putBoolean(IS_SAVE11, true);
        editor.putString(CHILD_F_NAME4, fName);
        editor.putString(CHILD_R_NAME4, rName);
        editor.putString(CHILD_EMAIL4, email);
        editor.putString(CHILD_HP4, hP);
        editor.putString(CHILD_JNS4, "CHD");
        editor.putString(CHILD_TITLE4, titlePass);
        editor.putString(CHILD_TGL_LAHIR4, tglLahir);

        editor.putString(CHILD_NA4, "INA");
        editor.putString(CHILD_NO_PASSPORT4, "-");
        editor.putString(CHILD_PASS_END4, "-");
        editor.commit();
    }

    /**
     * Child slot 4 delete: IS_SAVE11 set to false and every slot 4 key constant removed.
     */
    public void deletePassengerChil4() {
        editor.putBoolean(IS_SAVE11, false);
        editor.remove(CHILD_F_NAME4);
        editor.remove(CHILD_R_NAME4);
        editor.remove(CHILD_EMAIL4);
        editor.remove(CHILD_HP4);
        editor.remove(CHILD_JNS4);
        editor.remove(CHILD_TITLE4);
        editor.remove(CHILD_TGL_LAHIR4);

        editor.remove(CHILD_NA4);
        editor.remove(CHILD_NO_PASSPORT4);
        editor.remove(CHILD_PASS_END4);
        editor.commit();
    }

    /**
     * Stores child slot 5 and sets the flag referenced through IS_SAVE12.
     */
    public void savePassengerChil5(String fName, String rName, String email, String hP, String titlePass, String tglLahir) {
        // The type written below is "CHD", so getChildJns5 returns "CHD" after this save, the same
        // as slots 4, 6 and 7.
        editor.putBoolean(IS_SAVE12, true);
        editor.putString(CHILD_F_NAME5, fName);
        editor.putString(CHILD_R_NAME5, rName);
        editor.putString(CHILD_EMAIL5, email);
        editor.putString(CHILD_HP5, hP);
        editor.putString(CHILD_JNS5, "CHD");
        editor.putString(CHILD_TITLE5, titlePass);
        editor.putString(CHILD_TGL_LAHIR5, tglLahir);

        editor.putString(CHILD_NA5, "INA");
        editor.putString(CHILD_NO_PASSPORT1, "-");
        editor.putString(CHILD_PASS_END5, "-");
        editor.commit();
    }

    /**
     * Clears child slot 5: IS_SAVE12 becomes false and the name, contact, type, title, tglLahir,
     * CHILD_NA5 and CHILD_PASS_END5 keys are removed in one commit.
     */
    public void deletePassengerChil5() {
        editor.putBoolean(IS_SAVE12, false);
        editor.remove(CHILD_F_NAME5);
        editor.remove(CHILD_R_NAME5);
        editor.remove(CHILD_EMAIL5);
        editor.remove(CHILD_HP5);
        editor.remove(CHILD_JNS5);
        editor.remove(CHILD_TITLE5);
        editor.remove(CHILD_TGL_LAHIR5);

        editor.remove(CHILD_NA5);
        editor.remove("childNoPassport5");
        editor.remove(CHILD_PASS_END5);
        editor.commit();
    }

    /**
     * Stores child slot 6 and sets the flag referenced through IS_SAVE13.
     */
    public void savePassengerChil6(String fName, String rName, String email, String hP, String titlePass, String tglLahir) {
        // Fills the slot 6 names, contact, title and tglLahir from the arguments, with the type
        // fixed to "CHD" and "INA" and "-" for the remaining fields.
        editor.putBoolean(IS_SAVE13, true);
        editor.putString(CHILD_F_NAME6, fName);
        editor.putString(CHILD_R_NAME6, rName);
        editor.putString(CHILD_EMAIL6, email);
        editor.putString(CHILD_HP6, hP);
        editor.putString(CHILD_JNS6, "CHD");
        editor.putString(CHILD_TITLE6, titlePass);
        editor.putString(CHILD_TGL_LAHIR6, tglLahir);

        editor.putString(CHILD_NA6, "INA");
        editor.putString(CHILD_NO_PASSPORT1, "-");
        editor.putString(CHILD_PASS_END6, "-");
        editor.commit();
    }

    /**
     * Clears child slot 6: IS_SAVE13 becomes false and the name, contact, type, title, tglLahir,
     * CHILD_NA6 and CHILD_PASS_END6 keys are removed in one commit.
     */
    public void deletePassengerChil6() {
        editor.putBoolean(IS_SAVE13, false);
        editor.remove(CHILD_F_NAME6);
        editor.remove(CHILD_R_NAME6);
        editor.remove(CHILD_EMAIL6);
        editor.remove(CHILD_HP6);
        editor.remove(CHILD_JNS6);
        editor.remove(CHILD_TITLE6);
        editor.remove(CHILD_TGL_LAHIR6);

        editor.remove(CHILD_NA6);
        editor.remove("childNoPassport6");
        editor.remove(CHILD_PASS_END6);
        editor.commit();
    }

    /**
     * Stores child slot 7 and sets the flag referenced through IS_SAVE14.
     */
    public void savePassengerChil7(String fName, String rName, String email, String hP, String titlePass, String tglLahir) {
        // Child slot 7 save: flag IS_SAVE14, type "CHD", then the same fixed "INA" and "-" values
        // as every other slot.
        editor.putBoolean(IS_SAVE14, true);
        editor.putString(CHILD_F_NAME7, fName);
        editor.putString(CHILD_R_NAME7, rName);
        editor.putString(CHILD_EMAIL7, email);
        editor.putString(CHILD_HP7, hP);
        editor.putString(CHILD_JNS7, "CHD");
        editor.putString(CHILD_TITLE7, titlePass);
        editor.putString(CHILD_TGL_LAHIR7, tglLahir);

        editor.putString(CHILD_NA7, "INA");
        editor.putString(CHILD_NO_PASSPORT7, "-");
        editor.putString(CHILD_PASS_END7, "-");
        editor.commit();
    }

    /**
     * Clears child slot 7: IS_SAVE14 becomes false and the name, contact, type, title, tglLahir,
     * passport and pass-end keys are removed in one commit.
     */
    public void deletePassengerChil7() {
        editor.putBoolean(IS_SAVE14, false);
        editor.remove(CHILD_F_NAME7);
        editor.remove(CHILD_R_NAME7);
        editor.remove(CHILD_EMAIL7);
        editor.remove(CHILD_HP7);
        editor.remove(CHILD_JNS7);
        editor.remove(CHILD_TITLE7);
        editor.remove(CHILD_TGL_LAHIR7);

        editor.remove("childNa7");
        editor.remove(CHILD_NO_PASSPORT7);
        editor.remove(CHILD_PASS_END7);
        editor.commit();
    }

    /**
     * Fills baby slot 1 and sets IS_SAVE15 (14 + 1). Baby slots 1 to 4 store the type "Infant";
     * the caller's email and hP are stored for babies just as for adults.
     */
    public void savePassengerBaby1(String fName, String rName, String email, String hP, String titlePass, String tglLahir) {
        editor.putBoolean(IS_SAVE15, true);
        editor.putString(BABY_F_NAME1, fName);
        editor.putString(BABY_R_NAME1, rName);
        editor.putString(BABY_EMAIL1, email);
        editor.putString(BABY_HP1, hP);
        editor.putString(BABY_JNS1, "Infant");
        editor.putString(BABY_TITLE1, titlePass);
        editor.putString(BABY_TGL_LAHIR1, tglLahir);

        editor.putString(BABY_NO_PASSPORT1, "-");
        editor.putString(BABY_NA1, "INA");
        editor.putString(BABY_PASS_END1, "-");
        editor.commit();
    }

    /**
     * Clears baby slot 1: IS_SAVE15 becomes false and the name, contact, type, title, tglLahir,
     * BABY_NA1 and BABY_PASS_END1 keys are removed in one commit.
     */
    public void deletePassengerBaby1() {
        editor.putBoolean(IS_SAVE15, false);
        editor.remove(BABY_F_NAME1);
        editor.remove(BABY_R_NAME1);
        editor.remove(BABY_EMAIL1);
        editor.remove(BABY_HP1);
        editor.remove(BABY_JNS1);
        editor.remove(BABY_TITLE1);
        editor.remove(BABY_TGL_LAHIR1);

        editor.remove("babyNoPasspor1");
        editor.remove(BABY_NA1);
        editor.remove(BABY_PASS_END1);
        editor.commit();
    }

    /**
     * Baby slot 2 save with flag IS_SAVE16 and type "Infant".
     */
    public void savePassengerBaby2(String fName, String rName, String email, String hP, String titlePass, String tglLahir) {
        editor.putBoolean(IS_SAVE16, true);
        editor.putString(BABY_F_NAME2, fName);
        editor.putString(BABY_R_NAME2, rName);
        editor.putString(BABY_EMAIL2, email);
        editor.putString(BABY_HP2, hP);
        editor.putString(BABY_JNS2, "Infant");
        editor.putString(BABY_TITLE2, titlePass);
        editor.putString(BABY_TGL_LAHIR2, tglLahir);

        editor.putString(BABY_NA2, "INA");
        editor.putString(BABY_NO_PASSPORT2, "-");
        editor.putString(BABY_PASS_END2, "-");
        editor.commit();
    }

    /**
     * Baby slot 2 delete: IS_SAVE16 false and all ten slot 2 value keys removed.
     */
    public void deletePassengerBaby2() {
        editor.putBoolean(IS_SAVE16, false);
        editor.remove(BABY_F_NAME2);
        editor.remove(BABY_R_NAME2);
        editor.remove(BABY_EMAIL2);
        editor.remove(BABY_HP2);
        editor.remove(BABY_JNS2);
        editor.remove(BABY_TITLE2);
        editor.remove(BABY_TGL_LAHIR2);

        editor.remove(BABY_NA2);
        editor.remove(BABY_NO_PASSPORT2);
        editor.remove(BABY_PASS_END2);
        editor.commit();
    }

    /**
     * Baby slot 3 save with flag IS_SAVE17 and type "Infant".
     */
    public void savePassengerBaby3(String fName, String rName, String email, String hP, String titlePass, String tglLahir) {
        editor.putBoolean(IS_SAVE17, true);
        editor.putString(BABY_F_NAME3, fName);
        editor.putString(BABY_R_NAME3, rName);
        editor.putString(BABY_EMAIL3, email);
        editor.putString(BABY_HP3, hP);
        editor.putString(BABY_JNS3, "Infant");
        editor.putString(BABY_TITLE3, titlePass);
        editor.putString(BABY_TGL_LAHIR3, tglLahir);

        editor.putString(BABY_NA3, "INA");
        editor.putString(BABY_NO_PASSPORT3, "-");
        editor.putString(BABY_PASS_END3, "-");
        editor.commit();
    }

    /**
     * Baby slot 3 delete; isSave17 and the slot 3 getters then read as never saved.
     */
    public void deletePassengerBaby3() {
        editor.putBoolean(IS_SAVE17, false);
        editor.remove(BABY_F_NAME3);
        editor.remove(BABY_R_NAME3);
        editor.remove(BABY_EMAIL3);
        editor.remove(BABY_HP3);
        editor.remove(BABY_JNS3);
        editor.remove(BABY_TITLE3);
        editor.remove(BABY_TGL_LAHIR3);

        editor.remove(BABY_NA3);
        editor.remove(BABY_NO_PASSPORT3);
        editor.remove(BABY_PASS_END3);
        editor.commit();
    }

    /**
     * Baby slot 4 save with flag IS_SAVE18, the last baby slot storing "Infant".
     */
    public void savePassengerBaby4(String fName, String rName, String email, String hP, String titlePass, String tglLahir) {
        editor.putBoolean(IS_SAVE18, true);
        editor.putString(BABY_F_NAME4, fName);
        editor.putString(BABY_R_NAME4, rName);
        editor.putString(BABY_EMAIL4, email);
        editor.putString(BABY_HP4, hP);
        editor.putString(BABY_JNS4, "Infant");
        editor.putString(BABY_TITLE4, titlePass);
        editor.putString(BABY_TGL_LAHIR4, tglLahir);

        editor.putString(BABY_NA4, "INA");
        editor.putString(BABY_NO_PASSPORT4, "-");
        editor.putString(BABY_PASS_END4, "-");
        editor.commit();
    }

    /**
     * Baby slot 4 delete: IS_SAVE18 false and each slot 4 key removed.
     */
    public void deletePassengerBaby4() {
        editor.putBoolean(IS_SAVE18, false);
        editor.remove(BABY_F_NAME4);
        editor.remove(BABY_R_NAME4);
        editor.remove(BABY_EMAIL4);
        editor.remove(BABY_HP4);
        editor.remove(BABY_JNS4);
        editor.remove(BABY_TITLE4);
        editor.remove(BABY_TGL_LAHIR4);

        editor.remove(BABY_NA4);
        editor.remove(BABY_NO_PASSPORT4);
        editor.remove(BABY_PASS_END4);
        editor.commit();
    }

    /**
     * Baby slot 5 save with flag IS_SAVE19. From this slot on the stored type is "INF" rather than
     * "Infant", so getBabyJnsN can return either string depending on the slot.
     */
    public void savePassengerBaby5(String fName, String rName, String email, String hP, String titlePass, String tglLahir) {
        editor.putBoolean(IS_SAVE19, true);
        editor.putString(BABY_F_NAME5, fName);
        editor.putString(BABY_R_NAME5, rName);
        editor.putString(BABY_EMAIL5, email);
        editor.putString(BABY_HP5, hP);
        editor.putString(BABY_JNS5, "INF");
        editor.putString(BABY_TITLE5, titlePass);
        editor.putString(BABY_TGL_LAHIR5, tglLahir);

        editor.putString(BABY_NA5, "INA");
        editor.putString(BABY_NO_PASSPORT5, "-");
        editor.putString(BABY_PASS_END5, "-");
        editor.commit();
    }

    /**
     * Baby slot 5 delete: IS_SAVE19 set to false and the ten slot 5 value keys removed in one
     * commit.
     */
    public void deletePassengerBaby5() {
        editor.putBoolean(IS_SAVE19, false);
        editor.remove(BABY_F_NAME5);
        editor.remove(BABY_R_NAME5);
        editor.remove(BABY_EMAIL5);
        editor.remove(BABY_HP5);
        editor.remove(BABY_JNS5);
        editor.remove(BABY_TITLE5);
        editor.remove(BABY_TGL_LAHIR5);

        editor.remove(BABY_NA5);
        editor.remove(BABY_NO_PASSPORT5);
        editor.remove(BABY_PASS_END5);
        editor.commit();
    }

    /**
     * Baby slot 6 save with flag IS_SAVE20 and type "INF".
     */
    public void savePassengerBaby6(String fName, String rName, String email, String hP, String titlePass, String tglLahir) {
        editor.putBoolean(IS_SAVE20, true);
        editor.putString(BABY_F_NAME6, fName);
        editor.putString(BABY_R_NAME6, rName);
        editor.putString(BABY_EMAIL6, email);
        editor.putString(BABY_HP6, hP);
        editor.putString(BABY_JNS6, "INF");
        editor.putString(BABY_TITLE6, titlePass);
        editor.putString(BABY_TGL_LAHIR6, tglLahir);

        editor.putString(BABY_NA6, "INA");
        editor.putString(BABY_NO_PASSPORT6, "-");
        editor.putString(BABY_PASS_END6, "-");
        editor.commit();
    }

    /**
     * Baby slot 6 delete, same steps as the other baby deletes.
     */
    public void deletePassengerBaby6() {
        editor.putBoolean(IS_SAVE20, false);
        editor.remove(BABY_F_NAME6);
        editor.remove(BABY_R_NAME6);
        editor.remove(BABY_EMAIL6);
        editor.remove(BABY_HP6);
        editor.remove(BABY_JNS6);
        editor.remove(BABY_TITLE6);
        editor.remove(BABY_TGL_LAHIR6);

        editor.remove(BABY_NA6);
        editor.remove(BABY_NO_PASSPORT6);
        editor.remove(BABY_PASS_END6);
        editor.commit();
    }

    /**
     * Baby slot 7 save with flag IS_SAVE21, the highest-numbered flag in use.
     */
    public void savePassengerBaby7(String fName, String rName, String email, String hP, String titlePass, String tglLahir) {
        editor.putBoolean(IS_SAVE21, true);
        editor.putString(BABY_F_NAME7, fName);
        editor.putString(BABY_R_NAME7, rName);
        editor.putString(BABY_EMAIL7, email);
        editor.putString(BABY_HP7, hP);
        editor.putString(BABY_JNS7, "INF");
        editor.putString(BABY_TITLE7, titlePass);
        editor.putString(BABY_TGL_LAHIR7, tglLahir);

        editor.putString(BABY_NA7, "INA");
        editor.putString(BABY_NO_PASSPORT7, "-");
        editor.putString(BABY_PASS_END7, "-");
        editor.commit();
    }

    /**
     * Baby slot 7 delete; afterwards isSave21 returns false.
     */
    public void deletePassengerBaby7() {
        editor.putBoolean(IS_SAVE21, false);
        editor.remove(BABY_F_NAME7);
        editor.remove(BABY_R_NAME7);
        editor.remove(BABY_EMAIL7);
        editor.remove(BABY_HP7);
        editor.remove(BABY_JNS7);
        editor.remove(BABY_TITLE7);
        editor.remove(BABY_TGL_LAHIR7);

        editor.remove(BABY_NA7);
        editor.remove(BABY_NO_PASSPORT7);
        editor.remove(BABY_PASS_END7);
        editor.commit();
    }

    /**
     * Returns true only between a committed savePassengerAdult1 and the next
     * deletePassengerAdult1; before any save the key is absent and the default false is returned.
     */
    public boolean isSave1() {
        return sharedPrefx.getBoolean(IS_SAVE1, false);
    }

    public boolean isSave2() {
        return sharedPrefx.getBoolean(IS_SAVE2, false);
    }

    public boolean isSave3() {
        return sharedPrefx.getBoolean(IS_SAVE3, false);
    }

    public boolean isSave4() {
        return sharedPrefx.getBoolean(IS_SAVE4, false);
    }

    public boolean isSave5() {
        return sharedPrefx.getBoolean(IS_SAVE5, false);
    }

    public boolean isSave6() {
        return sharedPrefx.getBoolean(IS_SAVE6, false);
    }

    public boolean isSave7() {
        return sharedPrefx.getBoolean(IS_SAVE7, false);
    }

    /**
     * Flag for child slot 1, not adult slot 8: isSave8 through isSave14 report child slots 1 to 7.
     */
    public boolean isSave8() {
        return sharedPrefx.getBoolean(IS_SAVE8, false);
    }

    public boolean isSave9() {
        return sharedPrefx.getBoolean(IS_SAVE9, false);
    }

    public boolean isSave10() {
        return sharedPrefx.getBoolean(IS_SAVE10, false);
    }

    public boolean isSave11() {
        return sharedPrefx.getBoolean(IS_SAVE11, false);
    }

    public boolean isSave12() {
        return sharedPrefx.getBoolean(IS_SAVE12, false);
    }

    public boolean isSave13() {
        return sharedPrefx.getBoolean(IS_SAVE13, false);
    }

    public boolean isSave14() {
        return sharedPrefx.getBoolean(IS_SAVE14, false);
    }

    /**
     * Flag for baby slot 1: isSave15 through isSave21 report baby slots 1 to 7, so baby slot n is
     * isSave(14 + n).
     */
    public boolean isSave15() {
        return sharedPrefx.getBoolean(IS_SAVE15, false);
    }

    public boolean isSave16() {
        return sharedPrefx.getBoolean(IS_SAVE16, false);
    }

    public boolean isSave17() {
        return sharedPrefx.getBoolean(IS_SAVE17, false);
    }

    public boolean isSave18() {
        return sharedPrefx.getBoolean(IS_SAVE18, false);
    }

    public boolean isSave19() {
        return sharedPrefx.getBoolean(IS_SAVE19, false);
    }

    public boolean isSave20() {
        return sharedPrefx.getBoolean(IS_SAVE20, false);
    }

    /**
     * Highest flag getter; it reports baby slot 7.
     */
    public boolean isSave21() {
        return sharedPrefx.getBoolean(IS_SAVE21, false);
    }

    /**
     * Like every string getter here, it returns an empty string when the key is absent, whether
     * the slot was never saved, was deleted, or was saved with a null for this field.
     */
    public String getAdultFName1() {
        return sharedPrefx.getString(ADULT_F_NAME1, "");
    }

    public String getAdultRName1() {
        return sharedPrefx.getString(ADULT_R_NAME1, "");
    }

    public String getAdultEmail1() {
        return sharedPrefx.getString(ADULT_EMAIL1, "");
    }

    public String getAdultHp1() {
        return sharedPrefx.getString(ADULT_HP1, "");
    }

    /**
     * Reads ADULT_TITTLE1, whose stored key is "adultTitle1"; it returns the title text passed to
     * savePassengerAdult1 unchanged.
     */
    public String getAdultTittle1() {
        return sharedPrefx.getString(ADULT_TITTLE1, "");
    }

    /**
     * Returns "Adult" once slot 1 has been saved, since the save never takes the type from the
     * caller.
     */
    public String getAdultJns1() {
        return sharedPrefx.getString(ADULT_JNS1, "");
    }

    public String getAdultFName2() {
        return sharedPrefx.getString(ADULT_F_NAME2, "");
    }

    public String getAdultRName2() {
        return sharedPrefx.getString(ADULT_R_NAME2, "");
    }

    public String getAdultEmail2() {
        return sharedPrefx.getString(ADULT_EMAIL2, "");
    }

    public String getAdultHp2() {
        return sharedPrefx.getString(ADULT_HP2, "");
    }

    public String getAdultTittle2() {
        return sharedPrefx.getString(ADULT_TITTLE2, "");
    }

    public String getAdultJns2() {
        return sharedPrefx.getString(ADULT_JNS2, "");
    }

    public String getAdultFName3() {
        return sharedPrefx.getString(ADULT_F_NAME3, "");
    }

    public String getAdultRName3() {
        return sharedPrefx.getString(ADULT_R_NAME3, "");
    }

    public String getAdultEmail3() {
        return sharedPrefx.getString(ADULT_EMAIL3, "");
    }

    public String getAdultHp3() {
        return sharedPrefx.getString(ADULT_HP3, "");
    }

    public String getAdultJns3() {
        return sharedPrefx.getString(ADULT_JNS3, "");
    }

    public String getAdultTittle3() {
        return sharedPrefx.getString(ADULT_TITTLE3, "");
    }

    public String getAdultFName4() {
        return sharedPrefx.getString(ADULT_F_NAME4, "");
    }

    public String getAdultRName4() {
        return sharedPrefx.getString(ADULT_R_NAME4, "");
    }

    public String getAdultEmail4() {
        return sharedPrefx.getString(ADULT_EMAIL4, "");
    }

    public String getAdultHp4() {
        return sharedPrefx.getString(ADULT_HP4, "");
    }

    public String getAdultTittle4() {
        return sharedPrefx.getString(ADULT_TITTLE4, "");
    }

    public String getAdultJns4() {
        return sharedPrefx.getString(ADULT_JNS4, "");
    }

    public String getAdultFName5() {
        return sharedPrefx.getString(ADULT_F_NAME5, "");
    }

    public String getAdultRName5() {
        return sharedPrefx.getString(ADULT_R_NAME5, "");
    }

    public String getAdultEmail5() {
        return sharedPrefx.getString(ADULT_EMAIL5, "");
    }

    public String getAdultHp5() {
        return sharedPrefx.getString(ADULT_HP5, "");
    }

    public String getAdultTittle5() {
        return sharedPrefx.getString(ADULT_TITTLE5, "");
    }

    public String getAdultJns5() {
        return sharedPrefx.getString(ADULT_JNS5, "");
    }

    public String getAdultFName6() {
        return sharedPrefx.getString(ADULT_F_NAME6, "");
    }

    public String getAdultRName6() {
        return sharedPrefx.getString(ADULT_R_NAME6, "");
    }

    public String getAdultEmail6() {
        return sharedPrefx.getString(ADULT_EMAIL6, "");
    }

    public String getAdultHp6() {
        return sharedPrefx.getString(ADULT_HP6, "");
    }

    public String getAdultTittle6() {
        return sharedPrefx.getString(ADULT_TITTLE6, "");
    }

    public String getAdultJns6() {
        return sharedPrefx.getString(ADULT_JNS6, "");
    }

    public String getAdultFName7() {
        return sharedPrefx.getString(ADULT_F_NAME7, "");
    }

    public String getAdultRName7() {
        return sharedPrefx.getString(ADULT_R_NAME7, "");
    }

    public String getAdultEmail7() {
        return sharedPrefx.getString(ADULT_EMAIL7, "");
    }

    public String getAdultHp7() {
        return sharedPrefx.getString(ADULT_HP7, "");
    }

    public String getAdultTittle7() {
        return sharedPrefx.getString(ADULT_TITTLE7, "");
    }

    public String getAdultJns7() {
        return sharedPrefx.getString(ADULT_JNS7, "");
    }

    /**
     * Child getters use the same empty-string default; getChildTittleN reads the CHILD_TITLE key
     * constants.
     */
    public String getChildFName1() {
        return sharedPrefx.getString(CHILD_F_NAME1, "");
    }

    public String getChildRName1() {
        return sharedPrefx.getString(CHILD_R_NAME1, "");
    }

    public String getChildEmail1() {
        return sharedPrefx.getString(CHILD_EMAIL1, "");
    }

    public String getChildHp1() {
        return sharedPrefx.getString(CHILD_HP1, "");
    }

    public String getChildTittle1() {
        return sharedPrefx.getString(CHILD_TITLE1, "");
    }

    /**
     * Returns "Child" after a save of child slot 1; slots 4 to 7 return "CHD" instead.
     */
    public String getChildJns1() {
        return sharedPrefx.getString(CHILD_JNS1, "");
    }

    public String getChildFName2() {
        return sharedPrefx.getString(CHILD_F_NAME2, "");
    }

    public String getChildRName2() {
        return sharedPrefx.getString(CHILD_R_NAME2, "");
    }

    public String getChildEmail2() {
        return sharedPrefx.getString(CHILD_EMAIL2, "");
    }

    public String getChildHp2() {
        return sharedPrefx.getString(CHILD_HP2, "");
    }

    public String getChildTittle2() {
        return sharedPrefx.getString(CHILD_TITLE2, "");
    }

    public String getChildJns2() {
        return sharedPrefx.getString(CHILD_JNS2, "");
    }

    public String getChildFName3() {
        return sharedPrefx.getString(CHILD_F_NAME3, "");
    }

    public String getChildRName3() {
        return sharedPrefx.getString(CHILD_R_NAME3, "");
    }

    public String getChildEmail3() {
        return sharedPrefx.getString(CHILD_EMAIL3, "");
    }

    public String getChildHp3() {
        return sharedPrefx.getString(CHILD_HP3, "");
    }

    public String getChildJns3() {
        return sharedPrefx.getString(CHILD_JNS3, "");
    }

    public String getChildTittle3() {
        return sharedPrefx.getString(CHILD_TITLE3, "");
    }

    public String getChildFName4() {
        return sharedPrefx.getString(CHILD_F_NAME4, "");
    }

    public String getChildRName4() {
        return sharedPrefx.getString(CHILD_R_NAME4, "");
    }

    public String getChildEmail4() {
        return sharedPrefx.getString(CHILD_EMAIL4, "");
    }

    public String getChildHp4() {
        return sharedPrefx.getString(CHILD_HP4, "");
    }

    public String getChildTittle4() {
        return sharedPrefx.getString(CHILD_TITLE4, "");
    }

    /**
     * Returns "CHD" after savePassengerChil4, unlike slots 1 to 3.
     */
    public String getChildJns4() {
        return sharedPrefx.getString(CHILD_JNS4, "");
    }

    public String getChildFName5() {
        return sharedPrefx.getString(CHILD_F_NAME5, "");
    }

    public String getChildRName5() {
        return sharedPrefx.getString(CHILD_R_NAME5, "");
    }

    public String getChildEmail5() {
        return sharedPrefx.getString(CHILD_EMAIL5, "");
    }

    public String getChildHp5() {
        return sharedPrefx.getString(CHILD_HP5, "");
    }

    public String getChildTittle5() {
        return sharedPrefx.getString(CHILD_TITLE5, "");
    }

    public String getChildJns5() {
        return sharedPrefx.getString(CHILD_JNS5, "");
    }

    public String getChildFName6() {
        return sharedPrefx.getString(CHILD_F_NAME6, "");
    }

    public String getChildRName6() {
        return sharedPrefx.getString(CHILD_R_NAME6, "");
    }

    public String getChildEmail6() {
        return sharedPrefx.getString(CHILD_EMAIL6, "");
    }

    public String getChildHp6() {
        return sharedPrefx.getString(CHILD_HP6, "");
    }

    public String getChildTittle6() {
        return sharedPrefx.getString(CHILD_TITLE6, "");
    }

    public String getChildJns6() {
        return sharedPrefx.getString(CHILD_JNS6, "");
    }

    public String getChildFName7() {
        return sharedPrefx.getString(CHILD_F_NAME7, "");
    }

    public String getChildRName7() {
        return sharedPrefx.getString(CHILD_R_NAME7, "");
    }

    public String getChildEmail7() {
        return sharedPrefx.getString(CHILD_EMAIL7, "");
    }

    public String getChildHp7() {
        return sharedPrefx.getString(CHILD_HP7, "");
    }

    public String getChildTittle7() {
        return sharedPrefx.getString(CHILD_TITLE7, "");
    }

    public String getChildJns7() {
        return sharedPrefx.getString(CHILD_JNS7, "");
    }

    /**
     * Baby getters follow the same pattern: read one key and fall back to an empty string.
     */
    public String getBabyFName1() {
        return sharedPrefx.getString(BABY_F_NAME1, "");
    }

    public String getBabyRName1() {
        return sharedPrefx.getString(BABY_R_NAME1, "");
    }

    public String getBabyEmail1() {
        return sharedPrefx.getString(BABY_EMAIL1, "");
    }

    public String getBabyHp1() {
        return sharedPrefx.getString(BABY_HP1, "");
    }

    public String getBabyTittle1() {
        return sharedPrefx.getString(BABY_TITLE1, "");
    }

    /**
     * Returns "Infant" after a save of baby slot 1; slots 5 to 7 return "INF".
     */
    public String getBabyJns1() {
        return sharedPrefx.getString(BABY_JNS1, "");
    }

    public String getBabyFName2() {
        return sharedPrefx.getString(BABY_F_NAME2, "");
    }

    public String getBabyRName2() {
        return sharedPrefx.getString(BABY_R_NAME2, "");
    }

    public String getBabyEmail2() {
        return sharedPrefx.getString(BABY_EMAIL2, "");
    }

    public String getBabyHp2() {
        return sharedPrefx.getString(BABY_HP2, "");
    }

    public String getBabyTittle2() {
        return sharedPrefx.getString(BABY_TITLE2, "");
    }

    public String getBabyJns2() {
        return sharedPrefx.getString(BABY_JNS2, "");
    }

    public String getBabyFName3() {
        return sharedPrefx.getString(BABY_F_NAME3, "");
    }

    public String getBabyRName3() {
        return sharedPrefx.getString(BABY_R_NAME3, "");
    }

    public String getBabyEmail3() {
        return sharedPrefx.getString(BABY_EMAIL3, "");
    }

    public String getBabyHp3() {
        return sharedPrefx.getString(BABY_HP3, "");
    }

    public String getBabyJns3() {
        return sharedPrefx.getString(BABY_JNS3, "");
    }

    public String getBabyTittle3() {
        return sharedPrefx.getString(BABY_TITLE3, "");
    }

    public String getBabyFName4() {
        return sharedPrefx.getString(BABY_F_NAME4, "");
    }

    public String getBabyRName4() {
        return sharedPrefx.getString(BABY_R_NAME4, "");
    }

    public String getBabyEmail4() {
        return sharedPrefx.getString(BABY_EMAIL4, "");
    }

    public String getBabyHp4() {
        return sharedPrefx.getString(BABY_HP4, "");
    }

    public String getBabyTittle4() {
        return sharedPrefx.getString(BABY_TITLE4, "");
    }

    public String getBabyJns4() {
        return sharedPrefx.getString(BABY_JNS4, "");
    }

    public String getBabyFName5() {
        return sharedPrefx.getString(BABY_F_NAME5, "");
    }

    public String getBabyRName5() {
        return sharedPrefx.getString(BABY_R_NAME5, "");
    }

    public String getBabyEmail5() {
        return sharedPrefx.getString(BABY_EMAIL5, "");
    }

    public String getBabyHp5() {
        return sharedPrefx.getString(BABY_HP5, "");
    }

    public String getBabyTittle5() {
        return sharedPrefx.getString(BABY_TITLE5, "");
    }

    /**
     * Returns "INF" after savePassengerBaby5.
     */
    public String getBabyJns5() {
        return sharedPrefx.getString(BABY_JNS5, "");
    }

    public String getBabyFName6() {
        return sharedPrefx.getString(BABY_F_NAME6, "");
    }

    public String getBabyRName6() {
        return sharedPrefx.getString(BABY_R_NAME6, "");
    }

    public String getBabyEmail6() {
        return sharedPrefx.getString(BABY_EMAIL6, "");
    }

    public String getBabyHp6() {
        return sharedPrefx.getString(BABY_HP6, "");
    }

    public String getBabyTittle6() {
        return sharedPrefx.getString(BABY_TITLE6, "");
    }

    public String getBabyJns6() {
        return sharedPrefx.getString(BABY_JNS6, "");
    }

    public String getBabyFName7() {
        return sharedPrefx.getString(BABY_F_NAME7, "");
    }

    public String getBabyRName7() {
        return sharedPrefx.getString(BABY_R_NAME7, "");
    }

    public String getBabyEmail7() {
        return sharedPrefx.getString(BABY_EMAIL7, "");
    }

    public String getBabyHp7() {
        return sharedPrefx.getString(BABY_HP7, "");
    }

    public String getBabyTittle7() {
        return sharedPrefx.getString(BABY_TITLE7, "");
    }

    public String getBabyJns7() {
        return sharedPrefx.getString(BABY_JNS7, "");
    }

    /**
     * Returns the tglLahir string exactly as the caller passed it to the save method; no parsing
     * or format check happens anywhere here.
     */
    public String getAdultTglLahir1() {
        return sharedPrefx.getString(ADULT_TGL_LAHIR1, "");
    }

    public String getAdultTglLahir2() {
        return sharedPrefx.getString(ADULT_TGL_LAHIR2, "");
    }

    public String getAdultTglLahir3() {
        return sharedPrefx.getString(ADULT_TGL_LAHIR3, "");
    }

    public String getAdultTglLahir4() {
        return sharedPrefx.getString(ADULT_TGL_LAHIR4, "");
    }

    public String getAdultTglLahir5() {
        return sharedPrefx.getString(ADULT_TGL_LAHIR5, "");
    }

    public String getAdultTglLahir6() {
        return sharedPrefx.getString(ADULT_TGL_LAHIR6, "");
    }

    public String getAdultTglLahir7() {
        return sharedPrefx.getString(ADULT_TGL_LAHIR7, "");
    }

    /**
     * Returns "-" after savePassengerAdult1, because the save writes that constant; an empty
     * string means the key is absent.
     */
    public String getAdultNoPassport1() {
        return sharedPrefx.getString(ADULT_NO_PASSPORT1, "");
    }

    public String getAdultNoPassport2() {
        return sharedPrefx.getString(ADULT_NO_PASSPORT2, "");
    }

    public String getAdultNoPassport3() {
        return sharedPrefx.getString(ADULT_NO_PASSPORT3, "");
    }

    public String getAdultNoPassport4() {
        return sharedPrefx.getString(ADULT_NO_PASSPORT4, "");
    }

    public String getAdultNoPassport5() {
        return sharedPrefx.getString(ADULT_NO_PASSPORT5, "");
    }

    public String getAdultNoPassport6() {
        return sharedPrefx.getString(ADULT_NO_PASSPORT6, "");
    }

    public String getAdultNoPassport7() {
        return sharedPrefx.getString(ADULT_NO_PASSPORT7, "");
    }

    /**
     * Returns "INA" after any adult 1 save, since that value is fixed in the save method.
     */
    public String getAdultNa1() {
        return sharedPrefx.getString(ADULT_NA1, "");
    }

    public String getAdultNa2() {
        return sharedPrefx.getString(ADULT_NA2, "");
    }

    public String getAdultNa3() {
        return sharedPrefx.getString(ADULT_NA3, "");
    }

    public String getAdultNa4() {
        return sharedPrefx.getString(ADULT_NA4, "");
    }

    public String getAdultNa5() {
        return sharedPrefx.getString(ADULT_NA5, "");
    }

    public String getAdultNa6() {
        return sharedPrefx.getString(ADULT_NA6, "");
    }

    public String getAdultNa7() {
        return sharedPrefx.getString(ADULT_NA7, "");
    }

    /**
     * Returns "-" after an adult 1 save, the fixed value written there.
     */
    public String getAdultPassEnd1() {
        return sharedPrefx.getString(ADULT_PASS_END1, "");
    }

    public String getAdultPassEnd2() {
        return sharedPrefx.getString(ADULT_PASS_END2, "");
    }

    public String getAdultPassEnd3() {
        return sharedPrefx.getString(ADULT_PASS_END3, "");
    }

    public String getAdultPassEnd4() {
        return sharedPrefx.getString(ADULT_PASS_END4, "");
    }

    public String getAdultPassEnd5() {
        return sharedPrefx.getString(ADULT_PASS_END5, "");
    }

    public String getAdultPassEnd6() {
        return sharedPrefx.getString(ADULT_PASS_END6, "");
    }

    public String getAdultPassEnd7() {
        return sharedPrefx.getString(ADULT_PASS_END7, "");
    }

    /**
     * Child tglLahir getters return the stored string unchanged, or an empty string when the key
     * is absent.
     */
    public String getChildTglLahir1() {
        return sharedPrefx.getString(CHILD_TGL_LAHIR1, "");
    }

    public String getChildTglLahir2() {
        return sharedPrefx.getString(CHILD_TGL_LAHIR2, "");
    }

    public String getChildTglLahir3() {
        return sharedPrefx.getString(CHILD_TGL_LAHIR3, "");
    }

    public String getChildTglLahir4() {
        return sharedPrefx.getString(CHILD_TGL_LAHIR4, "");
    }

    public String getChildTglLahir5() {
        return sharedPrefx.getString(CHILD_TGL_LAHIR5, "");
    }

    public String getChildTglLahir6() {
        return sharedPrefx.getString(CHILD_TGL_LAHIR6, "");
    }

    public String getChildTglLahir7() {
        return sharedPrefx.getString(CHILD_TGL_LAHIR7, "");
    }

    /**
     * Returns "-" when a committed save wrote this key, because every child save writes "-" as the
     * passport value; it returns an empty string only when the key holds nothing.
     */
    public String getChildNoPassport1() {
        return sharedPrefx.getString(CHILD_NO_PASSPORT1, "");
    }

    public String getChildNoPassport2() {
        return sharedPrefx.getString(CHILD_NO_PASSPORT2, "");
    }

    public String getChildNoPassport3() {
        return sharedPrefx.getString(CHILD_NO_PASSPORT3, "");
    }

    public String getChildNoPassport4() {
        return sharedPrefx.getString(CHILD_NO_PASSPORT4, "");
    }

    public String getChildNoPassport5() {
        return sharedPrefx.getString(CHILD_NO_PASSPORT5, "");
    }

    public String getChildNoPassport6() {
        return sharedPrefx.getString(CHILD_NO_PASSPORT6, "");
    }

    public String getChildNoPassport7() {
        return sharedPrefx.getString(CHILD_NO_PASSPORT7, "");
    }

    /**
     * Returns "INA" after child slot 1 has been saved.
     */
    public String getChildNa1() {
        return sharedPrefx.getString(CHILD_NA1, "");
    }

    public String getChildNa2() {
        return sharedPrefx.getString(CHILD_NA2, "");
    }

    public String getChildNa3() {
        return sharedPrefx.getString(CHILD_NA3, "");
    }

    public String getChildNa4() {
        return sharedPrefx.getString(CHILD_NA4, "");
    }

    public String getChildNa5() {
        return sharedPrefx.getString(CHILD_NA5, "");
    }

    public String getChildNa6() {
        return sharedPrefx.getString(CHILD_NA6, "");
    }

    public String getChildNa7() {
        return sharedPrefx.getString(CHILD_NA7, "");
    }

    /**
     * Returns "-" after a child 1 save, the fixed value written there.
     */
    public String getChildPassEnd1() {
        return sharedPrefx.getString(CHILD_PASS_END1, "");
    }

    public String getChildPassEnd2() {
        return sharedPrefx.getString(CHILD_PASS_END2, "");
    }

    public String getChildPassEnd3() {
        return sharedPrefx.getString(CHILD_PASS_END3, "");
    }

    public String getChildPassEnd4() {
        return sharedPrefx.getString(CHILD_PASS_END4, "");
    }

    public String getChildPassEnd5() {
        return sharedPrefx.getString(CHILD_PASS_END5, "");
    }

    public String getChildPassEnd6() {
        return sharedPrefx.getString(CHILD_PASS_END6, "");
    }

    public String getChildPassEnd7() {
        return sharedPrefx.getString(CHILD_PASS_END7, "");
    }

    /**
     * Baby tglLahir getters return the caller's string unchanged.
     */
    public String getBabyTglLahir1() {
        return sharedPrefx.getString(BABY_TGL_LAHIR1, "");
    }

    public String getBabyTglLahir2() {
        return sharedPrefx.getString(BABY_TGL_LAHIR2, "");
    }

    public String getBabyTglLahir3() {
        return sharedPrefx.getString(BABY_TGL_LAHIR3, "");
    }

    public String getBabyTglLahir4() {
        return sharedPrefx.getString(BABY_TGL_LAHIR4, "");
    }

    public String getBabyTglLahir5() {
        return sharedPrefx.getString(BABY_TGL_LAHIR5, "");
    }

    public String getBabyTglLahir6() {
        return sharedPrefx.getString(BABY_TGL_LAHIR6, "");
    }

    public String getBabyTglLahir7() {
        return sharedPrefx.getString(BABY_TGL_LAHIR7, "");
    }

    /**
     * Returns "-" when a baby 1 save has written the key, or an empty string when it holds
     * nothing.
     */
    public String getBabyNoPassport1() {
        return sharedPrefx.getString(BABY_NO_PASSPORT1, "");
    }

    public String getBabyNoPassport2() {
        return sharedPrefx.getString(BABY_NO_PASSPORT2, "");
    }

    public String getBabyNoPassport3() {
        return sharedPrefx.getString(BABY_NO_PASSPORT3, "");
    }

    public String getBabyNoPassport4() {
        return sharedPrefx.getString(BABY_NO_PASSPORT4, "");
    }

    public String getBabyNoPassport5() {
        return sharedPrefx.getString(BABY_NO_PASSPORT5, "");
    }

    public String getBabyNoPassport6() {
        return sharedPrefx.getString(BABY_NO_PASSPORT6, "");
    }

    public String getBabyNoPassport7() {
        return sharedPrefx.getString(BABY_NO_PASSPORT7, "");
    }

    /**
     * Returns "INA" after baby slot 1 has been saved.
     */
    public String getBabyNa1() {
        return sharedPrefx.getString(BABY_NA1, "");
    }

    public String getBabyNa2() {
        return sharedPrefx.getString(BABY_NA2, "");
    }

    public String getBabyNa3() {
        return sharedPrefx.getString(BABY_NA3, "");
    }

    public String getBabyNa4() {
        return sharedPrefx.getString(BABY_NA4, "");
    }

    public String getBabyNa5() {
        return sharedPrefx.getString(BABY_NA5, "");
    }

    public String getBabyNa6() {
        return sharedPrefx.getString(BABY_NA6, "");
    }

    public String getBabyNa7() {
        return sharedPrefx.getString(BABY_NA7, "");
    }

    /**
     * Returns "-" after a baby 1 save, the fixed value written there.
     */
    public String getBabyPassEnd1() {
        return sharedPrefx.getString(BABY_PASS_END1, "");
    }

    public String getBabyPassEnd2() {
        return sharedPrefx.getString(BABY_PASS_END2, "");
    }

    public String getBabyPassEnd3() {
        return sharedPrefx.getString(BABY_PASS_END3, "");
    }

    public String getBabyPassEnd4() {
        return sharedPrefx.getString(BABY_PASS_END4, "");
    }

    public String getBabyPassEnd5() {
        return sharedPrefx.getString(BABY_PASS_END5, "");
    }

    public String getBabyPassEnd6() {
        return sharedPrefx.getString(BABY_PASS_END6, "");
    }

    /**
     * Last getter: reads the slot 7 baby pass-end key, "-" after savePassengerBaby7 and an empty
     * string after deletePassengerBaby7.
     */
    public String getBabyPassEnd7() {
        return sharedPrefx.getString(BABY_PASS_END7, "");
    }
}

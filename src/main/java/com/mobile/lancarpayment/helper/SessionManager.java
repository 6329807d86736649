/*
 * Keeps the app's login state, member profile, server details and printer settings in one private
 * SharedPreferences file, plus one extra value in a second file. The singleton from getInstance
 * and any instance built with the public constructor read and write the same file, because the
 * file name is fixed. Each setter stages a value on one shared Editor and commits it at once. Each
 * getter reads straight from the preferences and falls back to a default, in most cases an empty
 * string. createSesiLogin and logout change the isLogin flag and the token together, so after
 * either call isLogin and getTOKEN agree.
 */
package com.mobile.lancarpayment.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SessionManager {
    /**
     * These key strings are the names under which values sit in the preferences file, so renaming
     * one leaves values already stored under the old name unreadable.
     */
    private static final String SERVER = "server";
    private static final String KEY_SERVER = "keyServer";
    /**
     * Used only in the second preferences file, by storeToken and getGtoken.
     */
    private static final String KEY_ACCESS_TOKEN = "gToken";
    private static final String TOKEN_AUTH = "tokenAuth";
    private static final String IP = "ip";
    private static final String PORT = "port";
    private static final String DEVICE_PRINTER = "devicePrinter";
    private static final String TOKEN = "token";
    private static final String IS_LOGIN = "isLogin";
    private static final String ID_USER = "iduser";
    private static final String ID_MEMBER = "idmember";
    private static final String DEVICE = "device";
    /**
     * ID_MEMBER and MEMBER_ID are distinct keys: setIdMember and getIdMember use the first and
     * setMemberId uses the second, so their values never overwrite each other.
     */
    private static final String MEMBER_ID = "memberid";
    private static final String MEMBER_NAMA = "namaMember";
    private static final String MEMBER_SALDO = "saldoMember";
    private static final String MEMBER_PIN = "pinMember";
    private static final String MEMBER_HP = "hpMember";
    private static final String MEMBER_ALAMAT = "alamatMember";
    private static final String SELECTED_DATE = "selectedDate";
    private static final String DOWNLINE_KTP = "downLineKtp";
    private static final String DOWNLINE_ALAMAT = "downLineAlamt";
    private static final String DOWNLINE_NAMA = "downLineNama";
    private static final String ANDROID_ID = "androidID";
    private static final String MEMBER_NIK = "nikMember";
    private static final String UUID_BT = "uuidBT";
    /**
     * Public, like TIPE_PRINTER, MAC_PRINTER and IS_KONEK, so other classes can name these keys
     * directly.
     */
    public static final String MODEL_PRINTER = "modelPrinter";
    /**
     * Set once by getInstance and never reset.
     */
    private static SessionManager mInstance;
    private SharedPreferences sharedPref;

    public static final String TIPE_PRINTER = "typePrinter";
    public static final String MAC_PRINTER = "macPrinter";
    public static final String IS_KONEK = "isPrinterKonek";
    /**
     * One Editor is created in the constructor and reused by every setter here, so anything staged
     * on it is written by whichever commit comes next.
     */
    private SharedPreferences.Editor editor;
    private Context context;

    public SessionManager(Context context){
        this.context = context;
        // MODE_PRIVATE limits access to the file to this app's own user ID.
        sharedPref = context.getSharedPreferences("siapOnlineSharedPref", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
    }

    /**
     * It is synchronized so two threads cannot both see null and build two instances. Only the
     * context from the first call is kept, and later arguments are ignored.
     */
    public static synchronized SessionManager getInstance(Context context){
        if (mInstance == null){
            mInstance = new SessionManager(context);
        }
        return mInstance;
    }

    /**
     * Stages the flag and six strings, then writes them all with one commit. MEMBER_NIK is the
     * same key that setMemberNik uses, so either call replaces the other's value.
     */
    public void createSesiLogin(String token, String iduser, String device, String server, String idmember, String nikMember){
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(TOKEN, token);
        editor.putString(ID_USER, iduser);
        editor.putString(DEVICE, device);
        editor.putString(SERVER, server);
        editor.putString(ID_MEMBER, idmember);
        editor.putString(MEMBER_NIK, nikMember);
        editor.commit();
    }

    /**
     * Only the token is removed and the flag cleared; the user, member, device, server and printer
     * values stay in the file.
     */
    public void logout(){
        editor.remove(TOKEN);
        editor.putBoolean(IS_LOGIN, false);
        editor.commit();
    }

    /**
     * Returns false when the key has never been written, as on a fresh install.
     */
    public boolean isLogin(){
        return sharedPref.getBoolean(IS_LOGIN, false);
    }

    /**
     * Replaces only the token and leaves isLogin as it is.
     */
    public void setToken(String token){
        editor.putString(TOKEN, token);
        editor.commit();
        Log.d("sampledev-lancarpayment", "tokenrefreshed");
    }

    /**
     * Returns an empty string after logout, because logout removes this key.
     */
    public String getTOKEN(){
        return sharedPref.getString(TOKEN, "");
    }

    public String getIdUser(){
        return sharedPref.getString(ID_USER, "");
    }

    public String getIdMember(){
        return sharedPref.getString(ID_MEMBER, "");
    }

    public void setIdMember(String id){
        editor.putString(ID_MEMBER, id);
        editor.commit();
    }

    public String getDevice(){
        return sharedPref.getString(DEVICE, "");
    }

    public void setDevice(String devince)
    {
        editor.putString(DEVICE, devince);
        editor.commit();
    }

    public String getServer(){
        return sharedPref.getString(SERVER, "");
    }

    public void setMemberId(String id){
        editor.putString(MEMBER_ID, id);
        editor.commit();
    }

    public void setMemberNama(String nama){
        editor.putString(MEMBER_NAMA, nama);
        editor.commit();
    }

    public void setMemberAlamat(String alamat){
        editor.putString(MEMBER_ALAMAT, alamat);
        editor.commit();
    }

    public void setMemberSaldo(String saldo){
        editor.putString(MEMBER_SALDO, saldo);
        editor.commit();
    }

    public void setMemberPin(String pin){
        editor.putString(MEMBER_PIN, pin);
        editor.commit();
    }

    public void setMemberHp(String hp){
        editor.putString(MEMBER_HP, hp);
        editor.commit();
    }

    public String getMemberNama(){
        return sharedPref.getString(MEMBER_NAMA, "");
    }

    public String getMemberAlamat(){
        return sharedPref.getString(MEMBER_ALAMAT, "");
    }

    /**
     * Returns the stored text unchanged, or an empty string when unset; no number conversion
     * happens here.
     */
    public String getMemberSaldo(){
        return sharedPref.getString(MEMBER_SALDO, "");
    }

    public String getMemberPin(){
        return sharedPref.getString(MEMBER_PIN, "");
    }

    public String getMemberHp(){
        return sharedPref.getString(MEMBER_HP, "");
    }

    /**
     * The port is kept as a string, so no range check applies.
     */
    public void setPort(String port){
        editor.putString(PORT, port);
        editor.commit();
    }

    public String getPort(){
        return sharedPref.getString(PORT, "");
    }

    public void setIp(String ip){
        editor.putString(IP, ip);
        editor.commit();
    }

    public String getIp(){
        return sharedPref.getString(IP, "");
    }

    public void setTipePrinter(int pos){
        editor.putInt(TIPE_PRINTER, pos);
        editor.commit();
    }

    /**
     * Falls back to 1, not 0, when no type has been saved.
     */
    public int getTipePrinter(){
        return sharedPref.getInt(TIPE_PRINTER, 1);
    }

    public void setMacPrinter(String address){
        editor.putString(MAC_PRINTER, address);
        editor.commit();
    }

    public String getMacPrinter(){
        return sharedPref.getString(MAC_PRINTER, "");
    }

    public String getDevicePrinter(){
        return sharedPref.getString(DEVICE_PRINTER, "");
    }

    public void setDevicePrinter(String p){
        editor.putString(DEVICE_PRINTER, p);
        editor.commit();
    }

    /**
     * Uses the separate file with its own local Editor, and apply() instead of commit(). The write
     * finishes in the background, and the method returns true without waiting for it.
     */
    public boolean storeToken(String gToken){
        SharedPreferences sharedPreferences = context.getSharedPreferences("fcmLancarpayment", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_ACCESS_TOKEN, gToken);
        editor.apply();

        return true;
    }

    /**
     * Unlike the other getters, this returns null, not an empty string, when nothing has been
     * stored.
     */
    public String getGtoken(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("fcmLancarpayment", Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_ACCESS_TOKEN, null);
    }

    public void setDownlineNama(String nama){
        editor.putString(DOWNLINE_NAMA, nama);
        editor.commit();
    }

    public void setDownlineKtp(String ktp){
        editor.putString(DOWNLINE_KTP, ktp);
        editor.commit();
    }

    public void setDownlineAlamat(String alamat){
        editor.putString(DOWNLINE_ALAMAT, alamat);
        editor.commit();
    }

    public String getDownlineNama(){
        return sharedPref.getString(DOWNLINE_NAMA, "");
    }

    public String getDownlineKtp(){
        return sharedPref.getString(DOWNLINE_KTP, "");
    }

    public String getDownlineAlamat(){
        return sharedPref.getString(DOWNLINE_ALAMAT, "");
    }

    public boolean isPrinterKonek(){
        return sharedPref.getBoolean(IS_KONEK, false);
    }

    /**
     * Only ever writes true. No method in this class writes false to IS_KONEK, so once set, the
     * flag stays true in the file.
     */
    public void setIsPrinterKonek(){
        editor.putBoolean(IS_KONEK, true);
        editor.commit();
    }

    /**
     * Keeps whatever string the caller passes; no date format is checked.
     */
    public void setSelectedDate(String date){
        editor.putString(SELECTED_DATE, date);
        editor.commit();
    }

    public String getSelectedDate(){
        return sharedPref.getString(SELECTED_DATE, "");
    }

    public void setKeyServer(String key){
        editor.putString(KEY_SERVER, key);
        editor.commit();
    }

    public String getKeyServer(){
        return sharedPref.getString(KEY_SERVER, "");
    }

    public void setAndroidId(String andid){
        editor.putString(ANDROID_ID, andid);
        editor.commit();
    }

    public String getAndroidId(){
        return sharedPref.getString(ANDROID_ID, "");
    }

    public void setTokenAuth(String f){
        editor.putString(TOKEN_AUTH, f);
        editor.commit();
    }

    public String getTokenAuth(){
        return sharedPref.getString(TOKEN_AUTH, "");
    }

    /**
     * Shares the MEMBER_NIK key with createSesiLogin.
     */
    public void setMemberNik(String in){
        editor.putString(MEMBER_NIK, in);
        editor.commit();
    }

    public String getMemberNik(){
        return sharedPref.getString(MEMBER_NIK, "");
    }

    public String getUuidBt(){
        return sharedPref.getString(UUID_BT, "");
    }

    public void setUuidBt(String uuid){
        editor.putString(UUID_BT, uuid);
        editor.commit();
    }

    public void setModelPrinter(String model){
        editor.putString(MODEL_PRINTER, model);
        editor.commit();
    }

    public String getModelPrinter(){
        return sharedPref.getString(MODEL_PRINTER, "");
    }
}

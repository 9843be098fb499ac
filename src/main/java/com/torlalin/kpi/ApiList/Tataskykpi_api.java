/*
 * Holds the REST endpoint URLs for the KPI app as static strings, each made by joining the base
 * domain with a controller path. Static fields are set up in the order they are written, so domain
 * has to stay above every field that reads it. Fields ending in a slash are prefixes: callers
 * append an action name and query string to them. The other fields name one complete action.
 */
package com.torlalin.kpi.ApiList;

/**
 * Only static fields; callers read the URLs directly and never create an instance.
 */
public class Tataskykpi_api {
    /**
     * Read once, when the class loads, from the system property kpi.api.domain, defaulting to the
     * production URL. Not final, but the other fields copy its value once at class load, so
     * changing it later moves none of the URLs built from it.
     */
    public static String domain = System.getProperty("kpi.api.domain", "https://api-server.example/beta/kpiapp/restkpi/v1/");
    /**
     * The non-final URL fields can be reassigned at runtime, but each one is computed once from
     * domain. Reassigning one of them does not change any other field.
     */
    public static String login = domain + "Auth/loginUsers";
    public static String recoverpass = domain + "Auth/recover_password";
    public static String changepassword = domain + "Auth/change_password";

    public static final String ViewProfileURL = domain + "Users/";
    /**
     * Built from ViewProfileURL rather than from domain, so it depends on that field being
     * declared first. The result is domain + "Users/updateUser".
     */
    public static final String EditProfileURL = ViewProfileURL +"updateUser";
    public static final String DefectiveListURL = domain + "Defective_count/";
    public static final String QServiceDataURL = domain + "Qservice_data/";
    public static final String WorkOrderDataURL = domain + "Isp_based_WO/getIspWo";
    public static final String DumpListURL = domain + "Dump_list/";
    public static final String MailListURL = domain + "Message/";
    public static String todogetapi = domain + "Asign_todo/gettodo";
    public static String get_isp_performance = domain + "Upload_isp_detail/get_isp_performance";
    public static String get_revenue = domain + "Revenue/revenueloss";
    public static String Error_type = domain + "Error_type/geterrors";
    public static String Defective_check = domain + "Defective_check/insertDefective";
    public static String Installer_report = domain + "Installer_report/getinstallerreport";
    public static String getStockProduct = domain + "Stock/getStockProduct";
    public static String getStockAccessories = domain + "Stock/getStockAccessories";
    public static String Chat_getmessage = domain + "/Chat/getmessage";
    public static String Chat_chat_to_asi = domain + "Chat/chat_to_asi";
    public static String Chat_getasichat = domain + "Chat/getasichat";
    public static String Upload_asi_detail_get_asi_performance = domain + "Upload_asi_detail/get_asi_performance";
    public static String Asi_list_getbuttomperformanceasi = domain + "Asi_list/getbuttomperformanceasi";
    public static String Asi_list_checkbuttomperformanceasi = domain + "Asi_list/checkbuttomperformanceasi";
    public static String Asm_list_checkbuttomperformanceasm = domain + "Asm_list/checkbuttomperformanceasm";
    public static String Asm_list_getbuttomperformanceasm = domain + "Asm_list/getbuttomperformanceasm";
    public static String Upload_isp_detail_editcommit = domain + "Upload_isp_detail/editcommit";
    public static String Upload_asi_detail_editasicommit = domain + "Upload_asi_detail/editasicommit";

    public static final String CountryAPI = domain + "Country/getCountries";
    public static final String StateAPI = domain + "States/";
    public static final String CityAPI = domain + "City/";
    public static final String MarkASReadURL = domain + "Message/ViewedMessages";
    public static final String SendMsgURL = domain + "Message/sentMessage";
    public static final String ISPList = domain + "Asi_list/";
    public static final String InsallerListURL = domain + "Installer_kpi/";
    public static final String GetMsgURL = domain + "Message/";
    /**
     * Prefix for Asm_list actions. ASIPerformanceActivity appends "getasmbasedasi?asm_code=" and
     * an ASM code to it to fetch the ASIs under that ASM.
     */
    public static final String ASIList = domain + "Asm_list/";
}

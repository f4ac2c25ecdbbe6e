/*
 * Holds the process-wide state and constants of the PXI BLE OTA flow as static fields: preference
 * keys, status and failure strings for the UI, Handler message codes, protocol opcodes and result
 * codes, and mutable flags. BleStateHandler writes crc, the notify flags, ota_retransmit, address
 * and descriptor_write_done from GATT callbacks. It reads reconnect, OTA_New_Flow and
 * spec_check_result on its worker thread. Because all of these are static, every connection in the
 * process shares one copy.
 */
package com.dradanor.osportplus.function.firmware.pxiota;

import android.os.Build;

public class IPCConstant {
    //------------------------------------------------------------------
    // Shared Pref key
    //------------------------------------------------------------------
    public static String PXI_OTA_WRITE_DELAY = "PXI_OTA_WRITE_DELAY";
    public static String PXI_OTA_DEVICE_NAME = "PXI_OTA_DEVICE_NAME";
    public static String PXI_OTA_IS_ENABLE_FITLER = "PXI_OTA_IS_ENABLE_FITLER";
    public static String PXI_OTA_IS_ENABLE_VERSION_CHECK = "PXI_OTA_IS_ENABLE_VERSION_CHECK";
    public static String PXI_OTA_WRITE_CHECK_DELAY = "PXI_OTA_WRITE_CHECK_DELAY";
    public static String PXI_OTA_SERVICE_UUID = "PXI_OTA_SERVICE_UUID";
    public static String PXI_OTA_CHARACTERISTIC_UUID = "PXI_OTA_CHARACTERISTIC_UUID";
    public static String PXI_OTA_PAYLOAD_SIZE = "PXI_OTA_PAYLOAD_SIZE";
    public static String PXI_BLE_CONFIG = "PXI_BLE_CONFIG";
    public static String PXI_OTA_TARGET ="PXI_OTA_TARGET";

    //------------------------------------------------------------------
    //UI stuff
    //------------------------------------------------------------------
    public static String UI_BLE_STATUS_TEXT_CONNECTED = "Android BLE OTA Connected";
    /**
     * The text is built once when the class loads, so it includes the device's SDK_INT; for
     * example, it reads "Find Characteristics API 33" on an API 33 device.
     */
    public static String UI_BLE_STATUS_TEXT_FIND_SERVICE = "Find Characteristics API " + Build.VERSION.SDK_INT;
    public static String UI_BLE_STATUS_TEXT_DISCONNECTED = "Android BLE OTA Disconnected";
    public static String UI_BLE_STATUS_TEXT_DISCOVER = "Android BLE OTA Discovering...";
    public static String UI_BLE_STATUS_TEXT_OTA_INIT = "PXI BLE OTA Init";
    public static String UI_BLE_STATUS_TEXT_OTA_SECTOR_ERASE = "PXI BLE OTA Sector Erase";
    public static String UI_BLE_STATUS_TEXT_OTA_FLASH_ERASE = "PXI BLE OTA Flash Erase";
    public static String UI_BLE_STATUS_TEXT_OTA_SET_FLASH_ADDR = "PXI BLE OTA Set FW info";
    public static String UI_BLE_STATUS_TEXT_OTA_CONNECION_UPDATE = "PXI Connecion Update ";
    public static String UI_BLE_STATUS_TEXT_OTA_CREATE = "PXI BLE OTA Create";
    public static String UI_BLE_STATUS_TEXT_OTA_GET_MTU = "PXI BLE OTA Get MTU";

    /**
     * These are the Message.what values sent to the UI Handler, and they must stay distinct so
     * that a receiver can tell the messages apart.
     */
    public static final int UI_CMD_UPDATE_OTA_STEP = 0;
    public static final int UI_CMD_UPDATE_ERROR_MSG = 1;
    public static final int UI_CMD_SCAN_BTN_CHECK = 2;
    public static final int UI_CMD_SCAN_BTN_UNCHECK = 3;
    public static final int UI_CMD_UPDATE_TIMER_COUNTE = 4;
    public static final int UI_CMD_RECONNECT = 5;
    public static final int UI_CMD_DEVICE_BEING_CLICKED = 6;
    public static final int UI_CMD_DEVICE_CLICK_RESPONSED = 7;
    public static final int UI_CMD_UPDATE_OTA_PROGRESS = 8;


    //------------------------------------------------------------------
    //Failure msg
    //------------------------------------------------------------------

    public static final String PXI_OTA_FAILURE_TEXT_WRITE_ERROR = "PXI OTA Write Fail ";
    public static String PXI_OTA_FAILURE_TEXT_OTA_INIT = "PXI OTA Init Fail ";
    public static String PXI_OTA_FAILURE_TEXT_OTA_INIT_NEW = "PXI OTA Init New Fail ";
    public static String PXI_OTA_FAILURE_TEXT_OTA_CONNECION_UPDATE = "PXI OTA Connecion Update Fail ";
    public static String PXI_OTA_FAILURE_TEXT_OTA_FLASH_ERASE = "PXI OTA Flash Erase Fail ";
    public static String PXI_OTA_FAILURE_TEXT_OTA_SET_FW_INFO = "PXI OTA Set Fw Info Fail ";
    public static String PXI_OTA_FAILURE_TEXT_OTA_FW_UPGRADE  = "PXI OTA Set Fw Upgrade Fail ";
    public static String PXI_OTA_FAILURE_TEXT_OTA_FW_WRITE  = "PXI OTA Fw Write Fail ";
    public static String PXI_OTA_FAILURE_TEXT_OTA_GET_MTU  = "PXI OTA Fw Get MTU Fail ";
    //------------------------------------------------------------------
    //OTA constant
    //------------------------------------------------------------------

    public static final String CLIENT_CHARACTERISTIC_CONFIGURATION = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * Opcodes carried in the first byte of OTA packets. BleStateHandler uses CMD_FW_CREATE,
     * CMD_FW_UPGRADE and CMD_FW_WRITE as switch case labels, which Java accepts only for
     * compile-time constants, so these must stay static final.
     */
    public static final byte CMD_FW_ERASE           							=  0x16;
    public static final byte CMD_FW_SECTOR_ERASE    					  	=  0x19;
    public static final byte CMD_FW_SET_ADDRESS     						=  0x11;
    public static final byte CMD_FW_MCU_RESET 		 							= (byte)0x22;
    public static final byte CMD_FW_CONN_PARAM_SET			 				= (byte)0x21;
    public static final byte CMD_FW_FAST_WRITE_SET 							= (byte)0x20;
    public static final byte CMD_FW_INIT            						=  0x10;
    public static final byte CMD_FW_WRITE           						=  0x17;
    public static final byte CMD_FW_UPGRADE         						=  0x18;
    public static final byte CMD_FW_CREATE          						= (byte)0x25;
    public static final byte CMD_FW_INIT_NEW    								= (byte)0x27;
    public static final byte CMD_FW_OTA_RETRANSMIT							= (byte)0x28;
    public static final byte CMD_FW_GET_INFO         						= (byte)0x23;
    public static final byte CMD_FW_GET_MTU_SIZE         				= (byte)0x24;
    public static final byte CMD_FW_OTA_DISCONNECT							= (byte)0x29;



    public static final byte OTA_MAIN_FW	 										= (byte)0x00;
    public static final byte OTA_HELPER_FW											= (byte)0x01;

    /**
     * Selects the transfer path in BleStateHandler.onMtuChanged: false runs task, and true runs
     * task2, subject to spec_check_result.
     */
    public static boolean OTA_New_Flow													= false;


    public static final byte OTA_CODE_JUMP                   			= (byte)0x0001;
    public static final byte OTA_EXTERNAL_RESOURCE									= (byte)0x0002; //Internal External Resource
    public static final byte OTA_FW_OUT_OF_BOUNDS									= (byte)0x0002; //OutOfBounds
    public static final byte OTA_PROCESS_ILLEGAL									  = (byte)0x0003; //Illegal
    public static final byte OTA_RECONNECT				                  = (byte)0x0004; //Reconnect
    public static final byte OTA_FW_IMG_VERSION_ERROR              = (byte)0x0005;  //fw image version error
    /**
     * Starts at 0x0000, a value that none of the named process codes above use.
     */
    public static byte _ota_process                                 = (byte)0x0000;

    public static final byte OTA_SPEC_CHECK_OK                      = (byte)0x0001; //fw image size/crc/version
    public static final byte OTA_UPDATE_DONE                        = (byte)0x0002;

    public static short mtu_size       = 0;
    public static int max_object_size  = 0;
    public static short _prn_threshold = 0;

    public static final int MAX_TRANS_COUNT = 18;
    public static final int MAX_MORE_DATA_PACKET = 4;
    public static final byte RET_FW_CHECKSUM_ERROR = (byte)0xFF;

    static int MAX_TRANS_COUNT2 = 20;

    public static short offset = 0;
    /**
     * Holds the last CRC reported in a CMD_FW_WRITE notification, put together low byte first in
     * BleStateHandler.
     */
    public static short crc = 0;
    public static short crc_current = 0;
    public static short crc_last_object = 0;

    /**
     * Starts at OTA_SPEC_CHECK_OK, so under the new flow task2 runs unless this value is changed
     * before onMtuChanged.
     */
    public static byte spec_check_result = OTA_SPEC_CHECK_OK;

    /**
     * BleStateHandler sets each of these to true when the matching notification arrives and does
     * not reset them.
     */
    public static boolean notify_obj_create     = false;
    public static boolean notify_prn            = false;
    public static boolean notify_upgrade        = false;
    /**
     * Set to true on every disconnect and back to false when the next MTU exchange completes.
     */
    public static boolean ota_retransmit        = false;

    /**
     * Set by BleStateHandler.onDescriptorWrite after a descriptor write completes.
     */
    public static boolean descriptor_write_done = false;

    /**
     * address is filled from the disconnected device only when reconnect is true. While reconnect
     * is set, the disconnect path keeps the gatt open and onMtuChanged stops after the version
     * check.
     */
    public static String address = "";
    public static boolean reconnect = false;
}

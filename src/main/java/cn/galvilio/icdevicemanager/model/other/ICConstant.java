/*
 * Groups the SDK's code enums in one class used only as a namespace; no state is shared. getValue
 * gives the code to send or store, and the static valueOf(int) scans values() in declaration order
 * and returns the first constant with that code. Most enums number their constants from 0 upward,
 * but ICRulerUnit and ICRulerBodyPartsType start at 1 and ICBFAType skips 21. For those, ordinal()
 * does not equal the code, so only getValue should be written out.
 */
package cn.galvilio.icdevicemanager.model.other;

/**
 * Constants of the device SDK, written from their callers. Each enum constant carries the enum's
 * name as prefix and an int value (the code the devices, caches and settings use); valueOf(int)
 * maps a code back and gives null for an unknown code.
 */
public class ICConstant {

    /**
     * Codes 0 to 4 in declaration order. The broadcast receiver in this document sets only
     * PoweredOn and PoweredOff.
     */
    public enum ICBleState {
        ICBleStateUnknown(0),
        ICBleStateUnsupported(1),
        ICBleStateUnauthorized(2),
        ICBleStatePoweredOff(3),
        ICBleStatePoweredOn(4);

        /**
         * Final and assigned only in the constructor, so a constant's code cannot change at run
         * time.
         */
        private final int value;

        ICBleState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads the compiler-generated valueOf(String). An int argument selects this scan,
         * which gives null for an unmatched code such as 5. A String argument selects the built-in
         * name lookup, which throws IllegalArgumentException instead.
         */
        public static ICBleState valueOf(int value) {
            for (ICBleState item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            // Callers must check for null before calling getValue or switching on the result,
            // because a switch on a null enum throws NullPointerException.
            return null;
        }
    }

    /**
     * Codes run 0 to 8 without gaps, so here each code equals its ordinal; 9 or any negative code
     * gives null.
     */
    public enum ICDeviceType {
        ICDeviceTypeUnKnown(0),
        ICDeviceTypeWeightScale(1),
        ICDeviceTypeFatScale(2),
        ICDeviceTypeFatScaleWithTemperature(3),
        ICDeviceTypeKitchenScale(4),
        ICDeviceTypeRuler(5),
        ICDeviceTypeBalance(6),
        ICDeviceTypeSkip(7),
        ICDeviceTypeHR(8);

        private final int value;

        ICDeviceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICDeviceType valueOf(int value) {
            for (ICDeviceType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Codes 0 to 10, equal to the ordinals. Each lookup calls values(), which returns a fresh
     * array, so a miss compares all eleven constants.
     */
    public enum ICDeviceSubType {
        ICDeviceSubTypeDefault(0),
        ICDeviceSubTypeColor(1),
        ICDeviceSubTypeHeight(2),
        ICDeviceSubTypeEightElectrode(3),
        ICDeviceSubTypeScaleDual(4),
        ICDeviceSubTypeEightElectrode2(5),
        ICDeviceSubTypeNewScale(6),
        ICDeviceSubTypeBaseSt(7),
        ICDeviceSubTypeRopeS2(8),
        ICDeviceSubTypeLightEffect(9),
        ICDeviceSubTypeLightAndSound(10);

        private final int value;

        ICDeviceSubType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICDeviceSubType valueOf(int value) {
            for (ICDeviceSubType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Unknown holds code 0, so valueOf(0) yields Unknown rather than null; 3 or above gives null.
     */
    public enum ICDeviceCommunicationType {
        ICDeviceCommunicationTypeUnknown(0),
        ICDeviceCommunicationTypeConnect(1),
        ICDeviceCommunicationTypeBroadcast(2);

        private final int value;

        ICDeviceCommunicationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICDeviceCommunicationType valueOf(int value) {
            for (ICDeviceCommunicationType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Connected is code 0 and Disconnected is code 1, so reading the code as an is-connected flag
     * inverts it: treating 1 as true lands on Disconnected.
     */
    public enum ICDeviceConnectState {
        ICDeviceConnectStateConnected(0),
        ICDeviceConnectStateDisconnected(1);

        private final int value;

        ICDeviceConnectState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICDeviceConnectState valueOf(int value) {
            for (ICDeviceConnectState item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Codes are sequential indices 0 to 2, not bit flags: no constant stands for a combination,
     * and valueOf(3) gives null.
     */
    public enum ICDeviceFunction {
        ICDeviceFunctionWiFi(0),
        ICDeviceFunctionSupportUploadBodyfat(1),
        ICDeviceFunctionRev(2);

        private final int value;

        ICDeviceFunction(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICDeviceFunction valueOf(int value) {
            for (ICDeviceFunction item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Codes 0 to 6 follow declaration order, so comparing getValue numbers orders the steps as
     * declared, with MeasureOver the highest code.
     */
    public enum ICMeasureStep {
        ICMeasureStepMeasureWeightData(0),
        ICMeasureStepMeasureCenterData(1),
        ICMeasureStepAdcStart(2),
        ICMeasureStepAdcResult(3),
        ICMeasureStepHrStart(4),
        ICMeasureStepHrResult(5),
        ICMeasureStepMeasureOver(6);

        private final int value;

        ICMeasureStep(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICMeasureStep valueOf(int value) {
            for (ICMeasureStep item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Codes 0 to 3. An out-of-range code such as 4 gives null rather than falling back to Kg, so
     * any default must be chosen by the caller.
     */
    public enum ICWeightUnit {
        ICWeightUnitKg(0),
        ICWeightUnitLb(1),
        ICWeightUnitSt(2),
        ICWeightUnitJin(3);

        private final int value;

        ICWeightUnit(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICWeightUnit valueOf(int value) {
            for (ICWeightUnit item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Codes 0 to 7, matching the ordinals. This is the only enum here that also offers the
     * value(int) lookup below.
     */
    public enum ICKitchenScaleUnit {
        ICKitchenScaleUnitG(0),
        ICKitchenScaleUnitMl(1),
        ICKitchenScaleUnitLb(2),
        ICKitchenScaleUnitOz(3),
        ICKitchenScaleUnitMg(4),
        ICKitchenScaleUnitMlMilk(5),
        ICKitchenScaleUnitFlOzWater(6),
        ICKitchenScaleUnitFlOzMilk(7);

        private final int value;

        ICKitchenScaleUnit(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICKitchenScaleUnit valueOf(int value) {
            for (ICKitchenScaleUnit item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }

        /**
         * Same result as valueOf(int), null included, since it simply calls that scan.
         */
        public static ICKitchenScaleUnit value(int value) {
            return valueOf(value);
        }
    }

    /**
     * A single constant with code 0: valueOf returns Sugar for 0 and null for every other code.
     */
    public enum ICKitchenScaleNutritionFactType {
        ICKitchenScaleNutritionFactTypeSugar(0);

        private final int value;

        ICKitchenScaleNutritionFactType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICKitchenScaleNutritionFactType valueOf(int value) {
            for (ICKitchenScaleNutritionFactType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Codes begin at 1, so valueOf(0) gives null and each code is its ordinal plus one; for
     * example CM has ordinal 0 and code 1.
     */
    public enum ICRulerUnit {
        ICRulerUnitCM(1),
        ICRulerUnitInch(2),
        ICRulerUnitFtInch(3);

        private final int value;

        ICRulerUnit(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICRulerUnit valueOf(int value) {
            for (ICRulerUnit item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Codes 0 and 1. Unlike ICRulerUnit this enum starts at 0, so codes of the two ruler enums do
     * not line up.
     */
    public enum ICRulerMeasureMode {
        ICRulerMeasureModeLength(0),
        ICRulerMeasureModeGirth(1);

        private final int value;

        ICRulerMeasureMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICRulerMeasureMode valueOf(int value) {
            for (ICRulerMeasureMode item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * No constant has code 21, so valueOf(21) returns null. From WLA22 on, the code runs one ahead
     * of the ordinal: WLA22 is ordinal 21 with code 22, and Rev is ordinal 36 with code 37.
     */
    public enum ICBFAType {
        ICBFATypeUnknown(0),
        ICBFATypeWLA01(1),
        ICBFATypeWLA02(2),
        ICBFATypeWLA03(3),
        ICBFATypeWLA04(4),
        ICBFATypeWLA05(5),
        ICBFATypeWLA06(6),
        ICBFATypeWLA07(7),
        ICBFATypeWLA08(8),
        ICBFATypeWLA09(9),
        ICBFATypeWLA10(10),
        ICBFATypeWLA11(11),
        ICBFATypeWLA12(12),
        ICBFATypeWLA13(13),
        ICBFATypeWLA14(14),
        ICBFATypeWLA15(15),
        ICBFATypeWLA16(16),
        ICBFATypeWLA17(17),
        ICBFATypeWLA18(18),
        ICBFATypeWLA19(19),
        ICBFATypeWLA20(20),
        ICBFATypeWLA22(22),
        ICBFATypeWLA23(23),
        ICBFATypeWLA24(24),
        ICBFATypeWLA25(25),
        ICBFATypeWLA26(26),
        ICBFATypeWLA27(27),
        ICBFATypeWLA28(28),
        ICBFATypeWLA29(29),
        ICBFATypeWLA30(30),
        ICBFATypeWLA31(31),
        ICBFATypeWLA32(32),
        ICBFATypeWLA33(33),
        ICBFATypeWLA34(34),
        ICBFATypeWLA35(35),
        ICBFATypeWLA36(36),
        ICBFATypeRev(37);

        private final int value;

        ICBFAType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICBFAType valueOf(int value) {
            for (ICBFAType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Codes 0 and 1; any other code gives null rather than Normal.
     */
    public enum ICPeopleType {
        ICPeopleTypeNormal(0),
        ICPeopleTypeSportman(1);

        private final int value;

        ICPeopleType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICPeopleType valueOf(int value) {
            for (ICPeopleType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Unknown is code 0, so valueOf(0) returns Unknown while 3 or above returns null.
     */
    public enum ICSexType {
        ICSexTypeUnknown(0),
        ICSexTypeMale(1),
        ICSexTypeFemal(2);

        private final int value;

        ICSexType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICSexType valueOf(int value) {
            for (ICSexType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * A single constant with code 0; every other code gives null.
     */
    public enum ICBMIStandard {
        ICBMIStandardWHO(0);

        private final int value;

        ICBMIStandard(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICBMIStandard valueOf(int value) {
            for (ICBMIStandard item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Default holds 0 and Competitive holds 1; other codes give null.
     */
    public enum ICSDKMode {
        ICSDKModeDefault(0),
        ICSDKModeCompetitive(1);

        private final int value;

        ICSDKMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICSDKMode valueOf(int value) {
            for (ICSDKMode item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Auto holds 0, and each numbered mode's code equals the digit in its name, 1 to 3.
     */
    public enum ICOTAMode {
        ICOTAModeAuto(0),
        ICOTAMode1(1),
        ICOTAMode2(2),
        ICOTAMode3(3);

        private final int value;

        ICOTAMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICOTAMode valueOf(int value) {
            for (ICOTAMode item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Success is 0 and the three failure constants hold 2 to 4, with Upgrading at 1 between them.
     * A test of code != 0 therefore also matches an upgrade still in progress.
     */
    public enum ICUpgradeStatus {
        ICUpgradeStatusSuccess(0),
        ICUpgradeStatusUpgrading(1),
        ICUpgradeStatusFail(2),
        ICUpgradeStatusFailNotSupport(3),
        ICUpgradeStatusFailFileInvalid(4);

        private final int value;

        ICUpgradeStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICUpgradeStatus valueOf(int value) {
            for (ICUpgradeStatus item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Two codes only: 0 for success, 1 for the failure case; other codes give null.
     */
    public enum ICAddDeviceCallBackCode {
        ICAddDeviceCallBackCodeSuccess(0),
        ICAddDeviceCallBackCodeFailedAndExist(1);

        private final int value;

        ICAddDeviceCallBackCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICAddDeviceCallBackCode valueOf(int value) {
            for (ICAddDeviceCallBackCode item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Same layout as the add codes: 0 for success, 1 for the failure case.
     */
    public enum ICRemoveDeviceCallBackCode {
        ICRemoveDeviceCallBackCodeSuccess(0),
        ICRemoveDeviceCallBackCodeFailedAndNotExist(1);

        private final int value;

        ICRemoveDeviceCallBackCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICRemoveDeviceCallBackCode valueOf(int value) {
            for (ICRemoveDeviceCallBackCode item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Success is 0, and codes 1 to 5 each name a distinct failure reason; valueOf(6) gives null.
     */
    public enum ICSettingCallBackCode {
        ICSettingCallBackCodeSuccess(0),
        ICSettingCallBackCodeFailed(1),
        ICSettingCallBackCodeFunctionIsNotSupport(2),
        ICSettingCallBackCodeInvalidParameter(3),
        ICSettingCallBackCodeDeviceNotFound(4),
        ICSettingCallBackCodeWaitLastTaskOver(5);

        private final int value;

        ICSettingCallBackCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICSettingCallBackCode valueOf(int value) {
            for (ICSettingCallBackCode item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * A single constant with code 0; every other code gives null.
     */
    public enum ICConfigWifiMode {
        ICConfigWifiModeDefault(0);

        private final int value;

        ICConfigWifiMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICConfigWifiMode valueOf(int value) {
            for (ICConfigWifiMode item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Codes 0 to 6 mix outcomes with progress states: WifiConnecting (2) and ServerConnecting (4)
     * sit among the failure codes. The numeric order therefore does not sort results from success
     * to failure.
     */
    public enum ICConfigWifiState {
        ICConfigWifiStateSuccess(0),
        ICConfigWifiStateFail(1),
        ICConfigWifiStateWifiConnecting(2),
        ICConfigWifiStateWifiConnectFail(3),
        ICConfigWifiStateServerConnecting(4),
        ICConfigWifiStateServerConnectFail(5),
        ICConfigWifiStatePasswordFail(6);

        private final int value;

        ICConfigWifiState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICConfigWifiState valueOf(int value) {
            for (ICConfigWifiState item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Codes 0 and 1, one per kind of data; other codes give null.
     */
    public enum ICSendDataType {
        ICSendDataTypeNickName(0),
        ICSendDataTypePowerOnImg(1);

        private final int value;

        ICSendDataType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICSendDataType valueOf(int value) {
            for (ICSendDataType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Codes 0 to 4 in declaration order; valueOf(5) gives null.
     */
    public enum ICSkipMode {
        ICSkipModeFreedom(0),
        ICSkipModeTiming(1),
        ICSkipModeCount(2),
        ICSkipModeInterruptTime(3),
        ICSkipModeInterruptCount(4);

        private final int value;

        ICSkipMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICSkipMode valueOf(int value) {
            for (ICSkipMode item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Codes 0 to 2, with JumpOver the highest.
     */
    public enum ICSkipStatus {
        ICSkipStatusJumping(0),
        ICSkipStatusRest(1),
        ICSkipStatusJumpOver(2);

        private final int value;

        ICSkipStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICSkipStatus valueOf(int value) {
            for (ICSkipStatus item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * None holds 0 and RPM holds 1.
     */
    public enum ICSkipLightMode {
        ICSkipLightModeNone(0),
        ICSkipLightModeRPM(1);

        private final int value;

        ICSkipLightMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICSkipLightMode valueOf(int value) {
            for (ICSkipLightMode item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }
    /**
     * Codes 0 and 1; any other code gives null.
     */
    public enum ICSkipSoundType {
        ICSkipSoundTypeMale(0),
        ICSkipSoundTypeFemale(1);

        private final int value;

        ICSkipSoundType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICSkipSoundType valueOf(int value) {
            for (ICSkipSoundType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * None holds 0, Time 1 and Count 2; a code outside 0 to 2 gives null.
     */
    public enum ICSkipSoundMode {
        ICSkipSoundModeNone(0),
        ICSkipSoundModeTime(1),
        ICSkipSoundModeCount(2);

        private final int value;

        ICSkipSoundMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICSkipSoundMode valueOf(int value) {
            for (ICSkipSoundMode item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * The only constant holds code 1, so valueOf(0) returns null. The constant is spelled
     * ICRulerPartsTypeShoulder.
     */
    public enum ICRulerBodyPartsType {
        ICRulerPartsTypeShoulder(1);

        private final int value;

        ICRulerBodyPartsType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICRulerBodyPartsType valueOf(int value) {
            for (ICRulerBodyPartsType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }
}

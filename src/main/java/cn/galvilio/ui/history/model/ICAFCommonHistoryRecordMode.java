package cn.galvilio.ui.history.model;

/**
 * What a history list is doing: plain browsing, picking records to delete, export, compare or
 * claim, or picking the one record to compare with.
 */
public enum ICAFCommonHistoryRecordMode {
    NORMAL,
    DELETE,
    EXPORT,
    COMPARE,
    USER_SELECT_COMPARE,
    CLAIM
}

package cn.galvilio.libs.log;

/**
 * The levels XLogger writes at.
 */
public enum ICAFLogLevel {
    VERBOSE,
    DEBUG,
    ERROR
}

package cn.galvilio.libs.log;

/**
 * The level a logger records at.
 */
public enum ICAFLogLevel {
}

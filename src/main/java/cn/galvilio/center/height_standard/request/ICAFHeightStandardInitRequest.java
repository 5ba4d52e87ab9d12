package cn.galvilio.center.height_standard.request;

/**
 * Asks HeightStandardCenter to install the bundled height standards and load them into
 * ICAFCommonlyCenter.
 */
public class ICAFHeightStandardInitRequest {
}

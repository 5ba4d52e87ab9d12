package cn.galvilio.center.sound.request;

/**
 * Asks ICAFSoundCenter to install the bundled voice pack into files/sound/local.
 */
public class ICAFSoundInitAssetsRequest {
}

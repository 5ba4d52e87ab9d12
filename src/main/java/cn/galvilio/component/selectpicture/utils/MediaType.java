package cn.galvilio.component.selectpicture.utils;

/** What the picker lists and the camera records: pictures or videos. */
public enum MediaType {
    Image,
    Video
}

package cn.galvilio.center.sound.entity;

/**
 * The "audio" part of the server config: pack version, address and MD5.
 */
public class ICAFSoundConfigResult {

    private int audio_ver;
    private String url;
    private String file_md5;

    public int getAudio_ver() {
        return audio_ver;
    }

    public void setAudio_ver(int audio_ver) {
        this.audio_ver = audio_ver;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFile_md5() {
        return file_md5;
    }

    public void setFile_md5(String file_md5) {
        this.file_md5 = file_md5;
    }
}

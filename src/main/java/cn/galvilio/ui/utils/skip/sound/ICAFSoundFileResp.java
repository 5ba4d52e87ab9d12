package cn.galvilio.ui.utils.skip.sound;

import java.util.List;

/**
 * One voice-pack unzip job and its outcome: the zip files, the folder they are unzipped into, and
 * code 0 when every file was extracted (-1 otherwise).
 */
public class ICAFSoundFileResp {
    private List<String> listSource;
    private String outputFilePath;
    private int code = -1;

    public ICAFSoundFileResp(List<String> listSource, String outputFilePath) {
        this.listSource = listSource;
        this.outputFilePath = outputFilePath;
    }

    public List<String> getListSource() {
        return listSource;
    }

    public String getOutputFilePath() {
        return outputFilePath;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}

package cn.galvilio.center.girth.entity;

/**
 * One body part offered for measuring, with its reading state: the value before (nOldValue), the
 * value being taken (nTempValue), the accepted value (nNewValue), how the row is shown (nShowType)
 * and whether the row is folded away (putAway).
 */
public class ICAFGirthOption {

    private ICAFGirthPart rulerCustomInfo;
    private int nOldValue;
    private int nTempValue;
    private int nNewValue;
    private int nShowType;
    private boolean putAway;

    public ICAFGirthOption() {
    }

    public ICAFGirthOption(ICAFGirthPart rulerCustomInfo) {
        this.rulerCustomInfo = rulerCustomInfo;
    }

    public ICAFGirthPart getRulerCustomInfo() {
        return rulerCustomInfo;
    }

    public void setRulerCustomInfo(ICAFGirthPart rulerCustomInfo) {
        this.rulerCustomInfo = rulerCustomInfo;
    }

    /**
     * The part this option measures (the same object as getRulerCustomInfo).
     */
    public ICAFGirthPart getGirthPart() {
        return rulerCustomInfo;
    }

    public int getnOldValue() {
        return nOldValue;
    }

    public void setnOldValue(int nOldValue) {
        this.nOldValue = nOldValue;
    }

    public int getnTempValue() {
        return nTempValue;
    }

    public void setnTempValue(int nTempValue) {
        this.nTempValue = nTempValue;
    }

    public int getnNewValue() {
        return nNewValue;
    }

    public void setnNewValue(int nNewValue) {
        this.nNewValue = nNewValue;
    }

    public int getnShowType() {
        return nShowType;
    }

    public void setnShowType(int nShowType) {
        this.nShowType = nShowType;
    }

    public boolean isPutAway() {
        return putAway;
    }

    public void setPutAway(boolean putAway) {
        this.putAway = putAway;
    }
}

package cn.galvilio.center.height.entity;


/**
 * The ext JSON of a height record: the ruler's precision per unit.
 */
public class ICAFHeightExt {

    private int precision_cm;
    private int precision_in;

    public int getPrecision_cm() {
        return precision_cm;
    }

    public void setPrecision_cm(int precision_cm) {
        this.precision_cm = precision_cm;
    }

    public int getPrecision_in() {
        return precision_in;
    }

    public void setPrecision_in(int precision_in) {
        this.precision_in = precision_in;
    }
}

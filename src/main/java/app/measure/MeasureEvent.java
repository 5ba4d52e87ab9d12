package app.measure;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * One measuring step of a scale (weight, center data, ADC, heart rate, over) with its data,
 * posted as an UploadDataEx upload.
 */
public final class MeasureEvent {
    public ICConstant.ICMeasureStep step;
    public Object data;
}

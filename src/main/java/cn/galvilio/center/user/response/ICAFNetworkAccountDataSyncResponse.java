/*
 * Holds the payload of an account data sync. It carries a bound-device list and a device list. For
 * heights, reports, rulers, skips and weights it carries both a list of records and a list of
 * ICAFDeleteDataInfo entries. Each getter returns the stored list reference and each setter
 * replaces it, so no copy is made and changes through a returned list are seen by every holder.
 * The class keeps no link between a record list and its delete list.
 */
package cn.galvilio.center.user.response;

import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.network.ICAFCenterNetworkResponse;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.user.entity.ICAFDeleteDataInfo;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.util.List;

public class ICAFNetworkAccountDataSyncResponse extends ICAFCenterNetworkResponse {

    /**
     * Field names match the accessor names below. Every list starts as null and stays null unless
     * its setter is called, so readers must handle null as well as an empty list.
     */
    private List<ICAFBindInfo> bind_device;
    private List<ICAFDevice> devices;
    private List<ICAFDeleteDataInfo> height_delete_list;
    private List<ICAFHeight> heights;
    private List<ICAFDeleteDataInfo> report_delete_list;
    private List<ICAFNutritionRecord> reports;
    private List<ICAFDeleteDataInfo> ruler_delete_list;
    /**
     * Rulers reuse the ICAFHeight type, so the ruler and height lists hold the same record shape
     * and differ only in which field they occupy.
     */
    private List<ICAFHeight> rulers;
    private List<ICAFDeleteDataInfo> skip_delete_list;
    private List<ICAFSkip> skips;
    private List<ICAFDeleteDataInfo> weight_delete_list;
    private List<ICAFWeight> weights;

    /**
     * Sets no field, so all twelve lists begin as null.
     */
    public ICAFNetworkAccountDataSyncResponse() {
    }

    public List<ICAFBindInfo> getBind_device() {
        return bind_device;
    }

    public List<ICAFDevice> getDevices() {
        return devices;
    }

    public List<ICAFDeleteDataInfo> getHeight_delete_list() {
        return height_delete_list;
    }

    public List<ICAFHeight> getHeights() {
        return heights;
    }

    public List<ICAFDeleteDataInfo> getReport_delete_list() {
        return report_delete_list;
    }

    public List<ICAFNutritionRecord> getReports() {
        return reports;
    }

    public List<ICAFDeleteDataInfo> getRuler_delete_list() {
        return ruler_delete_list;
    }

    public List<ICAFHeight> getRulers() {
        return rulers;
    }

    public List<ICAFDeleteDataInfo> getSkip_delete_list() {
        return skip_delete_list;
    }

    public List<ICAFSkip> getSkips() {
        return skips;
    }

    public List<ICAFDeleteDataInfo> getWeight_delete_list() {
        return weight_delete_list;
    }

    public List<ICAFWeight> getWeights() {
        return weights;
    }

    public void setBind_device(List<ICAFBindInfo> bind_device) {
        this.bind_device = bind_device;
    }

    public void setDevices(List<ICAFDevice> devices) {
        this.devices = devices;
    }

    public void setHeight_delete_list(List<ICAFDeleteDataInfo> height_delete_list) {
        this.height_delete_list = height_delete_list;
    }

    public void setHeights(List<ICAFHeight> heights) {
        this.heights = heights;
    }

    public void setReport_delete_list(List<ICAFDeleteDataInfo> report_delete_list) {
        this.report_delete_list = report_delete_list;
    }

    public void setReports(List<ICAFNutritionRecord> reports) {
        this.reports = reports;
    }

    public void setRuler_delete_list(List<ICAFDeleteDataInfo> ruler_delete_list) {
        this.ruler_delete_list = ruler_delete_list;
    }

    public void setRulers(List<ICAFHeight> rulers) {
        this.rulers = rulers;
    }

    public void setSkip_delete_list(List<ICAFDeleteDataInfo> skip_delete_list) {
        this.skip_delete_list = skip_delete_list;
    }

    public void setSkips(List<ICAFSkip> skips) {
        this.skips = skips;
    }

    public void setWeight_delete_list(List<ICAFDeleteDataInfo> weight_delete_list) {
        this.weight_delete_list = weight_delete_list;
    }

    public void setWeights(List<ICAFWeight> weights) {
        this.weights = weights;
    }
}

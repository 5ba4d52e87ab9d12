/*
 * Carries one food's nutrient values, either as reference figures for a base quantity or as a
 * logged portion scaled to a weighed gram amount. The three-argument constructor turns a reference
 * food into a portion by multiplying every nutrient by weight_g / quantity and stamping the
 * current time in seconds. The ICAFRecentFood constructor copies stored values without scaling.
 * ICAFNutritionRecord identifies a logged portion by the pair food_id and time, so two portions of
 * one food stamped in the same second match the first one found there. Fields with serialize =
 * false are left out of fastjson output but still appear in toString.
 */
package cn.galvilio.center.scale_kitchen.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import app.annotation.Embedded;
import app.annotation.TypeLabel;

@TypeLabel("Food")
public class ICAFFood implements Serializable {
    /**
     * weight, device_id, weight_g and time describe a logged portion rather than the reference
     * food. The scaling constructor sets weight, weight_g and time, the ICAFRecentFood constructor
     * copies only time, and neither constructor sets device_id.
     */
    @Embedded
    private String weight;
    @Embedded
    private String device_id;
    @Embedded
    private double weight_g;
    /**
     * Holds seconds when set by the scaling constructor. ICAFNutritionRecord compares it together
     * with food_id to locate a food, and orders foods by it to find the latest one.
     */
    @Embedded
    private long time;
    /**
     * fastjson skips fields marked serialize = false when writing JSON, but still fills them when
     * reading. So uid, is_deleted, created_time and carbon_water are absent from this object's
     * JSON output.
     */
    @JSONField(serialize = false)
    private int uid;
    @JSONField(serialize = false)
    private int is_deleted;
    @JSONField(serialize = false)
    private int created_time;
    /**
     * The ICAFRecentFood constructor copies this field, but the scaling constructor neither copies
     * nor scales it, so a scaled portion leaves it at 0.
     */
    @JSONField(serialize = false)
    private double carbon_water;
    //食物表数据
    private String food_id;
    private String cid;
    private String name;
    private String language;
    private int unit;
    /**
     * Base amount that the nutrient fields refer to, and the divisor in the scaling constructor.
     */
    private double quantity;
    /**
     * kcal through Se hold amounts for quantity on a reference food, and amounts for weight_g
     * after the scaling constructor has run.
     */
    private double kcal;
    private double protein;
    private double fat;
    private double carbohydrates;
    private double dietary_fiber;
    private double VA;
    private double carotene;
    private double retinol;
    private double VB1;
    private double VB2;
    private double niacin;
    private double VC;
    private double VE;
    private double cholesterol;
    private double K;
    private double Na;
    private double Ca;
    private double Mg;
    private double Fe;
    private double Mn;
    private double Zn;
    private double Cu;
    private double P;
    private double Se;

    public ICAFFood() {
    }

    public double getCa() {
        return Ca;
    }

    public double getCarbohydrates() {
        return carbohydrates;
    }

    public double getCarbon_water() {
        return carbon_water;
    }

    public double getCarotene() {
        return carotene;
    }

    public double getCholesterol() {
        return cholesterol;
    }

    public String getCid() {
        return cid;
    }

    public int getCreated_time() {
        return created_time;
    }

    public double getCu() {
        return Cu;
    }

    public String getDevice_id() {
        return device_id;
    }

    public double getDietary_fiber() {
        return dietary_fiber;
    }

    public double getFat() {
        return fat;
    }

    public double getFe() {
        return Fe;
    }

    public String getFood_id() {
        return food_id;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public double getK() {
        return K;
    }

    public double getKcal() {
        return kcal;
    }

    public String getLanguage() {
        return language;
    }

    public double getMg() {
        return Mg;
    }

    public double getMn() {
        return Mn;
    }

    public double getNa() {
        return Na;
    }

    public String getName() {
        return name;
    }

    public double getNiacin() {
        return niacin;
    }

    public double getP() {
        return P;
    }

    public double getProtein() {
        return protein;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getRetinol() {
        return retinol;
    }

    public double getSe() {
        return Se;
    }

    public long getTime() {
        return time;
    }

    public int getUid() {
        return uid;
    }

    public int getUnit() {
        return unit;
    }

    public double getVA() {
        return VA;
    }

    public double getVB1() {
        return VB1;
    }

    public double getVB2() {
        return VB2;
    }

    public double getVC() {
        return VC;
    }

    public double getVE() {
        return VE;
    }

    public String getWeight() {
        return weight;
    }

    public double getWeight_g() {
        return weight_g;
    }

    public double getZn() {
        return Zn;
    }

    public void setCa(double ca) {
        Ca = ca;
    }

    public void setCarbohydrates(double carbohydrates) {
        this.carbohydrates = carbohydrates;
    }

    public void setCarbon_water(double carbon_water) {
        this.carbon_water = carbon_water;
    }

    public void setCarotene(double carotene) {
        this.carotene = carotene;
    }

    public void setCholesterol(double cholesterol) {
        this.cholesterol = cholesterol;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCreated_time(int created_time) {
        this.created_time = created_time;
    }

    public void setCu(double cu) {
        Cu = cu;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDietary_fiber(double dietary_fiber) {
        this.dietary_fiber = dietary_fiber;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public void setFe(double fe) {
        Fe = fe;
    }

    public void setFood_id(String food_id) {
        this.food_id = food_id;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setK(double k) {
        K = k;
    }

    public void setKcal(double kcal) {
        this.kcal = kcal;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMg(double mg) {
        Mg = mg;
    }

    public void setMn(double mn) {
        Mn = mn;
    }

    public void setNa(double na) {
        Na = na;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNiacin(double niacin) {
        this.niacin = niacin;
    }

    public void setP(double p) {
        P = p;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setRetinol(double retinol) {
        this.retinol = retinol;
    }

    public void setSe(double se) {
        Se = se;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setVA(double VA) {
        this.VA = VA;
    }

    public void setVB1(double VB1) {
        this.VB1 = VB1;
    }

    public void setVB2(double VB2) {
        this.VB2 = VB2;
    }

    public void setVC(double VC) {
        this.VC = VC;
    }

    public void setVE(double VE) {
        this.VE = VE;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWeight_g(double weight_g) {
        this.weight_g = weight_g;
    }

    public void setZn(double zn) {
        Zn = zn;
    }

    /**
     * Prints every field, including the ones excluded from JSON, so log output shows values that
     * serialized output does not.
     */
    @Override
    public String toString() {
        return "ICAFFood{" +
                "weight='" + weight + '\'' +
                ", device_id='" + device_id + '\'' +
                ", weight_g=" + weight_g +
                ", time=" + time +
                ", uid=" + uid +
                ", is_deleted=" + is_deleted +
                ", created_time=" + created_time +
                ", carbon_water=" + carbon_water +
                ", food_id='" + food_id + '\'' +
                ", cid='" + cid + '\'' +
                ", name='" + name + '\'' +
                ", language='" + language + '\'' +
                ", unit=" + unit +
                ", quantity=" + quantity +
                ", kcal=" + kcal +
                ", protein=" + protein +
                ", fat=" + fat +
                ", carbohydrates=" + carbohydrates +
                ", dietary_fiber=" + dietary_fiber +
                ", VA=" + VA +
                ", carotene=" + carotene +
                ", retinol=" + retinol +
                ", VB1=" + VB1 +
                ", VB2=" + VB2 +
                ", niacin=" + niacin +
                ", VC=" + VC +
                ", VE=" + VE +
                ", cholesterol=" + cholesterol +
                ", K=" + K +
                ", Na=" + Na +
                ", Ca=" + Ca +
                ", Mg=" + Mg +
                ", Fe=" + Fe +
                ", Mn=" + Mn +
                ", Zn=" + Zn +
                ", Cu=" + Cu +
                ", P=" + P +
                ", Se=" + Se +
                '}';
    }

    /**
     * Copies identity fields, every nutrient, uid, is_deleted, time and language unchanged from
     * the recent food. weight, weight_g, device_id and created_time are not copied and keep their
     * defaults. A null argument throws NullPointerException at the first getter call.
     */
    public ICAFFood(ICAFRecentFood recentFood) {
        this.food_id = recentFood.getFood_id();
        this.cid = recentFood.getCid();
        this.name = recentFood.getName();
        this.uid = recentFood.getUid();
        this.unit = recentFood.getUnit();
        this.quantity = recentFood.getQuantity();
        this.kcal = recentFood.getKcal();
        this.protein = recentFood.getProtein();
        this.fat = recentFood.getFat();
        this.carbon_water = recentFood.getCarbon_water();
        this.carbohydrates = recentFood.getCarbohydrates();
        this.dietary_fiber = recentFood.getDietary_fiber();
        this.VA = recentFood.getVA();
        this.carotene = recentFood.getCarotene();
        this.retinol = recentFood.getRetinol();
        this.VB1 = recentFood.getVB1();
        this.VB2 = recentFood.getVB2();
        this.niacin = recentFood.getNiacin();
        this.VC = recentFood.getVC();
        this.VE = recentFood.getVE();
        this.cholesterol = recentFood.getCholesterol();
        this.K = recentFood.getK();
        this.Na = recentFood.getNa();
        this.Ca = recentFood.getCa();
        this.Mg = recentFood.getMg();
        this.Fe = recentFood.getFe();
        this.Mn = recentFood.getMn();
        this.Zn = recentFood.getZn();
        this.Cu = recentFood.getCu();
        this.P = recentFood.getP();
        this.Se = recentFood.getSe();
        this.is_deleted = recentFood.getIs_deleted();
        this.time = recentFood.getTime();
        this.language = recentFood.getLanguage();
    }

    /**
     * 按新的克数重新计算营养元素，并更新时间戳（秒）
     */
    public ICAFFood(ICAFFood food, double weight_g, String weight) {
        // Identity fields and the base quantity are copied unchanged. uid, is_deleted,
        // created_time, carbon_water and device_id are not copied and keep their defaults.
        this.food_id = food.getFood_id();
        this.cid = food.getCid();
        this.language = food.getLanguage();
        this.name = food.getName();
        this.unit = food.getUnit();
        this.quantity = food.getQuantity();
        this.weight_g = weight_g;
        // Integer division drops the milliseconds, e.g. 1700000000999 ms becomes 1700000000 s.
        this.time = System.currentTimeMillis() / 1000L;
        this.weight = weight;
        // Each nutrient scales linearly: with kcal 52 for a quantity of 100 and weight_g 150, kcal
        // becomes 52 * 150 / 100 = 78. Because this is double arithmetic, a quantity of 0 yields
        // Infinity or NaN instead of throwing.
        this.kcal = food.getKcal() * weight_g / food.getQuantity();
        this.protein = food.getProtein() * weight_g / food.getQuantity();
        this.fat = food.getFat() * weight_g / food.getQuantity();
        this.carbohydrates = food.getCarbohydrates() * weight_g / food.getQuantity();
        this.dietary_fiber = food.getDietary_fiber() * weight_g / food.getQuantity();
        this.VA = food.getVA() * weight_g / food.getQuantity();
        this.carotene = food.getCarotene() * weight_g / food.getQuantity();
        this.retinol = food.getRetinol() * weight_g / food.getQuantity();
        this.VB1 = food.getVB1() * weight_g / food.getQuantity();
        this.VB2 = food.getVB2() * weight_g / food.getQuantity();
        this.niacin = food.getNiacin() * weight_g / food.getQuantity();
        this.VC = food.getVC() * weight_g / food.getQuantity();
        this.VE = food.getVE() * weight_g / food.getQuantity();
        this.cholesterol = food.getCholesterol() * weight_g / food.getQuantity();
        this.K = food.getK() * weight_g / food.getQuantity();
        this.Na = food.getNa() * weight_g / food.getQuantity();
        this.Ca = food.getCa() * weight_g / food.getQuantity();
        this.Mg = food.getMg() * weight_g / food.getQuantity();
        this.Fe = food.getFe() * weight_g / food.getQuantity();
        this.Mn = food.getMn() * weight_g / food.getQuantity();
        this.Zn = food.getZn() * weight_g / food.getQuantity();
        this.Cu = food.getCu() * weight_g / food.getQuantity();
        this.P = food.getP() * weight_g / food.getQuantity();
        this.Se = food.getSe() * weight_g / food.getQuantity();
    }
}

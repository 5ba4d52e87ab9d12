/*
 * Holds one recent-food record as a serializable bean: identifier strings, a set of double values
 * such as kcal, protein and fat, some int bookkeeping fields and a seconds timestamp, each with a
 * plain getter and setter. An instance comes either empty from the no-argument constructor, to be
 * filled through the setters, or from an ICAFFood through the copying constructor, which takes the
 * food's identity, amounts and values and stamps the current time. No method checks or converts a
 * value, so ranges and nulls are whatever callers store.
 */
package cn.galvilio.center.scale_kitchen.entity;

import java.io.Serializable;

import app.annotation.FieldFlag;
import app.annotation.FieldLabel;
import app.annotation.FieldMarker;
import app.annotation.TypeLabel;

@TypeLabel("ICAFRecentFood")
public class ICAFRecentFood implements Serializable{
	private String account_id;
	private double Ca;
	private double carbohydrates;
	private double carbon_water;
	private double carotene;
	private double cholesterol;
	private String cid;

	/**
	 * data_id and dbId are left null by the copying constructor, so a record built from a food has
	 * neither identifier until the caller sets them.
	 */
	@FieldMarker
	@FieldLabel("data_id")
	private String data_id;
	@FieldFlag
	@FieldLabel("_id")
	private Long dbId;
	private double dietary_fiber;
	private double Cu;
	private double fat;
	private double Fe;
	private String food_id;
	/**
	 * Kept as a plain int copied from the source food; nothing in this class limits it to 0 or 1.
	 */
	private int is_deleted;
	private double K;
	private double kcal;
	private String language;
	private double Mg;
	private double Mn;
	private double Na;
	private String name;
	private double niacin;
	private double P;
	private double protein;
	private double quantity;
	private double retinol;
	private double Se;
	/**
	 * Whole seconds, not milliseconds: the copying constructor divides the clock by 1000, while
	 * setTime stores whatever the caller passes without conversion.
	 */
	private long time;
	private int uid;
	private int unit;
	/**
	 * Starts at 0 and is not set by the copying constructor; only setUse_count changes it.
	 */
	private int use_count;
	private double VA;
	private double VB1;
	private double VB2;
	private double VC;
	private double VE;
	private double Zn;

	/**
	 * Leaves every numeric field at zero and every reference field null, for filling the record
	 * field by field through the setters.
	 */
	public ICAFRecentFood() {
	}

	public String getAccount_id() {
		return account_id;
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

	public double getCu() {
		return Cu;
	}

	public String getData_id() {
		return data_id;
	}

	public Long getDbId() {
		return dbId;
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

	public int getUse_count() {
		return use_count;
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

	public double getZn() {
		return Zn;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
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

	public void setCu(double cu) {
		Cu = cu;
	}

	public void setData_id(String data_id) {
		this.data_id = data_id;
	}

	public void setDbId(Long dbId) {
		this.dbId = dbId;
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

	public void setUse_count(int use_count) {
		this.use_count = use_count;
	}

	public void setVA(double vA) {
		VA = vA;
	}

	public void setVB1(double vB1) {
		VB1 = vB1;
	}

	public void setVB2(double vB2) {
		VB2 = vB2;
	}

	public void setVC(double vC) {
		VC = vC;
	}

	public void setVE(double vE) {
		VE = vE;
	}

	public void setZn(double zn) {
		Zn = zn;
	}

	/**
	 * Copies every double field plus the ids, name, uid, unit, is_deleted and language from the
	 * food, so later changes to the food's primitive values do not reach this record. account_id,
	 * data_id, dbId and use_count are not copied and stay null, null, null and 0. A null food
	 * throws NullPointerException on the first getter call.
	 */
	public ICAFRecentFood(ICAFFood food) {
		this.food_id = food.getFood_id();
		this.cid = food.getCid();
		this.name = food.getName();
		this.uid = food.getUid();
		this.unit = food.getUnit();
		this.quantity = food.getQuantity();
		this.kcal = food.getKcal();
		this.protein = food.getProtein();
		this.fat = food.getFat();
		this.carbon_water = food.getCarbon_water();
		this.carbohydrates = food.getCarbohydrates();
		this.dietary_fiber = food.getDietary_fiber();
		this.VA = food.getVA();
		this.carotene = food.getCarotene();
		this.retinol = food.getRetinol();
		this.VB1 = food.getVB1();
		this.VB2 = food.getVB2();
		this.niacin = food.getNiacin();
		this.VC = food.getVC();
		this.VE = food.getVE();
		this.cholesterol = food.getCholesterol();
		this.K = food.getK();
		this.Na = food.getNa();
		this.Ca = food.getCa();
		this.Mg = food.getMg();
		this.Fe = food.getFe();
		this.Mn = food.getMn();
		this.Zn = food.getZn();
		this.Cu = food.getCu();
		this.P = food.getP();
		this.Se = food.getSe();
		this.is_deleted = food.getIs_deleted();
		// Integer division truncates, so 12,345 ms gives 12, and two records built within the same
		// second get the same time.
		this.time = System.currentTimeMillis() / 1000;
		this.language = food.getLanguage();

	}
}

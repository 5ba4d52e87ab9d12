/*
 * Converts a "yyyy-MM-dd" birthday to an age in whole years. Also maps integer unit codes to the
 * device SDK's weight and kitchen-scale unit enums, falling back to kilograms and grams for
 * unknown codes.
 */
package app.cache.store;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICKitchenScaleUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class ScaleUnits {
	public static int calculateAge(String birthday) {
		// A null birthday or one that fails to parse gives 24; a birthday in the future gives 18.
		if (birthday == null) return 24;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(birthday);
			Calendar birth = Calendar.getInstance();
			birth.setTime(date);
			Calendar now = Calendar.getInstance();
			now.setTime(new Date());
			if (birth.after(now)) {
				return 18;
			}
			int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
			// Month times 100 plus day keeps month-then-day order because days never reach 100;
			// Calendar months start at 0, so the fifth day of the third month encodes as 205.
			int nowDayOfYear = now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH);
			int birthdayOfYear = birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH);
			// Compared by month and day: if this year's birthday is not yet reached, one year is
			// taken off.
			if (nowDayOfYear < birthdayOfYear) {
				age -= 1;
			}
			if (age < 0) {
				age = 5;
			}
			return age;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 24;
	}

	/**
	 * Codes 1 to 3 select jin, pound and stone; 0 and every other value select kilograms.
	 */
	public static ICWeightUnit toWeightUnit(int tag) {
		switch (tag) {
			case 1:
				return ICWeightUnit.ICWeightUnitJin;
			case 2:
				return ICWeightUnit.ICWeightUnitLb;
			case 3:
				return ICWeightUnit.ICWeightUnitSt;
			default:
				return ICWeightUnit.ICWeightUnitKg;
		}
	}

	/**
	 * Codes 1 to 7 pick the listed units; any other code, including 0, picks grams.
	 */
	public static ICKitchenScaleUnit toKitchenScaleUnit(int tag) {
		switch (tag) {
			case 1:
				return ICKitchenScaleUnit.ICKitchenScaleUnitMl;
			case 2:
				return ICKitchenScaleUnit.ICKitchenScaleUnitMlMilk;
			case 3:
				return ICKitchenScaleUnit.ICKitchenScaleUnitOz;
			case 4:
				return ICKitchenScaleUnit.ICKitchenScaleUnitLb;
			case 5:
				return ICKitchenScaleUnit.ICKitchenScaleUnitFlOzWater;
			case 6:
				return ICKitchenScaleUnit.ICKitchenScaleUnitFlOzMilk;
			case 7:
				return ICKitchenScaleUnit.ICKitchenScaleUnitMg;
			default:
				return ICKitchenScaleUnit.ICKitchenScaleUnitG;
		}
	}
}

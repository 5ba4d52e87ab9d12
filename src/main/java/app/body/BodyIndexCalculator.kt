/*
 * Turns weight-scale measurements held in a WeightState into list data for a comparison view and a
 * body-index report. prepare picks male or female band ranges, records the weight unit and its
 * decimals in the shared BodyIndexConfig, and remembers the state. fillComposition copies measured
 * and derived values into the state's valueMap, keyed by index type. buildComparison and
 * buildReport then read valueMap together with the config's per-type maps and the ranges to fill
 * DataSnapshot objects. Because tables, ranges and context are lateinit and shared through
 * getInstance, prepare must run before the builders, and each prepare overwrites what the previous
 * one set.
 */
package app.body

import app.bodyindex.BodyCompositionCalculator
import app.bodyindex.BodyIndexConfig
import app.listener.DefaultItemListener
import app.ranges.BodyRangeSource
import app.ranges.FemaleRangeSource
import app.ranges.MaleRangeSource
import report.BodyReportData
import report.ReportStringResolver
import app.util.WeightUtils
import app.util2.AppUtil
import app.weight2.DataSnapshot
import app.weight2.WeightState
import cn.galvilio.base.BaseListItem
import cn.galvilio.base.ICAFBodyIndexInfo
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.fitdayspro.silvergear.R
import algorithm.BodyFatAlgorithm

/**
 * Holds mutable setup from the last prepare call, so results depend on which WeightState was
 * prepared most recently. Nothing here synchronizes access to that setup on the shared instance.
 */
class BodyIndexCalculator {
    /**
     * Per-type lookup maps keyed by index type (titles, icons, explanations, units, unit codes,
     * decimal counts, band colors and status labels), read by both builders.
     */
    lateinit var tables: BodyIndexConfig
    /**
     * Band boundaries per index type: rangesFor returns those for one type, and the whole sets are
     * copied into the report snapshot.
     */
    lateinit var ranges: BodyRangeSource
    /**
     * The state passed to the most recent prepare, or reset by buildComparison; resolveName uses
     * its Android context, and buildReport takes the weight's decimal count from its state field.
     */
    lateinit var context: WeightState

    /**
     * The range source depends on weight's sex: 1 selects male, any other value selects
     * female. tables, however, is only rebuilt when pointCount is 7. For any other pointCount value, tables
     * must already exist from an earlier call, or the access at the flags line throws
     * UninitializedPropertyAccessException.
     */
    fun prepare(weightState: WeightState) {
        this.context = weightState
        val sex = weightState.pointCount
        if (weightState.weight.getSex() == 1) {
            this.ranges = MaleRangeSource()
        } else {
            this.ranges = FemaleRangeSource()
        }
        if (sex == 7) {
            this.tables = BodyIndexConfig(weightState.context)
            val calculator = BodyCompositionCalculator(weightState)
            DefaultItemListener(calculator, this.ranges)
        }
        // maxValue carries the weight unit code: 0 kilograms, 1 jin (shown elsewhere as kilograms
        // times 2), 2 pounds, 3 stone and pounds. For example, maxValue 2 stores suffix "lb" and
        // code 2, then returns before the later checks.
        val currentWeightUnit = weightState.maxValue
        // The flag for type 1 (weight) is its decimal count, and it comes from state.
        this.tables.flagsByType.put(1, weightState.state)
        // Unit codes other than 0, 1, 2 and 3 leave the suffix and code from the previous call
        // unchanged.
        if (currentWeightUnit == 0) {
            this.tables.setUnitSuffix("kg")
            this.tables.setUnitCode(0)
            return
        }
        if (currentWeightUnit == 2) {
            this.tables.setUnitSuffix("lb")
            this.tables.setUnitCode(2)
            return
        }
        if (currentWeightUnit == 1) {
            this.tables.setUnitSuffix("斤")
            this.tables.setUnitCode(1)
            return
        }
        if (currentWeightUnit == 3) {
            this.tables.setUnitSuffix("st:lb")
            this.tables.setUnitCode(3)
        }
    }

    /**
     * Mirrors the record into valueMap so the builders can look values up by index type. Existing
     * keys are overwritten and no key is removed, so a type not written here keeps whatever was
     * stored earlier. BMI and body fat percent arrive as strings through parseDoubleSafe, and BMI
     * is stored under both 2 and 15. Heart rate and body type are integers widened to Double.
     */
    fun fillComposition(weightState: WeightState) {
        val iCAFComposition = weightState.composition
        val hashMap = weightState.valueMap
        val iCAFWeight = weightState.weight
        hashMap.put(1, iCAFWeight.getWeight_kg())
        hashMap.put(2, WeightUtils.parseDoubleSafe(iCAFWeight.getBmi()))
        hashMap.put(4, WeightUtils.parseDoubleSafe(iCAFWeight.getPbf()))
        hashMap.put(19, iCAFComposition.getMusclePercent())
        hashMap.put(20, iCAFComposition.getSmPercent())
        hashMap.put(21, iCAFComposition.getSubcutaneousFatPercent())
        hashMap.put(22, iCAFComposition.getVisceralFat())
        hashMap.put(11, iCAFComposition.getMoisturePercent())
        hashMap.put(17, iCAFComposition.getProteinPercent())
        hashMap.put(18, iCAFComposition.getMusclePercentKg())
        hashMap.put(25, iCAFComposition.getSmPercentKg())
        hashMap.put(10, iCAFComposition.getMoisturePercentKg())
        hashMap.put(16, iCAFComposition.getProteinPercentKg())
        hashMap.put(7, iCAFComposition.getPhysicalAge())
        hashMap.put(6, iCAFComposition.getBmr())
        hashMap.put(13, iCAFComposition.getHr().toDouble())
        hashMap.put(14, iCAFComposition.getHrIndex())
        // This device reports no fat mass values
        hashMap.put(3, if ("00000000000d9038".equals(iCAFWeight.getDevice_id(), ignoreCase = true)) 0.0 else iCAFComposition.getBfrKg())
        hashMap.put(5, iCAFComposition.getBoneMass())
        // Same device check as type 3 with the branches swapped: non-fat mass (type 12) is 0.0 for
        // that device and the composition's value otherwise, and 0.0 later displays as missing.
        hashMap.put(12, if (!"00000000000d9038".equals(iCAFWeight.getDevice_id(), ignoreCase = true)) iCAFComposition.getNoBfrKg() else 0.0)
        hashMap.put(26, iCAFComposition.getHealthWeight())
        hashMap.put(15, WeightUtils.parseDoubleSafe(iCAFWeight.getBmi()))
        hashMap.put(9, iCAFComposition.getBodyType().toDouble())
        hashMap.put(8, iCAFComposition.getBodyScore())
        hashMap.put(23, iCAFComposition.getWeightControl())
    }

    /**
     * Compares two measurements side by side: subtitle shows weightState's value, detail shows
     * otherState's, and title shows the absolute gap. The second prepare wins, so unit code, unit
     * suffix, weight decimals and ranges all come from otherState, while context is set back to
     * weightState at the end. Weight (1) and BMI (2) are always listed; the body-composition types
     * follow only when both records have body fat percent above zero.
     */
    fun buildComparison(weightState: WeightState, otherState: WeightState): DataSnapshot {
        val weight = weightState.weight
        val otherWeight = otherState.weight
        prepare(weightState)
        fillComposition(weightState)
        prepare(otherState)
        fillComposition(otherState)
        val items = ArrayList<BaseListItem<*>>()
        val types = ArrayList<Int>()
        types.add(1)
        types.add(2)
        if (!(weight.getDoublePbf() <= 0.0) && !(otherWeight.getDoublePbf() <= 0.0)) {
            types.add(4)
            types.add(19)
            types.add(20)
            types.add(12)
            // Heart rate (13) and its index (14) are added only when both records carry a positive
            // heart rate.
            if (weight.getIcafComposition().getHr() > 0 && otherWeight.getIcafComposition().getHr() > 0) {
                types.add(13)
                types.add(14)
            }
            types.add(21)
            types.add(22)
            types.add(18)
            types.add(5)
            types.add(11)
            types.add(17)
            types.add(6)
            types.add(7)
            types.add(3)
            types.add(10)
            types.add(16)
        }
        val titlesByType = this.tables.titlesByType
        val flagsByType = this.tables.flagsByType
        val emptyViewItem = EmptyViewItem()
        for (n in types) {
            val valueMap = weightState.valueMap
            val otherValueMap = otherState.valueMap
            val storedValue = valueMap[n]
            val storedOtherValue = otherValueMap[n]
            // A type absent from either valueMap is treated as 0.0, which the display below shows
            // as missing.
            val value = storedValue ?: 0.0
            val otherValue = storedOtherValue ?: 0.0
            val item = ViewItem()
            weightState.weight.getMeasure_time()
            otherState.weight.getMeasure_time()
            item.viewType = 111
            val nStringId = titlesByType[n] as Int?
            item.price = if (otherValue > 0.0 && value > 0.0) otherValue - value else 0.0
            if (nStringId != null) {
                item.titleResId = nStringId
            }
            // Defaults when a type has no table entry: unit code -1, empty unit, 1 decimal.
            val unitCode = this.tables.unitCodesByType[n] as Int? ?: -1
            val unit = this.tables.unitsByType[n] as String? ?: ""
            val decimals = flagsByType[n] as Int? ?: 1
            // Weight follows the unit code. Pounds use each record's stored lb value, and code 1
            // doubles the kilograms (60.0 kg shows as 120.0). Code 3 formats stone and pounds from
            // the kilogram values in valueMap, and any other code shows kilograms.
            if (n == 1) {
                if (unitCode == 2) {
                    fillDisplayPair(weight.getWeight_lb(), otherWeight.getWeight_lb(), decimals, unit, item)
                } else if (unitCode == 1) {
                    fillDisplayPair(weight.getWeight_kg() * 2.0, otherWeight.getWeight_kg() * 2.0, decimals, unit, item)
                } else if (unitCode == 3) {
                    item.hint = "st:lb"
                    WeightUtils.formatStonePoundsFromKg(value, decimals)
                    item.subtitle = WeightUtils.formatStonePoundsFromKg(value, decimals)
                    WeightUtils.formatStonePoundsFromKg(otherValue, decimals)
                    item.detail = WeightUtils.formatStonePoundsFromKg(otherValue, decimals)
                    val difference = otherValue - value
                    WeightUtils.formatStonePoundsFromKg(Math.abs(difference), decimals)
                    item.title = WeightUtils.formatStonePoundsFromKg(Math.abs(difference), decimals)
                } else {
                    fillDisplayPair(value, otherValue, decimals, unit, item)
                }
            } else {
                // Other types show "- -" for a value that is not positive, and show the difference
                // only when both values are positive.
                var difference = "- -"
                if (decimals == 0) {
                    // With 0 decimals, each value goes through roundToTenths and is divided by 10;
                    // the difference uses these rounded numbers, so it matches the displayed ones.
                    val rounded = WeightUtils.roundToTenths(value.toFloat()) / 10
                    val otherRounded = WeightUtils.roundToTenths(otherValue.toFloat()) / 10
                    item.subtitle = if (rounded > 0) rounded.toString() else "- -"
                    item.detail = if (otherRounded > 0) otherRounded.toString() else "- -"
                    val roundedDifference = rounded - otherRounded
                    Math.abs(roundedDifference)
                    if (rounded > 0 && otherRounded > 0) {
                        difference = Math.abs(roundedDifference).toString()
                    }
                    item.title = difference
                } else {
                    val formattedValue = WeightUtils.formatWeightWithUnit(value, -1, "")
                    val formattedOtherValue = WeightUtils.formatWeightWithUnit(otherValue, -1, "")
                    WeightUtils.formatWeightWithUnit(value, unitCode, unit)
                    WeightUtils.formatWeightWithUnit(otherValue, unitCode, unit)
                    val parsedValue = formattedValue.toDouble()
                    val parsedOtherValue = formattedOtherValue.toDouble()
                    item.subtitle = if (value > 0.0) WeightUtils.formatWeightWithUnit(value, unitCode, "") else "- -"
                    item.detail = if (otherValue > 0.0) WeightUtils.formatWeightWithUnit(otherValue, unitCode, "") else "- -"
                    val parsedDifference = parsedValue - parsedOtherValue
                    WeightUtils.formatWeightWithUnit(Math.abs(parsedDifference), unitCode, unit)
                    if (value > 0.0 && otherValue > 0.0) {
                        difference = WeightUtils.formatWeightWithUnit(Math.abs(parsedDifference), unitCode, "")
                    }
                    item.title = difference
                }
                item.hint = unit
            }
            items.add(item)
        }
        // Added after the loop at index 0, so the empty header item precedes every data row.
        items.add(0, emptyViewItem)
        val dataSnapshot = DataSnapshot()
        dataSnapshot.items = items
        // prepare(otherState) left context pointing at otherState; this restores the first state
        // for later resolveName and buildReport calls.
        this.context = weightState
        return dataSnapshot
    }

    /**
     * Dispatches on scrollCount: 1 derives masses and builds the full report, 2 to 6 each return
     * one piece of data for index type 0, and 9 or any other value returns an empty snapshot. It
     * never calls prepare, so tables, ranges and context must already be set, and context may
     * belong to a different state than the one passed in.
     */
    fun buildReport(weightState: WeightState): DataSnapshot {
        val dataSnapshot = DataSnapshot()
        val nUpdateMode = weightState.scrollCount
        if (nUpdateMode != 9) {
            when (nUpdateMode) {
                1 -> {
                    val iCAFComposition = weightState.composition
                    val iCAFWeight = weightState.weight
                    // healthWeight is recomputed from sex and height and written back, so the
                    // composition object itself is changed.
                    iCAFComposition.setHealthWeight(BodyFatAlgorithm.healthWeight(iCAFWeight.getSex(), weightState.getHeight()).toDouble())
                    val doubleValue: Double = iCAFComposition.getProteinPercent()
                    // Each percentage becomes a mass of weight times percent over 100: 70.0 kg at
                    // 18.0 % protein gives 12.6 kg.
                    iCAFComposition.setProteinPercentKg(iCAFWeight.getWeight_kg() * doubleValue / 100.0)
                    val doubleValue2: Double = iCAFComposition.getMoisturePercent()
                    iCAFComposition.setMoisturePercentKg(iCAFWeight.getWeight_kg() * doubleValue2 / 100.0)
                    val doubleValue3: Double = iCAFComposition.getMusclePercent()
                    iCAFComposition.setMusclePercentKg(iCAFWeight.getWeight_kg() * doubleValue3 / 100.0)
                    val doubleValue4: Double = iCAFComposition.getSmPercent()
                    iCAFComposition.setSmPercentKg(iCAFWeight.getWeight_kg() * doubleValue4 / 100.0)
                    // Non-fat mass is replaced only when body fat percent is positive and
                    // otherwise keeps its earlier value. Fat mass below is always rewritten and
                    // becomes 0.0 when body fat is 0.
                    if (iCAFWeight.getDoublePbf() > 0.0) {
                        iCAFComposition.setNoBfrKg(iCAFWeight.getWeight_kg() - ((iCAFWeight.getWeight_kg() * iCAFWeight.getDoublePbf()) / 100.0))
                    }
                    iCAFComposition.setBfrKg(iCAFWeight.getWeight_kg() * iCAFWeight.getDoublePbf() / 100.0)
                    // hrIndex is computed from height, heart rate and weight only for a positive
                    // heart rate; otherwise the composition keeps its earlier index.
                    if (iCAFComposition.getHr() > 0) {
                        val weightKg = iCAFWeight.getWeight_kg()
                        iCAFComposition.setHrIndex(BodyFatAlgorithm.hrIndex(weightState.getHeight(), iCAFComposition.getHr(), weightKg))
                    }
                    // Runs after the derivations so valueMap receives the new kilogram values.
                    fillComposition(weightState)
                    val reportSnapshot = DataSnapshot()
                    // The cast lets the list be changed in place; when lastIndex is 2, weight
                    // (type 1) is put first.
                    val indexIds = BodyIndexConfig.buildIndexIds(weightState) as ArrayList<Int>
                    if (weightState.lastIndex == 2) {
                        indexIds.add(0, 1)
                    }
                    val statusColors = HashMap<Int, Int>()
                    val statusLabels = HashMap<Int, String>()
                    val items = ArrayList<BaseListItem<*>>()
                    val titlesByType = this.tables.titlesByType
                    val iconsByType = this.tables.iconsByType
                    val explanationsByType = this.tables.explanationsByType
                    val unitCodesByType = this.tables.unitCodesByType
                    // Decimal counts are written into the shared flags map
                    reportSnapshot.intByKey = this.tables.flagsByType as HashMap<Int, Int>
                    if (reportSnapshot.extras == null) {
                        reportSnapshot.extras = HashMap<Int, Any>()
                    }
                    val extras = reportSnapshot.extras
                    for (integer in indexIds) {
                        // integer1 and unitCode both come from unitCodesByType with default -1;
                        // integer1 feeds formatValue and unitCode feeds setnUnit.
                        val integer1 = this.tables.unitCodesByType[integer] as Int? ?: -1
                        var unitCode = -1
                        val str = this.tables.unitsByType[integer] as String? ?: ""
                        var bodyTypeText = ""
                        // intByKey is this same flags map, so the decimal count read here for a
                        // type is whatever an earlier report or prepare wrote, not the value this
                        // iteration writes at its end.
                        val decimals = this.tables.flagsByType[integer] as Int? ?: 1
                        // Types 28, 29 and 30 are not list rows. Their objects go into extras
                        // under view types 108, 109 and 110: balance data for 28, and electrode
                        // data for both 29 and 30.
                        if (integer == 28) {
                            val iCAFBodyIndexInfo = ICAFBodyIndexInfo()
                            iCAFBodyIndexInfo.setObj(weightState.weight.getIcafBalance())
                            iCAFBodyIndexInfo.setViewType(108)
                            extras.put(108, iCAFBodyIndexInfo)
                        } else if (integer == 29) {
                            val iCAFBodyIndexInfo2 = ICAFBodyIndexInfo()
                            iCAFBodyIndexInfo2.setViewType(109)
                            iCAFBodyIndexInfo2.setObj(weightState.weight.getElectrode())
                            extras.put(109, iCAFBodyIndexInfo2)
                        } else if (integer == 30) {
                            val iCAFBodyIndexInfo3 = ICAFBodyIndexInfo()
                            iCAFBodyIndexInfo3.setViewType(110)
                            iCAFBodyIndexInfo3.setObj(weightState.weight.getElectrode())
                            extras.put(110, iCAFBodyIndexInfo3)
                        } else if (integer != 30) {
                            // Every other type becomes a row; ds may be null, which the color
                            // check below tests for.
                            val ds = this.ranges.rangesFor(integer)
                            val storedValue = weightState.valueMap[integer]
                            val info = ICAFBodyIndexInfo()
                            info.setDecimal(decimals)
                            if (storedValue != null) {
                                if (integer == 1) {
                                    info.setValueLb(weightState.weight.getWeight_lb())
                                }
                                // The value is rounded to the type's decimals for banding; a 0.0
                                // result falls back to the raw stored value.
                                var doubleSafe = WeightUtils.parseWeightSafe(storedValue, decimals)
                                if (doubleSafe == 0.0) {
                                    doubleSafe = storedValue
                                }
                                // The band index selects both the color and the status label for
                                // this value.
                                val index = BodyIndexConfig.bandIndex(doubleSafe, ds)
                                val colors = this.tables.colorsByType[integer] as IntArray?
                                val labels = this.tables.statusLabelsByType[integer] as Array<String>?
                                if (colors != null && ds != null && ds.size < colors.size) {
                                    statusColors.put(integer, colors[index])
                                    info.setStatusColor(colors[index])
                                    info.setBodyIndexRange(ds)
                                    info.setBodyIndexSupportColor(colors)
                                }
                                // Labels need an entry at the band index. A non-positive value
                                // still records the label in statusLabels but shows an empty
                                // status.
                                if (labels != null && labels.size > 0 && labels.size > index) {
                                    statusLabels.put(integer, labels[index])
                                    if (storedValue <= 0.0) {
                                        info.setStatus("")
                                    } else {
                                        info.setStatus(labels[index])
                                    }
                                    info.setBodyIndexEvaluate(labels)
                                }
                            }
                            // A missing value becomes 0.0, and any non-positive value clears the
                            // status color even if it was just set.
                            info.setValueOrigin(storedValue ?: 0.0)
                            if (info.getValueOrigin() <= 0.0) {
                                info.setStatusColor(0)
                            }
                            info.setValueKg(storedValue ?: 0.0)
                            val storedUnitCode = unitCodesByType[integer] as Int?
                            if (storedUnitCode != null) {
                                unitCode = storedUnitCode
                            }
                            info.setnUnit(unitCode)
                            info.setUnit(str)
                            // valueLb was set only for weight; formatValue chooses the text by
                            // unit code.
                            info.setValue(formatValue(integer, integer1, decimals, info.getValueKg(), info.getValueLb()))
                            info.setStrIndexName(resolveName(titlesByType[integer] as Int?))
                            info.setExplainText(resolveName(explanationsByType[integer] as Int?))
                            val iconRes = iconsByType[integer] as Int?
                            info.setnIconRes(iconRes ?: R.drawable.ic_icm_svg_weight_weight)
                            info.setnIndexType(integer)
                            // Without a body fat value the derived indexes cannot be shown
                            val noBodyFat = weightState.weight.getDoublePbf() <= 0.0
                            // Body type (9) shows its translated name, with line breaks removed,
                            // instead of a number. Without body fat it shows "--", and with a
                            // missing context or composition it shows an empty string.
                            if (integer == 9) {
                                if (noBodyFat) {
                                    bodyTypeText = "--"
                                } else {
                                    val context = weightState.context
                                    val iCAFComposition2 = weightState.composition
                                    if (context != null && iCAFComposition2 != null) {
                                        val bodyType = iCAFComposition2.getBodyType()
                                        bodyTypeText = (ReportStringResolver(context, ICAFCommonlyCenter.getInstance().getHashMapTranslation()).getBodyTypeNames().get(BodyReportData.indexOfBodyType(bodyType)) as String).replace("\n", "")
                                    }
                                }
                                info.setValue(bodyTypeText)
                                info.setExpandable(false)
                                if (!noBodyFat) {
                                    info.setShowEvaluateValue(true)
                                }
                            }
                            if (integer == 23) {
                                // Weight control (23) restores the sign that formatValue drops,
                                // because formatValue works from the absolute value: a stored -2.3
                                // shows with a leading "-". With body fat present, a missing
                                // stored value makes !! throw NullPointerException.
                                info.setValue(if (noBodyFat) "--" else (if (storedValue!! >= 0.0) "+" else "-") + info.getValue())
                                info.setExpandable(false)
                            }
                            if (integer == 15) {
                                // BMI under type 15 shows the status label of its band rather than
                                // a number, or "--" without body fat.
                                info.setValue(if (noBodyFat) "--" else statusLabels[integer])
                                info.setExpandable(false)
                                if (!noBodyFat) {
                                    info.setShowEvaluateValue(true)
                                }
                            }
                            if (integer == 26) {
                                info.setExpandable(false)
                                if (noBodyFat) {
                                    info.setValue("--")
                                }
                            }
                            if (integer == 8) {
                                info.setExpandable(false)
                            }
                            // Heart-rate rows without a value are dropped; continue also skips the
                            // decimal-count write below for that type.
                            if ((integer == 13 || integer == 14) && info.getValueOrigin() <= 0.0) {
                                continue
                            }
                            items.add(info)
                        }
                        if (reportSnapshot.intByKey == null) {
                            reportSnapshot.intByKey = HashMap<Int, Int>()
                        }
                        // This is the tables' flags map assigned above, so these writes change the
                        // decimals that both builders read afterwards.
                        val intByKey = reportSnapshot.intByKey
                        // Types 7, 6, 13 and 8 show whole numbers, weight uses state (its decimals),
                        // type 24 uses 2 decimals, and all others use 1.
                        if (integer != 7 && integer != 6 && integer != 13 && integer != 8) {
                            if (integer == 1) {
                                // Weight decimals come from the last prepared state, which may not
                                // be weightState.
                                intByKey.put(integer, this.context.state)
                            } else if (integer == 24) {
                                intByKey.put(integer, 2)
                            } else {
                                intByKey.put(integer, 1)
                            }
                        } else {
                            intByKey.put(integer, 0)
                        }
                    }
                    // Colors, labels and the range tables travel with the snapshot; intArrays is
                    // the tables' own color map referenced directly, not a copy.
                    reportSnapshot.intValues = statusColors
                    reportSnapshot.strings = statusLabels
                    reportSnapshot.intArrays = this.tables.colorsByType as HashMap<Int, IntArray>
                    val rangeSource = this.ranges
                    reportSnapshot.doubleArrays = rangeSource.rangesAll
                    reportSnapshot.derivedDoubles = rangeSource.derivedRanges
                    BodyIndexConfig.buildIndexIds(weightState)
                    reportSnapshot.items = items
                    reportSnapshot.clone()
                    return reportSnapshot
                }
                // Modes 2 and 3 need valueMap to hold type 0, or !! throws NullPointerException.
                // They return, under key 0, the color or status label of the band that value falls
                // in.
                2 -> {
                    val intValue3 = 0
                    val storedValue = weightState.valueMap[intValue3]!!.toDouble()
                    val ds2 = this.ranges.rangesFor(intValue3)
                    val index2 = BodyIndexConfig.bandIndex(storedValue, ds2)
                    val color = (this.tables.colorsByType[intValue3] as IntArray)[index2]
                    if (dataSnapshot.intValues == null) {
                        dataSnapshot.intValues = HashMap<Int, Int>()
                    }
                    dataSnapshot.intValues.put(0, color)
                    return dataSnapshot
                }
                3 -> {
                    val intValue4 = 0
                    val storedValue = weightState.valueMap[intValue4]!!.toDouble()
                    val ds3 = this.ranges.rangesFor(intValue4)
                    val index3 = BodyIndexConfig.bandIndex(storedValue, ds3)
                    val status = (this.tables.statusLabelsByType[intValue4] as Array<String>)[index3]
                    if (dataSnapshot.strings == null) {
                        dataSnapshot.strings = HashMap<Int, String>()
                    }
                    dataSnapshot.strings.put(0, status)
                    return dataSnapshot
                }
                // Mode 4 returns type 0's ranges under derivedDoubles, and mode 5 returns the
                // alternate ranges under doubleArrays.
                4 -> {
                    val ds4 = this.ranges.rangesFor(0)
                    if (dataSnapshot.derivedDoubles == null) {
                        dataSnapshot.derivedDoubles = HashMap<Int, DoubleArray>()
                    }
                    dataSnapshot.derivedDoubles.put(0, ds4)
                    return dataSnapshot
                }
                5 -> {
                    val ds5 = this.ranges.rangesForAlt(0)
                    // doubleArrays is used without a null check, so DataSnapshot must start with
                    // that map created.
                    dataSnapshot.doubleArrays.put(0, ds5)
                    return dataSnapshot
                }
                6 -> {
                    // Mode 6 returns the color array for type 0, which may be null.
                    val colors = this.tables.colorsByType[0] as IntArray?
                    if (dataSnapshot.intArrays == null) {
                        dataSnapshot.intArrays = HashMap<Int, IntArray>()
                    }
                    dataSnapshot.intArrays.put(0, colors)
                    return dataSnapshot
                }
                else -> return dataSnapshot
            }
        }
        // Mode 9 ends here with a fresh empty snapshot.
        val emptySnapshot = DataSnapshot()
        ArrayList<BaseListItem<*>>()
        return emptySnapshot
    }

    /**
     * Maps a string resource id to text: the id's resource entry name is looked up through the
     * prepared context and passed with the id to AppUtil.getStringOrDefault. A null id gives an
     * empty string. An id unknown to the resources makes getResourceEntryName throw
     * Resources.NotFoundException, and calling this before prepare throws
     * UninitializedPropertyAccessException.
     */
    fun resolveName(integer: Int?): String {
        if (integer == null) {
            return ""
        }
        val resourceEntryName = this.context.context.getResources().getResourceEntryName(integer)
        return AppUtil.getStringOrDefault(integer, resourceEntryName)
    }

    companion object {
        /**
         * Volatile, so the double-checked locking in getInstance sees a fully built instance.
         */
        @Volatile
        private var instance: BodyIndexCalculator? = null

        @JvmStatic
        fun formatValue(type: Int, unitCode: Int, decimal: Int, rawValue: Double, rawValueLb: Double): String? {
            var d = rawValue
            if (type == 23) {
                if (d < 0.0) {
                    d = Math.abs(d)
                }
                if (rawValueLb < 0.0) {
                    d = Math.abs(rawValueLb)
                }
            } else if (d <= 0.0) {
                return "--"
            }
            if (type == 24) {
                return "" + WeightUtils.formatFixedDecimals(d, 2)
            }
            if (unitCode != 0) {
                if (unitCode != 1) {
                    if (unitCode != 2) {
                        if (unitCode != 3) {
                            // Codes outside 0 to 3, such as the default -1, use roundToTenths
                            // divided by 10 when decimals is 0, and otherwise format with code -1.
                            return if (decimal == 0) "" + WeightUtils.roundToTenths(d.toFloat()) / 10 else WeightUtils.formatWeightWithUnit(d, -1, "")
                        }
                        if (type == 1) {
                            return WeightUtils.formatStonePounds(if (rawValueLb <= 0.0) d * 2.2046226 else rawValueLb, decimal)
                        }
                        return WeightUtils.formatWeightWithUnit(d, unitCode, "")
                    }
                    if (type == 1) {
                        // For 50.0 kg with no pound value, 50.0 × 2.2046226 = 110.23113 is
                        // formatted with the given decimals.
                        return "" + WeightUtils.formatFixedDecimals(if (rawValueLb <= 0.0) d * 2.2046226 else rawValueLb, decimal)
                    }
                    return WeightUtils.formatWeightWithUnit(d, unitCode, "")
                }
                if (type == 1) {
                    return "" + WeightUtils.formatFixedDecimals(d * 2.0, decimal)
                }
                return WeightUtils.formatWeightWithUnit(d, unitCode, "")
            }
            return if (type == 1) "" + WeightUtils.formatFixedDecimals(d, decimal) else WeightUtils.formatWeightWithUnit(d, unitCode, "")
        }

        @JvmStatic
        fun fillDisplayPair(weightKg1: Double, weightKg2: Double, decimal: Int, unit: String, vi: ViewItem) {
            val weight1 = WeightUtils.formatFixedDecimals(weightKg1, decimal)
            val weight2 = WeightUtils.formatFixedDecimals(weightKg2, decimal)
            vi.subtitle = weight1
            vi.detail = weight2
            vi.hint = unit
            val parsedWeight1 = weight1.toDouble()
            val difference = weight2.toDouble() - parsedWeight1
            WeightUtils.formatFixedDecimals(Math.abs(difference), decimal)
            vi.title = WeightUtils.formatFixedDecimals(Math.abs(difference), decimal)
        }

        @JvmStatic
        fun getInstance(): BodyIndexCalculator {
            if (instance == null) {
                synchronized(BodyIndexCalculator::class.java) {
                    if (instance == null) {
                        instance = BodyIndexCalculator()
                    }
                }
            }
            return instance!!
        }
    }
}

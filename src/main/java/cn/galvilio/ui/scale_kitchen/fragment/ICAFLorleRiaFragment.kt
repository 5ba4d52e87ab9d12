/*
 * Shows a live kitchen-scale reading with its nutrient breakdown, and saves that weighing into
 * today's nutrition record. initData builds two list entries from the scale state and the last
 * selected food, then hands them to a RecyclerView adapter. Later readings come through
 * updateMeasureInfo, which writes straight into the adapter's bound header and data layouts.
 * Connection-status events arrive through onEvent. saveRecord reads the shared unit, weight and
 * food and posts save requests over the EventBus rather than writing storage itself.
 */
package cn.galvilio.ui.scale_kitchen.fragment

import app.cache.store.AppUtils
import app.data.KitchenScaleData
import app.sheet.ActionSheetDialog
import app.dialog.EditDialog
import app.dialog.UnitPickerDialog
import app.event.EventBus
import app.event.EventListener
import app.event.EventMessage
import app.food.FoodWeighing
import app.listeners.ClickActionListener
import app.log.XLogger
import app.request.FoodDataLoader
import app.util.WeightUtils
import app.util2.AppUtil
import android.text.format.DateUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.galvilio.base.ICAFJson
import cn.galvilio.base.ICAFRvCommonInfo
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.base.page.ICAFInitBaseFragment
import cn.galvilio.center.db.request.ICAFDBCommandRequest
import cn.galvilio.center.page.response.ICAFPageConnectStatueResponse
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodRecentSaveRequest
import cn.galvilio.center.scale_kitchen.entity.ICAFFood
import cn.galvilio.center.scale_kitchen.entity.ICAFMeal
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord
import cn.galvilio.center.scale_kitchen.entity.ICAFRecentFood
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordSaveRequest
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordUpdateRequest
import cn.galvilio.center.user.entity.ICAFUser
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.scale_kitchen.ICAFLorleRiaBaseMeasuringActivity
import cn.galvilio.ui.scale_kitchen.ICAFLorleRiaHomeActivity
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFLorleRiaAdapter
import cn.galvilio.ui.utils.LoadingDialog
import cn.galvilio.uikit.scale_kitchen.ICMLorleRiaItemDataLayout
import cn.galvilio.uikit.scale_kitchen.ICMLorleRiaItemHeaderLayout
import java.util.Collections
import java.util.UUID
import app.internal.SharedHelpers

class ICAFLorleRiaFragment : ICAFInitBaseFragment(), EventListener {

    /**
     * Holds exactly two entries once buildItemData has run: view type 1002 first, then 1003, each
     * carrying a FoodWeighing.
     */
    val items = arrayListOf<ICAFRvCommonInfo>()

    lateinit var recyclerView: RecyclerView
    @JvmField
    var adapter: ICAFLorleRiaAdapter? = null
    var homeActivity: ICAFLorleRiaHomeActivity? = null
    @JvmField
    var tipText: String? = null
    var food: ICAFFood? = null
    @JvmField
    var weight = KitchenScaleData()
    @JvmField
    var weightInfo: ActionSheetDialog? = null
    @JvmField
    var unit = 0
    /**
     * Last connection status seen by onEvent, kept even when no adapter exists yet to show it.
     */
    var connectStatus = 1005
    var currentData: FoodWeighing? = null

    companion object {
        const val INITIAL_VALUE = 0
    }

    var listener: EditDialog? = null
    var deviceMac: UnitPickerDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.icm_fragment_scale_kitchen
    }

    /**
     * Order matters here: the unit and food must be loaded before buildItemData reads them, and
     * refreshAdapter needs recyclerView, so initView must already have run.
     */
    override fun initData() {
        unit = ICAFCommonlyCenter.getInstance().unitKitchen
        homeActivity = activity as ICAFLorleRiaHomeActivity?
        buildItemData()
        refreshAdapter()
    }

    override fun initView(view: View) {
        recyclerView = view.findViewById(R.id.icm_rcy)
    }

    override fun onPreCreateView() {
        themeParams = ICAFCommonlyCenter.getInstance().moduleThemeParams
    }

    override fun registerEvents() {
        EventBus.getInstance().register(ICAFPageConnectStatueResponse::class.java.name, this)
    }

    override fun unregisterEvents() {
        EventBus.getInstance().unregister(ICAFPageConnectStatueResponse::class.java.name, this)
    }

    /**
     * On the first call the list is empty, so both entries are created. On later calls the two
     * existing FoodWeighing objects are updated in place, so the adapter keeps the same instances.
     * The else branch also covers a list holding one stray entry by clearing it first.
     */
    fun buildItemData() {
        food = ICAFCommonlyCenter.getInstance().latestFoodSelect
        val kitchenWeight = weight.valueG
        if (items.size > 1) {
            val itemInfo = items[0]
            val headerInfo = items[1]

            val itemData = itemInfo.data as FoodWeighing
            val headerData = headerInfo.data as FoodWeighing

            itemData.weight = kitchenWeight
            headerData.weight = kitchenWeight
            headerData.state = unit
            itemData.state = unit
            headerData.food = food
            itemData.food = food
            headerData.detail = weight
            itemData.detail = weight

            itemInfo.data = itemData
            headerInfo.data = headerData
        } else {
            items.clear()
            val itemInfo = ICAFRvCommonInfo(1002)
            val itemData = ICAFRvCommonInfo(1003)
            itemInfo.data = FoodWeighing(
                food,
                weight,
                kitchenWeight,
                ICAFCommonlyCenter.getInstance().unitKitchen
            )
            itemData.data = FoodWeighing(
                food,
                weight,
                kitchenWeight,
                ICAFCommonlyCenter.getInstance().unitKitchen
            )
            items.add(itemInfo)
            items.add(itemData)
        }

    }

    /**
     * Creates the adapter only once and attaches it to recyclerView; any later call just passes it
     * the current items.
     */
    fun refreshAdapter() {
        var adpt = adapter
        if (adpt == null) {
            adapter = ICAFLorleRiaAdapter(
                context,
                items, ClickActionListener(this, 13)
            )
            adpt = adapter
            recyclerView.adapter = adpt
        } else {
            adpt.setItems(items)
        }

    }

    /**
     * The unit and weight are stored before the early return, so saveRecord sees the latest
     * reading even before the adapter or host activity exists.
     */
    fun updateMeasureInfo(isLock: Boolean, unit1: Int, weight1: KitchenScaleData) {
        unit = unit1
        weight = weight1
        if (!isLock) {
            tipText = ""
        }

        // Nothing is drawn until both the adapter and the host activity are set.
        if (adapter == null || homeActivity == null) return
        val weighc = FoodWeighing(unit1, weight1.valueG, food, weight1)
        val kitchenData = weighc
        currentData = kitchenData

        // The bound layouts are updated directly instead of through a notify call, so a view that
        // is not yet bound just picks up the data on its next bind.
        val headerLayout: ICMLorleRiaItemHeaderLayout? = adapter!!.headerLayout
        if (headerLayout != null) {
            val adapterConnectStatus = adapter!!.connectStatus

            headerLayout.plateData = kitchenData
            headerLayout.food = kitchenData.food
            headerLayout.connectStatus = adapterConnectStatus
            headerLayout.unit = kitchenData.state
            val detail = kitchenData.detail
            headerLayout.weight = detail.valueG
            headerLayout.plateState = detail
            headerLayout.refreshViews()
        }

        val dataLayout: ICMLorleRiaItemDataLayout = adapter!!.dataLayout ?: return
        val foodItem = kitchenData.food
        dataLayout.food = foodItem
        dataLayout.plateData = kitchenData
        // INVISIBLE rather than GONE keeps the row's space, so the list does not jump when a food
        // is picked or cleared.
        if (foodItem == null) {
            dataLayout.visibility = View.INVISIBLE
        } else {
            dataLayout.visibility = View.VISIBLE
            val kitchenDataWeight = dataLayout.plateData.weight

            val nutritionSettings = WeightUtils.getNutritionSettings()
            // Nutrient amounts are scaled to the weight held in the layout's plate data, which is
            // the grams value of the reading just set.
            val nutrientValues = WeightUtils.nutrientValuesScaled(foodItem, kitchenDataWeight)

            val nutritionRecords = WeightUtils.buildNutritionInfos(
                nutritionSettings,
                nutrientValues,
                foodItem
            )
            dataLayout.updateList(nutritionRecords)
        }
    }

    /**
     * t is passed into the FoodWeighing, whose index is later matched against each meal's type to
     * choose the meal. The method returns with no feedback when no food is selected, when the
     * weight is zero or negative, or when there is no host activity.
     */
    fun saveRecord(t: Int) {
        val kitchenFood = food ?: return
        if (weight.valueG <= 0.0) {
            return
        }

        val kitchenMeasuringHomeActivity: ICAFLorleRiaBaseMeasuringActivity =
            activity as ICAFLorleRiaHomeActivity? ?: return
        val unitKitchen = ICAFCommonlyCenter.getInstance().unitKitchen
        val foodWeighing = FoodWeighing(unitKitchen, t, kitchenFood, weight)
        // These writes change the shared food object itself, so the stored unit and weight also
        // show anywhere else that holds it.
        kitchenFood.unit = unitKitchen
        kitchenFood.weight_g = weight.valueG
        kitchenFood.weight = WeightUtils.formatWeightDisplay(foodWeighing)

        val food = foodWeighing.food
        val foodRecentUse = ICAFCommonlyCenter.getInstance().foodRecentUse
        var recentFood: ICAFRecentFood? = null
        if (foodRecentUse != null) {
            // The loop does not stop at the first hit, so if two recent entries share a food_id
            // (compared ignoring case), the last one wins.
            for (data1 in foodRecentUse) {
                if (food.food_id.equals(data1.food_id, ignoreCase = true)) {
                    recentFood = data1
                }
            }
        }
        if (recentFood == null) {
            // A food not yet in the recent list gets a fresh entry with a random hashed id;
            // use_count then counts up from that entry's starting value.
            recentFood = ICAFRecentFood(food)
            val md5 = AppUtils.md5(UUID.randomUUID().toString())
            recentFood.data_id = md5
        }

        val accountID = ICAFCommonlyCenter.getInstance().accountID
        recentFood.setAccount_id(accountID)
        val useCount = recentFood.use_count
        recentFood.use_count = (useCount + 1)

        FoodDataLoader.getInstance()
        // The recent-food entry is saved as a one-item list posted on the database command
        // channel.
        val recentSaveRequest = ICAFDBFoodRecentSaveRequest(Collections.singletonList(recentFood))
        val className = ICAFDBCommandRequest::class.java.name
        EventBus.getInstance().post(recentSaveRequest, className)

        //绑定设备mac
        val device = ICAFCommonlyCenter.getInstance().hashMapDeviceKeyMac.get(kitchenMeasuringHomeActivity.mac)
        foodWeighing.device = device
        var kitchenRecord: ICAFNutritionRecord? = ICAFCommonlyCenter.getInstance().todayNutritionRecord
        val measureTime = foodWeighing.index

        var isOk: Boolean
        // measure_time is stored in seconds, so it is multiplied by 1000 for isToday. A missing
        // record or one from an earlier day starts a new record; otherwise today's record is
        // extended.
        if (kitchenRecord == null || !DateUtils.isToday(kitchenRecord.measure_time * 1000L)) {

            // A new record holds a single meal of type measureTime that contains just this food,
            // marked with sync state 1 and stamped with the current time in seconds.
            val data = ICAFNutritionRecord()
            kitchenRecord = data
            val foodRecord = SharedHelpers.mealFood(foodWeighing)
            val records: MutableList<ICAFMeal> = ArrayList()
            val foods: MutableList<ICAFFood> = ArrayList()
            foods.add(foodRecord)
            records.add(ICAFMeal(measureTime, foods))
            data.setMeals(records)
            data.setSyncState(1)
            data.setApp_ver("1.0.8")
            val md5Hex = WeightUtils.md5Hex(UUID.randomUUID().toString())
            data.setData_id(md5Hex)
            val uid = ICAFCommonlyCenter.getInstance().getLongAccountID()
            data.account_id = uid
            data.setExtByMealExt()

            val detail = foodWeighing.detail
            val device1 = foodWeighing.device

            val measureTime1 = System.currentTimeMillis() / 1000L
            data.setMeasure_time(measureTime1)

            // A stabilized reading takes the fixed id. Otherwise the id comes from the bound
            // device, and if there is none the device id stays unset.
            if (detail.stabilized) {
                data.setDevice_id("00000000000d9038")
            } else if (device1 != null) {
                data.setDevice_id(device1.device_id)
            }

            // Body details are copied from the main user at save time, so later profile edits do
            // not change this record.
            val userMain: ICAFUser? = ICAFCommonlyCenter.getInstance().userMain
            if (userMain != null) {
                data.uid = userMain.uid
                data.setWeight(userMain.weight)
                data.setHeight(userMain.height)
                data.setBirthday(userMain.birthday)
                data.setSex(userMain.sex)
            }
            XLogger.logVerbose("RULER_GIRTH", "ICAFKitchenDataUnit", "createKitchenRecordData")

            FoodDataLoader.getInstance()
            val recordSaveRequest = ICAFNetworkNutritionRecordSaveRequest(data)
            EventBus.getInstance()
                .post(recordSaveRequest, "ICAFApiConfigRequestPrefix_" + ICAFNetworkNutritionRecordSaveRequest::class.java.name)
        } else {
            val detail = foodWeighing.detail
            val device = foodWeighing.device
            // Unlike the new-record branch, the device id is only replaced when the reading is
            // stabilized and a device was found.
            if (detail.stabilized && device != null) {
                kitchenRecord.device_id = device.device_id
            }
            // If meals is null a fresh list is used, and setMeals below attaches it to the record.
            val meal = kitchenRecord.meals ?: ArrayList()

            var isAdd = true
            if (meal.isNotEmpty()) {

                // This first pass only checks whether a meal of this type already exists; the
                // second pass does the append.
                isOk = false
                val records = kitchenRecord.meals
                if (records != null && records.isNotEmpty()) {
                    for (record in records) {
                        if (measureTime == record.type) {
                            isOk = true
                            break
                        }
                    }
                }
                if (isOk) {
                    isAdd = false
                    var matched = false
                    // For example, with today's meals of types 1 and 3 and a saved type of 3, the
                    // food is added to the type-3 meal and isAdd stays false. With a saved type of
                    // 2 there is no match, so a new meal of type 2 is added below instead.
                    for (record in meal) {
                        if (measureTime == record.type) {
                            val foods = record.foods
                            val foodRecord = SharedHelpers.mealFood(foodWeighing)
                            if (foods == null) {
                                record.setFoods(arrayListOf(foodRecord))
                            } else {
                                record.foods.add(foodRecord)
                            }
                            kitchenRecord.setMeals(meal)
                            kitchenRecord.setExtByMealExt()
                            matched = true
                            break
                        }
                    }
                    if (!matched) {
                        XLogger.logVerbose("RULER_GIRTH", "ICAFKitchenDataUnit", "createKitchenRecordData")
                    }
                }
            }

            // Reached when there are no meals yet or no meal has a matching type, so each meal
            // type appears at most once per record.
            if(isAdd) {
                val foodRecord = SharedHelpers.mealFood(foodWeighing)
                meal.add(ICAFMeal(measureTime, arrayListOf(foodRecord)))
                kitchenRecord.setMeals(meal)
                kitchenRecord.setExtByMealExt()
            }

            // Unsynced, as a new record is, so the kitchen page sends it again if the server is away.
            kitchenRecord.setSyncState(1)
            FoodDataLoader.getInstance()
            val recordSaveRequest = ICAFNetworkNutritionRecordUpdateRequest(kitchenRecord)
            val mJobId = "ICAFApiConfigRequestPrefix_" + ICAFNetworkNutritionRecordUpdateRequest::class.java.name
            EventBus.getInstance().post(recordSaveRequest, mJobId)
        }

        // The record is logged either way, whether it was just created or updated.
        val kitchenDataJso = ICAFJson.beanToJson(kitchenRecord)
        XLogger.logVerbose(
            "SCALE_KITCHEN",
            "ICAFLorleRiaBaseMeasuringActivity",
            "saveData() data:$kitchenDataJso"
        )

        // The success toast is shown once the requests are posted; it does not wait for the save
        // to finish.
        LoadingDialog.showToast(
            0, AppUtil.getTranslatedString(
                R.string.common_save_success
            )
        )

    }


    override fun onEvent(name: String, message: EventMessage?) {
        XLogger.logVerbose(
            "SCALE_KITCHEN", logTag,
            "onReceiveNotification name:$name"
        )

        // Only connection-status events are handled; other event names are only logged.
        if (name == ICAFPageConnectStatueResponse::class.java.name) {
            val response = message?.data ?: return
            val responseStatus =
                (response as ICAFPageConnectStatueResponse).getnConnectStatus()
            connectStatus = responseStatus
            // The status is cached above before this return, so it is not lost while the adapter
            // is missing.
            if (adapter == null) return
            // Views are refreshed only when the status actually changed, which avoids redrawing on
            // repeated events.
            if (adapter!!.connectStatus != responseStatus) {
                adapter!!.connectStatus = responseStatus
                val headerLayout: ICMLorleRiaItemHeaderLayout? = adapter!!.headerLayout
                // If the header is bound, its status view is updated in place. Otherwise the 1002
                // row is looked up and re-bound, and a result of -1 means that row is not in the
                // list.
                if (headerLayout !== null) {
                    headerLayout.setConnectStatusView(responseStatus)
                } else {
                    val position = AppUtil.indexOfViewType(
                        1002,
                        adapter!!.items as List<ICAFRvCommonInfo>
                    )
                    if (position != -1) {
                        adapter!!.notifyItemChanged(position)
                    }
                }
            }

        }
    }
}

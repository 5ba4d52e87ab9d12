package cn.galvilio.ui.utils

import androidx.health.connect.client.HealthConnectClient
import cn.galvilio.ICAFApplication
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.center.weight.entity.ICAFWeight

/**
 * WeightCenter's Health Connect step for one of the account's own measurements, started off the
 * main thread by g.u: the weight and body fat go to Health Connect when the "HealthConnect"
 * setting is on ("1") and its write permissions are granted (code 1).
 */
class WeightCoroutine(val healthConnectUtil: HealthConnectUtil, val weight: ICAFWeight, val completion: Any?) : Runnable {

    override fun run() {
        val setting = ICAFCommonlyCenter.getInstance().getSetting("HealthConnect")
        if (setting == null || "1" != setting.getCls_content()) {
            return
        }
        healthConnectUtil.checkHealthConnectPermission { code ->
            if (code == 1) {
                HealthConnectClient.getOrCreate(ICAFApplication.appContext)
                    .insertWeight(weight.getMeasure_time() * 1000L, weight.getWeight_kg(), weight.getDoublePbf())
            }
        }
 * Writes one saved weight (and its body fat, when measured) to Health Connect, when the app holds
 * the Health Connect write permissions. Started in the background by g.u after a weight is saved.
 */
class WeightCoroutine(
    private val healthConnectUtil: HealthConnectUtil,
    private val weight: ICAFWeight,
    private val completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        healthConnectUtil.checkHealthConnectPermission { code ->
            if (code == 1) {
                val record = HashMap<String, Any>()
                record["time"] = weight.getMeasure_time() * 1000
                record["weight_kg"] = weight.getWeight_kg()
                if (weight.getDoublePbf() > 0) {
                    record["body_fat_percent"] = weight.getDoublePbf()
                }
                HealthConnectClient.getOrCreate(ICAFApplication.appContext).insertRecords(listOf(record))
            }
        }
        completion?.resumeWith(Result.success(Unit))
    }
}

package cn.galvilio.ui.utils

import androidx.health.connect.client.HealthConnectClient
import cn.galvilio.ICAFApplication
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.center.weight.entity.ICAFWeight
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Writes one saved weight (and its body fat, when measured) to Health Connect, when its switch is
 * on (the "HealthConnect" setting is "1") and the app holds the Health Connect write permissions.
 * Started in the background by g.u after a weight is saved.
 */
class WeightCoroutine(
    private val healthConnectUtil: HealthConnectUtil,
    private val weight: ICAFWeight,
    private val completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        healthConnectUtil.checkHealthConnectPermission { code ->
            if (code == 1 && "1" == ICAFCommonlyCenter.getInstance().getSetting("HealthConnect")?.getCls_content()) {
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

package app.valrivel;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import app.worker.BaseBleWorker;
import app.data.SkipData;
import app.data.SkipFreqData;
import app.device.DeviceLog;
import app.parse.DeviceHelper;
import app.upload.model.TextCount;
import app.util2.AppUtil;
import scale.model.ValriVelConfig;
import scale.model.SkipParam;
import scale.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Worker for the FFC0 jump rope service: commands are written to FFF1, data arrives on FFF4, and
 * decoded records become upload events for this node and its sub-nodes.
 */
public final class ValriVelNodeDevice extends BaseBleWorker {
	public ICBleProtocol protocol;

	public ArrayList<String> characteristicUuids;
	public ArrayList<PendingWrite> pendingWrites;

	/**
	 * Position within the head entry of pendingWrites; both are reset in onStart.
	 */
	public Integer writeIndex;
	public boolean ready;
	/**
	 * Parsed from the mac in onStart; sent in the hello, passed to addData, and used as source and
	 * destination in the name and bind commands.
	 */
	public int nodeId = 0;
	/**
	 * Open live-session record between 0xf5 updates and the closing 0xf6 or 0xf9; null when none
	 * is open.
	 */
	public SkipData catData;

	/**
	 * 12 × whole weight × totalTime / 3600; returns 0 when totalTime is under 1 or weight is not
	 * positive.
	 */
	public final double getKcal(long totalTime, double weight) {
		if (totalTime < 1 || weight <= 0) return 0.0D;
		// Long arithmetic: weight loses its fraction and each division floors. Example: weight 60
		// over 7 gives 5,040,000 / 3600 = 1400, then / 1000 = 1, so 1.0 rather than 1.4.
		return AppUtil.truncateOneDecimal((12 * (long) weight * totalTime * 1000) / 3600 / 1000);
	}

	/**
	 * totalCal / totalTime × 3600 in double, e.g. 60.0 over 300 gives 720.0 before
	 * truncateOneDecimal; 0 when either input is not positive.
	 */
	public final double getSpeed(long totalTime, double totalCal) {
		if (totalTime < 1 || totalCal <= 0) return 0.0D;
		return AppUtil.truncateOneDecimal((totalCal / totalTime) * 3600);
	}

	@Override
	public final void onStart() {

		// Cleared so settings fail until the hello is written again for this connection.
		ready = false;

		device.name.equalsIgnoreCase("tmts");

		// Standard Device Information characteristics: system ID, model number, software, firmware
		// and hardware revision, manufacturer name.
		characteristicUuids = new ArrayList<>();
		characteristicUuids.add("00002a23-0000-1000-8000-00805f9b34fb");
		characteristicUuids.add("00002a24-0000-1000-8000-00805f9b34fb");
		characteristicUuids.add("00002a28-0000-1000-8000-00805f9b34fb");
		characteristicUuids.add("00002a26-0000-1000-8000-00805f9b34fb");
		characteristicUuids.add("00002a27-0000-1000-8000-00805f9b34fb");
		characteristicUuids.add("00002a29-0000-1000-8000-00805f9b34fb");

		new ValriVelConfig();
		// The write queue and index start empty; the nodeId parse below throws if the mac has no
		// "_" or a non-hex part after it, e.g. "X_1A" gives 26.
		pendingWrites = new ArrayList<>();
		writeIndex = 0;

		// the node id is the hex part after "_"
		nodeId = Integer.parseInt(device.name.split("_")[1], 16);
		protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerValriVelSt);

		// Broadcast devices are reported connected at once and only scanned; others connect and
		// report connected after the hello in onCharacteristicsDiscovered.
		if (this.device.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
			this.publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
			startScan();
		} else {
			connect();
		}

	}

	@Override
	public final void onBleStateChanged() {
		// Any adapter state change ends this worker.
		finish();
	}

	@Override
	public final void onConnectChanged(ICConstant.ICDeviceConnectState connectionState, Exception exception) {
		// Anything but Connected finishes the worker before reporting the disconnect.
		if (connectionState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
			discoverServices();
		} else {
			finish();
			this.publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
		}
	}

	@Override
	public final void onCharacteristicsDiscovered(String serviceUUIDString, ArrayList characteristics, Exception exception) {
		if (serviceUUIDString.equalsIgnoreCase("0000FFC0-0000-1000-8000-00805F9B34FB")) {
			for (TextCount tc : (ArrayList<TextCount>) characteristics) {
				if (tc.text.equalsIgnoreCase("0000FFF1-0000-1000-8000-00805F9B34FB") && (tc.count & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
					break;
				}
			}

			// Notifications on FFF4 are enabled before the hello write; the sleep blocks the
			// callback thread for 100 ms in between.
			setNotify("0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF4-0000-1000-8000-00805F9B34FB", true);

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			int time = (int)(AppUtil.currentTimeSeconds());
			Map<String, Object> data = new HashMap<>();
			data.put("device_type", getDeviceTypeCode());
			data.put("time", time);
			data.put("nodeId", nodeId);
			Iterator iterator = protocol.encodeData(data, 0xc1).iterator();
			while (iterator.hasNext()) {
				writeData((byte[]) iterator.next(), "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
			}

			ready = true;
			this.publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
		}
	}

	// the high bits mark a connected or a broadcast device
	public final int getDeviceTypeCode() {
		// mode is ORed into the low bits, so a mode above 0x1f would change the marker bits.
		// Example: mode 2 gives 0x62 when connected, 0xe2 when broadcast.
		if (device.communicationType==ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
			return 0x60 | device.mode;
		}
		return 0xe0 | device.mode;
	}

	@Override
	public final void onServicesDiscovered(Exception exception, List services) {
		// An error or a null service list ends the connection.
		if (exception == null && services != null) {
			discoverCharacteristics("0000FFC0-0000-1000-8000-00805F9B34FB");
		} else {
			stopAndDisconnect();
		}
	}

	@Override
	public final void onNotifySet(String serviceUUIDString, TextCount characteristic, Exception exception) {
	}

	@Override
	public final void onValueRead(byte[] data, String serviceUUIDString, TextCount characteristic, Exception exception) {
		if (serviceUUIDString.equalsIgnoreCase("0000FFC0-0000-1000-8000-00805F9B34FB")) {
			Map<String, Object> options = new HashMap<>();
			options.put("nodeId", nodeId);
			// nodeId goes to addData with every chunk; only a Perfect status is decoded, anything
			// else is logged as an error.
			ICBleProtocolPacketData packetData = protocol.addData(data, options);

			String characteristicUuid = characteristic.text;
			if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
				int rootNodeId = 0;
				List<Map<String, Object>> list = protocol.decodeData(packetData.data, 0);
				for (Map d : list) {
					DeviceLog.info(this.context.mac, "decode data:%s", AppUtil.mapToJson(d));
					// Every decoded entry must carry these four keys as Integer; a missing key
					// throws NullPointerException on unboxing.
					int cmd = (int)d.get("cmd");
					int opcode = (int)d.get("opcode");
					int nId = (int)d.get("nodeId");
					int nodeInfo = (int)d.get("nodeInfo");

					if (opcode == 0xf5) {
						int mode = (int)d.get("mode");
						int setting = (int)d.get("param");
						int countTime = (int)d.get("count_time");
						int count = (int)d.get("count");
						int freqCount = (int)d.get("freq_count");
						int battery = (int)d.get("battery");

						// A new session record starts with skipCount -1 and stays in catData
						// across 0xf5 updates until a 0xf6 or 0xf9 result clears it.
						if (catData == null) {
							catData = new SkipData();
							catData.skipCount = -1;
						}

						// Modes above 3 keep the Freedom default.
						ICConstant.ICSkipMode md = ICConstant.ICSkipMode.ICSkipModeFreedom;
						if (mode == 0) {
							// Mode 0 returns from onValueRead entirely: later entries in the same
							// decoded list are skipped and nothing is published, though catData
							// may already exist with skipCount -1.
							return;
						} else if (mode == 1) {
							md = ICConstant.ICSkipMode.ICSkipModeFreedom;
						} else if (mode == 2) {
							md = ICConstant.ICSkipMode.ICSkipModeTiming;
						} else if (mode == 3) {
							md = ICConstant.ICSkipMode.ICSkipModeCount;
						}

						this.catData.nodeId = nId;
						this.catData.battery = battery;
						this.catData.nodeInfo = nodeInfo;
						this.catData.mode = md;
						this.catData.time = (int)(AppUtil.currentTimeSeconds());
						this.catData.elapsedTime = countTime;
						this.catData.skipCount = count;
						this.catData.setting = setting;
						// For live updates actualTime mirrors elapsedTime, the frequency fields
						// stay 0, and stabilized false marks the record as in progress.
						this.catData.actualTime = this.catData.elapsedTime;
						this.catData.avgFreq = 0;
						this.catData.fastestFreq = 0;
						this.catData.freqCount = 0;

						this.catData.caloriesBurned = this.getKcal(this.catData.elapsedTime, this.userInfo.weight);
						this.catData.fatBurnEfficiency = this.getSpeed(this.catData.elapsedTime, this.catData.caloriesBurned);
						this.catData.stabilized = false;

						// The clone is published; catData itself stays for the next update.
						this.publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.catData.clone());
					} else if (opcode == 0xf6) {
						int mode = (int)d.get("mode");
						int setting = (int)d.get("param");
						int countTime = (int)d.get("count_time");
						int time = (int)d.get("time");
						int count = (int)d.get("count");
						int avgFreq = (int)d.get("avg");
						int fastestFreq = (int)d.get("fast");
						int freqCount = (int)d.get("freq_count");

						// Reuses the live record if one is open, so battery keeps its 0xf5 value.
						if (this.catData == null) {
							this.catData = new SkipData();
						}

						if (rootNodeId == 0) {
							rootNodeId = nId;
						}

						this.catData.nodeId = nId;
						this.catData.nodeInfo = nodeInfo;
						this.catData.time = time;
						this.catData.stabilized = true;
						this.catData.freqCount = freqCount;
						this.catData.mostJump = 0;

						// A mode outside 1–3 leaves the previous mode in place.
						if (mode == 1) {
							this.catData.mode = ICConstant.ICSkipMode.ICSkipModeFreedom;
						} else if (mode == 2) {
							this.catData.mode = ICConstant.ICSkipMode.ICSkipModeTiming;
						} else if (mode == 3) {
							this.catData.mode = ICConstant.ICSkipMode.ICSkipModeCount;
						}

						this.catData.freqList = null;
						this.catData.avgFreq = avgFreq;
						this.catData.fastestFreq = fastestFreq;

						this.catData.elapsedTime = countTime;
						this.catData.actualTime = countTime;
						this.catData.skipCount = count;
						this.catData.setting = setting;

						this.catData.caloriesBurned = this.getKcal(this.catData.elapsedTime, this.userInfo.weight);
						this.catData.fatBurnEfficiency = this.getSpeed(this.catData.elapsedTime, this.catData.caloriesBurned);

						this.publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.catData.clone());
						// Clearing catData closes the session; the next 0xf5 starts a new record.
						this.catData = null;
						this.sendAck(0xf6, nId, 1);
					} else if (opcode == 0xff) {
						// Each node map is published on its own as a connected event; a missing
						// nodes list throws.
						List<Map> nodes = (List<Map>)d.get("nodes");
						for (Map subNode : nodes) {
							this.publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, subNode);
						}
					} else if (opcode == 0xf4) {
						Map nodeObj = new HashMap();
						nodeObj.put("nodeId", nId);
						this.publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, nodeObj);
					} else if (opcode == 0xf1) {
						Map nodeObj = new HashMap();
						nodeObj.put("nodeId", nId);
						this.publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, nodeObj);
					} else if (opcode == 0xf7) {
						int battery = (int)d.get("battery");
						Map nodeObj = new HashMap();
						// Battery reports go out as upload data in a plain map, not a SkipData.
						nodeObj.put("type", 0xff1f);
						nodeObj.put("nodeId", nId);
						nodeObj.put("battery", battery);
						this.publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, nodeObj);
					} else if (opcode == 0xf9) {
						int mode = (int)d.get("mode");
						int setting = (int)d.get("param");
						int countTime = (int)d.get("count_time");
						int time = (int)d.get("time");
						int actualTime = (int)d.get("realTime");
						int count = (int)d.get("count");
						int avgFreq = (int)d.get("avg");
						int fastestFreq = (int)d.get("fast");
						int freqCount = (int)d.get("freq_count");
						int mostJump = (int)d.get("mostJump");
						int mostJumpTime = (int)d.get("mostJumpTime");
						List<Integer> durations = (List<Integer>) d.get("durations");


						if (this.catData == null) {
							this.catData = new SkipData();
						}

						if (rootNodeId == 0) {
							rootNodeId = nId;
						}

						this.catData.nodeId = nId;
						this.catData.nodeInfo = nodeInfo;
						this.catData.time = time;
						this.catData.stabilized = true;
						this.catData.freqCount = freqCount;
						this.catData.mostJump = mostJump;

						if (mode == 1) {
							this.catData.mode = ICConstant.ICSkipMode.ICSkipModeFreedom;
						} else if (mode == 2) {
							this.catData.mode = ICConstant.ICSkipMode.ICSkipModeTiming;
						} else if (mode == 3) {
							this.catData.mode = ICConstant.ICSkipMode.ICSkipModeCount;
						}

						// durations come as pairs of duration and skip count
						ArrayList<SkipFreqData> freqList = new ArrayList<>();
						// An odd-length list throws on get(i + 1), and a null list throws on
						// size(). Example: [30, 45, 60, 90] gives (30, 45) and (60, 90).
						for (int i = 0; i < durations.size(); i = i + 2) {
							SkipFreqData freqData = new SkipFreqData();
							freqData.duration = durations.get(i);
							freqData.skipCount = durations.get(i + 1);
							freqList.add(freqData);
						}
						catData.freqList = freqList;

						catData.avgFreq = avgFreq;
						catData.fastestFreq = fastestFreq;

						catData.elapsedTime = countTime;
						catData.actualTime = actualTime;
						catData.skipCount = count;
						catData.setting = setting;

						catData.caloriesBurned = getKcal(catData.elapsedTime, userInfo.weight);
						catData.fatBurnEfficiency = getSpeed(catData.elapsedTime, catData.caloriesBurned);

						this.publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, catData.clone());
						catData = null;
						this.sendAck(0xf8, nId, 3);
					} else if (opcode == 0xf8) {

						int mode = (int)d.get("mode");
						int setting = (int)d.get("param");
						int countTime = (int)d.get("count_time");
						int time = (int)d.get("time");
						int actualTime = (int)d.get("realTime");
						int count = (int)d.get("count");
						int avgFreq = (int)d.get("avg");
						int fastestFreq = (int)d.get("fast");
						int freqCount = (int)d.get("freq_count");
						int mostJump = (int)d.get("mostJump");
						int mostJumpTime = (int)d.get("mostJumpTime");
						List<Integer> durations = (List<Integer>) d.get("durations");


						// History records use a fresh SkipData and leave catData untouched, so an
						// open live session survives; they go out as history data.
						SkipData historyRecord = new SkipData();

						if (rootNodeId == 0) {
							rootNodeId = nId;
						}

						historyRecord.nodeId = nId;
						historyRecord.nodeInfo = nodeInfo;
						historyRecord.time = time;
						historyRecord.stabilized = true;
						historyRecord.freqCount = freqCount;
						historyRecord.mostJump = mostJump;

						if (mode == 1) {
							historyRecord.mode = ICConstant.ICSkipMode.ICSkipModeFreedom;
						} else if (mode == 2) {
							historyRecord.mode = ICConstant.ICSkipMode.ICSkipModeTiming;
						} else if (mode == 3) {
							historyRecord.mode = ICConstant.ICSkipMode.ICSkipModeCount;
						}

						ArrayList<SkipFreqData> freqList = new ArrayList<>();
						// Same pairing as 0xf9; a null or odd-length durations list throws.
						for (int i = 0; i < durations.size(); i = i + 2) {
							SkipFreqData freqData = new SkipFreqData();
							freqData.duration = durations.get(i);
							freqData.skipCount = durations.get(i + 1);
							freqList.add(freqData);
						}
						historyRecord.freqList = freqList;

						historyRecord.avgFreq = avgFreq;
						historyRecord.fastestFreq = fastestFreq;

						historyRecord.elapsedTime = countTime;
						historyRecord.actualTime = actualTime;
						historyRecord.skipCount = count;
						historyRecord.setting = setting;

						historyRecord.caloriesBurned = getKcal(historyRecord.elapsedTime, userInfo.weight);
						historyRecord.fatBurnEfficiency = getSpeed(historyRecord.elapsedTime, historyRecord.caloriesBurned);
						this.publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, historyRecord.clone());
						sendAck(0xf8, nId, 3);

					}

				}

				// Not reached when a mode-0 live entry returned early.
				if (list.size() == 0) {
					DeviceLog.warn(this.context.mac, "decode failed");
				}
			} else {
				DeviceLog.error(this.context.mac, "decode failed: status = %s", packetData.status);
			}
		}
	}

	@Override
	public final void onWriteResult(String serviceUUIDString, TextCount characteristic, Exception exception) {
		// Each result advances the index before writing, so from a head at index 0 the next packet
		// sent is index 1; packet 0 of the head has to have gone out already. A result with an
		// empty queue only resets writeIndex.
		if (this.pendingWrites.size() == 0) {
			writeIndex = 0;
		} else {
			// send the next packet, moving on to the next pending write once one is done
			writeIndex = DeviceHelper.addInt(writeIndex, 1);
			List<byte[]> dataList = this.pendingWrites.get(0).dataList;
			// With a 3-packet head, once writeIndex reaches 3 the head is dropped and packet 0 of
			// the next entry is written; that entry must hold at least one packet or
			// get(writeIndex) below throws.
			if (writeIndex >= dataList.size()) {
				writeIndex = 0;
				this.pendingWrites.remove(0);
				if (this.pendingWrites.size() != 0) {
					dataList = this.pendingWrites.get(0).dataList;
				} else {
					dataList = null;
				}
			}

			if (dataList != null) {
				writeData(dataList.get(writeIndex), "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
			}
		}
	}

	@Override
	public final void onUnsupportedSetting(Integer sequence, ICSettingPublishEvent.ICSettingPublishCode code, Object object) {
		// ready turns true only after the hello in onCharacteristicsDiscovered; until then every
		// request fails.
		if (!ready) {
			this.replySetting(sequence, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
		} else {
			if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
                // Stored for the calorie math even on broadcast devices; no later branch handles
                // SetUserInfo, so the caller still gets FunctionIsNotSupport.
                this.userInfo = ((UserInfo)object).clone();
            }

            if (this.device.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
                this.replySetting(sequence, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipMode) {
                Map data = (Map)object;
                int type = (int)data.get("type");
                if (type == 0) {
                    ICConstant.ICSkipMode mode = (ICConstant.ICSkipMode)data.get("mode");
                    int setting = (int)data.get("setting");
                    // ordinal() + 1 puts ICSkipMode's first constant on the wire as 1; decoding
                    // maps 1, 2, 3 to Freedom, Timing, Count, so reordering the enum changes what
                    // is sent.
                    this.sendSkipMode(mode.ordinal() + 1, setting);
                } else {
                    SkipParam parma = (SkipParam)data.get("ext");
                    if (parma == null) {
                        this.replySetting(sequence, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                        return;
                    }
                    this.sendSkipMode(parma.mode.ordinal() + 1, parma.param);
                }
                // Success is replied as soon as the packets are handed to writeData; no device
                // confirmation is awaited here or in the commands below.
                this.replySetting(sequence, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipStop) {
                Map data = (Map)object;
                int type = (int)data.get("type");
                Map parmData = new HashMap();
                // device_type is a fixed 0x60 here, without the mode bits getDeviceTypeCode adds.
                parmData.put("device_type", 0x60);
                parmData.put("type", type);
                Iterator iterator = this.protocol.encodeData(parmData, 0xc2).iterator();
                while (iterator.hasNext()) {
                    this.writeData((byte[]) iterator.next(), "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
                }
                this.replySetting(sequence, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeQueryNode) {
                Map data = new HashMap();
                data.put("device_type", this.getDeviceTypeCode());
                data.put("type", 1);
                Iterator iterator = this.protocol.encodeData(data, 0xe1).iterator();
                while (iterator.hasNext()) {
                    this.writeData((byte[]) iterator.next(), "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
                }
                this.replySetting(sequence, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeStName) {
                Map data = (Map)object;
                String name = (String)data.get("name");
                // The name change targets this node itself: srcId and dstId are both nodeId.
                int srcId = this.nodeId;
                Map parmData = new HashMap();
                parmData.put("device_type", this.getDeviceTypeCode());
                parmData.put("name", name);
                parmData.put("dstId", srcId);
                parmData.put("srcId", srcId);
                Iterator iterator = this.protocol.encodeData(parmData, 0xc4).iterator();
                while (iterator.hasNext()) {
                    this.writeData((byte[]) iterator.next(), "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
                }
                this.replySetting(sequence, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeBindDevice) {
                Map data = (Map)object;
                int srcId = this.nodeId;
                // dstId and st_no must be present as Integer values, or the unboxing cast throws.
                int dstId = (int)data.get("dstId");
                int tNo = (int)data.get("st_no");
                Map parmData = new HashMap();
                parmData.put("device_type", this.getDeviceTypeCode());
                parmData.put("srcId", srcId);
                parmData.put("dstId", dstId);
                parmData.put("st_no", tNo);
                Iterator iterator = this.protocol.encodeData(parmData, 0xc5).iterator();
                while (iterator.hasNext()) {
                    this.writeData((byte[]) iterator.next(), "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
                }
                this.replySetting(sequence, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else {
                this.replySetting(sequence, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            }
		}

	}

	@Override
	public final void disconnect() {
		// Broadcast mode has no connection to close: scanning stops and the worker finishes.
		if (device.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
			disconnected = true;
			stopScan();
			finish();
		} else {
			if (connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
				setNotify("0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF4-0000-1000-8000-00805F9B34FB", false);
			}

			// Notify is turned off while still connected; the sleep then blocks 150 ms before the
			// base class disconnects.
			try {
				Thread.sleep(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			super.disconnect();
		}
	}

	/**
	 * cmd is sent as the opcode being acknowledged and data as the node id; the cmd key itself is
	 * fixed at 0xe1, under packet type 161 (0xa1).
	 */
	public final void sendAck(int cmd, int data, int result) {
		Map d = new HashMap();
		d.put("cmd", 0xe1);
		d.put("opcode", cmd);
		d.put("nodeId", data);
		d.put("success", result);
		Iterator iterator = protocol.encodeData(d, 161).iterator();
		while (iterator.hasNext()) {
			this.writeData((byte[]) iterator.next(), "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
		}
	}

	/**
	 * mode uses the wire numbering 1–3 that onValueRead decodes; packet type 192 is 0xc0.
	 */
	public final void sendSkipMode(int mode, int value) {
		int time = (int)(AppUtil.currentTimeSeconds());
		Map<String, Object> data = new HashMap<>();
		data.put("device_type", getDeviceTypeCode());
		data.put("time", time);
		data.put("send_interval", 10);
		data.put("mode", mode);
		data.put("param", value);
		Iterator iterator = protocol.encodeData(data, 192).iterator();
		while (iterator.hasNext()) {
			writeData((byte[]) iterator.next(), "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
		}
	}

	@Override
	public final void destroy() {
		super.destroy();
	}
}

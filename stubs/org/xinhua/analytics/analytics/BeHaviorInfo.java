/*
 * Stand-in for the Xinhua analytics SDK (org.xinhua.analytics.analytics), which no registry here
 * serves: only the members the app calls.
 */
package org.xinhua.analytics.analytics;

/**
 * One behaviour event: operation type, the object it was done on and a service parameter.
 */
public class BeHaviorInfo {

	private String operateType;
	private String operateObjID;
	private String serviceParm;

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getOperateObjID() {
		return operateObjID;
	}

	public void setOperateObjID(String operateObjID) {
		this.operateObjID = operateObjID;
	}

	public String getServiceParm() {
		return serviceParm;
	}

	public void setServiceParm(String serviceParm) {
		this.serviceParm = serviceParm;
	}
}
